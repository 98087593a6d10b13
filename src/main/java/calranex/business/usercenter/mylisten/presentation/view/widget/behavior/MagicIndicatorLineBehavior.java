/*
 * Keeps its child glued to the top edge of the viewpager sibling by putting the child's bottom at
 * that sibling's Y on every move.
 */
package calranex.business.usercenter.mylisten.presentation.view.widget.behavior;

import calranex.business.usercenter.R;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.magirain.method.MagiRain;

import uniform.custom.utils.SystemInfo;

/**
 * <p>吸附在ViewPager顶部Behavior</p>
 */
public class MagicIndicatorLineBehavior extends CoordinatorLayout.Behavior {
    private int statusBarHeight;

    /**
     * CoordinatorLayout uses this constructor when the behavior is named in layout XML.
     */
    public MagicIndicatorLineBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        statusBarHeight = SystemInfo.getStatusBarHeight(context);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // If MagiRain.interceptMethod reports the call as intercepted, MagiRain supplies the
        // result and the body is skipped.
        if (MagiRain.interceptMethod(this, new Object[]{parent, child, dependency},
                "calranex/business/usercenter/mylisten/presentation/view/widget/behavior/MagicIndicatorLineBehavior",
                "layoutDependsOn", "Z",
                "Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        // Only the viewpager sibling is a dependency, so only its moves and resizes reach
        // onDependentViewChanged.
        return dependency.getId() == R.id.viewpager;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, child, dependency},
                "calranex/business/usercenter/mylisten/presentation/view/widget/behavior/MagicIndicatorLineBehavior",
                "onDependentViewChanged", "Z",
                "Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        // Example: pager at Y 300 and child height 48 put the child at Y 252; returning true
        // reports that the child moved.
        child.setY(dependency.getY() - child.getHeight());
        return true;
    }
}
