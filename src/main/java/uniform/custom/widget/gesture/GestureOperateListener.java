package uniform.custom.widget.gesture;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Raw touch, gesture and scale callbacks, as a gesture detector reports them for one view.
 */
public interface GestureOperateListener {

    void onShowPress();

    void onScale(ScaleGestureDetector detector);

    void onScroll(MotionEvent downevent, MotionEvent moveevent, float distanceX, float distanceY);

    void onDown(MotionEvent e);

    void onUp(MotionEvent e);

    void onSingleTap(MotionEvent e);

    void onLongPress(MotionEvent e);

    /**
     * @return true when the fling was handled
     */
    boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY);

    void onScaleEnd();
}
