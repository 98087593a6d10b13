/*
 * Keeps a child view pinned directly above the sibling with id viewpager and widens the child's
 * right margin as that sibling moves up. The first dependent-change callback records the sibling's
 * starting Y and a travel range, and later callbacks turn the distance travelled into one of 70
 * steps, each applied as one dip of margin.
 */
package calranex.business.usercenter.mylisten.presentation.view.widget.behavior;

import calranex.business.usercenter.R;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.magirain.method.MagiRain;

import uniform.custom.utils.DeviceUtil;
import uniform.custom.utils.SystemInfo;

/**
 * <p>吸附在ViewPager顶部Behavior</p>
 */
public class MagicIndicatorBehavior extends CoordinatorLayout.Behavior {
    /** ActionBar 偏移量*/
    private int statusBarHeight;

    /** 初始y值*/
    private float initialY;
    /** 可滑动范围*/
    private float scrollRange;
    /** 滑动间隔*/
    private float scrollStep;

    public MagicIndicatorBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        statusBarHeight = SystemInfo.getStatusBarHeight(context);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, child, dependency},
                "calranex/business/usercenter/mylisten/presentation/view/widget/behavior/MagicIndicatorBehavior",
                "layoutDependsOn", "Z",
                "Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        // Only the viewpager sibling makes CoordinatorLayout call onDependentViewChanged for this
        // child.
        return dependency.getId() == R.id.viewpager;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, child, dependency},
                "calranex/business/usercenter/mylisten/presentation/view/widget/behavior/MagicIndicatorBehavior",
                "onDependentViewChanged", "Z",
                "Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        // scrollRange acts as the not-yet-set flag, so the start values are captured on the first
        // callback.
        if (scrollRange == 0) {
            initialY = dependency.getY();
            scrollRange = dependency.getY() - child.getHeight() - statusBarHeight;
            scrollStep = scrollRange / 70;
        }
        // Example: start Y 500, child height 40 and status bar 60 give range 400 and step 400/70;
        // at Y 300 the count is 35, at Y 100 it is 70.
        float scrollNum = (initialY - dependency.getY()) / scrollStep;
        child.setY(dependency.getY() - child.getHeight());

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        // The step count is read as dips, so the margin grows from 0 to 70 dip over the full
        // range.
        layoutParams.setMargins(0,0, DeviceUtil.dipToPx(scrollNum),0);
        child.setLayoutParams(layoutParams);
        return true;
    }
}
