/*
 * Declares a category type whose constructor takes a context, a JSON object and a name but stores
 * nothing.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import org.json.JSONObject;

public class GreetingsCategory {
	public GreetingsCategory(Context context, JSONObject jsonObject, String categoryName) {}
}
