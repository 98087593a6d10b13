/*
 * Moves a content child up and down inside the layout to reveal a header above it or a footer
 * below it, driven either by touch or by setRefreshing and setLoadingMore. A single status integer
 * decides which touch events start a swipe, which of header or footer hears each move, and which
 * calls are ignored. It is negative on the refresh side, positive on the load-more side and zero
 * at rest. Touch moves set targetOffset directly through moveTo, while triggered and ending states
 * animate it through animateTo. scrollBack is the only path back to zero, and it gets there only
 * when its animation ends without being cancelled.
 */
package uniform.custom.widget.swiperefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import uniform.custom.R;

/**
 * Pull-to-refresh and load-more container. Its children are found by id: the content
 * (swipe_target), an optional header above it (swipe_refresh_header) and an optional footer below
 * it (swipe_load_more_footer). Pulling the content down past the header's height and letting go
 * refreshes; pushing it up past the footer's height loads more. setRefreshing(true) and
 * setLoadingMore(true) start the same from code. Either way the listener is called at once, and
 * the layout stays refreshing or loading until setRefreshing(false) or setLoadingMore(false).
 */
public class SwipeToLoadLayout extends ViewGroup {

    /**
     * The content moves half as far as the finger.
     */
    private static final float DRAG_RATIO = 0.5f;
    /**
     * Length in milliseconds of every offset animation whatever the distance, so a longer return
     * runs at a higher speed.
     */
    private static final int SCROLL_DURATION = 200;
    /**
     * Trigger distance when there is no header or footer to measure.
     */
    private static final int DEFAULT_TRIGGER_DP = 60;

    /**
     * The sign of status carries the side: moveTo notifies the header for any negative value and
     * the footer for any positive one, so any new state must keep that sign rule.
     */
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_SWIPING_TO_REFRESH = -1;
    private static final int STATUS_RELEASE_TO_REFRESH = -2;
    private static final int STATUS_REFRESHING = -3;
    private static final int STATUS_REFRESH_RETURNING = -4;
    private static final int STATUS_SWIPING_TO_LOAD_MORE = 1;
    private static final int STATUS_RELEASE_TO_LOAD_MORE = 2;
    private static final int STATUS_LOADING_MORE = 3;
    private static final int STATUS_LOAD_MORE_RETURNING = 4;

    /**
     * Set by onFinishInflate; headerView and footerView may stay null, and every use checks for
     * that before calling their hooks.
     */
    private View headerView;
    private View targetView;
    private View footerView;
    private View scrollUpChild;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;

    private int status = STATUS_DEFAULT;
    /**
     * How far the content is moved: positive shows the header, negative the footer.
     */
    private int targetOffset;

    /**
     * The platform's scaled touch slop in pixels; a vertical move no longer than this never starts
     * a swipe.
     */
    private final int touchSlop;
    /**
     * Finger y of the last ACTION_DOWN, set in both touch methods so it holds whichever path the
     * down took.
     */
    private float downY;
    /**
     * The finger y at which the offset is zero: downY moved by the slop in the swipe's direction,
     * so the content does not jump by the slop when a swipe starts.
     */
    private float swipeOriginY;
    /**
     * The running offset animation, kept so that a new one can cancel it first.
     */
    private ValueAnimator animator;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are matched by id; if two share an id, the later one wins.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == R.id.swipe_refresh_header) {
                headerView = child;
            } else if (child.getId() == R.id.swipe_target) {
                targetView = child;
            } else if (child.getId() == R.id.swipe_load_more_footer) {
                footerView = child;
            }
        }
        // without a swipe_target child the first other child is the content
        for (int i = 0; targetView == null && i < getChildCount(); i++) {
            // The loop condition stops at the first match, so the earliest other child is taken;
            // with no such child targetView stays null and measure and layout skip it.
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                targetView = child;
            }
        }
    }

    // ---------------- public API ----------------

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enable) {
        this.refreshEnabled = enable;
    }

    public void setLoadMoreEnabled(boolean enable) {
        this.loadMoreEnabled = enable;
    }

    /**
     * The view asked whether it can still scroll before a swipe starts; by default the content.
     */
    public void setScrollUpChild(View view) {
        this.scrollUpChild = view;
    }

    public boolean isRefreshing() {
        return status == STATUS_REFRESHING;
    }

    public boolean isLoadingMore() {
        return status == STATUS_LOADING_MORE;
    }

    /**
     * true starts a refresh from rest if refreshing is enabled; false ends a running one and
     * scrolls the header away.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // Starting is ignored during a swipe, a running refresh or load, or a return, because
            // status must be zero.
            if (refreshEnabled && status == STATUS_DEFAULT) {
                if (headerView instanceof SwipeRefreshHeaderLayout) {
                    ((SwipeRefreshHeaderLayout) headerView).onPrepare();
                }
                // automatic is true, so the header's onMove calls during the slide-in report
                // movement by code.
                startRefresh(true);
            }
        } else if (status == STATUS_REFRESHING) {
            if (headerView instanceof SwipeRefreshHeaderLayout) {
                ((SwipeRefreshHeaderLayout) headerView).onComplete();
            }
            // The returning status must be set before scrollBack, whose end action reads it to
            // pick the header or footer to reset.
            status = STATUS_REFRESH_RETURNING;
            scrollBack(true);
        }
    }

    /**
     * true starts loading more from rest if load-more is enabled; false ends a running load and
     * scrolls the footer away.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (loadMoreEnabled && status == STATUS_DEFAULT) {
                if (footerView instanceof SwipeLoadMoreFooterLayout) {
                    ((SwipeLoadMoreFooterLayout) footerView).onPrepare();
                }
                startLoadMore(true);
            }
        } else if (status == STATUS_LOADING_MORE) {
            if (footerView instanceof SwipeLoadMoreFooterLayout) {
                ((SwipeLoadMoreFooterLayout) footerView).onComplete();
            }
            // Same order as for refresh: the footer shows completion first, then slides away with
            // complete set to true.
            status = STATUS_LOAD_MORE_RETURNING;
            scrollBack(true);
        }
    }

    // ---------------- measuring and layout ----------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every visible child, header and footer included, is measured against this layout's own
        // specs, but only the content sets the layout's size, so header and footer sit outside its
        // bounds until an offset reveals them.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        if (targetView != null && targetView.getVisibility() != GONE) {
            width += targetView.getMeasuredWidth();
            height += targetView.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The arguments are ignored; positions come from targetOffset, so a relayout in the middle
        // of a refresh keeps the content where it was moved.
        layoutChildren();
    }

    /**
     * The content sits targetOffset below its place, the header right above it and the footer
     * right below the layout's bottom edge, moved up by the same offset.
     */
    private void layoutChildren() {
        int left = getPaddingLeft();
        // Example with no padding: targetOffset 60 puts the content top at 60 and a 60-pixel
        // header from 0 to 60, fully shown.
        int top = getPaddingTop() + targetOffset;
        if (targetView != null) {
            targetView.layout(left, top, left + targetView.getMeasuredWidth(), top + targetView.getMeasuredHeight());
        }
        if (headerView != null) {
            headerView.layout(left, top - headerView.getMeasuredHeight(), left + headerView.getMeasuredWidth(), top);
        }
        if (footerView != null) {
            // The footer starts at the inner bottom edge plus the offset: in an 800-pixel layout
            // without padding, offset -60 puts its top at 740, so a 60-pixel footer is fully in
            // view.
            int footerTop = getMeasuredHeight() - getPaddingBottom() + targetOffset;
            footerView.layout(left, footerTop, left + footerView.getMeasuredWidth(), footerTop + footerView.getMeasuredHeight());
        }
    }

    // ---------------- touch ----------------

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down is only recorded, not taken, so children still get taps and do their own
        // scrolling; once a move starts a swipe this layout intercepts, and further events come to
        // onTouchEvent.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return startSwipe(ev.getY() - downY);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // Reached when no child took the down; returning true keeps the rest of the gesture
            // coming here.
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move short of the slop, or one that comes while refreshing, loading or
                // returning, is consumed without moving anything.
                if (isSwiping() || startSwipe(ev.getY() - downY)) {
                    onFingerMove(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel counts as a release, so an interrupted gesture still either triggers or
                // scrolls back.
                onFingerRelease();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Starts a swipe from rest once the finger has moved past the touch slop in a direction that
     * is enabled and in which the content cannot scroll any further.
     */
    private boolean startSwipe(float dy) {
        // Once a swipe is running, later moves keep it going; in every other non-rest state no
        // swipe can begin.
        if (status != STATUS_DEFAULT) {
            return isSwiping();
        }
        // canChildScroll(-1) asks whether the content can still scroll toward its top, so a
        // refresh only begins with the content at its top; with a slop of 16, dy must exceed 16
        // pixels downward.
        if (dy > touchSlop && refreshEnabled && !canChildScroll(-1)) {
            status = STATUS_SWIPING_TO_REFRESH;
            swipeOriginY = downY + touchSlop;
            if (headerView instanceof SwipeRefreshHeaderLayout) {
                ((SwipeRefreshHeaderLayout) headerView).onPrepare();
            }
            return true;
        }
        // Mirrors the refresh case: the content must be at its bottom and the finger must have
        // moved up by more than the slop.
        if (dy < -touchSlop && loadMoreEnabled && !canChildScroll(1)) {
            status = STATUS_SWIPING_TO_LOAD_MORE;
            swipeOriginY = downY - touchSlop;
            if (footerView instanceof SwipeLoadMoreFooterLayout) {
                ((SwipeLoadMoreFooterLayout) footerView).onPrepare();
            }
            return true;
        }
        return false;
    }

    private void onFingerMove(float y) {
        // Example: slop 16, down at 100 and finger now at 236 give origin 116 and offset (236 -
        // 116) * 0.5 = 60; the int cast truncates toward zero.
        int offset = (int) ((y - swipeOriginY) * DRAG_RATIO);
        if (status == STATUS_SWIPING_TO_REFRESH || status == STATUS_RELEASE_TO_REFRESH) {
            // Clamping at zero keeps the swipe on its side: moving back past the origin rests the
            // content at 0 instead of showing the footer, and status only toggles between swiping
            // and release, so with a 60-pixel header the offset of 60 above means
            // release-to-refresh.
            offset = Math.max(0, offset);
            status = offset >= refreshTrigger() ? STATUS_RELEASE_TO_REFRESH : STATUS_SWIPING_TO_REFRESH;
        } else {
            offset = Math.min(0, offset);
            // The offset is zero or negative here, so its negation is what gets compared with the
            // footer's trigger distance.
            status = -offset >= loadMoreTrigger() ? STATUS_RELEASE_TO_LOAD_MORE : STATUS_SWIPING_TO_LOAD_MORE;
        }
        // Finger moves set the offset directly, with no animation, and pass complete and automatic
        // as false.
        moveTo(offset, false, false);
    }

    private void onFingerRelease() {
        switch (status) {
            // Past the trigger on release, the header hears onRelease first; the state then starts
            // and the content animates from where the finger left it to exactly the trigger
            // distance.
            case STATUS_RELEASE_TO_REFRESH:
                if (headerView instanceof SwipeRefreshHeaderLayout) {
                    ((SwipeRefreshHeaderLayout) headerView).onRelease();
                }
                startRefresh(false);
                break;
            case STATUS_RELEASE_TO_LOAD_MORE:
                if (footerView instanceof SwipeLoadMoreFooterLayout) {
                    ((SwipeLoadMoreFooterLayout) footerView).onRelease();
                }
                startLoadMore(false);
                break;
            // Released short of the trigger: nothing is triggered, no listener is called, and the
            // content slides back with complete set to false.
            case STATUS_SWIPING_TO_REFRESH:
                status = STATUS_REFRESH_RETURNING;
                scrollBack(false);
                break;
            case STATUS_SWIPING_TO_LOAD_MORE:
                status = STATUS_LOAD_MORE_RETURNING;
                scrollBack(false);
                break;
            // A release at rest, or in a triggered or returning state, changes nothing.
            default:
                break;
        }
    }

    private boolean isSwiping() {
        return status == STATUS_SWIPING_TO_REFRESH || status == STATUS_RELEASE_TO_REFRESH
                || status == STATUS_SWIPING_TO_LOAD_MORE || status == STATUS_RELEASE_TO_LOAD_MORE;
    }

    private boolean canChildScroll(int direction) {
        // With no view to ask, both directions count as unable to scroll, so swipes are allowed.
        View view = scrollUpChild != null ? scrollUpChild : targetView;
        return view != null && view.canScrollVertically(direction);
    }

    // ---------------- states ----------------

    private void startRefresh(boolean automatic) {
        // status is set before animating so that moveTo routes the slide-in's updates to the
        // header.
        status = STATUS_REFRESHING;
        // Animates from the current offset, which after a release may lie beyond the trigger, to
        // exactly the header height or the default distance.
        animateTo(refreshTrigger(), false, automatic, null);
        if (headerView instanceof SwipeRefreshHeaderLayout) {
            ((SwipeRefreshHeaderLayout) headerView).onRefresh();
        }
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void startLoadMore(boolean automatic) {
        status = STATUS_LOADING_MORE;
        // A negative target: the footer's trigger distance upward.
        animateTo(-loadMoreTrigger(), false, automatic, null);
        if (footerView instanceof SwipeLoadMoreFooterLayout) {
            ((SwipeLoadMoreFooterLayout) footerView).onLoadMore();
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * Scrolls back to rest from a returning status, then resets the header or footer.
     */
    private void scrollBack(boolean complete) {
        animateTo(0, complete, true, new Runnable() {
            @Override
            public void run() {
                // status still holds the returning value here, because nothing else writes it
                // while returning: swipes need rest, and setRefreshing and setLoadingMore act only
                // at rest or while refreshing or loading.
                if (status == STATUS_REFRESH_RETURNING && headerView instanceof SwipeRefreshHeaderLayout) {
                    ((SwipeRefreshHeaderLayout) headerView).onReset();
                } else if (status == STATUS_LOAD_MORE_RETURNING && footerView instanceof SwipeLoadMoreFooterLayout) {
                    ((SwipeLoadMoreFooterLayout) footerView).onReset();
                }
                // The only place where status goes back to rest.
                status = STATUS_DEFAULT;
            }
        });
    }

    private void animateTo(int offset, final boolean complete, final boolean automatic, final Runnable onEnd) {
        // Cancelling the old animation first keeps two animators from writing targetOffset, and
        // the new one starts from wherever the old one stopped.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(targetOffset, offset);
        animator.setDuration(SCROLL_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame goes through moveTo, so the header or footer hooks see every animated
                // offset with this call's complete and automatic flags.
                moveTo((Integer) animation.getAnimatedValue(), complete, automatic);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // A flag for each animation: the platform also calls onAnimationEnd after
            // onAnimationCancel, and this keeps a cancelled animation from running its end action.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator.start();
    }

    private void moveTo(int offset, boolean complete, boolean automatic) {
        // The layout is redone directly rather than requested, so the children move at once, and
        // invalidate then redraws.
        targetOffset = offset;
        layoutChildren();
        invalidate();
        // At rest (status 0), neither header nor footer hears the move.
        if (status < 0 && headerView instanceof SwipeRefreshHeaderLayout) {
            ((SwipeRefreshHeaderLayout) headerView).onMove(offset, complete, automatic);
        } else if (status > 0 && footerView instanceof SwipeLoadMoreFooterLayout) {
            ((SwipeLoadMoreFooterLayout) footerView).onMove(offset, complete, automatic);
        }
    }

    private int refreshTrigger() {
        // A header with zero measured height, as when it was never measured, falls back to the
        // default distance rather than a zero trigger.
        return headerView != null && headerView.getMeasuredHeight() > 0 ? headerView.getMeasuredHeight() : defaultTrigger();
    }

    private int loadMoreTrigger() {
        return footerView != null && footerView.getMeasuredHeight() > 0 ? footerView.getMeasuredHeight() : defaultTrigger();
    }

    private int defaultTrigger() {
        // Adding 0.5 before the cast rounds to the nearest pixel: density 2.0 gives 120 and
        // density 1.5 gives 90.
        return (int) (DEFAULT_TRIGGER_DP * getResources().getDisplayMetrics().density + 0.5f);
    }
}
