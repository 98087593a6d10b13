/*
 * A row whose first child fills the view and whose second child is laid out just past the right
 * edge, revealed by scrolling this view between 0 and that child's width. dispatchTouchEvent asks
 * the adapter for an open row and closes it when the touch lands elsewhere, onInterceptTouchEvent
 * takes a clearly horizontal drag from the children, and onTouchEvent keeps scrolling and on
 * release snaps open or closed through the Scroller driven by computeScroll. setAdapter must be
 * called before the first touch.
 */
package uniform.custom.widget.touch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 可横向滑出菜单的item，需要且只能有两个子view：内容和菜单
 */

public class TouchView extends ViewGroup {

    /**
     * Raw screen coordinates of the reference point; steps that scroll reset it to the move point,
     * so each delta is incremental.
     */
    private float downX;
    private float downY;
    private float moveX;
    private float moveY;

    private boolean open;
    private int maxOffset;

    private Scroller scroller;

    /**
     * Set when onInterceptTouchEvent took the gesture, so onTouchEvent scrolls on every move
     * without repeating the slop test; scrolling marks a drag that onTouchEvent started itself.
     */
    private boolean dragging = false;
    private boolean scrolling = false;

    /**
     * Direction is judged on the first move past the slop only, until up or cancel resets it.
     */
    private boolean firstMove = true;

    private boolean consumed;   //事件是否被消费
    private int touchSlop;  //最小移动距离

    private boolean forbidden;  //是否禁止滑动

    private TouchAdapter adapter;

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Without an exact height the row is as tall as its content.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && getChildCount() > 0) {
            setMeasuredDimension(getMeasuredWidth(), getChildAt(0).getMeasuredHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() != 2) {
            throw new RuntimeException("子view数量不对");
        }
        View contentView = getChildAt(0);
        contentView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        View menuView = getChildAt(1);
        menuView.layout(getMeasuredWidth(), 0, getMeasuredWidth() + menuView.getMeasuredWidth(), getMeasuredHeight());
        // Known only after measuring; e.g. a 200px menu lets the row scroll left up to 200px.
        maxOffset = menuView.getMeasuredWidth();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            //寻找打开状态的view，同时检查当前点击的item是不是已经打开的
            int openPosition = adapter.findOpenPosition();
            // When another row is open, this down only closes it: returning true with consumed set
            // swallows the following events, and the parent may not intercept meanwhile.
            if (openPosition != -1) {
                if (adapter.getViewPosition(this) != openPosition) {
                    adapter.closeItemAt(openPosition);
                    getParent().requestDisallowInterceptTouchEvent(true);
                    consumed = true;
                    return true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        } else {
            // consumed is cleared before the test, so the up or cancel itself reaches super and
            // the next gesture starts fresh.
            if ((ev.getAction() == MotionEvent.ACTION_UP) || (ev.getAction() == MotionEvent.ACTION_CANCEL)) {
                getParent().requestDisallowInterceptTouchEvent(false);
                consumed = false;
            }
            if (consumed) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean intercept = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                firstMove = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (forbidden) {
                    return intercept;
                }
                moveX = ev.getRawX();
                moveY = ev.getRawY();
                float deltaX = moveX - downX;
                float deltaY = moveY - downY;
                // Moves under three touch slops on both axes are ignored; e.g. with an 8px slop,
                // 20px stays a tap while 24px goes on.
                if (Math.abs(deltaX) < (touchSlop * 3) && Math.abs(deltaY) < (touchSlop * 3)) {
                    break;
                }
                // A mostly vertical first move leaves firstMove false, so the row does not
                // intercept for the rest of that gesture.
                if (firstMove) {
                    firstMove = false;
                } else {
                    break;
                }
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    int scrollX = getScrollX();
                    // scrollX - deltaX is the new offset, clamped to 0..maxOffset; e.g. scrollX 50
                    // and a 30px drag left give 80.
                    if ((scrollX - deltaX) >= maxOffset) {
                        scrollTo(maxOffset, 0);
                    } else if ((scrollX - deltaX) <= 0) {
                        scrollTo(0, 0);
                    } else {
                        scrollBy((int) (-deltaX), 0);
                    }
                    downX = moveX;
                    downY = moveY;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    dragging = true;
                    intercept = true;
                }
                break;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (forbidden) {
                    break;
                }
                moveX = event.getRawX();
                moveY = event.getRawY();
                float deltaX = moveX - downX;
                float deltaY = moveY - downY;
                if (dragging) {
                    int scrollX = getScrollX();
                    if ((scrollX - deltaX) >= maxOffset) {
                        scrollTo(maxOffset, 0);
                    } else if ((scrollX - deltaX) <= 0) {
                        scrollTo(0, 0);
                    } else {
                        scrollBy((int) (-deltaX), 0);
                    }
                } else {
                    // Repeats the slop and direction checks for a gesture no child took; once
                    // scrolling is set the slop check no longer applies.
                    if (!scrolling && (Math.abs(deltaX) < (touchSlop * 3) && Math.abs(deltaY) < (touchSlop * 3))) {
                        break;
                    }
                    if (firstMove) {
                        firstMove = false;
                        if (Math.abs(deltaX) > Math.abs(deltaY)) {
                            int scrollX = getScrollX();
                            if ((scrollX - deltaX) >= maxOffset) {
                                scrollTo(maxOffset, 0);
                            } else if ((scrollX - deltaX) <= 0) {
                                scrollTo(0, 0);
                            } else {
                                scrollBy((int) (-deltaX), 0);
                            }
                            downX = moveX;
                            downY = moveY;
                            getParent().requestDisallowInterceptTouchEvent(true);
                            scrolling = true;
                        }
                    } else if (scrolling) {
                        int scrollX = getScrollX();
                        if ((scrollX - deltaX) >= maxOffset) {
                            scrollTo(maxOffset, 0);
                        } else if ((scrollX - deltaX) <= 0) {
                            scrollTo(0, 0);
                        } else {
                            scrollBy((int) (-deltaX), 0);
                        }
                    }
                }
                // Each move reaching here becomes the next reference point.
                downX = moveX;
                downY = moveY;
                break;
            // Up, cancel and other actions snap: below half the menu width it closes, otherwise
            // opens; e.g. a 200px menu released at 120 scrolls 80 more to open.
            default:
                firstMove = true;
                dragging = false;
                scrolling = false;
                int scrollX = getScrollX();
                if (scrollX < (maxOffset / 2)) {
                    scroller.startScroll(getScrollX(), 0, -scrollX, 0);
                    open = false;
                } else {
                    scroller.startScroll(getScrollX(), 0, maxOffset - scrollX, 0);
                    open = true;
                }
                postInvalidate();
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }

    public boolean isOpen() {
        return open;
    }

    public void setAdapter(TouchAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Animates back by the full menu width from the current offset and marks the row closed at
     * once.
     */
    public void closeOpen() {
        if (isOpen()) {
            scroller.startScroll(getScrollX(), 0, -maxOffset, 0);
            postInvalidate();
            open = false;
        }
    }

    /**
     * While forbidden, moves neither intercept nor scroll, but release still snaps.
     */
    public void openForbid() {
        forbidden = true;
    }

    public void closeForbid() {
        forbidden = false;
    }

    @Override
    public void computeScroll() {
        // Each frame jumps to the Scroller's current x and invalidates again until it finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }
}
