/*
 * Parses a gradient's type and its comma-separated colour list from a JSON object.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class GradientConfig {
    public String typeGradient;
    public List<String> colorListGradient;
    public boolean gradientStatus;
    public GradientConfig gradientConfig;

    public GradientConfig(JSONObject jsonObject) {
        if (jsonObject != null) {

            try {
                typeGradient=jsonObject.optString("t");
                String colorGradient=jsonObject.optString("c");
                // The split trims whitespace around commas, so "#fff , #000" gives ["#fff",
                // "#000"]. An empty "c" leaves colorListGradient null. The list from Arrays.asList
                // is fixed-size, so add or remove throws. gradientStatus becomes true whenever
                // parsing reaches the end, even with no colours.
                if(colorGradient!=null&&!TextUtils.isEmpty(colorGradient)) {
                    String c = colorGradient;
                    colorListGradient = Arrays.asList(c.split("\\s*,\\s*"));
                }
                gradientStatus=true;
            } catch (Exception e) {
                gradientStatus=false;
                e.printStackTrace();
            }

        }
    }
}
