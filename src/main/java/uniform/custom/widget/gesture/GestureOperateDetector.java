/*
 * Handles one view's gestures: the view's onTouchEvent forwards each event here, which feeds it to
 * the scale detector, then to the gesture detector, and reports the finger lifting as onUp itself.
 * The anonymous detector listeners turn each callback into the matching GestureOperateListener
 * method, reading the listener field at call time. Once release has cleared the fields,
 * onTouchEvent returns false and no callback reaches the listener.
 */
package uniform.custom.widget.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Feeds one view's touches to a GestureDetector and a ScaleGestureDetector and hands what they
 * recognise to a GestureOperateListener.
 */
public class GestureOperateDetector {

    /**
     * Nulled by release; every callback checks it before use.
     */
    private GestureOperateListener listener;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public GestureOperateDetector(View view, GestureOperateListener operateListener) {
        this.listener = operateListener;
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (listener != null) {
                    listener.onDown(e);
                }
                // GestureDetector goes on to report scrolls, flings and taps for a gesture only
                // when onDown returns true.
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                if (listener != null) {
                    listener.onShowPress();
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleTap(e);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (listener != null) {
                    listener.onScroll(e1, e2, distanceX, distanceY);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onLongPress(e);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // With no listener a fling counts as not handled.
                return listener != null && listener.onFling(e1, e2, velocityX, velocityY);
            }
        });
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (listener != null) {
                    listener.onScale(detector);
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (listener != null) {
                    listener.onScaleEnd();
                }
            }
        });
    }

    /**
     * @return true: the view consumes every touch it hands on
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector == null) {
            return false;
        }
        // Every event goes to both detectors, scale first; neither result changes the return
        // value.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // GestureDetector has no callback for the up, so it is reported here after both detectors
        // have seen it.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            listener.onUp(event);
        }
        return true;
    }

    /**
     * Afterwards touches passed in return false and reach no callback, and the view no longer
     * holds the listener through this object.
     */
    public void release() {
        listener = null;
        gestureDetector = null;
        scaleDetector = null;
    }
}
