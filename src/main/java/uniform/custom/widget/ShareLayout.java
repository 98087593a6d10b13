/*
 * Lays out the visible children in one horizontal row with equal gaps. Each child gets a slot as
 * wide as the widest visible child and is centred vertically. GONE children are skipped when
 * counting, sizing and placing.
 */
package uniform.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自定义 ViewGroup，它的作用是将可见的子View均分
 *
 */
public class ShareLayout extends ViewGroup {


    public ShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured with this layout's own specs; onLayout relies on the measured
        // sizes they report.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int parentWidth = getMeasuredWidth();
        int parentHeight = getMeasuredHeight();
        int childCount = getChildCount();
        int visilibityCount = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                visilibityCount++;
            }
        }
        //真实数量
        int visibleCount = childCount - visilibityCount;
        //取各个子View中的最大View，作为Item的宽高
        View maxChild = getChildAt(0);
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // maxChild starts at child 0 and is replaced by the first visible child if child 0 is
            // GONE; on equal widths the earlier child is kept. Its height, not the tallest child's
            // height, sets every slot's height.
            if (maxChild.getVisibility() == GONE || maxChild.getMeasuredWidth() < child.getMeasuredWidth()) {
                maxChild = child;
            }
        }

        //得到最大子View的宽高
        int childWidth = maxChild.getMeasuredWidth();
        int childHeight = maxChild.getMeasuredHeight();

        // Centres the row vertically. Every visible child is laid out with maxChild's width and
        // height, whatever its own measured size.
        int startTop = (parentHeight - childHeight) / 2;
        int bottom = startTop + childHeight;

        //view之间的宽度
        int space = (parentWidth - (childWidth * visibleCount)) / (visibleCount + 1);
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Example: width 600, three visible children and a widest width of 100 give space =
            // (600 - 300) / 4 = 75. The lefts are then 75, 250 and 425, and the last right edge at
            // 525 leaves a 75 gap at the end. Integer division leaves any remainder at the right.
            int left = ((index + 1) * space) + (index * childWidth);
            int right = left + childWidth;
            child.layout(left, startTop, right, bottom);
            index++;
        }
    }

}
