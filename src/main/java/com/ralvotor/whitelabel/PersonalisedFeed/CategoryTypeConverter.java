package com.ralvotor.whitelabel.PersonalisedFeed;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvotor.whitelabel.entity.StoryCategoryModel;

import java.util.ArrayList;
import java.util.List;

/** Room stores a story's list of StoryCategoryModel as one JSON text column. */
public class CategoryTypeConverter {

    private static final Gson gson = new Gson();

    @TypeConverter
    public static String categoriesToString(List<StoryCategoryModel> list) {
        return list == null ? null : gson.toJson(list);
    }

    @TypeConverter
    public static List<StoryCategoryModel> stringToCategories(String value) {
        if (value == null || value.isEmpty()) {
            return new ArrayList<>();
        }
        return gson.fromJson(value, new TypeToken<List<StoryCategoryModel>>() {
        }.getType());
    }
}
