/*
 * Shows an AlertDialog where the user picks feed categories, then saves the picks. showDialog
 * collects previously chosen ids from the CategoryPrefs store and from a bracketed, comma-joined
 * string preference keyed by website id. It rebuilds myFeedCategories from the isMyFeed entries of
 * categories, flattening sub-categories when the personalisation config says the UI is
 * single-level. It then marks matching entries selected and gives the list to a CategoryAdapter in
 * a grid. The done button runs savePreferences, which merges the adapter's toggles with the
 * earlier picks and enforces a minimum count. It then writes both stores and either notifies the
 * SaveCallback or opens UserPersonalFeedActivity.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.PersonalisedFeed.CategoryAdapter;
import com.ralvotor.whitelabel.PersonalisedFeed.UserPersonalFeedActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.PersonalisationConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

import cache.CategoryPrefs;
import preferences.MraidChromeClient;
import settings.AppSettings;
import logging.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CategoryPreferenceDialog {
    /**
     * Source list of Category objects; showDialog clears and sets their selected flags in place,
     * and the same list is passed on to UserPersonalFeedActivity when no listener is set.
     */
    private final ArrayList categories;
    /**
     * Rebuilt on every showDialog call and shown by the adapter. It holds either fresh copies made
     * by addMyFeedCategory or the same Category objects found in categories.
     */
    ArrayList myFeedCategories;
    /**
     * Must be an Activity, because showDialog casts it to get the layout inflater.
     */
    private Context context;
    private final ToolbarConfig toolbarConfig;
    /**
     * When null, a successful save opens UserPersonalFeedActivity instead of calling back.
     */
    private SaveCallback listener;

    public interface SaveCallback {
        void onSaved();
    }

    public CategoryPreferenceDialog(Context context, ArrayList categories, ToolbarConfig toolbarConfig) {
        this.context = context;
        this.categories = categories;
        this.toolbarConfig = toolbarConfig;
    }

    /**
     * Clears the selected flag on the original item. If the item is flagged isMyFeed, it appends a
     * copy with an empty sub-category list, so the parent shows without children. It relies on
     * myFeedCategories already being created in showDialog.
     */
    private void addMyFeedCategory(int pos){
        ((Category)categories.get(pos)).setSelected(false);
        if (((Category)categories.get(pos)).isMyFeed()) {
            Category c = (Category) categories.get(pos);
            Category category = new Category(c.categoryId, c.Name, c.type, "", new ArrayList<Category>(),"");
            myFeedCategories.add(category);
        }
    }

    public void setListener(SaveCallback listener) {
        this.listener = listener;
    }

    /**
     * Static accessor so the anonymous skip listener can reach the context of the enclosing
     * instance.
     */
    private static Context getContext(CategoryPreferenceDialog categoryPreferenceDialog) {
        return categoryPreferenceDialog.context;
    }

    /**
     * When isshowskip is true, the skip button only dismisses the dialog. Otherwise it also opens
     * the home screen.
     */
    public void showDialog(boolean isOpenHome, boolean isshowskip) {

        ArrayList<String> selectedMyFeedCategories = new ArrayList<>();

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.category_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);
        // show() both builds and displays the dialog. Views are then looked up on the inflated
        // dialogLayout, not on the dialog.
        final AlertDialog dialog = builder.show();
        Button skipButton = (Button) dialogLayout.findViewById(R.id.skipButton);
        // The flag defaults to true and is cleared straight away, so the skip button appears only
        // on the first opening ever, whether or not the user taps it.
        boolean isFirstTime = Helper.getBooleanPref(context, "new_user_pref", "first_time_pref_open", Boolean.TRUE);

        if (isFirstTime) {
            skipButton.setVisibility(View.VISIBLE);
            Helper.saveBooleanPref(context, "new_user_pref", "first_time_pref_open", Boolean.FALSE);
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isshowskip) {
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        Helper.openHomeScreen(getContext(CategoryPreferenceDialog.this));
                    }

                }
            });
        } else {
            skipButton.setVisibility(View.GONE);
        }

        RecyclerView categoriesRV = (RecyclerView) dialogLayout.findViewById(R.id.categoriesRV);

        myFeedCategories = new ArrayList<>();

        ArrayList<String> selectedCategories = new ArrayList<>();
        {
            CategoryPrefs.Store store = CategoryPrefs.instance;
            if (store.ids().size() > 0)
                selectedCategories.addAll(store.ids());
        }

        // The value is what savePreferences writes, for example "[12, 7]". Stripping the brackets,
        // splitting on commas and trimming gives "12" and "7". An id held in both stores is added
        // twice here.
        String selectedcats = Helper.getStringPref(getContext(this), MainActivityNewDesign.class.getName(), "preferCategory" + AppConfiguration.getInstance(context).websiteId);
        selectedcats = selectedcats.replace("[", "").replace("]", "");
        String[] ids = selectedcats.split(",");
        for (String i : ids) {
            selectedCategories.add(i.trim());
        }

        // If featuresConfig is null, personalisationConfig stays null, and the code below treats
        // that as the two-level layout.
        PersonalisationConfig personalisationConfig = AppConfiguration.getInstance(context).platFormConfig.featuresConfig != null ? AppConfiguration.getInstance(context).platFormConfig.featuresConfig.personalisationConfig : null;
        boolean isSingleLevel;

        if (personalisationConfig != null && !personalisationConfig.isUiIsOfSubCategories()) {
            isSingleLevel = true;
        } else {
            isSingleLevel = false;
        }

        // Single-level: each top-level item is added as a childless copy, followed directly by its
        // isMyFeed sub-categories. For parent P with children A and B, the list becomes P', A, B.
        if (isSingleLevel) {
            for (int i = 0; i < categories.size(); i++) {
                ArrayList<Category> subCats = ((Category) categories.get(i)).subCategories;

                if (subCats != null && subCats.size() > 0) {
                    addMyFeedCategory(i);
                    for (int j = 0; j < subCats.size(); j++) {
                        if (subCats.get(j).isMyFeed()) {
                            subCats.get(j).setSelected(false);
                            myFeedCategories.add(subCats.get(j));
                        }
                    }

                } else {
                    addMyFeedCategory(i);
                }
            }
        } else {
            // Two-level: the first pass adds parents that have sub-categories, with their children
            // still attached. The second pass adds childless items. So [X(no subs), Y(subs)]
            // becomes [Y, X].
            for (int i = 0; i < categories.size(); i++) {
                ArrayList<Category> subCats = ((Category) categories.get(i)).subCategories;
                if (subCats != null && subCats.size() > 0) {
                    ((Category) categories.get(i)).setSelected(false);
                    if (((Category) categories.get(i)).isMyFeed()) {
                        myFeedCategories.add(((Category) categories.get(i)));
                    }
                    for (int j = 0; j < subCats.size(); j++) {
                        subCats.get(j).setSelected(false);
                    }
                }
            }
            for (int i = 0; i < categories.size(); i++) {
                ArrayList<Category> subCats = ((Category) categories.get(i)).subCategories;
                if (subCats == null || subCats.size() < 1) {
                    ((Category) categories.get(i)).setSelected(false);
                    if (((Category) categories.get(i)).isMyFeed()) {
                        myFeedCategories.add(((Category) categories.get(i)));
                    }
                }
            }
        }


        // For each saved id, a case-insensitive match is checked against every list item and its
        // sub-categories. Each hit is marked selected and its id recorded in
        // selectedMyFeedCategories, so duplicate saved ids are recorded twice.
        if (selectedCategories.size() > 0) {
            for (int i = 0; i < selectedCategories.size(); i++) {
                for (int k = 0; k < myFeedCategories.size(); k++) {
                    if (selectedCategories.get(i).equalsIgnoreCase(((Category) myFeedCategories.get(k)).categoryId)) {
                        ((Category) myFeedCategories.get(k)).setSelected(true);
                        myFeedCategories.set(k, ((Category) myFeedCategories.get(k)));
                        selectedMyFeedCategories.add(((Category) myFeedCategories.get(k)).categoryId);
                        AppLog.error("selected category name- ", "" + ((Category) myFeedCategories.get(k)).Name);
                    }
                    ArrayList<Category> subCategories = ((Category) myFeedCategories.get(k)).subCategories;
                    if (subCategories != null && subCategories.size() > 0) {
                        for (int l = 0; l < subCategories.size(); l++) {
                            if (selectedCategories.get(i).equalsIgnoreCase(((Category) subCategories.get(l)).categoryId)) {
                                ((Category) subCategories.get(l)).setSelected(true);
                                ((Category) myFeedCategories.get(k)).subCategories = subCategories;
                                myFeedCategories.set(k, ((Category) myFeedCategories.get(k)));
                                selectedMyFeedCategories.add(((Category) subCategories.get(l)).categoryId);
                                AppLog.error("selected category name- ", "" + ((Category) subCategories.get(l)).Name);

                            }
                        }
                    }
                }
            }
        } else {
            for (int k = 0; k < myFeedCategories.size(); k++) {
                ((Category) myFeedCategories.get(k)).setSelected(false);
            }
        }


        CategoryAdapter categoryAdapter;
        RecyclerView.LayoutManager mLayoutManager;
        int noofrows;
        // This value is the GridLayoutManager span count; with VERTICAL orientation it gives 2
        // columns for single-level and 1 otherwise.
        if (personalisationConfig != null && !personalisationConfig.isUiIsOfSubCategories()) {
            noofrows = 2;
        } else {
            noofrows = 1;
        }
        // The adapter works on myFeedCategories directly. Its toggle states are read back through
        // getSelectedStates when saving.
        categoryAdapter = new CategoryAdapter(context, myFeedCategories, 0);
        mLayoutManager = new GridLayoutManager(context, noofrows, RecyclerView.VERTICAL, false);
        mLayoutManager.setAutoMeasureEnabled(true);
        categoriesRV.setLayoutManager(mLayoutManager);
        categoriesRV.setAdapter(categoryAdapter);

        Button done = (Button) dialogLayout.findViewById(R.id.doneTV);
        TextView favTV = (TextView) dialogLayout.findViewById(R.id.favTV);


        // The lambda captures the ids selected when the dialog opened. These are the baseline that
        // savePreferences merges against.
        done.setOnClickListener(view -> savePreferences(categoryAdapter, selectedMyFeedCategories, personalisationConfig, dialog, view));
    }

    /**
     * Starts from the ids selected at opening, then applies each adapter entry: true adds and
     * false removes. With {a, b} before and adapter {b:false, c:true}, the result is {a, c}. The
     * HashSet also collapses ids that were recorded twice.
     */
    private void savePreferences(CategoryAdapter categoryAdapter, ArrayList<String> selectedMyFeedCategories, PersonalisationConfig personalisationConfig, AlertDialog dialog, View view) {
        HashMap<String, Boolean> selectedStates = categoryAdapter.getSelectedStates();
        Set<String> selectedCategories = new HashSet<>(selectedMyFeedCategories);

        List<String> deselectedIds = new ArrayList<>(new HashSet<>(selectedMyFeedCategories));
        //iterate over selected status values
        Set<Map.Entry<String, Boolean>> entries = selectedStates.entrySet();

        MraidChromeClient facebookLogEvent = null;

        for (Map.Entry<String, Boolean> e : entries) {
            String key = e.getKey();
            boolean value = e.getValue();
            if (!TextUtils.isEmpty(AppSettings.eventTrackingKey)) {
                facebookLogEvent = new MraidChromeClient();
                facebookLogEvent.begin(context);
            }
            if (value) {
                selectedCategories.add(key);
            } else {
                deselectedIds.add(key);
                selectedCategories.remove(key);
            }
        }

        // The default minimum is 4. A configured value of 0 counts as unset. The check runs on the
        // merged set, not on the adapter entries alone.
        int mincategory = 4;
        if (personalisationConfig != null && personalisationConfig.getMinCategoryCount() != 0) {
            mincategory = personalisationConfig.getMinCategoryCount();
        }

        // Only when the minimum is met are the stores written and the dialog closed. Otherwise
        // nothing is saved.
        if (selectedCategories.size() >= mincategory) {

            // A new event tracker is started only when AppSettings.eventTrackingKey is non-empty.
            // It receives one add or remove call per adapter entry and a single commit after the
            // loop.
            if (!TextUtils.isEmpty(AppSettings.eventTrackingKey)) {
                facebookLogEvent = new MraidChromeClient();
                facebookLogEvent.begin(context);
            } else {
                facebookLogEvent = null;
            }

            // The CategoryPrefs store changes only for keys the adapter reports, so ids already in
            // the store stay unless the adapter marks them false.
            for (Map.Entry<String, Boolean> e : selectedStates.entrySet()) {
                String key = e.getKey();
                boolean value = e.getValue();
                if (value) {
                    CategoryPrefs.instance.ids().add(key);
                    if (facebookLogEvent != null)
                        facebookLogEvent.add(context, key);
                } else {
                    CategoryPrefs.Store store = CategoryPrefs.instance;
                    if(store.ids().contains(key))
                        store.ids().remove(key);
                    if (facebookLogEvent != null)
                        facebookLogEvent.remove(context, key);
                }
            }

            if (facebookLogEvent != null)
                facebookLogEvent.commit(context);
            // Stored as String.valueOf of the HashSet, for example "[a, c]". This is the format
            // showDialog parses back; element order is not guaranteed.
            Helper.saveStringPref(context, MainActivityNewDesign.class.getName(), "preferCategory" + AppConfiguration.getInstance(context).websiteId, String.valueOf(selectedCategories));


            dialog.dismiss();
            if (listener != null) {
                listener.onSaved();
            } else {
                Intent intent = new Intent(context, UserPersonalFeedActivity.class);
                intent.putExtra("original_categories_to_be_pass", categories);
                context.startActivity(intent);
            }
        } else {
            // Below the minimum, the dialog stays open so the user can keep choosing.
            Toast.makeText(context, "Please select at least " + mincategory + " categories", Toast.LENGTH_SHORT).show();
        }
    }
}
