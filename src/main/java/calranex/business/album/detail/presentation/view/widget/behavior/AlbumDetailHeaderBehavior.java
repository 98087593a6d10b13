/*
 * Coordinator behavior that keeps the header stacked directly above the operate bar and fades it
 * out as the swipeToLoadLayout_play_queue view moves up. layoutDependsOn caches the operate bar's
 * height the first time the bar reports one. onDependentViewChanged caches the start position and
 * fade distance on its first call. Both methods then use these cached values for each later
 * placement.
 */
package calranex.business.album.detail.presentation.view.widget.behavior;

import calranex.business.album.R;
import calranex.business.album.detail.presentation.view.widget.AlbumDetailOperateBar;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.magirain.method.MagiRain;

import uniform.custom.utils.SystemInfo;

public class AlbumDetailHeaderBehavior extends CoordinatorLayout.Behavior {

    /**
     * Holds the status bar height from SystemInfo, as the name stands; it shortens the fade
     * distance.
     */
    private int   screenHeight;
    private float operateBarHeight;
    private float scrollDistance;
    private float startY;
    private Context context;

    public AlbumDetailHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.context = context;
        screenHeight = SystemInfo.getStatusBarHeight(context);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, child, dependency},
                "calranex/business/album/detail/presentation/view/widget/behavior/AlbumDetailHeaderBehavior",
                "layoutDependsOn", "Z",
                "Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        // The bar height is cached only once, and the check repeats while the bar still reports 0.
        // startY remains 0 until onDependentViewChanged first runs.
        if (operateBarHeight == 0 && dependency instanceof AlbumDetailOperateBar) {
            operateBarHeight = dependency.getHeight();
            if(operateBarHeight!=0) {
                child.setY(startY - child.getHeight() - operateBarHeight);
            }
        }
        // Only the swipeToLoadLayout_play_queue sibling counts as a dependency, so
        // onDependentViewChanged follows that view alone.
        return dependency.getId() == R.id.swipeToLoadLayout_play_queue;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, child, dependency},
                "calranex/business/album/detail/presentation/view/widget/behavior/AlbumDetailHeaderBehavior",
                "onDependentViewChanged", "Z",
                "Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        // scrollDistance also serves as the not-yet-set flag; if the computed value is 0, both it
        // and startY are computed again on the next call.
        if (scrollDistance == 0) {
            startY = dependency.getY();
            scrollDistance = child.getHeight() - 1.2f * screenHeight;
        }
        child.setY(dependency.getY() - child.getHeight() - operateBarHeight);
        float y = startY - dependency.getY();
        // Example: a child height of 600 and a status bar height of 50 give a scrollDistance of
        // 540. When the list moves up 270 px, y is 270 and alpha is 0.5. At 540 px alpha reaches
        // 0.
        float alpha = (scrollDistance - y) / scrollDistance;
        // negative or NaN alpha is treated as fully transparent
        if(!(alpha >= 0)){
            alpha = 0.0f;
        }
        child.setAlpha(alpha);
        return true;
    }
}
