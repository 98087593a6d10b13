/*
 * Turns gesture callbacks into ISwipeGestureListener events. Taps become clicks, scrolls become
 * moves or move-backs, and flings are sorted by their dominant axis into one of four swipe
 * directions. All methods share one optional listener and check it for null, so events before
 * setSwipeListener or after cipSwipeGesture are dropped, although the tap and swipe paths still
 * log. The press, down, up, long-press and scale callbacks do nothing.
 */
package uniform.custom.widget.gesture;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import uniform.custom.utils.Logger2;

public class SimpleGestureOperateListener implements GestureOperateListener {

    /**
     * This is the only receiver for forwarded events; while it is null, events are dropped.
     */
    private ISwipeGestureListener swipeListener;


    public void setSwipeListener(ISwipeGestureListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    @Override
    public void onShowPress() {

    }

    @Override
    public void onScale(
            ScaleGestureDetector detector) {
    }

    @Override
    public void onScroll(MotionEvent downevent, MotionEvent moveevent,
                         float distanceX, float distanceY) {
        // Only positive distances are compared, so a step of -300 still goes to onMove with the
        // move event's raw screen coordinates. onMoveBack receives the scroll distances here, not
        // velocities.
        if (swipeListener == null)
            return;

        // Scroll steps larger than 200 are reported as a move back
        if (distanceX > 200 || distanceY > 200)
            swipeListener.onMoveBack(distanceX, distanceY);
        else
            swipeListener.onMove(moveevent.getRawX(), moveevent.getRawY());
    }

    @Override
    public void onDown(MotionEvent e) {

    }

    @Override
    public void onUp(MotionEvent e) {

    }

    @Override
    public void onSingleTap(MotionEvent e) {
        if (swipeListener != null) {
            swipeListener.onClick(e);
        }
        Logger2.log("view-手势", "onClick");
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(
            MotionEvent event1, MotionEvent event2, float velocityX,
            float velocityY) {
        try {
            float diffY = event2.getY() - event1.getY();
            float diffX = event2.getX() - event1.getX();
            // The larger displacement picks the axis, and equal magnitudes take the vertical
            // branch. For example, diffX 80, diffY 30 and velocityX 120 pass both thresholds of
            // 50, and because diffX is positive this reports a right swipe and returns true.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > 50
                        && Math.abs(velocityX) > 50) {
                    if (diffX > 0) {
                        notifySwipeRight();
                    } else {
                        notifySwipeLeft();
                    }
                    return true;
                }
            } else {
                if (Math.abs(diffY) > 50
                        && Math.abs(velocityY) > 50) {
                    if (diffY > 0) {
                        notifySwipeBottom();
                    } else {
                        notifySwipeTop();
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached when the dominant axis misses either threshold or an exception was
        // caught, so the fling is reported as not handled.
        return false;
    }

    public void notifySwipeRight() {
        if (swipeListener != null) {
            swipeListener.onSwipeRight();
        }
        Logger2.log("view-手势", "onFling-从左往右滑");
    }

    public void notifySwipeLeft() {
        if (swipeListener != null) {
            swipeListener.onSwipeLeft();
        }
        Logger2.log("view-手势", "onFling-从右往左滑");
    }

    public void notifySwipeTop() {
        if (swipeListener != null) {
            swipeListener.onSwipeTop();
        }
        Logger2.log("view-手势", "onFling-从下往上滑");
    }

    public void notifySwipeBottom() {
        if (swipeListener != null) {
            swipeListener.onSwipeBottom();
        }
        Logger2.log("view-手势", "onFling-从上往下滑");
    }

    @Override
    public void onScaleEnd(
            ) {

    }

    /**
     * This detaches the listener, so later gestures are at most logged.
     */
    public void cipSwipeGesture() {
        swipeListener = null;
    }
}
