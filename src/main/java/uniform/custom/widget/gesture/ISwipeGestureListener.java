/*
 * Declares the callbacks a swipe receiver gets: a tap, a scroll move or an oversized scroll step,
 * and a fling in one of four directions.
 */
package uniform.custom.widget.gesture;

import android.view.MotionEvent;

public interface ISwipeGestureListener {
    void onClick(MotionEvent e);

    void onMove(float x, float y);

    /**
     * @param velocityX
     * @param velocityY
     */
    void onMoveBack(float velocityX, float velocityY);

    void onSwipeRight();

    void onSwipeLeft();

    void onSwipeBottom();

    void onSwipeTop();
}
