/*
 * Extends the banner category parse with a margin and a height for one widget. Both are read from
 * the nested "value" object, converted from dp to pixels, and given fixed fallbacks when parsing
 * fails.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONException;
import org.json.JSONObject;

public class FireworkConfig extends BannerCategory {

	public float margin[] = new float[4];
	public int height;

	public FireworkConfig(Context context, JSONObject jsonObject, String categoryName) {
		super(context, jsonObject,categoryName);
		try {
			// "m" holds four comma-separated integer dp values, such as "8,4,8,4". Too few parts,
			// a non-number or a missing key sends all four margins to 5 dp, never a partial mix.
			String marginString = jsonObject.getJSONObject("value").getString("m");
			String[] parts = marginString.split(",");
			margin[0] = Helper.dpToPx(context, Integer.parseInt(parts[0]));
			margin[1] = Helper.dpToPx(context, Integer.parseInt(parts[1]));
			margin[2] = Helper.dpToPx(context, Integer.parseInt(parts[2]));
			margin[3] = Helper.dpToPx(context, Integer.parseInt(parts[3]));
		} catch (Exception e) {
			margin[0] = Helper.dpToPx(context, 5);
			margin[1] = Helper.dpToPx(context, 5);
			margin[2] = Helper.dpToPx(context, 5);
			margin[3] = Helper.dpToPx(context, 5);
		}
		try {
			height = (int) Helper.dpToPx(context, jsonObject.getJSONObject("value").getInt("h"));
		} catch (JSONException e) {
			// The fallback 200 is used as is, without dpToPx, while a parsed "h" is converted.
			// Only JSONException is caught here.
			height = 200;
		}

	}

}
