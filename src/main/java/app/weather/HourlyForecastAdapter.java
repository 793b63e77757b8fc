/*
 * Shows up to eight hourly forecasts, each a HourBaseWeatherDataModel, as rows with time,
 * temperature, icon and description. bindItem formats the time, capitalises the description, turns
 * the text white in one color mode, and loads or clears the icon. onBindViewHolder only casts and
 * forwards. Rows accept clicks without acting on them.
 */
package app.weather;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.weather.model.HourBaseWeatherDataModel;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Adapter showing hourly weather data
 *@see HourBaseWeatherDataModel
 */

public class HourlyForecastAdapter extends RecyclerView.Adapter {

    private List forecasts;
    private Context context;
    /**
     * Only the value WeatherDescription, matched case-insensitively, changes colors; any other
     * value leaves the layout's colors as they are.
     */
    private String colorMode;

    public HourlyForecastAdapter(List forecasts, Context con, String colorMode)
    {
        this.forecasts = forecasts;
        this.context=con;
        this.colorMode = colorMode;

    }

    /**
     * The empty listener makes the row clickable, so taps are consumed with no action.
     */
    private void disableClick(View view, final int position) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    public void bindItem(HourlyViewHolder holder , int position){

        // Stays null for a null or empty list, which skips all binding.
        HourBaseWeatherDataModel weatherForecast = null;
        // At most eight rows are reported, one per forecast, so every row has its forecast.
        if (forecasts != null && forecasts.size() > 0) {

            weatherForecast= (HourBaseWeatherDataModel) forecasts.get(position);
        }
        if(weatherForecast != null) {
            holder.getMaxTempView().setText(weatherForecast.getTemperature());

            String readTime = weatherForecast.getDateTime();

            String date;

            // Converts a stored 24-hour time to 12-hour form: a time of 14:30:00 shows as "02 PM",
            // with the minutes dropped.
            SimpleDateFormat sdfDate = new SimpleDateFormat("hh aa");
            SimpleDateFormat sdfFromDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            try {
                date =sdfDate.format(sdfFromDate.parse(readTime));
            } catch (ParseException e) {
                e.printStackTrace();
                // On a parse failure the raw string is shown instead.
                date = readTime;
            }
            if(date!=null && !TextUtils.isEmpty(date)){
                // Row zero always reads Now, whatever its time.
                if(position == 0){
                    holder.dateView.setText("Now");
                }else{
                    holder.dateView.setText(date);
                }
            }

            String iconu = weatherForecast.iconUrl;
            String desc = weatherForecast.description;
            if (Helper.isNonEmpty(desc)) {
                // One-letter descriptions are shown as they are.
                if (desc.length() > 1) {
                    // Capitalises only the first letter, so "light RAIN" becomes "Light rain".
                    desc = desc.substring(0, 1).toUpperCase() + desc.substring(1, desc
                            .length()).toLowerCase();
                }
                holder.getDescView().setText(desc);
            } else {
                holder.getDescView().setText("");
            }

            try {

                if (colorMode != null && !TextUtils.isEmpty(colorMode) && colorMode
                        .equalsIgnoreCase("WeatherDescription")) {
                    // colorMode is fixed for the adapter, so every row gets the same scheme.
                    holder.dateView.setTextColor(Color.parseColor("#ffffff"));
                    holder.getMaxTempView().setTextColor(Color.parseColor("#ffffff"));
                    holder.getDescView().setTextColor(Color.parseColor("#ffffff"));

                }
            }catch(Exception e){

                e.printStackTrace();
            }


            if(iconu!=null && !TextUtils.isEmpty(iconu)){
                Picasso.get().load(iconu).resize(80,80)
                        .placeholder(R.drawable.progress_animation)
                        .into(holder.iconView);
            } else {
                // Cancelling first stops a pending load for the previous item from filling this
                // recycled view after it is cleared.
                Picasso.get().cancelRequest(holder.iconView);
                holder.iconView.setImageDrawable(null);
            }

            disableClick(holder.itemView ,position);
        }
    }

    @Override
    public HourlyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.forecast_item, parent, false);

        return new HourlyViewHolder(itemView, context);
    }

    @Override
    public int getItemCount() {
        // The first eight forecasts, or fewer when the list is shorter.
        return forecasts != null ? Math.min(forecasts.size(), 8) : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        HourlyViewHolder tempHolder = (HourlyViewHolder) holder;
        bindItem(tempHolder, position);


    }

    /**
     * Hides the min temperature view once at creation, because these rows show a single
     * temperature.
     */
    public class HourlyViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView;
        public ImageView iconView;
        private TextView maxTempView;
        private TextView descView;
        private Context context;

        public HourlyViewHolder(View itemView, Context con) {
            super(itemView);
            context=con;
            dateView = (TextView)itemView.findViewById(R.id.date1);
            iconView = (ImageView)itemView.findViewById(androidx.media.R.id.icon);
            maxTempView = (TextView)itemView.findViewById(R.id.tempmax);
            itemView.findViewById(R.id.tempmin).setVisibility(View.GONE);
            descView = (TextView)itemView.findViewById(R.id.desc);
        }

        private TextView getDescView() {
            return descView;
        }

        private TextView getMaxTempView() {
            return maxTempView;
        }
    }

}
