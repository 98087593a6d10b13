package launcher;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

/**
 * A finger on the screen: its touches go, as touch events, to the window that shows the view
 * touched (the screen's or a dialog's), in window coordinates, so whichever view takes them acts
 * as under a finger. Between its moves the app's clock goes on by the real time that passes.
 */
public class Finger {
    /** Lets time pass for the app between the finger's moves. */
    public interface Time {
        void pass(long millis) throws Exception;
    }

    /** One frame of a finger's move. */
    private static final long FRAME = 16;
    private static final int MOVES = 10;

    private final Time time;

    public Finger(Time time) {
        this.time = time;
    }

    /** Put down on VIEW at (x, y) of its size (fractions), held still for that long, lifted. */
    void hold(View view, float x, float y, long millis) throws Exception {
        float[] at = at(view, x, y);
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, down, at[0], at[1]);
        for (long held = 0; held < millis; held += FRAME) {
            time.pass(FRAME);
        }
        touch(view, MotionEvent.ACTION_UP, down, at[0], at[1]);
    }

    /**
     * Put down on VIEW at (x0, y0) of its size, moved in a few frames by (dx, dy) pixels and
     * lifted: at once, a flick; held still first when STILL, so that nothing flies on.
     */
    public void drag(View view, float x0, float y0, float dx, float dy, boolean still) throws Exception {
        float[] at = at(view, x0, y0);
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, down, at[0], at[1]);
        for (int i = 1; i <= MOVES; i++) {
            time.pass(FRAME);
            touch(view, MotionEvent.ACTION_MOVE, down, at[0] + dx * i / MOVES, at[1] + dy * i / MOVES);
        }
        if (still) {
            time.pass(FRAME * MOVES);
            touch(view, MotionEvent.ACTION_MOVE, down, at[0] + dx, at[1] + dy);
            time.pass(FRAME * MOVES);
        }
        touch(view, MotionEvent.ACTION_UP, down, at[0] + dx, at[1] + dy);
    }

    /** The point at (x, y) of VIEW's size, in its window's coordinates. */
    private static float[] at(View view, float x, float y) {
        int[] origin = new int[2];
        view.getLocationInWindow(origin);
        return new float[] {origin[0] + view.getWidth() * x, origin[1] + view.getHeight() * y};
    }

    private static void touch(View view, int action, long down, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
    }
}
