/*
 * Decides whether a good-news feature is shown and reads its title and icon URL from one JSON
 * object. Entries marked premium are gated on the user's access.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import org.json.JSONObject;

public class GoodNewsConfig {

	private boolean isEnable;
	private String title;
	private String iconUrl;

	public GoodNewsConfig(final JSONObject goodNewsObject) {

		try {
			Context context = WhitelabelApplication.getInstance().getApplicationContext();
			// A premium entry is enabled only when the user has access and "s" is 1. For example,
			// {"is_premium":1,"s":1} stays off for a user without access, while a non-premium
			// entry follows "s" alone.
			if(goodNewsObject.optInt("is_premium",0)==1){
				if(Helper.getInstance().hasUserAccess(context)){
					this.setEnable(goodNewsObject.optInt("s",0)==1);
				}else
					setEnable(false);
			}else
				this.setEnable(goodNewsObject.optInt("s",0)==1);
		} catch (Exception e) {
			this.setEnable(false);
		}

		// This read runs outside the try block. The defaults are "Good News" for the title and an
		// empty icon URL.
		this.setTitle(goodNewsObject.optString("t", "Good News"));
		this.setIconUrl(goodNewsObject.optString("i", ""));

	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getTitle() {
		return title;
	}

	public boolean isEnable() {
		return isEnable;
	}

	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
