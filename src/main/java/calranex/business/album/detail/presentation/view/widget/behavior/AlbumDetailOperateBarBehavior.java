/*
 * Coordinator behavior that pins the operate bar to the top edge of the
 * swipeToLoadLayout_play_queue view, so the bar travels with it. AlbumDetailHeaderBehavior then
 * places the header above the bar using the bar's measured height.
 */
package calranex.business.album.detail.presentation.view.widget.behavior;

import calranex.business.album.R;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.magirain.method.MagiRain;

public class AlbumDetailOperateBarBehavior extends CoordinatorLayout.Behavior {

    public AlbumDetailOperateBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, child, dependency},
                "calranex/business/album/detail/presentation/view/widget/behavior/AlbumDetailOperateBarBehavior",
                "layoutDependsOn", "Z",
                "Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        // Only that one sibling is a dependency, so the bar is moved only when that view changes.
        return dependency.getId() == R.id.swipeToLoadLayout_play_queue;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, child, dependency},
                "calranex/business/album/detail/presentation/view/widget/behavior/AlbumDetailOperateBarBehavior",
                "onDependentViewChanged", "Z",
                "Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        // The bar's bottom edge goes on the dependency's top edge. For example, a dependency at y
        // 800 with a bar height of 120 puts the bar at 680. Returning true reports that the child
        // moved.
        child.setY(dependency.getY() - child.getHeight());
        return true;
    }
}
