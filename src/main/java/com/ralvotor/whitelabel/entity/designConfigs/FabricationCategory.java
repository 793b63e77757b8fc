/*
 * Adds nothing to BannerCategory; context, JSON and master go straight to its constructor.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

public class FabricationCategory extends BannerCategory {

	public FabricationCategory(Context context, JSONObject jsonObject, String master) {
		super(context, jsonObject, master);
	}
}
