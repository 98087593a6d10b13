/*
 * Fades a settings button out as the viewpager sibling scrolls up and sets it to GONE once fully
 * faded. The first dependent-change callback fixes the pager's start Y and a travel range that
 * ends when the pager's top is one and a half button heights below the status bar. layoutDependsOn
 * also caches the MagicIndicator sibling's height.
 */
package calranex.business.usercenter.mylisten.presentation.view.widget.behavior;

import calranex.business.usercenter.R;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.magirain.method.MagiRain;

import net.lucode.hackware.magicindicator.MagicIndicator;

import uniform.custom.utils.SystemInfo;

public class MyListenSettingBtnBeHavior extends CoordinatorLayout.Behavior {
    private Context context;
    /**
     * Taken from the first MagicIndicator sibling seen with a non-zero height; zero means not yet
     * seen.
     */
    private float indicatorHeight;
    /** 初始y值*/
    private float initialY;
    /** 可滑动范围*/
    private float scrollRange;
    private int statusBarHeight;

    public MyListenSettingBtnBeHavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        statusBarHeight = SystemInfo.getStatusBarHeight(context);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, child, dependency},
                "calranex/business/usercenter/mylisten/presentation/view/widget/behavior/MyListenSettingBtnBeHavior",
                "layoutDependsOn", "Z",
                "Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        if (0 == indicatorHeight) {
            if (dependency instanceof MagicIndicator) {
                indicatorHeight = dependency.getHeight();
            }
        }

        return dependency.getId() == R.id.viewpager;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, child, dependency},
                "calranex/business/usercenter/mylisten/presentation/view/widget/behavior/MyListenSettingBtnBeHavior",
                "onDependentViewChanged", "Z",
                "Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        if (scrollRange == 0) {
            initialY = dependency.getY();
            scrollRange = dependency.getY() - child.getHeight() * 1.5f - statusBarHeight;
        }

        float temp = (initialY - dependency.getY());
        // Example: start Y 500, button 40 and status bar 60 give range 380; at Y 310 the pager has
        // moved 190, so alpha is 0.5, and at Y 120 it reaches 0.
        float rate = (scrollRange - temp) / scrollRange;
        // The negated check also turns NaN into 0, along with negative rates past the end of the
        // range.
        if (!(rate >= 0)) {
            rate = 0.0f;
        }

        int visible = View.GONE;
        // Only an exact 0 hides the view; any other rate, including above 1 when the pager sits
        // below its start, keeps it visible.
        if (rate != 0) {
            visible = View.VISIBLE;
        }
        child.setVisibility(visible);
        child.setAlpha(rate);

        return true;
    }
}
