package com.ralvotor.whitelabel.commonActivites;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.awsPush.CategoryBasedNotificationModel;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import network.RequestManager;
import push.PushManager;
import push.TopicSubscription;
import settings.BaseActivity;

/**
 * The notification settings screen: the master switch (IsPushNotificationEnabled in
 * notification_enable_database, which the messaging service reads before it shows a push) over a
 * switch per category with a push topic (topic_arn of the site's categories), subscribing or
 * unsubscribing the device at the push service as the title subscriptions do.
 */
public class NotificationControlActivity extends BaseActivity {

    private final ArrayList<CategoryBasedNotificationModel> categories = new ArrayList<>();
    private SharedPreferences pushPrefs;
    private SharedPreferences notificationPrefs;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_control);
        Toolbar toolbar = findViewById(R.id.notificationControlToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.notification_settings_title);
        pushPrefs = getSharedPreferences(PushManager.class.getName(), MODE_PRIVATE);
        notificationPrefs = getSharedPreferences(AppConfiguration.NOTIFICATION_ENABLE_DATABASE_NAME, MODE_PRIVATE);

        recyclerView = findViewById(R.id.notificationCategoriesRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CategoryAdapter());

        SwitchCompat master = findViewById(R.id.notificationMasterSwitch);
        master.setChecked(AppConfiguration.getInstance(this).isPushNotificationEnabled());
        recyclerView.setAlpha(master.isChecked() ? 1f : 0.4f);
        master.setOnCheckedChangeListener((button, on) -> {
            notificationPrefs.edit().putBoolean("IsPushNotificationEnabled", on).apply();
            recyclerView.setAlpha(on ? 1f : 0.4f);
            recyclerView.getAdapter().notifyDataSetChanged();
        });
        loadCategories();
    }

    private void loadCategories() {
        RequestManager.getInstance(this).requestJson(Helper.getCategoriesUrl(this), response -> {
            JSONArray data = ((JSONObject) response).optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                addCategory(data.optJSONObject(i));
            }
            recyclerView.getAdapter().notifyDataSetChanged();
        }, error -> Toast.makeText(this, AppConfiguration.NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show(), false, false);
    }

    /** A category with a push topic gets a row, and so does each of its sub categories with one. */
    private void addCategory(JSONObject object) {
        CategoryBasedNotificationModel model = new CategoryBasedNotificationModel(object);
        if (!TextUtils.isEmpty(model.getTopicArn())) {
            categories.add(model);
            // A topic the reader has not chosen for yet follows the category's own default.
            if (!pushPrefs.contains(model.getTopicArn()) && model.getNotificationEnabled()) {
                setSubscribed(model, true, null);
            }
        }
        JSONArray children = object.optJSONArray("sub_category");
        for (int i = 0; children != null && i < children.length(); i++) {
            addCategory(children.optJSONObject(i));
        }
    }

    private boolean isSubscribed(CategoryBasedNotificationModel model) {
        return !TextUtils.isEmpty(pushPrefs.getString(model.getTopicArn(), ""));
    }

    private void setSubscribed(CategoryBasedNotificationModel model, boolean on, SwitchCompat row) {
        PushManager manager = PushManager.getInstance(this);
        TopicSubscription topic = manager.getTopics().get(model.getTopicArn());
        if (topic == null) {
            topic = new TopicSubscription(model.getTopicArn(), pushPrefs.getString(model.getTopicArn(), ""));
        }
        if (!on) {
            manager.unsubscribe(topic);
            pushPrefs.edit().putString(model.getTopicArn(), "").apply();
            return;
        }
        manager.subscribe(topic, model.getName(), new PushManager.SubscribeCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                if (row != null) {
                    row.setChecked(false);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Row> {

        class Row extends RecyclerView.ViewHolder {
            final TextView name;
            final SwitchCompat toggle;

            Row(View view) {
                super(view);
                name = view.findViewById(R.id.categoryNameTV);
                toggle = view.findViewById(R.id.categorySwitch);
            }
        }

        @NonNull
        @Override
        public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_category_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Row row, int position) {
            CategoryBasedNotificationModel model = categories.get(position);
            row.name.setText(model.getName());
            row.toggle.setOnCheckedChangeListener(null);
            row.toggle.setChecked(isSubscribed(model));
            row.toggle.setEnabled(AppConfiguration.getInstance(NotificationControlActivity.this).isPushNotificationEnabled());
            row.toggle.setOnCheckedChangeListener((button, on) -> setSubscribed(model, on, row.toggle));
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }
}
