/*
 * Pager that, once past its first page, keeps its parent from intercepting a gesture that starts
 * on it, and on the first page leaves interception to the parent.
 */
package uniform.custom.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CalraNexSlideViewPager extends ViewPager {

    public CalraNexSlideViewPager(Context context) {
        this(context, null);
    }

    public CalraNexSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //非第一页时禁止父控件拦截触摸事件
        boolean result = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On the first page DOWN falls through to the UP case, which allows parent
                // interception again before normal dispatch; on other pages the result stays true
                // whatever super returns.
                if (getCurrentItem() != 0) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    super.dispatchTouchEvent(ev);
                    break;
                }
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
            default:
                result = super.dispatchTouchEvent(ev);
                break;
        }
        return result;
    }

}
