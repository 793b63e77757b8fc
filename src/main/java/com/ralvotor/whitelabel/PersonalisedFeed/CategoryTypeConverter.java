package com.ralvotor.whitelabel.PersonalisedFeed;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvotor.whitelabel.entity.StoryCategoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a story's categories in one column of the personal-feed table, as JSON text. A null list
 * is stored as null, and null text reads back as an empty list.
 */
public class CategoryTypeConverter {

    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String categoriesToString(List<StoryCategoryModel> categories) {
        return categories == null ? null : GSON.toJson(categories);
    }

    @TypeConverter
    public static List<StoryCategoryModel> stringToCategories(String json) {
        if (json == null) {
            return new ArrayList<>();
        }
        List<StoryCategoryModel> list = GSON.fromJson(json, new TypeToken<ArrayList<StoryCategoryModel>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }
}
