/*
 * Lists daily forecasts vertically, one WeatherForecast per row. Each row shows the day name, an
 * icon, the max and min temperatures in Celsius and the description, all in a bundled weather
 * font. bindItem does the work for each row; onBindViewHolder only casts the holder and forwards
 * it.
 */
package app.weather;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DailyForecastAdapter extends RecyclerView.Adapter {

    /**
     * A raw list of WeatherForecast; every read casts.
     */
    public  ArrayList forecasts;
    Context context;

    public DailyForecastAdapter(ArrayList forecasts, Context con)
    {
        this.forecasts = forecasts;
        this.context=con;

    }

    public void bindItem(DailyViewHolder holder ,final int position){

            // Records the bound index on the holder.
            holder.position = position;

            // The forecast's icon code is placed into a fixed image URL with a .png suffix.
            String iconu = "http://openweathermap.org/img/w/"+((WeatherForecast) forecasts.get(position)).getIcon()+".png";

            // The font asset is loaded on every bind; if the file is missing, createFromAsset
            // throws.
            Typeface typeFace=Typeface.createFromAsset(context.getAssets(),"fonts/weatherfont.ttf");

            // The time is taken as seconds since the epoch and multiplied into milliseconds, so
            // 1,700,000,000 becomes 1,700,000,000,000. A null time throws when it is unboxed.
            Date date = new Date(((WeatherForecast) forecasts.get(position)).getTime() * 1000L);
            // Gives the full weekday name in the device's default locale and time zone.
            String week_day = new SimpleDateFormat("EEEE").format(date);
            String maximum_Temp = Integer.toString(((WeatherForecast) forecasts.get(position)).getMaxTemp());
            String minimum_Temp = Integer.toString(((WeatherForecast) forecasts.get(position)).getMinTemp());
            Picasso.get().load(iconu).resize(80,80).into(holder.iconView);
            // The first row always reads Tomorrow, whatever its time; every other row shows its
            // weekday.
            if(position == 0){
                holder.dayView.setText("Tomorrow");
                holder.dayView.setTypeface(typeFace);
            }else{
                holder.dayView.setText(week_day);
                holder.dayView.setTypeface(typeFace);
            }
            // Temperatures are whole numbers, so 31 becomes "31°C".
            holder.maxTempView.setText(maximum_Temp+"°C");
            holder.maxTempView.setTypeface(typeFace);
            holder.minTempView.setText(minimum_Temp+"°C");
            holder.minTempView.setTypeface(typeFace);
            holder.descView.setText(((WeatherForecast) forecasts.get(position)).getDescription());
            holder.descView.setTypeface(typeFace);

    }

    @Override
    public DailyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.forecast_item_vertical, parent, false);

        return new DailyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return forecasts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        DailyViewHolder tempHolder = (DailyViewHolder) holder;
        bindItem(tempHolder, position);


    }

    /**
     * Static, so holders keep no reference to the adapter; the views are looked up once here.
     */
    public static class DailyViewHolder  extends RecyclerView.ViewHolder{
        public TextView dayView;
        public ImageView iconView;
        public TextView maxTempView;
        public TextView minTempView;
        public TextView descView;
        public int position;

        public DailyViewHolder(View itemView) {
            super(itemView);

            dayView = (TextView)itemView.findViewById(R.id.date1);
            iconView = (ImageView)itemView.findViewById(androidx.media.R.id.icon);
            maxTempView = (TextView)itemView.findViewById(R.id.tempmax);
            minTempView = (TextView)itemView.findViewById(R.id.tempmin);
            descView = (TextView)itemView.findViewById(R.id.desc);
        }

    }

}
