/*
 * Wraps a SwipeToLoadLayout inflated from a layout resource and moves the container's XML children
 * into that layout's swipe target. After the first global layout, each direct child other than the
 * SwipeToLoadLayout is detached and passed to addViewToRefreshContainer, which clears the target
 * first, so only the last such child remains. The other methods forward enable switches, refresh
 * and load-more state, and listeners to the inner layout.
 */
package uniform.custom.widget.swiperefresh;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import uniform.custom.R;
import uniform.custom.utils.Logger2;

public class SwipeRefreshContainer extends FrameLayout {

    private Context context;
    private ViewGroup swipeTarget;
    private SwipeToLoadLayout swipeToLoadLayout;

    public SwipeRefreshContainer(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SwipeRefreshContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeRefreshContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // With attachToRoot true the call returns this container, so the lookups below search the
        // hierarchy just added.
        View view = LayoutInflater.from(this.context).inflate(R.layout.custom_swipe_refresh_container, this, true);
        this.swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        this.swipeTarget = (ViewGroup) view.findViewById(R.id.swipe_target);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Children are collected first and moved in a second loop, since removing them
                // while indexing getChildAt would shift the indices.
                int childCount = getChildCount();
                Logger2.log("childCount:" + childCount);
                List<View> childList = new ArrayList<>();
                for (int i = 0; i < childCount; i++) {
                    View view = getChildAt(i);
                    if (!(view instanceof SwipeToLoadLayout)) {
                        childList.add(view);
                    }
                }
                // Removing the listener makes the move run once; later layout passes would
                // otherwise repeat it.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                for (View view : childList) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    addViewToRefreshContainer(view);
                }

            }
        });
    }

    /**
     * Clears the target first, so each call replaces any earlier content rather than stacking
     * views.
     */
    public void addViewToRefreshContainer(View view) {
        clearRefreshContainer();
        swipeTarget.addView(view);
        this.swipeToLoadLayout.setScrollUpChild(view);
    }

    public void removeViewFromContainer(View view) {
        swipeTarget.removeView(view);
    }

    public void clearRefreshContainer() {
        swipeTarget.removeAllViews();
    }

    /**
     * Returns this so the enable setters can be chained.
     */
    public SwipeRefreshContainer setRefreshEnable(boolean enable) {
        this.swipeToLoadLayout.setRefreshEnabled(enable);
        return this;
    }

    public SwipeRefreshContainer setLoadMoreEnable(boolean enable) {
        this.swipeToLoadLayout.setLoadMoreEnabled(enable);
        return this;
    }

    public void setRefreshing(boolean refresh) {
        this.swipeToLoadLayout.setRefreshing(refresh);
    }

    public void setLoadingMore(boolean loadMore) {
        this.swipeToLoadLayout.setLoadingMore(loadMore);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.swipeToLoadLayout.setOnLoadMoreListener(listener);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.swipeToLoadLayout.setOnRefreshListener(listener);
    }
}
