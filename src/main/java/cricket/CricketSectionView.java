package cricket;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.ralvotor.whitelabel.Cricket.CricketData;
import com.ralvotor.whitelabel.Cricket.InningScore;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;

import org.json.JSONObject;

import network.RequestManager;

/**
 * Binds the home feed's cricket section (frag_cricket): hidden without a category, else the recent
 * matches (AppConfiguration.RECENT_MATCH_URL: live, scheduled, completed), a row each with the teams,
 * their first-innings scores and the match's status.
 */
public class CricketSectionView {

    private final Activity activity;

    public CricketSectionView(Activity activity) {
        this.activity = activity;
    }

    public void bind(View convertView, Category category) {
        convertView.setVisibility(category == null ? View.GONE : View.VISIBLE);
        if (category == null) {
            return;
        }
        RequestManager.getInstance(activity).requestJson(AppConfiguration.RECENT_MATCH_URL, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null && response.optBoolean("status")) {
                    showMatches(convertView.findViewById(R.id.cricketMatchesLL), new CricketData(activity, response));
                }
            }
        }, error -> error.printStackTrace(), true, false);
    }

    void showMatches(LinearLayout rows, CricketData data) {
        rows.removeAllViews();
        for (int i = 0; i < data.matches.size(); i++) {
            CricketData match = (CricketData) data.matches.get(i);
            View row = LayoutInflater.from(activity).inflate(R.layout.items_cricket_match, rows, false);
            ((TextView) row.findViewById(R.id.matchTV)).setText(match.team1Nick + " v " + match.team2Nick + " · " + match.match);
            String score = "";
            if (!"0".equals(match.inning) && !match.inning.isEmpty()) {
                score = match.team1Nick + " " + score((InningScore) data.team1Innings1.get(i))
                        + "  " + match.team2Nick + " " + score((InningScore) data.team2Innings1.get(i));
            }
            ((TextView) row.findViewById(R.id.scoreTV)).setText(score);
            ((TextView) row.findViewById(R.id.statusTV)).setText(match.statusDesc);
            rows.addView(row);
        }
    }

    private static String score(InningScore innings) {
        return innings.getRuns() + "/" + innings.wickets + " (" + innings.getOvers() + ")";
    }
}
