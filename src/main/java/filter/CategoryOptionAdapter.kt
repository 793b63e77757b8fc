package filter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvotor.whitelabel.eightpmprimetime.R

/** The category chips of the unread filter: any number may be selected (lower-case names). */
class CategoryOptionAdapter(private val categories: ArrayList<String>, private val context: Context,
                            private val selectionColor: String) :
    RecyclerView.Adapter<FilterOptionAdapter.ChipHolder>() {

    interface OnCategorySelectedListener {
        fun onCategorySelected(pos: Int)
    }

    private var listener: OnCategorySelectedListener? = null
    private var selected: List<String> = ArrayList()

    fun setOnCategorySelectedListener(listener: OnCategorySelectedListener) {
        this.listener = listener
    }

    fun setSelectedCategories(names: List<String>) {
        selected = names
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FilterOptionAdapter.ChipHolder(LayoutInflater.from(context).inflate(R.layout.item_filter_option, parent, false) as TextView)

    override fun onBindViewHolder(holder: FilterOptionAdapter.ChipHolder, position: Int) {
        holder.chip.text = categories[position]
        bindChip(holder.chip, selected.contains(categories[position].lowercase()), selectionColor)
        holder.chip.setOnClickListener { listener?.onCategorySelected(holder.adapterPosition) }
    }

    override fun getItemCount() = categories.size
}
