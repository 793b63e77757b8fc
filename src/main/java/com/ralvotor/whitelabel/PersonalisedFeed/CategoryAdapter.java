/*
 * Binds a list of categories into a RecyclerView, either as tappable category chips or as header
 * rows that host a nested list of their sub-categories. The row type is chosen per position from
 * the adapter's viewMode and the category's sub-categories and type. The holder looks up the chip
 * container only for chip rows and the inner list only for nested rows. Tapping a chip flips the
 * Category's own selected flag, restyles the row, records the choice in selectedStates and reports
 * it to an optional toggle listener. CategoryListBinder builds each nested list with a child
 * adapter whose listener writes into this adapter's selectedStates, so the outer map also gathers
 * the nested lists' toggles.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.PersonalisationConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Raw list of Category objects; only getItemCount tolerates null, and every other method casts
     * elements to Category.
     */
    private ArrayList categories;
    private OnCategoryToggleListener toggleListener;
    /**
     * With 0, rows that have sub-categories become nested lists; CategoryListBinder builds its
     * children with 1, where only a category of type "other" yields a nested-list row.
     */
    private int viewMode;
    /**
     * Gets a true entry for each category id that is styled or tapped as checked; unchecking
     * leaves the entry in place.
     */
    HashMap checkedStates = new HashMap();
    /**
     * Maps category id to the current choice, true or false, written on every tap here and by the
     * child lists through their listeners; bind-time styling does not write it.
     */
    private HashMap selectedStates = new HashMap();
    private int currentlySelectedPosition = RecyclerView.NO_POSITION;

    /**
     * Without a listener, taps still restyle rows and update selectedStates, but nobody is
     * notified.
     */
    public CategoryAdapter(Context context, ArrayList categories, int viewMode) {
        this.context = context;
        this.categories = categories;
        this.viewMode = viewMode;

    }

    /**
     * Used for nested lists; the listener hears every tap after the row has been restyled.
     */
    public CategoryAdapter(Context context, ArrayList items, OnCategoryToggleListener listener, int viewMode) {
        this.context = context;
        this.categories = items;
        this.toggleListener = listener;
        this.viewMode = viewMode;
    }

    /**
     * Static bridge the click listeners use to reach the private setCategoryChecked.
     */
    static void applySelection(CategoryAdapter adapter, CategoryViewHolder categoryHolder, int pos, boolean isChecked) {
        adapter.setCategoryChecked(categoryHolder, pos, isChecked);
    }

    /**
     * Returns the live map rather than a copy, so callers see toggles made after this call.
     */
    public HashMap getSelectedStates() {
        return this.selectedStates;
    }

    /**
     * Bind-time styling driven by the Category's own selected flag; it does not touch
     * selectedStates or notify the listener, so rebinding a recycled row fires no toggles. It
     * needs a chip-row holder, because categoryLayout is only looked up for view type 1, and the
     * row background must be a GradientDrawable.
     */
    private void setItemChecked(CategoryViewHolder categoryHolder, int pos, boolean isChecked) {
        PersonalisationConfig personalisationConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.personalisationConfig;

        if (isChecked) {
            categoryHolder.nameView.setSelected(true);
            checkedStates.put(((Category) categories.get(pos)).categoryId, true);
            CategoryViewHolder.getCheckBox(categoryHolder).setChecked(true);

            // Set border color and thickness
            GradientDrawable border = (GradientDrawable) categoryHolder.categoryLayout.getBackground().mutate();
            // The stroke colour is taken from config only when it is present and non-empty.
            // Color.parseColor throws on a malformed value. A null backgroundColor falls back to
            // the default teal.
            if (personalisationConfig != null && personalisationConfig.backgroundColor != null && !personalisationConfig.backgroundColor.isEmpty()) {
                border.setStroke(4, Color.parseColor(personalisationConfig.backgroundColor));
            } else {
                border.setStroke(4, Color.parseColor("#00DBAE")); // teal
            }
            categoryHolder.categoryLayout.setBackground(border);

            // Set text color

            if (personalisationConfig != null && personalisationConfig.textColor != null && !personalisationConfig.textColor.isEmpty()) {
                categoryHolder.nameView.setTextColor(Color.parseColor(personalisationConfig.textColor));
            } else {
                categoryHolder.nameView.setTextColor(Color.parseColor("#00DBAE")); // teal
            }
        } else {
            categoryHolder.nameView.setSelected(false);
            CategoryViewHolder.getCheckBox(categoryHolder).setChecked(false);
            // Unchecked text returns to the theme's colorOnSurface resource.
            categoryHolder.nameView.setTextColor(context.getResources().getColor(R.color.colorOnSurface));

            // Reset border to a thin grey stroke
            GradientDrawable shape = (GradientDrawable) categoryHolder.categoryLayout.getBackground().mutate();
            // Unchecked rows get a 2px grey stroke, while checked rows get a 4px coloured one.
            shape.setStroke(2, Color.parseColor("#AAAAAA"));
            categoryHolder.categoryLayout.setBackground(shape);
        }
    }

    /**
     * Tap-time counterpart of setItemChecked with the same styling. It also stores true or false
     * in selectedStates for the category id, then tells the toggle listener. checkedStates only
     * ever gains true entries here.
     */
    private void setCategoryChecked(CategoryViewHolder categoryHolder, int pos, boolean isChecked) {
        PersonalisationConfig personalisationConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.personalisationConfig;

        if (isChecked) {
            categoryHolder.nameView.setSelected(true);
            checkedStates.put(((Category) categories.get(pos)).categoryId, true);
            selectedStates.put(((Category) categories.get(pos)).categoryId, true);

            CategoryViewHolder.getCheckBox(categoryHolder).setChecked(true);

            // Set border color and thickness
            GradientDrawable border = (GradientDrawable) categoryHolder.categoryLayout.getBackground().mutate();
            if (personalisationConfig != null && personalisationConfig.backgroundColor != null && !personalisationConfig.backgroundColor.isEmpty()) {
                border.setStroke(4, Color.parseColor(personalisationConfig.backgroundColor));
            } else {
                border.setStroke(4, Color.parseColor("#00DBAE")); // teal


            }
            categoryHolder.categoryLayout.setBackground(border);

            // Set text color

            if (personalisationConfig != null && personalisationConfig.textColor != null && !personalisationConfig.textColor.isEmpty()) {
                categoryHolder.nameView.setTextColor(Color.parseColor(personalisationConfig.textColor));
            } else {
                categoryHolder.nameView.setTextColor(Color.parseColor("#00DBAE"));  // teal


            }
        } else {
            categoryHolder.nameView.setSelected(false);

            selectedStates.put(((Category) categories.get(pos)).categoryId, false);

            CategoryViewHolder.getCheckBox(categoryHolder).setChecked(false);
            categoryHolder.nameView.setTextColor(context.getResources().getColor(R.color.colorOnSurface));

            // Reset border to a thin grey stroke
            GradientDrawable shape = (GradientDrawable) categoryHolder.categoryLayout.getBackground().mutate();
            shape.setStroke(2, Color.parseColor("#AAAAAA"));
            categoryHolder.categoryLayout.setBackground(shape);
        }
        // The listener runs after the row is restyled and selectedStates is updated, so it sees
        // the new state; with the listener-less constructor this step is skipped.
        if (toggleListener != null) {
            toggleListener.onCategoryToggled(
                    ((Category) categories.get(pos)).categoryId,
                    isChecked
            );
        }

    }


    /**
     * The checkbox and the whole row toggle the same Category flag, so a tap on either flips it
     * exactly once. pos is captured at bind time and is used to find the category id when the tap
     * is handled.
     */
    private void bindClickListeners(CategoryViewHolder categoryHolder, int pos, Category category) {
        CategoryViewHolder.getCheckBox(categoryHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first and the row is then styled from the flipped value: a
                // selected category becomes unselected and turns grey.
                category.setSelected(!category.isSelected());

                CategoryAdapter.applySelection(CategoryAdapter.this, categoryHolder, pos, category.isSelected());

            }


        });

        // setOnClickListener replaces any earlier listener, so a recycled holder does not keep the
        // previous row's category or position.
        categoryHolder.categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                category.setSelected(!category.isSelected());

                CategoryAdapter.applySelection(CategoryAdapter.this, categoryHolder, pos, category.isSelected());

            }
        });

    }

    // 0: category with a nested sub-category list, 1: single selectable category
    @Override
    public int getItemViewType(int position) {
        Category category = (Category) this.categories.get(position);

        // Examples: in viewMode 0, a category with sub-categories gives 0 whatever its type; in
        // viewMode 1, a "news" category gives 1; in either mode, a category of type "other"
        // without that first match gives 0.
        if (viewMode == 0 && category != null && category.subCategories != null && category.subCategories.size() > 0) {
            return 0;
        } else {
            if (!category.type.equalsIgnoreCase("other")) {
                return 1;
            } else {
                return 0;
            }
        }

    }

    /**
     * Sets the name, tints the checkbox from config, then either fills the nested list (type 0) or
     * wires taps and chip styling (type 1).
     */
    public void bindCategory(CategoryViewHolder categoryHolder, int pos) {
        int viewType = getItemViewType(pos);

        final Category category = (Category) this.categories.get(pos);

        categoryHolder.nameView.setText(category.Name);

        PersonalisationConfig config = AppConfiguration.getInstance().platFormConfig.featuresConfig.personalisationConfig;
        if ((config != null && config.backgroundColor != null && !config.backgroundColor.isEmpty())) {
            // State sets are matched in order and the first match wins. The empty set matches
            // every state, so it must stay last or the checked colour would never show.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked}, // checked
                    new int[]{}                              // unchecked
            };

            int[] colors = new int[]{
                    Color.parseColor(config.backgroundColor), // checked color (hex)
                    Color.parseColor("#AAAAAA")               // default grey (hex)
            };

            // The checkbox is looked up for both layouts; this check covers a layout without a
            // plusCB view.
            if (CategoryViewHolder.getCheckBox(categoryHolder) != null) {
                CompoundButtonCompat.setButtonTintList(
                        CategoryViewHolder.getCheckBox(categoryHolder),
                        new ColorStateList(states, colors)
                );
            }
        } else {
            // Without a configured colour, the checked tint falls back to the same teal used for
            // chip borders and text.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked}, // checked
                    new int[]{}                              // unchecked
            };

            int[] colors = new int[]{
                    Color.parseColor("#00DBAE"), // checked color (hex)
                    Color.parseColor("#AAAAAA")  // default grey (hex)
            };

            if (CategoryViewHolder.getCheckBox(categoryHolder) != null) {
                CompoundButtonCompat.setButtonTintList(
                        CategoryViewHolder.getCheckBox(categoryHolder),
                        new ColorStateList(states, colors)
                );
            }
        }

        if (viewType == 0) {
            // A nested-list row named "home", in any letter case, hides its header text but still
            // shows its sub-categories.
            if (Helper.isNonEmpty(category.Name) && category.Name.equalsIgnoreCase("home")) {
                categoryHolder.nameView.setVisibility(View.GONE);
            } else {
                categoryHolder.nameView.setVisibility(View.VISIBLE);
            }

            // A type-0 row of type "other" with no sub-categories ends up showing only its name,
            // with the inner list hidden.
            if (category.subCategories != null && category.subCategories.size() > 0) {
                categoryHolder.itemsRecyclerView.setVisibility(View.VISIBLE);
                // A new binder and child adapter are created on every bind; the child's toggles
                // land in this adapter's selectedStates.
                new CategoryListBinder().bindSubCategories(categoryHolder, context, category, selectedStates);
            } else {
                categoryHolder.itemsRecyclerView.setVisibility(View.GONE);
            }
        } else {
            bindClickListeners(categoryHolder, pos, (Category) this.categories.get(pos));
            // Styling comes from the model flag rather than from the maps, so a recycled view
            // shows the state of the category it now holds.
            setItemChecked(categoryHolder, pos, category.isSelected());
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategory((CategoryViewHolder) holder, position);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        CategoryViewHolder viewHolder;
        // Only type 1 inflates the chip layout; any other value, including 0, gets the layout that
        // contains an inner RecyclerView.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false);
            viewHolder = new CategoryViewHolder(view, viewType);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item_recylerview, parent, false);
            viewHolder = new CategoryViewHolder(view, viewType);
        }
        return viewHolder;

    }


    @Override

    public int getItemCount() {
        if (this.categories != null) {
            return this.categories.size();
        } else {
            return 0;
        }
    }

    public interface OnCategoryToggleListener {
        void onCategoryToggled(String categoryId, boolean isSelected);
    }


    /**
     * nameView and checkBox are looked up for both types, categoryLayout only for type 1 and
     * itemsRecyclerView only for type 0; the field of the other type stays null.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public LinearLayout categoryLayout;
        private CheckBox checkBox;
        public RecyclerView itemsRecyclerView;

        public CategoryViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 1) {
                categoryLayout = itemView.findViewById(R.id.categoryRL);
            }
            nameView = itemView.findViewById(R.id.sectionName);

            checkBox = itemView.findViewById(R.id.plusCB);
            if (viewType == 0) {
                itemsRecyclerView = itemView.findViewById(R.id.itemsRecyclerView);
            }
        }

        /**
         * Static accessor for the private checkBox; it returns null when the inflated layout has
         * no plusCB view.
         */
        static CheckBox getCheckBox(CategoryViewHolder holder) {
            return holder.checkBox;
        }
    }
}
