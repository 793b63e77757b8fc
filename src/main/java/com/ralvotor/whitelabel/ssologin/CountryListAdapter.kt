/*
 * Lists country codes as localized country names in a RecyclerView and tells one registered
 * listener which row was tapped, passing both the label and the code.
 */
package com.ralvotor.whitelabel.ssologin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvotor.whitelabel.eightpmprimetime.R
import java.util.Locale

class CountryListAdapter(private val options: Array<String>) : RecyclerView.Adapter<CountryListAdapter.CountryViewHolder>() {

    /**
     * Null until set; a later call replaces the earlier listener.
     */
    private var listener: CountryListAdapter.OnCountrySelectedListener? = null

    interface OnCountrySelectedListener{
        fun onCountrySelected(countryName: String, countryCode: String)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
                R.layout.item_list_view,
                parent,
                false
        )
        return CountryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CountryListAdapter.CountryViewHolder, position: Int) {
        val country = options[position]
        // Empty language with the code as region, so displayCountry gives the country's name in
        // the default locale, e.g. "FR" gives "France" under English.
        val locale = Locale("", country)
        holder.textView.text = locale.displayCountry

        holder.itemView.setOnClickListener {
            // The listener is read at tap time, so one set after binding still receives taps; with
            // none set, taps do nothing.
            listener?.onCountrySelected(holder.textView.text.toString(), options[position])
        }
    }

    override fun getItemCount(): Int {
        return options.size
    }

    class CountryViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val textView: TextView = itemView.findViewById(R.id.tvItem)
    }

    fun setOnCountrySelectedListener(listener: OnCountrySelectedListener){
        this.listener = listener
    }
}
