/*
 * Holds three feedback strings that the constructor reads once from a JSON object. The setters are
 * private, so the values cannot change after construction and callers can only read them through
 * the getters.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

public class FeedbackConfig {

	private String type;
	private String titleFromUserRating;
	private String titleFromSettings;

	/**
	 * With a null object every field stays null. With a non-null object, optString turns each
	 * missing key into an empty string instead.
	 */
	public FeedbackConfig(final JSONObject jsonObject) {

		if (jsonObject != null) {
			setType(jsonObject.optString("type"));
			setTitleFromUserRating(jsonObject.optString("from_rate_t"));
			setTitleFromSettings(jsonObject.optString("from_s_t"));

		}
	}

	private void setTitleFromSettings(String titleFromSettings) {
		this.titleFromSettings = titleFromSettings;
	}

	private void setTitleFromUserRating(String titleFromUserRating) {
		this.titleFromUserRating = titleFromUserRating;
	}

	private void setType(String type) {
		this.type = type;
	}

	public String getTitleFromSettings() {
		return titleFromSettings;
	}

	public String getTitleFromUserRating() {
		return titleFromUserRating;
	}

	public String getType() {
		return type;
	}

}
