/*
 * Flow layout for hot-word chips: children are placed left to right and wrapped onto a new row
 * when the next one would not fit the width. onMeasure runs the wrapping to work out the total
 * height, and onLayout repeats it to place each child, both using the spacing fields set from
 * outside. add creates a SearchHotwordsItem for a word, records the word in tags and hides the
 * empty view if one is set. Chip clicks are turned back into their word for the
 * OnItemClickListener.
 */
package calranex.business.search.presentation.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.List;

public class SearchHotwordsLayout extends ViewGroup implements View.OnClickListener {
    private int horizontalSpacing;
    private int verticalSpacing;

    /**
     * Words in the order they were added. isEmpty reads only this list, not the child views, and
     * changing it directly adds or removes no chips.
     */
    public List<String> tags = new ArrayList<>();

    /**
     * Added as a child by setEmptyView. add hides it with GONE, and both measure and layout then
     * skip it.
     */
    private View emptyView;

    private OnItemClickListener itemClickListener;

    public SearchHotwordsLayout(Context context) {
        super(context);
    }

    public SearchHotwordsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHotwordsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        if (MagiRain.interceptMethod(this, new Object[]{horizontalSpacing},
                "calranex/business/search/presentation/view/widget/SearchHotwordsLayout", "setHorizontalSpacing", "V",
                "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        if (MagiRain.interceptMethod(this, new Object[]{verticalSpacing},
                "calranex/business/search/presentation/view/widget/SearchHotwordsLayout", "setVerticalSpacing", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.verticalSpacing = verticalSpacing;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        if (MagiRain.interceptMethod(this, new Object[]{itemClickListener},
                "calranex/business/search/presentation/view/widget/SearchHotwordsLayout", "setItemClickListener", "V",
                "Laiting/business/search/presentation/view/widget/SearchHotwordsLayout$OnItemClickListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.itemClickListener = itemClickListener;
    }

    public boolean isEmpty() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/search/presentation/view/widget/SearchHotwordsLayout", "isEmpty", "Z", "")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        return tags.size() == 0;
    }

    /**
     * Call before any add so the empty view is child 0. onMeasure gives it the full width only in
     * that position and otherwise measures it at its natural size like a chip. Each call adds
     * another child.
     */
    public void setEmptyView(View view) {
        if (MagiRain.interceptMethod(this, new Object[]{view},
                "calranex/business/search/presentation/view/widget/SearchHotwordsLayout", "setEmptyView", "V",
                "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        emptyView = view;
        addView(emptyView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MagiRain.interceptMethod(this, new Object[]{widthMeasureSpec, heightMeasureSpec},
                "calranex/business/search/presentation/view/widget/SearchHotwordsLayout", "onMeasure", "V", "II")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Widths are worked out in the content area, and padding is added back at the end.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        final int count = getChildCount();

        int curWidth, curHeight, curLeft, curTop, maxHeight;

        curLeft = getPaddingLeft();
        curTop = getPaddingTop();
        maxHeight = 0;

        int childWidthSpec;
        int childHeightSpec;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // The empty view at index 0 is forced to the content width, so it fills a row on its
            // own. Chips are measured with no limit and keep their natural size.
            if (i == 0 && child == emptyView) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(sizeWidth, MeasureSpec.EXACTLY);
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

            } else {
                childWidthSpec = MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED);
                childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED);

            }

            child.measure(childWidthSpec, childHeightSpec);

            curWidth = child.getMeasuredWidth();
            // verticalSpacing is folded into each child's height, so a row's step down includes
            // the gap below it.
            curHeight = child.getMeasuredHeight() + verticalSpacing;

            // the row height is the tallest child seen so far, including the current one
            maxHeight = Math.max(maxHeight, curHeight);

            // Wrap test, with zero padding, a 300px content width, 120px chips and
            // horizontalSpacing 10: the first chip moves curLeft to 130, the second (130+120=250
            // fits) to 260, and the third would reach 380 > 300, so it starts a new row and curTop
            // moves down by maxHeight.
            if (curLeft + curWidth > sizeWidth) {
                curLeft = getPaddingLeft();
                curTop += maxHeight;
            }

            // Spacing is added after every chip, including the last one on a row; it only affects
            // the next fit test.
            curLeft += curWidth + horizontalSpacing;
        }

        // UNSPECIFIED uses the content height. AT_MOST clamps it to the given size, and EXACTLY
        // takes the given size.
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int height;
        if (hMode == MeasureSpec.UNSPECIFIED) {
            // curTop is the top of the last row, so adding maxHeight covers that row. With no
            // visible children the height is just the top plus bottom padding.
            height = curTop + maxHeight + getPaddingBottom();
        } else if (hMode == MeasureSpec.AT_MOST) {
            height = curTop + maxHeight + getPaddingBottom();
            if (height >= sizeHeight + getPaddingTop() + getPaddingBottom()) {
                height = sizeHeight + getPaddingTop() + getPaddingBottom();
            }
        } else {
            height = sizeHeight + getPaddingTop() + getPaddingBottom();
        }
        // Width takes the size from the spec whatever its mode.
        setMeasuredDimension(sizeWidth + getPaddingLeft() + getPaddingRight(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (MagiRain.interceptMethod(this, new Object[]{changed, l, t, r, b},
                "calranex/business/search/presentation/view/widget/SearchHotwordsLayout", "onLayout", "V", "ZIIII")) {
            MagiRain.doElseIfBody();
            return;
        }
        int count = getChildCount();

        int width = r - l;
        int curLeft = getPaddingLeft();
        int curTop = getPaddingTop();
        // top of the next row, advanced by the first child of each row
        int nextTop = 0;

        boolean changeLine = true;  //换行


        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int curWidth = child.getMeasuredWidth();
            int curHeight = child.getMeasuredHeight();

            // A chip that does not fit starts a new row at nextTop. nextTop grows only on the
            // first chip of each row, by that chip's height plus verticalSpacing. For example, a
            // 40px first chip with spacing 8 puts the second row at 48.
            if (curLeft + curWidth > width) {
                curLeft = getPaddingLeft();
                curTop = nextTop;
                changeLine = true;
            }

            if (changeLine) {
                nextTop += verticalSpacing + curHeight;
                changeLine = false;
            }

            child.layout(curLeft, curTop, curLeft + curWidth, curTop + curHeight);
            curLeft += curWidth + horizontalSpacing;
        }
    }

    /**
     * Adds a chip after the existing children. Its text is capped at the layout's width as
     * getWidth reports it at the time of the call.
     */
    public void add(String tag) {
        if (MagiRain.interceptMethod(this, new Object[]{tag},
                "calranex/business/search/presentation/view/widget/SearchHotwordsLayout", "add", "V",
                "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        SearchHotwordsItem searchHotwordsItem = new SearchHotwordsItem(getContext(), tag);
        searchHotwordsItem.setMaxWidth(getWidth());
        searchHotwordsItem.setOnClickListener(this);

        // tags backs isEmpty; the chip keeps its own copy of the word for clicks.
        tags.add(tag);

        if (emptyView != null && emptyView.getVisibility() == VISIBLE) {
            emptyView.setVisibility(GONE);
        }

        // No margins are set, so the gaps between chips come only from the spacing fields.
        MarginLayoutParams layoutParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        searchHotwordsItem.setLayoutParams(layoutParams);

        addView(searchHotwordsItem);
    }

    @Override
    public void onClick(View v) {
        if (MagiRain.interceptMethod(this, new Object[]{v},
                "calranex/business/search/presentation/view/widget/SearchHotwordsLayout", "onClick", "V",
                "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Every child registered with this listener by add is a SearchHotwordsItem, so the cast
        // holds for those clicks. The word is read back from the chip, not from tags.
        String value = ((SearchHotwordsItem) v).getTagText();
        if (itemClickListener != null)
            itemClickListener.onItemClick(value);
    }

    public interface OnItemClickListener {
        void onItemClick(String value);
    }
}
