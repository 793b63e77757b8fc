/*
 * Extends the Material TabLayout so each tab's label can be replaced by a TextView styled with a
 * menu font and with colours from the app's menu configuration. changeTabsFont does this: it walks
 * the tabs of the layout it is given, builds a label for each, loads the font through loadFont and
 * then applies per-category colours from a JSON array. The selection and measure overrides only
 * delegate to TabLayout.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.MenuConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.io.File;

import org.json.JSONArray;

public class CustomTabLayout extends TabLayout {

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Prefers a font file with this name in the app's fonts directory and falls back to the copy
     * under assets/fonts; a missing asset throws, which the caller's catch handles.
     */
    private Typeface loadFont(String fontName){
        File fontFile = new File(Helper.getFontsDirectory(getContext()), fontName);
        if (fontFile.exists()) {
          return   Typeface.createFromFile(fontFile);
        }
        //load default font.
        return  Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
    }


    public void changeTabsFont(TabLayout tabs, Context c, JSONArray jSonArrayJson) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab wrapperCustom = tabs.getTabAt(i);
            if (wrapperCustom != null) {
                TextView textView = new TextView(c);
                View view = wrapperCustom.getCustomView();
                // The first tab found with a custom view already set ends the whole method, so
                // every tab after it keeps its current label.
                if (view != null) {
                    return;
                }
                wrapperCustom.setCustomView(textView);
                textView.setAllCaps(false);
                // These lines read layout params the TextView receives from setCustomView, so they
                // must stay after it.
                textView.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
                textView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                textView.setText(wrapperCustom.getText());
                Log.d("TAG", "changeTabsFont: " + i + "   " + textView.getText());
                try {
                    textView.setTypeface(loadFont(c.getString(R.string.menuFontFileName)),Typeface.NORMAL);
                    if (AppConfiguration.getInstance(c).design.menuConfig!=null) {
                        MenuConfig menuConfig = AppConfiguration.getInstance(c).design.menuConfig;
                        textView.setTextSize(menuConfig.horizontalMenuTextSize);
                        // Only the first tab gets the selected colour; the rest get the normal
                        // menu colour.
                        if(i==0)
                            textView.setTextColor(Color.parseColor(menuConfig.horizontalMenuSelectedTextColor));
                        else
                            textView.setTextColor(Color.parseColor(menuConfig.horizontalMenuTextColor));
                        if (c.getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
                            textView.setTextColor(Color.WHITE);
                        }


                    }

                    if(jSonArrayJson!=null) {

                        for (int j = 0; j < jSonArrayJson.length(); j++) {

                            // Only entries whose "s" is 1 count; a matching catName, compared
                            // case-insensitively, overrides the colour, and a later match wins.
                            // Example: tab "Sports" and {s:1, catName:"sports", color:"#FF0000"}
                            // give red text.
                            if(jSonArrayJson.getJSONObject(j).getInt("s")==1) {
                                String catName = jSonArrayJson.getJSONObject(j).getString("catName");

                                String color = jSonArrayJson.getJSONObject(j).getString("color");

                                if (textView.getText().toString().equalsIgnoreCase(catName)) {
                                    textView.setTextColor(Color.parseColor(color));

                                }

                            }
                        }

                    }


                }catch (Exception ex)
                {
                    // Any failure in the try block, such as a missing font, a bad colour string or
                    // a missing JSON key, lands here; colours already set are kept.
                    textView.setTypeface(Typeface.createFromAsset(c.getAssets(), "fonts/menutext.ttf"));
                }

            }
        }
    }

    /**
     * Only delegates, so the first-tab colour set in changeTabsFont does not follow a change of
     * selection.
     */
    @Override
    public void selectTab(Tab tab) {
        super.selectTab(tab);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
