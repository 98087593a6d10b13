/*
 * Turns AppBarLayout offset callbacks into three states and calls the abstract onStateChanged only
 * when the state differs from the one stored in the state field. An offset of 0 means expanded, a
 * magnitude reaching the total scroll range means collapsed, and anything between means idle.
 */
package uniform.custom.widget.listener;

import android.support.design.widget.AppBarLayout;

/**
 * Description : AppbarLayout状态切换的listener
 * 默认是空闲状态，切换状态有：展开，折叠，空闲。
 */

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so a first offset that is partway triggers no callback.
     */
    private State state = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            //展开状态
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            //折叠状态
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            //中间状态
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appbar, State state);

}
