/*
 * Sets grid row and column data on each child's layout-animation parameters, so a grid layout
 * animation can stagger items by row and column inside a RecyclerView. This is done only when an
 * adapter is set and the layout manager is a GridLayoutManager; otherwise the default per-item
 * parameters from RecyclerView are used.
 */
package com.baidu.calranex.interest.presentation.view.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

public class GridRecyclerView extends RecyclerView {

    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child,
            ViewGroup.LayoutParams params, int index, int count) {
        final Adapter adapter = getAdapter();
        final LayoutManager layoutManager = getLayoutManager();

        if (adapter != null && layoutManager instanceof GridLayoutManager) {
            GridLayoutAnimationController.AnimationParameters animationParams =
                    (GridLayoutAnimationController.AnimationParameters)
                            params.layoutAnimationParameters;

            // The parameters object is created once per child and stored on its LayoutParams, so
            // later layout passes reuse and overwrite it.
            if (animationParams == null) {
                animationParams =
                        new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }

            animationParams.count = count;
            animationParams.index = index;

            final int columns = ((GridLayoutManager) layoutManager).getSpanCount();
            animationParams.columnsCount = columns;
            // Ceiling division, so a partly filled last row still counts: count 7 with 3 columns
            // gives (7 + 2) / 3 = 3 rows.
            animationParams.rowsCount = (count + columns - 1) / columns;

            // Positions count from the last cell of the final row backwards. With count 9 and 3
            // columns, rowsCount is 3; index 0 gives invertedIndex 8, so column 0 and row 0;
            // index 8 gives column 2 and row 2.
            final int invertedIndex = animationParams.rowsCount * columns - 1 - index;
            // With count 7 and 3 columns, rowsCount is 3 and index 6 gives invertedIndex 2, so
            // column 0 and row 2, placing the last item at the start of the third row.
            animationParams.column = columns - 1 - (invertedIndex % columns);
            animationParams.row =
                    animationParams.rowsCount - 1 - invertedIndex / columns;

        } else {
            // 其他情况的时候，直接调用父类的实现
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }
}
