/*
 * Lets the user drag an activity's content to the right and release it to either snap back or
 * close the activity. bind() moves the window's content into this layout. onInterceptTouchEvent
 * claims rightward horizontal drags, and onTouchEvent moves the content with the finger. On
 * release a Scroller animates the content, and computeScroll steps that animation and finishes the
 * activity when it ends. bind() must run after the activity has its content, because it takes the
 * decor view's first child.
 */
package uniform.custom.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import uniform.custom.R;

public class SlideLayout extends FrameLayout {

    /**
     * 滑动作用的活动
     */
    private Activity activity;

    /**
     * 裸布局
     */
    private View contentView;

    /**
     * Activity的最顶层布局
     */
    private ViewGroup decorView;

    /**
     * Scroller自动滑动
     */
    private Scroller scroller;

    /**
     * 触发事件开始X
     */
    private float downX;

    /**
     * 触发事件开始Y
     */
    private float downY;

    /**
     * 触发时，最后一个事件x坐标
     */
    private float moveX;

    /**
     * 触发时，最后一个事件y坐标
     */
    private float moveY;

    /**
     * View的宽度
     */
    private float layoutWidth;

    /**
     * 轻微的滑动不会触发
     */
    private int touchSlop;

    /**
     * 上一次移动图层的X坐标
     */
    private float lastX;

    /**
     * 当松开时，判断是否应该向右滑出图层的比例
     */
    private float scrollRatio = 0.25f;

    /**
     * 标记是否继续动画
     */
    private boolean isScrollingBack;

    /**
     * 标记是否退出当前Activity
     */
    private boolean needFinish;

    public SlideLayout(Context context) {
        super(context);

        // Only an Activity works here, because the layout needs its window and calls finish() on
        // it.
        if (!(context instanceof Activity)) {
            throw new RuntimeException("context must be a activity");
        }

        this.activity = (Activity) context;
        this.scroller = new Scroller(context);

        ViewConfiguration config = ViewConfiguration.get(context);
        this.touchSlop = config.getScaledTouchSlop();

        // Colours the decor view, which shows behind the content as it slides away because bind()
        // makes this layout transparent.
        activity.getWindow().getDecorView().setBackgroundColor(Color.parseColor("#59000000"));
    }

    public void bind() {
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Takes the decor view's first child, re-parents it under this layout and puts this layout
        // in its place.
        contentView = decorView.getChildAt(0);

        // The child must be removed from the decor first, because a view can have only one parent.
        decorView.removeView(contentView);
        addView(contentView);
        setBackgroundColor(Color.TRANSPARENT);

        decorView.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean flag = false;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();

                break;

            case MotionEvent.ACTION_MOVE:
                moveX = ev.getX();
                // Set here because the MOVE that is intercepted is not delivered to onTouchEvent.
                // The next delta is measured from this point, so the content does not jump.
                lastX = moveX;
                moveY = ev.getY();
                float diff = moveX - downX;
                float diffY = moveY - downY;

                // Claims the gesture only for a mostly horizontal, rightward drag longer than the
                // touch slop. Example: with a slop of 24, dx 30 and dy 10 intercepts, but dx 30
                // and dy 40 does not.
                if (Math.abs(diff) > Math.abs(diffY)) {
                    if (diff > 0) {
                        if (diff > touchSlop) {
                            flag = true;
                        }
                    }
                }

                break;

            case MotionEvent.ACTION_UP:

                break;

            default:
                flag = super.onInterceptTouchEvent(ev);
        }

        return flag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch during the settle animation stops it, so the finger takes over from the current
        // position.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();

                break;

            case MotionEvent.ACTION_MOVE:
                this.moveX = event.getX();
                moveY = event.getY();
                int dis = (int) (moveX - lastX);
                // Scroll offsets are negative while the content sits to the right, and scrollX is
                // kept between -layoutWidth and 0. Example: at width 1080 and scrollX -1000, a 100
                // px move right would give -1100, so scrollX stops at -1080.
                if (getScrollX() + -dis > 0) {
                    scrollTo(0, 0);
                } else if (getScrollX() + -dis < -layoutWidth) {
                    scrollTo((int) -layoutWidth, 0);
                } else {
                    scrollBy(-dis, 0);
                }

                break;

            case MotionEvent.ACTION_UP:
                isScrollingBack = true;

                // Releasing under a quarter of the width snaps back over 300 ms. Example: width
                // 1080 gives a threshold of 270, so scrollX -200 returns to 0 while -400 closes
                // the activity.
                if (Math.abs(getScrollX()) < (layoutWidth * scrollRatio)) {
                    scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 300);
                    invalidate();
                } else {
                    needFinish = true;
                    // The close animation ends at scrollX -layoutWidth + 150, e.g. -930 for a
                    // width of 1080. computeScroll finishes the activity there.
                    scroller.startScroll(getScrollX(), 0, -(int) (layoutWidth + getScrollX() - 150), 0, 300);
                    invalidate();
                }

                break;

            default:
                break;
        }

        // Each event updates lastX, so every MOVE applies only the distance since the previous
        // event.
        lastX = event.getX();

        // Returns true for every event, so this layout keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        // Runs only after a release. Each frame scrolls to the Scroller's position and invalidates
        // to request the next frame.
        if (isScrollingBack) {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                invalidate();
            } else {
                // Once the animation ends, finishes the activity with the slide_out exit
                // animation. Otherwise clears the flag, so later frames do nothing.
                if (needFinish) {
                    activity.finish();
                    activity.overridePendingTransition(0, R.anim.slide_out);
                } else {
                    isScrollingBack = false;
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Width is read again on every layout, so the drag limits and the release threshold follow
        // size changes.
        layoutWidth = getWidth();
    }

}
