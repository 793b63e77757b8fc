package settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ralvotor.whitelabel.eightpmprimetime.R
import com.ralvotor.whitelabel.entity.NewsSourceModel
import com.ralvotor.whitelabel.other.helper.RwPref

/**
 * The list of BlockedNewsSourcesActivity: one row per news source with its name and a check box
 * that is ticked while the source is blocked. A change is written back to the "AppConfig"
 * preference "source_blocked_data" (source id -> blocked), where ShareSaveBottomSheet and
 * NewsSourceDataParser keep the same map.
 */
class BlockedNewsSourcesAdapter(
    private val context: Context,
    private val sources: ArrayList<NewsSourceModel>?,
    private val blockedSources: HashMap<String, Boolean>
) : RecyclerView.Adapter<BlockedNewsSourcesAdapter.SourceViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SourceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_blocked_news_source, parent, false)
        return SourceViewHolder(view)
    }

    override fun onBindViewHolder(holder: SourceViewHolder, position: Int) {
        val source = sources!![position]
        holder.name.text = source.name
        holder.blocked.setOnCheckedChangeListener(null)
        holder.blocked.isChecked = blockedSources[source.id] == true
        holder.blocked.setOnCheckedChangeListener { _, isChecked ->
            val id = source.id ?: return@setOnCheckedChangeListener
            blockedSources[id] = isChecked
            val rwPref = RwPref.getInstance(context, "AppConfig")
            rwPref.putString("source_blocked_data", Gson().toJson(blockedSources))
            rwPref.apply()
        }
    }

    override fun getItemCount(): Int = sources?.size ?: 0

    class SourceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.newsSourceName)
        val blocked: CheckBox = view.findViewById(R.id.newsSourceBlocked)
    }
}
