/*
 * Lets a WebView take part in nested scrolling, so an ancestor can move it before or after the
 * page itself scrolls. onTouchEvent offers each vertical move to the parent first, scrolls the
 * page with what remains, then hands the leftover to the parent. Every nested call is delegated to
 * one NestedScrollingChildHelper. Fields carry state from the DOWN to the later events of the same
 * gesture. The events the WebView sees are shifted by how far the parent has moved this view, so
 * its own tracking is not thrown off by that movement.
 */
package uniform.custom.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    public static final String TAG = NestedScrollWebView.class.getSimpleName();

    private final int[] offsetInWindow = new int[2]; // will hold position of view on screen relative to our window
    private int nestedOffsetY; // total offset applied by the nested parent during the current gesture
    private int lastY; // Y of the last handled touch event
    private final int[] consumed = new int[2]; // working array
    private boolean nestedFlingActive; // true while the nested parent is moving this view

    private NestedScrollingChildHelper scrollingChildHelper;
    private OnScrollChangeListener scrollChangeListener;

    /**
     * Copy of the latest DOWN, owned by this view. It is recycled before being replaced.
     */
    private MotionEvent lastTouchEvent;
    private float lastTouchX, lastTouchY;

    public NestedScrollWebView(Context context) {
        super(context);
        initHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelper();
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.scrollChangeListener = onScrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldL, int oldT) {
        super.onScrollChanged(l, t, oldL, oldT);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(l, t, oldL, oldT);
        }
    }

    /**
     * Called by every constructor, so the helper exists before any of the delegating methods below
     * run.
     */
    private void initHelper() {
        scrollingChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean retValue = false;

        // Copy that receives the accumulated offset and this event's parent offsets. It is what the
        // WebView sees after the DOWN.
        final MotionEvent vtev = MotionEvent.obtain(ev);

        final int action = MotionEventCompat.getActionMasked(ev);

        if (action == MotionEvent.ACTION_DOWN) {
            // Each new gesture starts with no parent offset.
            nestedOffsetY = 0;
        }

        int y = (int) ev.getY();
        // Shifts the copy by how far the parent has moved this view so far in the gesture. The
        // WebView then gets coordinates as if the view had stayed in place.
        vtev.offsetLocation(0, nestedOffsetY);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                // Looks for an ancestor that accepts vertical nested scrolling. The dispatch calls
                // below return false unless one accepted here.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                // The DOWN goes to the WebView unshifted; nestedOffsetY is 0 at this point, so the
                // copy would be the same.
                retValue = super.onTouchEvent(ev);
                nestedFlingActive = false;

                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                if (lastTouchEvent != null) {
                    lastTouchEvent.recycle();
                }
                lastTouchEvent = MotionEvent.obtain(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // A second finger ends the nested scroll just as lifting or cancelling does.
            case MotionEvent.ACTION_POINTER_DOWN:
                stopNestedScroll();
                retValue = super.onTouchEvent(vtev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, meaning the content should scroll toward its
                // bottom.
                int deltaY = lastY - y;

                // The parent may take part of the move first. Example: lastY 500 and y 480 give
                // deltaY 20. If the parent consumes 12 and moves this view up 12,
                // offsetInWindow[1] is -12, deltaY becomes 8 and lastY becomes 492.
                if (dispatchNestedPreScroll(0, deltaY, consumed, offsetInWindow)) {
                    deltaY -= consumed[1];
                    vtev.offsetLocation(0, offsetInWindow[1]);
                    nestedOffsetY += offsetInWindow[1];
                }
                int oldY = getScrollY();
                lastY = y - offsetInWindow[1];
                // The page is not scrolled above its top, so a downward drag at scrollY 0 is left
                // entirely unconsumed. Example: deltaY -10 gives newScrollY 0, dyConsumed 0 and
                // dyUnconsumed -10 for the parent.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;

                // Reports the split to the parent, which may use the unconsumed part and move this
                // view again. lastY and the accumulated offset absorb that move as well.
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, offsetInWindow)) {
                    lastY -= offsetInWindow[1];
                    vtev.offsetLocation(0, offsetInWindow[1]);
                    nestedOffsetY += offsetInWindow[1];
                }

                // No offset from the last dispatch means the parent did not move this view on this
                // event, so the WebView handles the move itself.
                if (offsetInWindow[1] == 0) {
                    if (nestedFlingActive) {
                        // the parent stopped moving this view, hand the events back to the WebView
                        nestedFlingActive = false;
                        // The WebView's return value is dropped here, so this event reports false.
                        super.onTouchEvent(vtev);
                    } else {
                        retValue = super.onTouchEvent(vtev);
                    }
                } else {
                    if (!nestedFlingActive) {
                        // the parent started moving this view
                        nestedFlingActive = true;
                        // cancel the WebView's own gesture handling
                        MotionEvent cancelEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                        super.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();

                    }
                }
                break;
            default:
                break;
        }

        // vtev comes from the MotionEvent pool and is recycled on every path through the switch.
        vtev.recycle();
        return retValue;
    }

    /**
     * This and the nested-scrolling methods below forward to the helper, which tracks the enabled
     * flag and the parent that accepted the scroll.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        scrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return scrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return scrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        scrollingChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return scrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return scrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return scrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return scrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return scrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Gets the same positions as onScrollChanged, after the WebView has handled the change itself.
     */
    public interface OnScrollChangeListener {
        void onScrollChanged(int l, int t, int oldL, int oldT);
    }

}
