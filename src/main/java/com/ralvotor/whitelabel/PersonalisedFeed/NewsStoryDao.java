/*
 * Storage operations the feed loader uses for cached stories: insert, per-category queries with an
 * optional date cursor, row count and clear.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import com.ralvotor.whitelabel.entity.NewsStory;

import java.util.List;

public interface NewsStoryDao {

    void insertStory(NewsStory story);


    List<NewsStory> getStoriesByCategory(String categoryId);


    List<NewsStory> getStoriesByCategoryBefore(String categoryId, String date);


    Integer getStoryCount();

    void clearStories();
}
