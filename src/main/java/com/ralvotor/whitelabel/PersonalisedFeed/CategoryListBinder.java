/*
 * Fills a nested category row's inner RecyclerView with a single-column list holding only the
 * sub-categories flagged for My Feed, and writes each toggle into the selection map it is given.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.entity.Category;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryListBinder {
    public CategoryListBinder() {
    }

    public void bindSubCategories(CategoryAdapter.CategoryViewHolder viewHolder, Context context, Category category, HashMap selectedStates) {
        RecyclerView recyclerView = viewHolder.itemsRecyclerView;
        // A span count of 1 with vertical orientation makes the grid a plain one-column list;
        // auto-measuring and a non-fixed size let the inner list grow to fit its content inside
        // the outer list.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);

        ArrayList<Category> subCategories = category.subCategories;
        ArrayList<Category> prunerCategory = new ArrayList<>();
        for (int i = 0; i < subCategories.size(); i++) {
            if (subCategories.get(i).isMyFeed()) {
                prunerCategory.add(subCategories.get(i));
            }
        }
        // Mode 1 keeps the children as selectable chips unless their type is "other"; the map
        // passed in is the parent adapter's selectedStates, so child taps update the parent.
        CategoryAdapter adapter = new CategoryAdapter(
                context,
                prunerCategory,
                (categoryId, isSelected) -> {
                    // Handle toggle logic
                    selectedStates.put(categoryId, isSelected);
                },1
        );
        recyclerView.setAdapter(adapter);
    }
}
