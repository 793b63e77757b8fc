/*
 * Fills an e-paper collection section inside a feed: it looks up the section's views and colors,
 * gathers the subscribed title ids, styles the header, then fetches the collection's ordered
 * sections over the network. Title ids come from Realm records marked subscribed; when there are
 * none, the category's configured titles are used and stored as subscribed. A successful response
 * is parsed into sections, the item width is derived from the section height, and a horizontal
 * adapter is built over the sections and title ids; a network error or parse failure hides the
 * whole section. bind must run first, since it sets the category and views that every later step
 * reads.
 */
package epaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.designConfigs.EpaperCollectionCategory;
import com.ralvotor.whitelabel.entity.designConfigs.HeaderConfig;
import com.ralvotor.whitelabel.kotlinFiles.epaper.SubscribeEpaperCollection;
import com.ralvotor.whitelabel.kotlinFiles.epaper.SubscribedEpaperModelRealm;
import com.ralvotor.whitelabel.other.utilities.FadeOnScrollListener;
import com.squareup.picasso.Picasso;

import network.RequestManager;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.json.JSONObject;

import app.feed.MainFeedAdapter;
import parser.EpaperResponse;

/**
 * Fields persist across bind calls on the same holder, so lists and views are refreshed by each
 * bind rather than recreated.
 */
public class EpaperSectionHolder {

    private ImageView backIcon, verticalIcon;
    private RecyclerView recyclerView;
    private RelativeLayout rootLayout;
    private RelativeLayout headerLayout, epaperLayout, noInternetLayout;
    private EpaperCollectionCategory category;
    private EpaperCollectionAdapter adapter;
    /**
     * Replaced by the parsed list on each successful response.
     */
    private ArrayList sections = new ArrayList();
    /**
     * Either refilled from Realm results or replaced by the category's own list, depending on
     * whether stored subscriptions exist.
     */
    private ArrayList titleIds = new ArrayList();
    private TextView editButton;
    /**
     * Holds the item width computed in updateListLayout and handed to the adapter as its width;
     * bindViews resets it to 0.
     */
    private int listHeight;
    private Activity activity;
    private Realm realm;
    /**
     * Seed records built from configured titles and written to Realm in one insertOrUpdate batch.
     */
    ArrayList newSubscriptions = new ArrayList();
    private TextView noDataText, sectionName;
    public Button viewAllButton;
    public View underline;
    public ProgressBar progressBar;

    /**
     * The context is cast to Activity, so passing a non-Activity context throws
     * ClassCastException.
     */
    public EpaperSectionHolder(Context context) {
        this.activity = (Activity) context;
    }

    public void bind(View rootSectionView, Category currentCat, DataModel dataModel) {
        try {
            // Only an EpaperCollectionCategory is stored; otherwise category keeps its earlier
            // value, which bindViews and later steps dereference.
            if (currentCat instanceof EpaperCollectionCategory) {
                this.category = ((EpaperCollectionCategory) currentCat);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The recycler background comes from the data model's current category, while the outer
        // section background comes from the header config's color.
        bindViews(rootSectionView, dataModel.getCurrentCat(), dataModel.getSectionConfig().headerConfig.headerBGColor);
        initRealm();
        // Endpoint is the publisher collection base plus the configured collection key plus
        // "/order/order".
        String url = AppConfiguration.getInstance(activity).publisherCollectionUrl + AppConfiguration.getInstance(activity).epapercollection + "/order/order";

        if (realm != null) {
            // Any transaction left open is cancelled first, because Realm rejects beginTransaction
            // on an instance already in a transaction.
            releaseRealm();
            realm.beginTransaction();

            RealmResults<SubscribedEpaperModelRealm> results = realm.where(SubscribedEpaperModelRealm.class)
                    .equalTo("subscribed", true)
                    .findAll();
            // Cleared before refilling so ids from an earlier bind do not accumulate.
            titleIds.clear();
            if (results != null && results.size() > 0) {
                for (int i = 0; i < results.size(); i++) {
                    // Volume ids are stored as ints and converted to strings so the adapter can
                    // compare them with product title ids.
                    titleIds.add(String.valueOf(results.get(i).getVolumeId()));
                }
            } else {

                // no stored subscriptions yet: seed them from the configured titles
                titleIds = category.epaperTitlesAL;
                // Configured ids must be numeric strings, since each is parsed into an int volume
                // id; for example "42" is stored as volume id 42.
                if (titleIds != null && titleIds.size() > 0) {

                    for (int i = 0; i < titleIds.size(); i++) {
                        SubscribedEpaperModelRealm object = new SubscribedEpaperModelRealm();
                        object.setVolumeId(Integer.parseInt((String) titleIds.get(i)));
                        object.setSubscribed(true);
                        newSubscriptions.add(object);
                    }
                    if (newSubscriptions != null && newSubscriptions.size() > 0) {
                        realm.insertOrUpdate(newSubscriptions);
                    }

                }
            }


            try {
                // If the commit throws, any still-open transaction is cancelled before the error
                // is rethrown, so the instance is not left mid-transaction.
                realm.commitTransaction();
            } catch (Throwable e) {
                releaseRealm();
                throw e;
            }
            // The instance is closed here because nothing after this reads from Realm; the adapter
            // works only on the collected ids.
            realm.close();
        }
        // The header is styled before the request so the section looks complete when the response
        // makes it visible.
        applyHeader(currentCat, dataModel.getSectionConfig().headerConfig);
        loadOrder(url);
    }

    // cancels a transaction that is still open
    private void releaseRealm() {

        if (realm != null && realm.isInTransaction()) {
            realm.cancelTransaction();
        }
    }

    /**
     * The request is asynchronous; the listeners run later, after bind has returned. The handler
     * clears the old sections list, which an adapter from an earlier bind may still hold, then
     * swaps in the newly parsed list.
     */
    private void loadOrder(String url) {
        RequestManager.getInstance(activity).requestJson(
                url, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            EpaperResponse item = new EpaperResponse(response.toString());
                            sections.clear();
                            sections = item.getSections();
                            // The root becomes visible only after a successful parse;
                            // updateListLayout must run before setupRecyclerView because the
                            // adapter's width is read from listHeight.
                            rootLayout.setVisibility(View.VISIBLE);
                            updateListLayout();
                            setupRecyclerView();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // A parse failure hides the whole section rather than showing an empty
                            // row.
                            rootLayout.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error hides the section the same way a parse failure does.
                        rootLayout.setVisibility(View.GONE);
                    }
                }, true, false
        );
    }

    /**
     * Looks up every view and applies background and edit button colors; Color.parseColor throws
     * IllegalArgumentException on an unparseable string such as an empty one, and category must
     * already be set because its button colors are read here.
     */
    private void bindViews(View sectionView, Category currentCat, String bgColor) {
        listHeight = 0;
        backIcon = sectionView.findViewById(R.id.backIV);
        recyclerView = sectionView.findViewById(R.id.epaperRV);
        rootLayout = sectionView.findViewById(R.id.relativeLayout);
        editButton = sectionView.findViewById(R.id.editTV);
        headerLayout = sectionView.findViewById(R.id.sectionHeader);
        epaperLayout = sectionView.findViewById(R.id.rlEpaper);
        sectionName = sectionView.findViewById(R.id.sectionName);
        verticalIcon = sectionView.findViewById(R.id.verticalIcon);
        underline = sectionView.findViewById(R.id.underLineVW);
        noInternetLayout = sectionView.findViewById(R.id.no_internet_goto_saved_article);
        progressBar = sectionView.findViewById(R.id.progressBar);
        viewAllButton = sectionView.findViewById(R.id.viewAllButton);
        noDataText = sectionView.findViewById(R.id.noData_tv);

        recyclerView.setBackgroundColor(Color.parseColor(currentCat.bgColor));
        sectionView.setBackgroundColor(Color.parseColor(bgColor));
        editButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(this.category.buttonBgColor)));
        editButton.setTextColor(Color.parseColor(this.category.buttonFontColor));
    }

    /**
     * Sets the default configuration on every call. deleteRealmIfMigrationNeeded drops stored
     * data, subscriptions included, when the schema changes in a way that needs a migration, and
     * allowWritesOnUiThread permits the synchronous transaction that bind runs on the UI thread.
     */
    private void initRealm() {
        //init singleton
        Realm.init(activity);
        // configuration
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .allowWritesOnUiThread(true)
                .build());
        this.realm = Realm.getDefaultInstance();
    }

    /**
     * With no header config or a disabled one, the header is hidden and its texts blanked;
     * otherwise size, colors, margins, icon and underline come from the config.
     */
    private void applyHeader(Category currentCat, HeaderConfig headerConfig) {
        if (headerConfig != null && headerConfig.status) {
            noInternetLayout.setVisibility(View.GONE);

            noDataText.setVisibility(View.GONE);
            headerLayout.setVisibility(View.VISIBLE);
            sectionName.setText(currentCat.Name);

            sectionName.setTextSize(headerConfig.headerFontSizeMobile);
            RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
            // The icon value is parsed as a color and used to tint the icon's background shape;
            // mutate() keeps the change from reaching other views that share the same drawable.
            if (headerConfig.verticalIcon.isStatus() && headerConfig.verticalIcon.getIcon() != null && !headerConfig.verticalIcon.getIcon().isEmpty()) {
                verticalIcon.setVisibility(View.VISIBLE);
                GradientDrawable background = (GradientDrawable) verticalIcon.getBackground().mutate();
                background.setColor(Color.parseColor(headerConfig.verticalIcon.getIcon()));
                verticalIcon.setBackground(background);
            }
            int minHeight = headerLayout.getMinimumHeight();
            // Height never drops below the layout's minimum: a configured 40 with a minimum of 56
            // gives 56.
            headerParams.height = (int) headerConfig.headerHeightMobile > minHeight ? (int) headerConfig.headerHeightMobile : minHeight;
            // setMargins takes left, top, right, bottom, so the margin array is read in that
            // order.
            headerParams.setMargins((int) headerConfig.margin[0], (int) headerConfig.margin[1], (int) headerConfig.margin[2], (int) headerConfig.margin[3]);
            if (headerConfig.viewAllConfig.status) {
                viewAllButton.setVisibility(View.GONE);
            } else {
                viewAllButton.setVisibility(View.GONE);
                viewAllButton.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                viewAllButton.setText(headerConfig.viewAllConfig.text);
            }
            sectionName.setTextColor(Color.parseColor(headerConfig.headerFontColor));
            // A gradient is applied only when its config exists and is enabled; otherwise the
            // header gets a flat background color.
            if (headerConfig.gradientConfig != null && headerConfig.gradientConfig.gradientStatus) {

                int color = Color.parseColor(headerConfig.headerBGColor);
                MainFeedAdapter.applyGradientBackground(headerConfig.gradientConfig, headerLayout, color);
            } else {
                headerLayout.setBackgroundColor(Color.parseColor(headerConfig.headerBGColor));

            }
            // The underline is shown and colored only when its config is enabled, and hidden
            // otherwise.
            if (headerConfig.getUnderLineConfig().isStatus()) {
                underline.setVisibility(View.VISIBLE);
                underline.setBackgroundColor(Color.parseColor(headerConfig.getUnderLineConfig().getUnderLineColor()));
            } else {
                underline.setVisibility(View.GONE);
            }
            viewAllButton.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));
        } else {
            headerLayout.setVisibility(View.GONE);
            sectionName.setText("");
            viewAllButton.setText("");
            viewAllButton.setVisibility(View.GONE);
        }
    }


    /**
     * Loads the banner into backIcon when one is configured, then fades that image as the
     * horizontal list scrolls.
     */
    private void setupRecyclerView() {
        if (category.banner != null && !TextUtils.isEmpty(category.banner)) {
            Picasso.get().load(category.banner).into(backIcon);
        }
        recyclerView.setNestedScrollingEnabled(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives this holder's current sections and titleIds lists, with listHeight
        // as the item width.
        adapter = new EpaperCollectionAdapter(activity, sections, titleIds, listHeight, category);
        recyclerView.addOnScrollListener(new FadeOnScrollListener(backIcon));
        recyclerView.setAdapter(adapter);

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SubscribeEpaperCollection.class);
                intent.putExtra("screen_name", "MainActivity");
                // Started for result with request code 33, so the subscription screen's result
                // comes back to this activity.
                activity.startActivityForResult(intent, 33);
            }
        });
    }

    /**
     * When category is null nothing is resized and listHeight stays 0.
     */
    private void updateListLayout() {
        if (category != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
            params.setMargins((int) category.margin[0], (int) category.margin[1], (int) category.margin[2], (int) category.margin[3]);
            int minHeight = rootLayout.getMinimumHeight();

            // Height is at least the minimum; the width then multiplies before dividing, so a
            // height of 628 gives 346 and a height of 300 gives 300*346/628 = 165 after integer
            // truncation.
            params.height = category.height > minHeight ? category.height : minHeight;
            // item width derived from the list height in a 346:628 ratio
            listHeight = (params.height) * 346 / 628;
        }

    }

}
