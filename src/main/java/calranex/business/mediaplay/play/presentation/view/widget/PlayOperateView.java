/*
 * Layout that turns the touches it receives into swipe callbacks. Every touch reaching
 * onTouchEvent goes to a GestureOperateDetector bound to this view and to a
 * SimpleGestureOperateListener, and setSwipeGestureListener stores the caller's swipe listener on
 * that same listener object.
 */
package calranex.business.mediaplay.play.presentation.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.baidu.magirain.method.MagiRain;

import uniform.custom.widget.gesture.GestureOperateDetector;
import uniform.custom.widget.gesture.ISwipeGestureListener;
import uniform.custom.widget.gesture.SimpleGestureOperateListener;

/**
 * 音频播放页面，操作view
 */

public class PlayOperateView extends RelativeLayout {
    /**
     * Set by field initializers, so the detector exists whichever constructor runs.
     */
    private SimpleGestureOperateListener gestureListener = new SimpleGestureOperateListener();
    private GestureOperateDetector gestureHandler = new GestureOperateDetector(this, gestureListener);

    public void setSwipeGestureListener(ISwipeGestureListener l) {
        if (MagiRain.interceptMethod(this, new Object[]{l},
                "calranex/business/mediaplay/play/presentation/view/widget/PlayOperateView", "setSwipeGestureListener",
                "V", "Luniform/custom/widget/gesture/ISwipeGestureListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Replaces any earlier listener; the detector holds this listener object, so a later call
        // still takes effect.
        gestureListener.setSwipeListener(l);
    }

    public PlayOperateView(Context context) {
        this(context, null);
    }

    public PlayOperateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayOperateView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PlayOperateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (MagiRain.interceptMethod(this, new Object[]{event},
                "calranex/business/mediaplay/play/presentation/view/widget/PlayOperateView", "onTouchEvent", "Z",
                "Landroid/view/MotionEvent;")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        // The detector's answer decides whether this view keeps the gesture; RelativeLayout's own
        // touch handling is not run.
        return gestureHandler.onTouchEvent(event);
    }
}
