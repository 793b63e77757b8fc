/*
 * Collects six font source strings, one per text role, from one fonts JSON object, each read on
 * its own into a public field.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import org.json.JSONObject;

public class FontConfig {

	public String tittleFontSrc;
	public String byLineFontSrc;
	public String menuFontSrc;
	public String descriptionFontSrc;
	public String dateFontSrc;
	public String storyTitleFontSrc;

	public FontConfig(Context context, JSONObject fontsJsonObject) {

		// optString returns an empty string for a missing key. The catch mainly covers a null
		// fontsJsonObject, where each call throws a NullPointerException and every field becomes
		// an empty string.
		try {
			tittleFontSrc = fontsJsonObject.optString("title");
		} catch (Exception e) {
			tittleFontSrc = "";
		}
		try {
			byLineFontSrc = fontsJsonObject.optString("byline");
		} catch (Exception e) {
			byLineFontSrc = "";
		}
		try {
			menuFontSrc = fontsJsonObject.optString("menu");
		} catch (Exception e) {
			menuFontSrc = "";
		}
		try {
			// The description font comes from the "postExcerpt" key.
			descriptionFontSrc = fontsJsonObject.optString("postExcerpt");
		} catch (Exception e) {
			descriptionFontSrc = "";
		}
		try {
			dateFontSrc = fontsJsonObject.optString("date");
		} catch (Exception e) {
			dateFontSrc = "";
		}
		try {
			storyTitleFontSrc = fontsJsonObject.optString("storyTitle");
		} catch (Exception e) {
			storyTitleFontSrc = "";
		}
	}
}
