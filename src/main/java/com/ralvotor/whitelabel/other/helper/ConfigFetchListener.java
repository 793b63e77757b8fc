/*
 * Completion callback for a Firebase Remote Config fetch. It holds the config object, name, id,
 * type, label, key, category list and activity, all set once. When the task finishes, it passes
 * them with the task to RemoteConfigHelper.onConfigFetchComplete.
 */
package com.ralvotor.whitelabel.other.helper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

public final class ConfigFetchListener implements OnCompleteListener {
   public final com.google.firebase.remoteconfig.a_2 remoteConfig;
   public final String name;
   public final String id;
   public final String type;
   public final String label;
   public final String key;
   public final ArrayList categories;
   public final AppCompatActivity activity;

   public ConfigFetchListener(com.google.firebase.remoteconfig.a_2 remoteConfig, String name, String id, String type, String label, String key, ArrayList categories, AppCompatActivity activity) {
      super();
      this.remoteConfig = remoteConfig;
      this.name = name;
      this.id = id;
      this.type = type;
      this.label = label;
      this.key = key;
      this.categories = categories;
      this.activity = activity;
   }

   @Override
   public final void onComplete(Task task) {
      RemoteConfigHelper.onConfigFetchComplete(this.remoteConfig, this.name, this.id, this.type, this.label, this.key, this.categories, this.activity, task);
   }
}
