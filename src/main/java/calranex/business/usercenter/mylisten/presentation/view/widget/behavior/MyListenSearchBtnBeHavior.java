/*
 * Ties a search button to the viewpager sibling and, on a dependent-change callback, records the
 * button's layout top in searchTop. The behavior never moves, resizes or fades the child.
 */
package calranex.business.usercenter.mylisten.presentation.view.widget.behavior;

import calranex.business.usercenter.R;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.baidu.magirain.method.MagiRain;

public class MyListenSearchBtnBeHavior extends CoordinatorLayout.Behavior {
    private Context context;
    /**
     * Zero means not yet recorded; it is filled only when the child is the ImageView with id
     * iv_search.
     */
    private float searchTop;

    public MyListenSearchBtnBeHavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, child, dependency},
                "calranex/business/usercenter/mylisten/presentation/view/widget/behavior/MyListenSearchBtnBeHavior",
                "layoutDependsOn", "Z",
                "Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        return dependency.getId() == R.id.viewpager;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, child, dependency},
                "calranex/business/usercenter/mylisten/presentation/view/widget/behavior/MyListenSearchBtnBeHavior",
                "onDependentViewChanged", "Z",
                "Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        // Because 0 is the unset marker, a button whose top is 0 is re-read on every callback.
        if (0 == searchTop ) {
            if (child instanceof ImageView && child.getId() == R.id.iv_search) {
                searchTop = child.getTop();
            }
        }
        // Returns true on every call, whether or not searchTop changed.
        return true;
    }
}
