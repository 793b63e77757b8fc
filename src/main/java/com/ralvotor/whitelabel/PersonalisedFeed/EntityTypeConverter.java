package com.ralvotor.whitelabel.PersonalisedFeed;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvotor.whitelabel.entity.EntitiesModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a story's entities in one column of the personal-feed table, as JSON text. A null list
 * is stored as null, and null text reads back as an empty list.
 */
public class EntityTypeConverter {

    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String entitiesToString(List<EntitiesModel> entities) {
        return entities == null ? null : GSON.toJson(entities);
    }

    @TypeConverter
    public static List<EntitiesModel> stringToEntities(String json) {
        if (json == null) {
            return new ArrayList<>();
        }
        List<EntitiesModel> list = GSON.fromJson(json, new TypeToken<ArrayList<EntitiesModel>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }
}
