/*
 * Models one news story that is both a Room row in the PersonalisedStories table, unique by guid,
 * and a Parcelable passed between Android components. A story is usually built from a feed JSON
 * object through setJsonObjet. That method resets fields, copies keys, parses categories, related
 * stories, entities, authors and attachments, and then fills missing images from one another.
 * writeToParcel and the Parcel constructor move the same fields in the same order. Room stores
 * only fields without @Ignore, and the two model lists are kept through type converters. Equality
 * and hashing use guid alone.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.android.gms.ads.nativead.NativeAd;
import com.ralvotor.whitelabel.FeedActivities.BookmarkManager;
import com.ralvotor.whitelabel.PersonalisedFeed.CategoryTypeConverter;
import com.ralvotor.whitelabel.PersonalisedFeed.EntityTypeConverter;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.polls.PollModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A story represents a single news content
 */
@Entity(tableName = "PersonalisedStories",
        indices = {@Index(value = {"guid"}, unique = true)})
public class NewsStory implements Parcelable {

    // Rebuilds stories from a parcel through the Parcel constructor, which reads fields in the
    // order writeToParcel wrote them.
    public static final Parcelable.Creator<NewsStory> CREATOR = new Parcelable.Creator<NewsStory>() {
        public NewsStory createFromParcel(Parcel in) {
            return new NewsStory(in);
        }

        public NewsStory[] newArray(int size) {
            return new NewsStory[size];
        }
    };
    // Ad view shown in place of a story; transient and @Ignore keep it out of Java serialization
    // and the Room table, and writeToParcel does not write it.
    @Ignore
    private transient View adView;
    // Loaded native ad for ad rows; it is neither stored nor parcelled, so a parcelled copy has it
    // null.
    @Ignore
    public NativeAd unifiedNativeAd;
    @Ignore
    public String catId;
    @Ignore
    public String catName;
    // Ad load state kept as an int in memory only, written through isAdLoaded(int) and read
    // through getIsAdLoaded.
    @Ignore
    private int isAdLoaded;
    // Fields from here to readTime carry @Ignore, so Room makes no columns for them and rows it
    // loads leave them at their Java defaults.
    @Ignore
    public String entities;
    @Ignore
    public String newsSourceName;
    @Ignore
    public String tagName;
    @Ignore
    public String bestRating;
    @Ignore
    public String ratingValue;
    @Ignore
    public String movieName;
    @Ignore
    public String genre;
    @Ignore
    public String director;
    @Ignore
    public String producer;
    @Ignore
    public String actor;
    @Ignore
    public String categoryColor;
    @Ignore
    public String videoType;
    @Ignore
    public String audioLink;
    // Word count from the "wc" key; zero when the key is missing.
    @Ignore
    public int wordCount;
    @Ignore
    public String readTime;
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String title;
    public String fullTitle;
    public String fullImageCaption;
    public String body;
    public String fullImage;
    public String thumbImage;
    public String mediumImage;
    public String byLine;
    public String shareUrl;
    public String location;
    // Raw "dt" string, copied as given without parsing.
    public String dateString;
    public String cachedOn;
    public String pollId;
    public String pollExpireTime;
    public String postId;
    public String youTubeUrl;
    public String excerpt;
    public String tags;
    public String categoryId;
    // Primary category id and name, taken from the category entry marked isprimary; left
    // unassigned when no entry is marked, and blanked when category parsing fails.
    public String categoryIdPrimary;
    public String categoryNamePrimary;
    public String categoryName;
    // Name of the second category entry, assigned only when the story has two or more categories.
    public String categoryNameDisplay;
    public boolean isRead;
    public boolean isGallery;
    public boolean isVideo;
    public boolean isPinPost;
    public boolean isLiveStory;
    // Starts as the empty string; setJsonObjet gives it the post type read from JSON, before any
    // video attachment changes postType.
    public String categoryType = "";
    // Set to true only when a "movie" object is present; not parcelled, so a parcelled copy reads
    // false.
    public boolean isMovieReview = false;
    public String postType;
    // Story identity: unique in the table index and the only input to equals and hashCode.
    public String guid;
    // The whole source JSON object as text, stored by setJsonObjet before any other parsing.
    public String newsObj;
    // Persisted through EntityTypeConverter, so entities survive in the Room row, while the
    // @Ignore lists below do not.
    @TypeConverters(EntityTypeConverter.class)
    public List<EntitiesModel> entitiesArrayList = new ArrayList<>();
    @TypeConverters(CategoryTypeConverter.class)
    public List<StoryCategoryModel> categoryArray = new ArrayList<>();

    // Gallery images from attachments; @Ignore, so they live only in memory and in parcels.
    @Ignore
    public List<Gallery> galleries = new ArrayList<>();

    // Related stories, each parsed as a full NewsStory and added only when not already in the
    // list.
    @Ignore
    public ArrayList<NewsStory> reletedNewsList = new ArrayList<>();
    @Ignore
    public ArrayList<PollModel> pollList = new ArrayList<>();
    @Ignore
    public List<PostAuthorModel> postAuthorList = new ArrayList<>();
    public String slug;
    public String newsSourceId;
    // Counters copied from JSON ints; a missing key gives zero.
    private int likes;
    private int dislikes;
    private int comments;
    private int reviews;
    public int reviewsAvgRating;
    public boolean isWebPage;
    // Leaves every field at its declared default: the lists start empty, categoryType is empty and
    // the other strings are null.
    public NewsStory() {
    }

    // Builds a blank story with empty strings, zero counters and fresh empty lists, so readers of
    // those fields get "" or an empty list rather than null. pollId, pollExpireTime and the
    // category id and name fields are not set here and stay null.
    public NewsStory(Context context) {
        title = "";
        fullImageCaption = "";
        body = "";
        newsObj = "";
        fullImage = "";
        byLine = "";
        shareUrl = "";
        location = "";
        dateString = "";
        cachedOn = "";
        postId = "";
        youTubeUrl = "";
        excerpt = "";
        tags = "";
        bestRating = "";
        ratingValue = "";
        movieName = "";
        genre = "";
        director = "";
        producer = "";
        actor = "";
        categoryColor = "";
        categoryType = "";
        postType = "";
        thumbImage = "";
        mediumImage = "";
        audioLink = "";
        guid = "";
        videoType = "";
        isLiveStory = false;
        categoryArray = new ArrayList<>();
        galleries = new ArrayList<>();
        reletedNewsList = new ArrayList<>();
        entitiesArrayList = new ArrayList<>();
        postAuthorList = new ArrayList<>();
        pollList = new ArrayList<>();
        wordCount = 0;
        readTime = "";
        slug = "";
        newsSourceId = "";
        newsSourceName = "";
        likes = 0;
        dislikes = 0;
        comments = 0;
        reviews = 0;
        reviewsAvgRating = 0;
        fullTitle = "";
    }

    // Fills the story from one feed item; setJsonObjet holds the key mapping and the fallbacks.
    public NewsStory(JSONObject item) {
        setJsonObjet(item);
    }

    // Reads values in exactly the order writeToParcel writes them. A field added, removed or moved
    // in one method must change the same way in the other, or every later read picks up the wrong
    // value. The typed lists are appended to the empty lists made by the field initializers.
    public NewsStory(Parcel in) {
        title = in.readString();
        fullImageCaption = in.readString();
        body = in.readString();
        fullImage = in.readString();
        thumbImage = in.readString();
        byLine = in.readString();
        shareUrl = in.readString();
        location = in.readString();
        dateString = in.readString();
        cachedOn = in.readString();
        pollId = in.readString();
        pollExpireTime = in.readString();
        postId = in.readString();
        youTubeUrl = in.readString();
        excerpt = in.readString();
        tags = in.readString();
        bestRating = in.readString();
        ratingValue = in.readString();
        movieName = in.readString();
        genre = in.readString();
        director = in.readString();
        producer = in.readString();
        actor = in.readString();
        categoryId = in.readString();
        categoryIdPrimary = in.readString();
        categoryNamePrimary = in.readString();
        categoryName = in.readString();
        categoryNameDisplay = in.readString();
        // Booleans travel as single bytes, and any non-zero byte reads as true.
        isRead = in.readByte() != 0;
        isGallery = in.readByte() != 0;
        isVideo = in.readByte() != 0;
        isPinPost = in.readByte() != 0;
        categoryColor = in.readString();
        categoryType = in.readString();
        audioLink = in.readString();
        guid = in.readString();
        newsObj = in.readString();
        isLiveStory = in.readByte() != 0;
        in.readTypedList(categoryArray, StoryCategoryModel.CREATOR);
        in.readTypedList(galleries, Gallery.CREATOR);
        in.readTypedList(reletedNewsList, NewsStory.CREATOR);
        in.readTypedList(entitiesArrayList, EntitiesModel.CREATOR);
        in.readTypedList(postAuthorList, PostAuthorModel.CREATOR);
        in.readTypedList(pollList, PollModel.CREATOR);
        postType = in.readString();
        videoType = in.readString();
        mediumImage = in.readString();
        isWebPage = in.readByte() != 0;
        wordCount = in.readInt();
        likes = in.readInt();
        dislikes = in.readInt();
        comments = in.readInt();
        reviews = in.readInt();
        reviewsAvgRating = in.readInt();
        readTime = in.readString();
        slug = in.readString();
        newsSourceId = in.readString();
        newsSourceName = in.readString();
        fullTitle = in.readString();
    }

    // Appends one EntitiesModel per array slot to entitiesArrayList, and a null or empty array
    // adds nothing. For a slot that is not an object, optJSONObject passes null to the model
    // constructor.
    private void entitiesList(JSONArray entitiesList) {
        if (entitiesList != null) {
            if (entitiesList.length() > 0) {
                EntitiesModel entitiesModel;
                int length = entitiesList.length();
                for (int i = 0; length > i; i++) {
                    entitiesModel = new EntitiesModel(entitiesList.optJSONObject(i));
                    entitiesArrayList.add(entitiesModel);
                }
            }
        }
    }

    // Turns a UTC timestamp in "yyyy-MM-dd HH:mm:ss" form into a relative phrase measured against
    // the current clock at one-second resolution. The parsed instant is formatted in the device
    // zone and parsed back in that zone before DateUtils compares it with
    // System.currentTimeMillis. A string that does not match the pattern gives the empty string.
    // For example, a time 30 seconds before now gives a phrase in seconds, and a time one hour
    // back gives a phrase in hours.
    public static CharSequence getTimeAgoString(String dateToCheck) {
        CharSequence timeAgoString = "";
        try {
            SimpleDateFormat gmtDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            gmtDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date gmtDate = gmtDateFormat.parse(dateToCheck);

            SimpleDateFormat dateFormatLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            dateFormatLocal.setTimeZone(TimeZone.getDefault());
            String dateGmtAsLocalString = dateFormatLocal.format(gmtDate);
            Date dateGmtAsLocalDate = dateFormatLocal.parse(dateGmtAsLocalString);

            timeAgoString = DateUtils.getRelativeTimeSpanString(dateGmtAsLocalDate.getTime(), System.currentTimeMillis(),
                    DateUtils.SECOND_IN_MILLIS);
        } catch (ParseException ex) {
        }
        return timeAgoString;
    }

    // Parses each related_news element as a full NewsStory, so nested related lists and
    // attachments also go through setJsonObjet. A story is added only when Helper.containsStory
    // does not report it already in reletedNewsList. An element that is not a JSON object throws
    // JSONException, which is printed and skipped, so the remaining elements still load.
    private void makeRelatedNewsList(JSONArray arr) {
        if (arr != null) {
            if (arr.length() > 0) {
                NewsStory story;
                int length = arr.length();
                for (int i = 0; length > i; i++) {
                    try {
                        story = new NewsStory(arr.getJSONObject(i));
                        if (!Helper.containsStory(reletedNewsList, story)) {
                            reletedNewsList.add(story);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // Follows the same pattern as entitiesList for post_author entries; this.postAuthorList names
    // the field because the parameter has the same name.
    private void postAuthorList(JSONArray postAuthorList) {
        if (postAuthorList != null) {
            if (postAuthorList.length() > 0) {
                PostAuthorModel postAuthorModel;
                int length = postAuthorList.length();
                for (int i = 0; length > i; i++) {
                    postAuthorModel = new PostAuthorModel(postAuthorList.optJSONObject(i));
                    this.postAuthorList.add(postAuthorModel);
                }
            }
        }
    }

    public String getByLine() {
        return byLine;
    }

    public List<PostAuthorModel> getPostAuthorList() {
        return postAuthorList;
    }

    public View getAdView() {
        return adView;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public int getIsAdLoaded() {
        return isAdLoaded;
    }

    // Despite its name, this sets isAdLoaded; it pairs with getIsAdLoaded.
    public void isAdLoaded(int isAdLoaded) {
        this.isAdLoaded = isAdLoaded;
    }

    public void setByLine(String byLine) {
        this.byLine = byLine;
    }

    // Stores the given list reference itself, so later changes made through either reference show
    // in this story.
    public void setPostAuthorList(List<PostAuthorModel> postAuthorList) {
        this.postAuthorList = postAuthorList;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getFullImage() {
        return fullImage;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getPostId() {
        return postId;
    }

    public String getYouTubeUrl() {
        return youTubeUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryDisplayName() {
        return categoryNameDisplay;
    }

    public NativeAd getUnifiedNativeAd() {
        return unifiedNativeAd;
    }

    public void setUnifiedNativeAd(NativeAd unifiedNativeAd) {
        this.unifiedNativeAd = unifiedNativeAd;
    }

    public List<Gallery> getGalleries() {
        return galleries;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getTags() {
        return tags;
    }

    public String getCategoryColor() {
        return categoryColor;
    }

    public String getNewsObj() {
        return newsObj;
    }

    public int getId() {
        return id;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public String getPostType() {
        return postType;
    }

    public String getGuid() {
        return guid;
    }

    public List<EntitiesModel> getEntitiesArrayList() {
        return entitiesArrayList;
    }

    public String getEntities() {
        return entities;
    }

    public String getAudioLink() {
        return audioLink;
    }

    public String getFullTitle() {
        return fullTitle;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public String getDateString() {
        return dateString;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public String getPollId() {
        return pollId;
    }

    public String getPollExpireTime() {
        return pollExpireTime;
    }

    public ArrayList<NewsStory> getReletedNewsList() {
        return reletedNewsList;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean isLiveStory() {
        return isLiveStory;
    }

    public String getMediumImage() {
        return mediumImage;
    }

    public String getFullImageCaption() {
        return fullImageCaption;
    }

    public String getLocation() {
        return location;
    }

    public ArrayList<PollModel> getPollList() {
        return pollList;
    }

    public boolean isRead() {
        return isRead;
    }

    public boolean isPinPost() {
        return isPinPost;
    }

    public boolean isGallery() {
        return isGallery;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryDisplayName(String categoryName) {
        this.categoryNameDisplay = categoryName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public void setLiveStory(boolean liveStory) {
        isLiveStory = liveStory;
    }

    public void setMediumImage(String mediumImage) {
        this.mediumImage = mediumImage;
    }

    public void setGallery(boolean gallery) {
        isGallery = gallery;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setEntitiesArrayList(List<EntitiesModel> entitiesArrayList) {
        this.entitiesArrayList = entitiesArrayList;
    }

    public void setEntities(String entities) {
        this.entities = entities;
    }

    public void setPollList(ArrayList<PollModel> pollList) {
        this.pollList = pollList;
    }

    public void setReletedNewsList(ArrayList<NewsStory> reletedNewsList) {
        this.reletedNewsList = reletedNewsList;
    }

    public void setPollId(String pollId) {
        this.pollId = pollId;
    }

    public void setAudioLink(String audioLink) {
        this.audioLink = audioLink;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setGalleries(List<Gallery> galleries) {
        this.galleries = galleries;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }


    public void setPollExpireTime(String pollExpireTime) {
        this.pollExpireTime = pollExpireTime;
    }

    public void setCategoryColor(String categoryColor) {
        this.categoryColor = categoryColor;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFullTitle(String fullTitle) {
        this.fullTitle = fullTitle;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public void setYouTubeUrl(String youTubeUrl) {
        this.youTubeUrl = youTubeUrl;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public void setFullImage(String fullImage) {
        this.fullImage = fullImage;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public void setNewsObj(String newsObj) {
        this.newsObj = newsObj;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getDislikes() {
        return dislikes;
    }

    public void setDislikes(int dislikes) {
        this.dislikes = dislikes;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getReviews() {
        return reviews;
    }

    public void setReviews(int reviews) {
        this.reviews = reviews;
    }

    public void setPinPost(boolean p) {
        this.isPinPost = p;
    }

    public boolean isWebPage() {
        return isWebPage;
    }

    public void setWebPage(boolean webPage) {
        isWebPage = webPage;
    }

    // Resets the story and fills it from one feed item. The opt getters read missing string keys
    // as "" and missing int keys as 0. The category, attachment and readtime steps each catch
    // their own exceptions. The outer catch prints any other exception and leaves the story filled
    // as far as parsing got.
    public void setJsonObjet(JSONObject item) {

        try {
            title = "";
            fullImageCaption = "";
            body = "";
            // The raw item is stored first, so it is present even if a later step throws.
            newsObj = item.toString();
            fullImage = "";
            byLine = "";
            shareUrl = "";
            location = "";
            dateString = "";
            cachedOn = "";
            postId = "";
            youTubeUrl = "";
            excerpt = "";
            tags = "";
            bestRating = "";
            ratingValue = "";
            movieName = "";
            genre = "";
            director = "";
            producer = "";
            actor = "";
            categoryColor = "";
            categoryType = "";
            postType = "";
            thumbImage = "";
            videoType = "";
            audioLink = "";
            guid = "";
            // Fresh lists mean that parsing into a reused story does not append to the lists left
            // from an earlier item.
            categoryArray = new ArrayList<>();
            galleries = new ArrayList<>();
            reletedNewsList = new ArrayList<>();
            entitiesArrayList = new ArrayList<>();
            postAuthorList = new ArrayList<>();
            pollList = new ArrayList<>();

            postId = item.optString("id");
            title = item.optString("t");
            fullTitle = item.optString("full_title", "");
            fullImageCaption = item.optString("fullimage_caption");
            // Flags are true only when the JSON value is 1; a missing key reads as 0 and gives
            // false.
            isVideo = item.optInt("is_video") == 1;
            isGallery = item.optInt("is_gallery") == 1;
            isPinPost = item.optInt("p") == 1;
            wordCount = item.optInt("wc");
            slug = item.optString("slug");
            likes = item.optInt("likes");
            dislikes = item.optInt("dislikes");
            comments = item.optInt("comments");
            reviews = item.optInt("reviews");
            reviewsAvgRating = item.optInt("reviews_avg_rating");
            setWebPage(item.optInt("iswebpage") == 1);
            try {
                readTime = item.optString("readtime");
            } catch (Exception e) {
                readTime = "";
            }
            postType = item.optString("type");
            // The type defaults to "news" when the key is absent or blank.
            if (postType == null || postType.equalsIgnoreCase("")) {
                postType = "news";
            }
            String tempbody = item.optString("content");
            tags = item.optString("tags");
            body = tempbody;
            shareUrl = item.optString("url");
            location = item.optString("location");
            // postType is non-empty at this point, so categoryType always takes it. A later video
            // attachment can change postType to "videos" while categoryType keeps this value.
            if (!TextUtils.isEmpty(postType)) {
                categoryType = postType;
            }

            dateString = item.optString("dt");
            cachedOn = item.optString("cached_on");

            // Image keys th, m and l map to the thumb, medium and full sizes. With an empty "l",
            // fullImage takes mediumImage, which optString returns non-null. When that is empty
            // too, the fill-ins near the end copy thumbImage over. Without an image object, all
            // three start empty.
            JSONObject image = item.optJSONObject("image");
            if (image != null) {
                thumbImage = image.optString("th");
                mediumImage = image.optString("m");
                fullImage = image.optString("l");
                if (fullImage == null || TextUtils.isEmpty(fullImage)) {
                    if (mediumImage == null && TextUtils.isEmpty(mediumImage)) {
                        fullImage = thumbImage;
                    } else {
                        fullImage = mediumImage;
                    }
                }
            } else {
                fullImage = "";
                mediumImage = "";
                thumbImage = "";
            }
            guid = item.optString("guid");
            isLiveStory = item.optInt("ls") == 1;
            byLine = item.optString("bl");
            excerpt = item.optString("intro");
            newsSourceId = item.optString("srcid");
            newsSourceName = item.optString("srcname");
            // The poll fields change only when poll_data is present.
            JSONObject pollSdata = item.optJSONObject("poll_data");
            if (pollSdata != null) {
                pollId = pollSdata.optString("poll_id");
                pollExpireTime = pollSdata.optString("expire_time");
            }
            try {
                // getJSONArray throws when "category" is missing or is not an array, sending
                // control to the catch that blanks every category field.
                JSONArray categoryArr = item.getJSONArray("category");
                if (categoryArr.length() > 0) {
                    for (int i = 0; i < categoryArr.length(); i++) {

                        // Every entry goes into categoryArray. An entry with isprimary true sets
                        // the primary id and name, and a later marked entry overwrites an earlier
                        // one.
                        StoryCategoryModel categories = new StoryCategoryModel(categoryArr.getJSONObject(i));
                        categoryArray.add(categories);
                        if (categoryArr.getJSONObject(i).optBoolean("isprimary", false)) {
                            categoryIdPrimary = categoryArr.getJSONObject(i).getString("cid");
                            categoryNamePrimary = categoryArr.getJSONObject(i).getString("n");
                        }
                    }
                    // The first entry gives categoryName and categoryId, and the second gives the
                    // display name. Example: entries {cid 4, n A} then {cid 9, n B, isprimary
                    // true} give name A, id 4, primary id 9 with name B, and display name B.
                    categoryName = categoryArr.getJSONObject(0).getString("n");
                    categoryId = categoryArr.getJSONObject(0).getString("cid");
                }
                if (categoryArr.length() > 1)
                    categoryNameDisplay = categoryArr.getJSONObject(1).getString("n");
            } catch (Exception ignored) {
                // Reached when the key is missing or an entry lacks cid or n. Entries already
                // added to categoryArray stay, but all five name and id fields become empty.
                categoryName = "";
                categoryId = "";
                categoryNamePrimary = "";
                categoryIdPrimary = "";
                categoryNameDisplay = "";
            }


            // Each of these tolerates a missing key, since optJSONArray then returns null and the
            // builder adds nothing.
            makeRelatedNewsList(item.optJSONArray("related_news"));
            entitiesList(item.optJSONArray("entities"));
            postAuthorList(item.optJSONArray("post_author"));

            try {
                JSONObject attachments = item.optJSONObject("attachments");
                if (attachments != null) {
                    if (attachments.has("gallery")) {
                        JSONArray galleryArr = attachments.optJSONArray("gallery");
                        if (galleryArr != null) {
                            if (galleryArr.length() > 0) {
                                try {
                                    // A story with no image of its own uses the first gallery
                                    // image for both thumb and full.
                                    if (TextUtils.isEmpty(fullImage) && TextUtils.isEmpty(thumbImage)) {
                                        thumbImage = galleryArr.getJSONObject(0).optString("image_url");
                                        fullImage = thumbImage;
                                    }
                                    // Each gallery entry becomes a Gallery of its image_url and
                                    // caption, in array order.
                                    for (int i = 0; i < galleryArr.length(); i++) {
                                        Gallery gallery = new Gallery(galleryArr.getJSONObject(i).optString("image_url"), galleryArr.getJSONObject(i).optString("caption"));
                                        galleries.add(gallery);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Only the first link entry is read, into audioLink.
                    if (attachments.has("link")) {
                        JSONArray audioLinkArr = attachments.getJSONArray("link");
                        if (audioLinkArr.length() > 0) {
                            audioLink = audioLinkArr.getJSONObject(0).optString("url");
                        }
                    }
                    // Only the first video entry is read. Any video sets postType to "videos"
                    // unless it is "web_series", and an empty url falls back to the video_url key.
                    if (attachments.has("video")) {
                        JSONArray video = attachments.optJSONArray("video");
                        if (video != null) {
                            youTubeUrl = video.optJSONObject(0).optString("url");
                            videoType = video.optJSONObject(0).optString("type");
                            if (!postType.equalsIgnoreCase("web_series"))
                                postType = "videos";
                            if (!Helper.isNonEmpty(youTubeUrl)) {
                                youTubeUrl = video.optJSONObject(0).optString("video_url");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An exception here skips whatever attachments remain, while fields already set
                // keep their values.
                e.printStackTrace();
            }

            JSONObject rateData = item.optJSONObject("review");
            if (null != rateData) {
                // An empty or "[]" rating becomes "0".
                bestRating = rateData.optString("best_rating");
                ratingValue = rateData.optString("rating_value");
                if (ratingValue.isEmpty() || ratingValue.equals("[]")) {
                    ratingValue = "0";
                }
            }

            JSONObject movieData = item.optJSONObject("movie");
            if (null != movieData) {
                // Marks the story as a movie review; movieName and actor given as "[]" become
                // empty strings.
                isMovieReview = true;
                movieName = movieData.optString("movie_name");
                if (movieName.isEmpty() || movieName.equals("[]")) {
                    movieName = "";
                }
                genre = movieData.optString("genre");
                director = movieData.optString("director");
                actor = movieData.optString("actor");
                if (actor.isEmpty() || actor.equals("[]")) {
                    actor = "";
                }
                producer = movieData.optString("producer");
            }
            // Final image fill-ins: thumb and full each take the other's value when empty.
            // Example: an empty thumb with a full URL ends with both holding that full URL.
            if (TextUtils.isEmpty(thumbImage)) {
                thumbImage = fullImage;
            }
            if (TextUtils.isEmpty(fullImage)) {
                fullImage = thumbImage;
            }
            // When both are still empty and a video URL exists, image URLs are built on the
            // YouTube image host from the id that Helper.extractYoutubeVideoId returns, using the
            // default size for the thumb and mq for the full image.
            if (TextUtils.isEmpty(thumbImage) && TextUtils.isEmpty(fullImage) && !youTubeUrl.equalsIgnoreCase("")) {
                thumbImage = "http://img.youtube.com/vi/" + Helper.extractYoutubeVideoId(youTubeUrl) + "/default.jpg";
                fullImage = "http://img.youtube.com/vi/" + Helper.extractYoutubeVideoId(youTubeUrl) + "/mq.jpg";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The parcel carries no file descriptors, so the contents flag is zero.
    @Override
    public int describeContents() {
        return 0;
    }

    // Writes fields in the order the Parcel constructor reads them. id, isMovieReview, the ad
    // fields, catId, catName, entities and tagName are not written, so a parcelled copy has them
    // at their defaults. Related stories are written recursively through this same method.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(fullImageCaption);
        dest.writeString(body);
        dest.writeString(fullImage);
        dest.writeString(thumbImage);
        dest.writeString(byLine);
        dest.writeString(shareUrl);
        dest.writeString(location);
        dest.writeString(dateString);
        dest.writeString(cachedOn);
        dest.writeString(pollId);
        dest.writeString(pollExpireTime);
        dest.writeString(postId);
        dest.writeString(youTubeUrl);
        dest.writeString(excerpt);
        dest.writeString(tags);
        dest.writeString(bestRating);
        dest.writeString(ratingValue);
        dest.writeString(movieName);
        dest.writeString(genre);
        dest.writeString(director);
        dest.writeString(producer);
        dest.writeString(actor);
        dest.writeString(categoryId);
        dest.writeString(categoryIdPrimary);
        dest.writeString(categoryNamePrimary);
        dest.writeString(categoryName);
        dest.writeString(categoryNameDisplay);
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeByte((byte) (isGallery ? 1 : 0));
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeByte((byte) (isPinPost ? 1 : 0));
        dest.writeString(categoryColor);
        dest.writeString(categoryType);
        dest.writeString(audioLink);
        dest.writeString(guid);
        dest.writeString(newsObj);
        dest.writeByte((byte) (isLiveStory ? 1 : 0));
        // The typed lists follow the flags, and their order must match the readTypedList calls.
        dest.writeTypedList(categoryArray);
        dest.writeTypedList(galleries);
        dest.writeTypedList(reletedNewsList);
        dest.writeTypedList(entitiesArrayList);
        dest.writeTypedList(postAuthorList);
        dest.writeTypedList(pollList);
        dest.writeString(postType);
        dest.writeString(videoType);
        dest.writeString(mediumImage);
        dest.writeByte((byte) (isWebPage ? 1 : 0));
        dest.writeInt(wordCount);
        dest.writeInt(likes);
        dest.writeInt(dislikes);
        dest.writeInt(comments);
        dest.writeInt(reviews);
        dest.writeInt(reviewsAvgRating);
        dest.writeString(readTime);
        dest.writeString(slug);
        dest.writeString(newsSourceId);
        dest.writeString(newsSourceName);
        dest.writeString(fullTitle);
    }

    // Two stories are equal when their guids match, whatever their ids, in line with the table's
    // unique guid index. hashCode uses the same guid, so hashed collections agree with equals.
    @Override
    public boolean equals(@androidx.annotation.Nullable Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof NewsStory)) return false;
        if (obj == this) return true;
        return ((NewsStory) obj).guid.equals(guid);
    }

    @Override
    public int hashCode() {
        return guid.hashCode();
    }

    // Records the read through BookmarkManager first, then sets the flag on this object.
    public void setRead(Context context) {
        BookmarkManager.getInstance(context).markRead(this);
        isRead = true;
    }

    // Changes only the in-memory flag, without calling BookmarkManager.
    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

}
