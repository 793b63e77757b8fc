package ui;

import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.ralvotor.whitelabel.eightpmprimetime.R;

/** The e-paper viewer's screens: the app's base screen with the viewer's title and message helpers. */
public class BaseActivity extends settings.BaseActivity {

    /** What shareContent sends: the texts a screen prepared and, when saved, an image file. */
    protected String shareText;
    protected String messageText;
    protected String linkText;
    protected String shareSubject;
    protected String tweetText;
    protected String detailedShareText;
    protected String shareImagePath;

    public void shareContent() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, shareText);
        share.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        if (shareImagePath != null) {
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new java.io.File(shareImagePath)));
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.setType("image/*");
        } else {
            share.setType("text/plain");
        }
        startActivity(Intent.createChooser(share, "Share Using..."));
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void setScreenTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        } else {
            setTitle(title);
        }
    }

    /** Shows the title in the screen's action bar: its layout's toolbar, where the theme gives none. */
    public void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (getSupportActionBar() == null && toolbar != null) {
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setScreenTitle(title);
    }
}
