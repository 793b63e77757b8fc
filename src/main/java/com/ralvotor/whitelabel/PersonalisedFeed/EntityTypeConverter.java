package com.ralvotor.whitelabel.PersonalisedFeed;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvotor.whitelabel.entity.EntitiesModel;

import java.util.ArrayList;
import java.util.List;

/** Room stores a story's list of EntitiesModel as one JSON text column. */
public class EntityTypeConverter {

    private static final Gson gson = new Gson();

    @TypeConverter
    public static String entitiesToString(List<EntitiesModel> list) {
        return list == null ? null : gson.toJson(list);
    }

    @TypeConverter
    public static List<EntitiesModel> stringToEntities(String value) {
        if (value == null || value.isEmpty()) {
            return new ArrayList<>();
        }
        return gson.fromJson(value, new TypeToken<List<EntitiesModel>>() {
        }.getType());
    }
}
