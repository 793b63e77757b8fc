package premium

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvotor.whitelabel.eightpmprimetime.R
import com.ralvotor.whitelabel.entity.FeatureSubscriptionItem

/**
 * The premium features listed on the subscription screen, one title a row.
 */
class FeaturesAdapter(private var items: ArrayList<Any>) : RecyclerView.Adapter<FeaturesAdapter.FeatureViewHolder>() {

    fun updateItems(items: ArrayList<Any>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_subscription_feature, parent, false)
        return FeatureViewHolder(view)
    }

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = if (item is FeatureSubscriptionItem) item.featureTitle else item.toString()
    }

    override fun getItemCount(): Int = items.size

    class FeatureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.featureTitle)
    }
}
