/*
 * Shows hour-based weather entries as cards, each with a day abbreviation, a temperature and an
 * icon chosen from the weather description. RecyclerView calls onCreateViewHolder to inflate a
 * card, then onBindViewHolder. That routes through bindHolder to WeatherViewHolder.bind with the
 * item at that position and the adapter-wide todayTemp. The card at layout position 0 is
 * highlighted and shows todayTemp in place of its own item's temperature; every other card
 * restores the layout's original background. Day names come from parsing each item's time string,
 * and icons come from a fixed description table.
 */
package app.weather

import android.graphics.Typeface
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvotor.whitelabel.eightpmprimetime.R
import com.ralvotor.whitelabel.weather.model.HourBaseWeatherDataModel
import app.databinding.WeatherItemBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ForecastAdapter(hourBaseWeatherList: List<HourBaseWeatherDataModel>, private val todayTemp: String) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by position in both getItemCount and bindHolder.
     */
    private val weatherList = hourBaseWeatherList

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): WeatherViewHolder {
        val binding = WeatherItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
        )
        return WeatherViewHolder(binding)
    }


    override fun getItemCount(): Int {
        return weatherList.size
    }

    override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
    ) {
        // The cast holds because onCreateViewHolder only ever returns WeatherViewHolder.
        bindHolder(holder as WeatherViewHolder, position)
    }

    fun bindHolder(
            holder: WeatherViewHolder,
            position: Int
    ) {
        holder.bind(weatherList[position], todayTemp)
    }

    class WeatherViewHolder(private val binding: WeatherItemBinding) :
            RecyclerView.ViewHolder(binding.root) {

        /**
         * Captured once at construction, before any highlight is applied, so non-first positions
         * can restore the layout's own background.
         */
        private val defaultBackground = binding.root.background


        fun bind(item: HourBaseWeatherDataModel, todayTemp: String) {
            // the first card shows today's temperature and is highlighted
            if (this.layoutPosition == 0) {
                // Card 0 gets a background here, while other cards get their original background back.
                // Recycled views therefore drop the highlight when they are rebound at another position.
                binding.root.setBackgroundResource(R.drawable.weather_card_selected_date_background)
                // replace drops every C, not only a trailing one, so "24C" becomes "24".
                binding.tempText.setText(todayTemp.replace("C", ""))
            } else {
                binding.root.background = defaultBackground
                // Resets the weight to normal while keeping the current font family.
                binding.dayText.setTypeface(binding.dayText.typeface, Typeface.NORMAL)
                binding.tempText.setTypeface(binding.tempText.typeface, Typeface.NORMAL)
                binding.tempText.setText(item.temp.replace("C", ""))
            }
            // The icon is set as the view's background, for the first card as well as the rest.
            binding.weatherIcon.setBackgroundResource(getWeatherIcon(item.description))
            Log.d("Weatherdescription", item.description)
            binding.dayText.text =
                    getDayName(item.time.trim())
        }

        /**
         * Parses a "dd-MM-yyyy HH:mm:ss" string in the default locale. It maps
         * Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to a short label, and returns
         * null when the string cannot be parsed.
         */
        private fun getDayName(objDate: String): String? {
            val f = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
            var d: Date? = null
            var dayName: String? = null
            try {
                d = f.parse(objDate)
                if (d == null)
                    return null
                val c = Calendar.getInstance()
                c.time = d
                when (c.get(Calendar.DAY_OF_WEEK)) {
                    1 -> dayName = "Sun"
                    2 -> dayName = "Mon"
                    3 -> dayName = "Tues"
                    4 -> dayName = "Wed"
                    5 -> dayName = "Thurs"
                    6 -> dayName = "Fri"
                    7 -> dayName = "Sat"
                }
            } catch (e: Exception) {
                // A parse failure leaves dayName null, so the day text is set to null.
                e.printStackTrace()
            }

            return dayName
        }

        private fun getWeatherIcon(indication: String): Int {
            val weatherIcon: Int
            // Matching uses the lowercased description, so "Light Rain" maps to the rain icon. Any
            // description outside the table falls back to the same sunny icon as clear sky.
            when (indication.lowercase()) {
                "broken clouds" -> weatherIcon = R.drawable.day_cloud
                "thunderstorm with light rain" -> weatherIcon =
                        R.drawable.rain_with_thunder
                "heavy thunderstorm" -> weatherIcon = R.drawable.rain_with_thunder
                "thunderstorm" -> weatherIcon = R.drawable.rain_with_thunder
                "thunderstorm with rain" -> weatherIcon = R.drawable.rain_with_thunder
                "clear sky" -> weatherIcon = R.drawable.sunny_2
                "few clouds" -> weatherIcon = R.drawable.sunny_with_cloud
                "sleet" -> weatherIcon = R.drawable.sleet
                "shower sleet" -> weatherIcon = R.drawable.sleet
                "light shower sleet" -> weatherIcon = R.drawable.sleet
                "thunderstorm with heavy rain" -> weatherIcon = R.drawable.rain_with_thunder
                "scattered clouds" -> weatherIcon = R.drawable.day_cloud
                "light rain" -> weatherIcon = R.drawable.rain
                "heavy intensity rain" -> weatherIcon = R.drawable.rain
                "moderate rain" -> weatherIcon = R.drawable.rain
                "freezing rain" -> weatherIcon = R.drawable.rain
                "light thunderstorm" -> weatherIcon = R.drawable.rain_with_thunder
                "snow" -> weatherIcon = R.drawable.snowfall
                "light snow" -> weatherIcon = R.drawable.snowfall
                "heavy snow" -> weatherIcon = R.drawable.snowfall
                "mist" -> weatherIcon = R.drawable.mist
                "overcast clouds" -> weatherIcon = R.drawable.day_cloud
                "haze" -> weatherIcon = R.drawable.haze
                "fog" -> weatherIcon = R.drawable.day_cloud
                else -> weatherIcon = R.drawable.sunny_2
            }
            return weatherIcon
        }
    }
}
