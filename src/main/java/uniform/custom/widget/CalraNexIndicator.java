/*
 * Draws a row of text titles in equal-width cells with a short bar under one of them, and turns
 * taps into cell selections. onDraw derives the cell width from the current width and item count.
 * It draws every title in the unselected color, draws the selected one again over it in the
 * selected color, and places the bar from indicatorIndex plus a fractional offset. The highlighted
 * title and the bar are tracked apart: setSelectPosition moves only the title and
 * setIndicatorPosition only the bar, while setData and a tap with no listener move both.
 */
package uniform.custom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import uniform.custom.R;

public class CalraNexIndicator extends View {
    //单个item宽度
    private int itemWidth;
    //控件总宽度
    private int viewWidth;
    //控件总高度
    private int viewHeight;
    //列表项中选中项
    private int selectedIndex = 0;
    //指示器下标
    private int indicatorIndex = 0;
    //指示器位置偏移
    private float indicatorOffset = 0;
    //绘制选中项颜色
    private int selectColor;
    //未选中项颜色
    private int unselectColor;
    //字体大小
    private float textSize;
    //指示器宽度
    private int indicatorWidth;
    //指示器高度
    private int indicatorHeight;
    //指示器颜色
    private int indicatorColor;

    private Paint paint;

    private OnSelectedListener selectedListener;
    private List<String> items;


    public CalraNexIndicator(Context context) {
        this(context, null);
    }

    public CalraNexIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalraNexIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads colors, text size and bar size from XML attributes, falling back to 17sp text and
        // a 13dp by 2dp bar when they are absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalraNexIndicatorView, defStyleAttr, 0);
        selectColor = a.getColor(R.styleable.CalraNexIndicatorView_text_select_color, Color.parseColor("#292929"));
        unselectColor = a.getColor(R.styleable.CalraNexIndicatorView_text_un_select_color, Color.parseColor("#999999"));
        textSize = a.getDimensionPixelSize(R.styleable.CalraNexIndicatorView_text_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics()));
        indicatorWidth = a.getDimensionPixelSize(R.styleable.CalraNexIndicatorView_indicator_width, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics()));
        indicatorHeight = a.getDimensionPixelSize(R.styleable.CalraNexIndicatorView_indicator_height, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        indicatorColor = a.getColor(R.styleable.CalraNexIndicatorView_indicator_color, Color.parseColor("#292929"));
        a.recycle();
        items = new ArrayList<>();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTextSize(textSize);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no items the view is only filled white; itemWidth keeps its last value, so the
        // touch handler also checks for an empty list.
        if (items.size() == 0) {
            canvas.drawColor(0xFFFFFFFF);
            return;
        }
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Cell width comes from the width at draw time; with 900 px and 3 items each cell is 300
        // px, and any remainder is left at the right.
        itemWidth = viewWidth / items.size();


        paint.setColor(unselectColor);
        //循环绘制
        for (int i = 0; i < items.size(); i++) {
            String title = items.get(i);
            Rect textBound = new Rect();
            paint.getTextBounds(title, 0, title.length(), textBound);
            // Each title is centred horizontally in its cell, with its baseline 15dp above the
            // bottom edge.
            canvas.drawText(title, (itemWidth - textBound.width()) / 2 + itemWidth * i, getHeight() - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()), paint);
        }

        //选中的Item
        paint.setColor(selectColor);
        // The selected title is drawn a second time in the selected color over its unselected
        // copy; selectedIndex must be a valid item index here.
        String selectText = items.get(selectedIndex);
        Rect textBound = new Rect();
        paint.getTextBounds(selectText, 0, selectText.length(), textBound);

        canvas.drawText(selectText, (itemWidth - textBound.width()) / 2 + selectedIndex * itemWidth, getHeight() - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()), paint);

        //指示器绘制
        Rect indicatorRect = new Rect(itemWidth * indicatorIndex + (int) (itemWidth * indicatorOffset) + itemWidth / 2 - indicatorWidth / 2, viewHeight - indicatorHeight, itemWidth * indicatorIndex + (int) (itemWidth * indicatorOffset) + itemWidth / 2 + indicatorWidth / 2, viewHeight);
        // The bar rectangle is centred at (indicatorIndex + indicatorOffset) cells plus half a
        // cell; with 300 px cells, index 1, offset 0.5 and a 40 px bar it spans 580 to 620 along
        // the bottom edge.
        paint.setColor(indicatorColor);
        canvas.drawRect(indicatorRect, paint);
    }

    /**
     * A null list is ignored; otherwise the given list itself is kept, and both the highlight and
     * the bar return to the first item.
     */
    public void setData(List<String> data) {
        if (data != null) {
            this.items = data;
            this.selectedIndex = 0;
            this.indicatorIndex = 0;
            this.indicatorOffset = 0;
            postInvalidate();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                //未绘制或无数据时不处理点击
                if (itemWidth == 0 || items.isEmpty()) {
                    break;
                }
                // Maps the tap x to a cell and clamps it to the item range, so a tap at x 650 with
                // 300 px cells picks cell 2.
                int mCurPanningStartIndex = Math.min(Math.max((int) event.getX() / itemWidth, 0), items.size() - 1);
                if (mCurPanningStartIndex != selectedIndex) {
                    // With a listener set, only the listener is told, and this view's own state
                    // stays as it was until setSelectPosition or setIndicatorPosition is called;
                    // without one the view moves both itself.
                    if (this.selectedListener != null) {
                        this.selectedListener.onSelected(mCurPanningStartIndex);
                    } else {
                        this.selectedIndex = mCurPanningStartIndex;
                        this.indicatorIndex = mCurPanningStartIndex;
                        this.indicatorOffset = 0;
                        postInvalidate();
                    }
                }
                break;
        }
        // Returning true for every action keeps the view receiving the whole gesture, so the UP
        // that selects a cell arrives.
        return true;
    }


    public interface OnSelectedListener {
        void onSelected(int index);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.selectedListener = listener;
    }


    /**
     * positionOffset is a fraction of one cell width added to the bar's cell, letting the bar sit
     * between two cells.
     */
    public void setIndicatorPosition(int position, float positionOffset) {
        this.indicatorIndex = position;
        this.indicatorOffset = positionOffset;
        postInvalidate();
    }

    /**
     * Moves only the highlighted title; the bar stays where setIndicatorPosition put it.
     */
    public void setSelectPosition(int section) {
        this.selectedIndex = section;
        postInvalidate();
    }
}
