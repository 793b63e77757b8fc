package filter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvotor.whitelabel.eightpmprimetime.R

/** The recency chips (hours) of the unread filter: at most one is selected. */
class FilterOptionAdapter(private val options: ArrayList<String>, private var selected: String,
                          private val context: Context, private val selectionColor: String) :
    RecyclerView.Adapter<FilterOptionAdapter.ChipHolder>() {

    interface OnFilterOptionListener {
        fun onRecencySelected(pos: Int)
    }

    private var listener: OnFilterOptionListener? = null

    fun setOnFilterOptionListener(listener: OnFilterOptionListener) {
        this.listener = listener
    }

    fun setSelectedOption(option: String) {
        selected = option
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChipHolder(LayoutInflater.from(context).inflate(R.layout.item_filter_option, parent, false) as TextView)

    override fun onBindViewHolder(holder: ChipHolder, position: Int) {
        val option = options[position]
        holder.chip.text = context.getString(R.string.recency_hours, option)
        bindChip(holder.chip, option == selected, selectionColor)
        holder.chip.setOnClickListener {
            listener?.onRecencySelected(holder.adapterPosition)
            setSelectedOption(if (selected == option) "" else option)
        }
    }

    override fun getItemCount() = options.size

    class ChipHolder(val chip: TextView) : RecyclerView.ViewHolder(chip)
}

/** Selected chips take the selection colour with white text, the others stay plain. */
internal fun bindChip(chip: TextView, isSelected: Boolean, selectionColor: String) {
    chip.setBackgroundColor(if (isSelected) Color.parseColor(selectionColor) else Color.TRANSPARENT)
    chip.setTextColor(if (isSelected) Color.WHITE else Color.DKGRAY)
}
