package com.ralvotor.whitelabel.FeedActivities;

import java.util.ArrayList;

/**
 * Hands a list of stories to the next screen without putting it in the intent: the opener sets
 * it, the opened screen reads it once it starts. Only the last list set is held.
 */
public class StoryListHolder {

    private static ArrayList<?> data;

    private StoryListHolder() {
    }

    public static void setData(ArrayList<?> stories) {
        data = stories;
    }

    /** The list last set, typed as the reader expects it (the setters hand over NewsStory lists). */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> getData() {
        return (ArrayList<T>) data;
    }

    public static boolean hasData() {
        return data != null;
    }
}
