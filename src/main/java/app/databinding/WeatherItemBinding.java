package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvotor.whitelabel.eightpmprimetime.R;

/** The view binding of layout/weather_item (what the build's view binding would write). */
public final class WeatherItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView dayText;
    public final ImageView weatherIcon;
    public final TextView tempText;

    private WeatherItemBinding(LinearLayout rootView, TextView dayText, ImageView weatherIcon, TextView tempText) {
        this.rootView = rootView;
        this.dayText = dayText;
        this.weatherIcon = weatherIcon;
        this.tempText = tempText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static WeatherItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.weather_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WeatherItemBinding bind(View root) {
        return new WeatherItemBinding((LinearLayout) root, root.findViewById(R.id.dayText),
                root.findViewById(R.id.weatherIcon), root.findViewById(R.id.tempText));
    }
}
