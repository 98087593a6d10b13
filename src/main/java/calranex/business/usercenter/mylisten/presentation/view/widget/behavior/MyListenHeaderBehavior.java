/*
 * Stacks a header view above a MagicIndicator, which sits on top of the viewpager sibling, and
 * fades the header as the pager moves up. layoutDependsOn caches the indicator's height and
 * repositions the header from dependentTop. onDependentViewChanged records the pager's first Y,
 * places the header above the indicator and sets its alpha from the distance travelled.
 */
package calranex.business.usercenter.mylisten.presentation.view.widget.behavior;

import calranex.business.usercenter.R;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.magirain.method.MagiRain;

import net.lucode.hackware.magicindicator.MagicIndicator;

import uniform.custom.utils.Logger2;
import uniform.custom.utils.SystemInfo;

public class MyListenHeaderBehavior extends CoordinatorLayout.Behavior {
    private Context context;
    /**
     * Set to 0 and never reassigned in this class, so the check in layoutDependsOn passes for any
     * child with non-zero height.
     */
    private float childHeight;
    /**
     * Header top if it sat directly on the pager; 0 until the first onDependentViewChanged.
     */
    private float dependentTop;
    /** 初始y值*/
    private float initialY;
    /** 可滑动范围*/
    private float scrollRange;
    private int statusBarHeight;

    private float indicatorHeight;
    public MyListenHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        childHeight = 0;
        statusBarHeight = SystemInfo.getStatusBarHeight(context);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, child, dependency},
                "calranex/business/usercenter/mylisten/presentation/view/widget/behavior/MyListenHeaderBehavior",
                "layoutDependsOn", "Z",
                "Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        // CoordinatorLayout asks this for every sibling, so the MagicIndicator is seen here
        // although only the pager is returned as a dependency.
        if (childHeight != child.getHeight() && dependency instanceof MagicIndicator) {
            indicatorHeight = dependency.getHeight();
            // Gives the same position as the last onDependentViewChanged call; before that call,
            // dependentTop is 0.
            child.setY(dependentTop - indicatorHeight);
        }
        return dependency.getId() == R.id.viewpager;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, child, dependency},
                "calranex/business/usercenter/mylisten/presentation/view/widget/behavior/MyListenHeaderBehavior",
                "onDependentViewChanged", "Z",
                "Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        if (scrollRange == 0) {
            initialY = dependency.getY();
            scrollRange = dependency.getY() - child.getHeight() - statusBarHeight;
            Logger2.e("onDependentViewChanged","..: initTop:"+initialY);
        }

        Logger2.e("onDependentViewChanged","..: dependY:"+dependency.getY()+"   chileHeight:"+child.getHeight());

        dependentTop = dependency.getY() - child.getHeight();
        // Example: pager Y 400, header 100 and indicator 40 put the header at Y 260, right above
        // the indicator.
        child.setY(dependency.getY() - child.getHeight() - indicatorHeight);


        // This reduces to pagerY / initialY: start 400 and pager at 100 give alpha 0.25; below Y 0
        // it turns negative and is clamped to transparent.
        float rate = 1.0f - (initialY - dependency.getY()) / initialY;
        if (rate >= 0) {
            child.setAlpha(rate);
        } else {
            child.setAlpha(0.0f);
        }
        return true;
    }
}
