/*
 * Checks that AdaptiveViewGroup, given its buttons a second time after a layout, still places each
 * button in its column cell of a 448-pixel-wide row.
 */
package uniform.custom.widget;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdaptiveViewGroupTest {

    @Test
    public void buttonsSetAgainAfterALayoutArePlacedInTheirCells() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdaptiveViewGroup selector = new AdaptiveViewGroup(activity);
        ArrayList<AdaptiveViewGroup.ButtonOption> pages = new ArrayList<>();
        pages.add(new AdaptiveViewGroup.ButtonOption(0, "1-50"));
        pages.add(new AdaptiveViewGroup.ButtonOption(1, "51-100"));
        selector.setButtons(pages);
        measureAndLayout(selector);

        // a rebind replaces the buttons while the selector keeps its bounds
        selector.setButtons(pages);
        measureAndLayout(selector);

        // (448 - 3 * 16) / 4
        assertEquals(100, selector.getChildAt(1).getWidth());
        // The second cell starts one cell width plus one gap in: 100 + 16 = 116.
        assertEquals(116, selector.getChildAt(1).getLeft());
    }

    private static void measureAndLayout(View view) {
        // The width is fixed at exactly 448, while UNSPECIFIED height lets the group choose its
        // own.
        view.measure(View.MeasureSpec.makeMeasureSpec(448, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Lays the view out at exactly its measured size.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
