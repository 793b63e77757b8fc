package viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.volley.Response
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.NewsStory

import app.feed.PostFetcher
import network.RequestManager

import org.json.JSONObject

/**
 * Loads the good-news feed, or one category's stories, a page at a time for GoodNewsActivity.
 * The loading value turns true once a page's answer (or its error) is in.
 */
class NewsViewModel(application: Application) : AndroidViewModel(application) {
    private val news = MutableLiveData<List<NewsStory>>()
    private val loading = MutableLiveData<Boolean>()
    private val page = MutableLiveData<Int>()

    fun newsLiveData(): LiveData<List<NewsStory>> = news

    fun loadingLiveData(): LiveData<Boolean> = loading

    fun pageLiveData(): LiveData<Int> = page

    fun fetchNews(byCategory: Boolean, categoryId: String, apiPage: Int) {
        val context = getApplication<Application>()
        loading.value = false
        val url = if (byCategory) {
            PostFetcher.getInstance(context).buildUrl(categoryId, apiPage, PAGE_SIZE)
        } else {
            AppConfiguration.GOOD_NEWS_POSTS + AppConfiguration.getInstance(context).websiteKey +
                "/page/" + apiPage + "/record/" + PAGE_SIZE + "/goodnews/true"
        }
        RequestManager.getInstance(context).requestJson(url, Response.Listener<JSONObject> { response ->
            val stories = ArrayList<NewsStory>()
            val data = response.optJSONArray("data")
            for (i in 0 until (data?.length() ?: 0)) {
                stories.add(NewsStory(data!!.getJSONObject(i)))
            }
            page.value = apiPage
            news.value = stories
            loading.value = true
        }, Response.ErrorListener {
            news.value = emptyList()
            loading.value = true
        }, true, false)
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
