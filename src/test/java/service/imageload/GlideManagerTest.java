/*
 * Checks that GlideManager.show loads a cover image served by the local BackendServer into a 150
 * by 150 ImageView under Robolectric. setUp fills ApplicationHolder with the test application and
 * starts the server, and the test then polls the main looper until the view's drawable becomes a
 * bitmap of the view's own size, failing after about ten seconds.
 */
package service.imageload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import uniform.custom.utils.ApplicationHolder;

/**
 * Image loading: GlideManager fetches a cover from the backend stand-in into an ImageView.
 */
@RunWith(RobolectricTestRunner.class)
public class GlideManagerTest {

    @Before
    public void setUp() {
        // ApplicationHolder is filled before the server starts and before the loader runs, so code
        // that reads the application through it finds the test one.
        ApplicationHolder.getInstance().application = RuntimeEnvironment.getApplication();
        BackendServer.start();
    }

    @Test
    public void showsTheCoverInTheImageView() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The 150 by 150 layout size is what the checks below expect the loaded bitmap to match,
        // so changing it means changing both the width test and the height assertion.
        view.setLayoutParams(new ViewGroup.LayoutParams(150, 150));
        GlideManager.start().show(RuntimeEnvironment.getApplication(), "https://h5.portal.example/static/cover/a1001.png", 1, view);

        // Up to 500 rounds with a 20 ms sleep each gives roughly ten seconds; every round first
        // runs queued main-looper tasks so the loader's main-thread callbacks can set the
        // drawable.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Drawable drawable = view.getDrawable();
            // Until the cover arrives the view shows the placeholder, default_bg.
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getWidth() == 150) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                assertEquals(150, bitmap.getHeight());
                return;
            }
            Thread.sleep(20);
        }
        fail("the cover never reached the view");
    }
}
