package gallery;

import static testsupport.AppTestSupport.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StubServers;

/**
 * The photo gallery's page: ZoomFragment loads a story photo from the image server and
 * shows it in its zoom frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZoomFragmentTest {

    @BeforeClass
    public static void startServers() {
        StubServers.start();
    }

    private static ImageView findImage(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = findImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheStoryPhotoFromTheImageServer() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ZoomFragment page = ZoomFragment.newInstance(null, "https://cdn.newsplatform.example/img/wk-en-laptop-desk.png?w=640");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        ImageView image = findImage(page.getView());
        assertNotNull(image);
        await(() -> image.getDrawable() instanceof BitmapDrawable);

        Drawable shown = image.getDrawable();
        assertEquals(BitmapDrawable.class, shown.getClass());
        // The server draws the photo as wide as the address asks, 16:9.
        assertEquals(640, ((BitmapDrawable) shown).getBitmap().getWidth());
        assertEquals(360, ((BitmapDrawable) shown).getBitmap().getHeight());
    }
}
