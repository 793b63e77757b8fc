package cards;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;

import org.json.JSONObject;

import java.util.ArrayList;

/** Adapter of the auto-scrolling direct ad carousel: one card per ad item, laid out by the view type 38-41. */
public class AutoScrollAdapter extends RecyclerView.Adapter<AutoScrollAdapter.CardHolder> {

    private final Activity activity;
    private final int type;
    private final CardConfig cardConfig;
    private final ArrayList<JSONObject> data;

    public AutoScrollAdapter(Activity activity, int type, CardConfig cardConfig, ArrayList<JSONObject> data) {
        this.activity = activity;
        this.type = type;
        this.cardConfig = cardConfig;
        this.data = data;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout;
        if (type == 39) {
            layout = R.layout.ads_banner_card;
        } else if (type == 40) {
            layout = R.layout.ads_rightimage_banner_card;
        } else if (type == 41) {
            layout = R.layout.ads_title_then_image;
        } else {
            layout = R.layout.ads_image_then_title_card_item;
        }
        return new CardHolder(LayoutInflater.from(activity).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        holder.itemView.setTag(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        CardHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
