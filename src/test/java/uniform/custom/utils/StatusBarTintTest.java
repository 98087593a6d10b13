/*
 * Checks that setStatusBarColor adds one view to the end of the window's decor view, coloured with
 * the given colour and as tall as getStatusBarHeight.
 */
package uniform.custom.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StatusBarTintTest {

    @Test
    public void statusBarColorIsAViewOfStatusBarHeightAtTheTopOfTheWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The count taken before the call gives the index the new view is expected at.
        int before = decor.getChildCount();

        NavBarUtils.setStatusBarColor(activity, Color.RED);

        assertEquals(before + 1, decor.getChildCount());
        View bar = decor.getChildAt(before);
        assertEquals(Color.RED, ((ColorDrawable) bar.getBackground()).getColor());
        // A positive height keeps the next equality check from passing on two zeros.
        assertTrue(NavBarUtils.getStatusBarHeight(activity) > 0);
        assertEquals(NavBarUtils.getStatusBarHeight(activity), bar.getLayoutParams().height);
    }
}
