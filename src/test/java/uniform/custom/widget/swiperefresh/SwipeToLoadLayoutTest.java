/*
 * Robolectric tests that drive SwipeToLoadLayout with synthetic vertical drags and direct calls,
 * then count how often the refresh and load-more listeners fire and check the refreshing and
 * loading states. Each test attaches a layout to an activity and idles the main looper so that
 * posted layout work has run. It then gestures with drag() and checks the counters. settle()
 * advances the looper by a second between steps, so the layout is back at rest before the next
 * gesture. JUnit 4 builds a new test instance for each method, so both counters start at zero in
 * every test.
 */
package uniform.custom.widget.swiperefresh;

import android.app.Activity;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import uniform.custom.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SwipeToLoadLayoutTest {

    /**
     * The counters are bumped only by the two listeners below, so each assertion on them counts
     * real callbacks.
     */
    private Activity activity;
    private int refreshes;
    private int loads;

    private final OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshes++;
        }
    };
    private final OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            loads++;
        }
    };

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so views set as its content
        // are attached and laid out once the looper idles.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void containerMovesItsChildIntoTheTargetAndDeliversPullAndLoadMore() {
        SwipeRefreshContainer container = new SwipeRefreshContainer(activity);
        TextView content = new TextView(activity);
        container.addView(content);
        container.setOnRefreshListener(refreshListener);
        container.setOnLoadMoreListener(loadMoreListener);
        activity.setContentView(container);
        // This runs pending main-thread work, so the container has already moved its child under
        // the view with id swipe_target before the next assertion.
        ShadowLooper.idleMainLooper();

        assertSame(container.findViewById(R.id.swipe_target), content.getParent());

        // The layout is found by id inside the container, not created by the test.
        SwipeToLoadLayout layout = (SwipeToLoadLayout) container.findViewById(R.id.swipeToLoadLayout);
        // This pulls down 400 pixels, from y=100 to y=500, in ten moves.
        drag(layout, 100, 500);
        // Exactly one refresh over ten move events shows the listener fires once per gesture.
        assertEquals(1, refreshes);
        assertTrue(layout.isRefreshing());

        // with load-more switched off a push up does nothing
        container.setRefreshing(false);
        // The refresh ends here, and the layout settles before the next gesture.
        settle();
        container.setLoadMoreEnable(false);
        // This push goes up from y=500 to y=100, the reverse of the pull.
        drag(layout, 500, 100);
        assertEquals(0, loads);

        container.setLoadMoreEnable(true);
        drag(layout, 500, 100);
        // The count is 1, not 2, because the push made while load-more was off added nothing.
        assertEquals(1, loads);
        assertTrue(layout.isLoadingMore());
    }

    @Test
    public void shortOrDisabledPullsDoNotRefresh() {
        SwipeToLoadLayout layout = attach();
        // less than the trigger distance: springs back without a refresh
        drag(layout, 100, 150);
        // The spring-back animation finishes before refresh is switched off, so the next drag
        // starts from rest.
        settle();
        assertEquals(0, refreshes);

        layout.setRefreshEnabled(false);
        drag(layout, 100, 500);
        assertEquals(0, refreshes);
        assertFalse(layout.isRefreshing());
    }

    @Test
    public void loadingFromCodeRunsOnceUntilEndedAndThenAgain() {
        SwipeToLoadLayout layout = attach();
        layout.setLoadingMore(true);
        // A second request while a load is already running must not call the listener again, so
        // loads stays 1.
        layout.setLoadingMore(true);
        assertEquals(1, loads);

        layout.setLoadingMore(false);
        assertFalse(layout.isLoadingMore());
        // The end of loading settles first; only then does a new setLoadingMore(true) fire the
        // listener, making loads 2.
        settle();
        layout.setLoadingMore(true);
        assertEquals(2, loads);

        // refreshing is ignored while loading more
        layout.setRefreshing(true);
        // The count is 0 because this test instance never refreshed; the call made while loading
        // reached no listener.
        assertEquals(0, refreshes);
    }

    private SwipeToLoadLayout attach() {
        // Inflating with a null parent drops the root's XML layout params. That is why
        // setContentView gets explicit MATCH_PARENT params. The cast assumes the layout's root is
        // a SwipeToLoadLayout.
        SwipeToLoadLayout layout = (SwipeToLoadLayout) LayoutInflater.from(activity)
                .inflate(R.layout.custom_swipe_refresh_container, null);
        layout.setOnRefreshListener(refreshListener);
        layout.setOnLoadMoreListener(loadMoreListener);
        activity.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ShadowLooper.idleMainLooper();
        return layout;
    }

    private static void settle() {
        // This advances the main looper's clock by one second and runs every task that comes due,
        // including delayed animation frames.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * A finger going down at fromY, moving to toY in steps and lifting there.
     */
    private static void drag(View view, float fromY, float toY) {
        // All events share t as their down time: the moves come at t+10 to t+100 and the lift at
        // t+120, with x fixed at 50 and no meta state.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // For fromY=100 and toY=500, step 1 gives 140 and step 10 gives exactly 500, so the
            // last move lands where the finger lifts.
            float y = fromY + (toY - fromY) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, toY, 0));
    }
}
