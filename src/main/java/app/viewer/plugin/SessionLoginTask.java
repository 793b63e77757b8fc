package app.viewer.plugin;

import android.content.Context;
import android.os.AsyncTask;

import app.settings.AppConfig;

/** Refreshes the reader's session token from the stored login, off the main thread. */
public class SessionLoginTask extends AsyncTask<Void, Void, String> {
    private final Context context;

    public SessionLoginTask(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    protected String doInBackground(Void... params) {
        return AppConfig.getInstance().getRWToken(context);
    }

    @Override
    protected void onPostExecute(String token) {
        TokenUtil.setToken(token);
    }
}
