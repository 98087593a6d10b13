/*
 * Checks that ToastUtils.showText, with the application held in ApplicationHolder, shows a toast
 * whose view is a TextView carrying the given text.
 */
package uniform.custom.utils;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Test
    public void showTextShowsTheTextInTheToastLayout() {
        ApplicationHolder.getInstance().application = RuntimeEnvironment.getApplication();
        ToastUtils.showText("saved");
        // The toast appears only after the main looper runs its posted work.
        ShadowLooper.idleMainLooper();

        TextView view = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals("saved", view.getText().toString());
    }
}
