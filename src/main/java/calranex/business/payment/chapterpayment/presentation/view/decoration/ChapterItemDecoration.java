package calranex.business.payment.chapterpayment.presentation.view.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import uniform.custom.utils.DeviceUtil;

/**
 * Spacing of the chapter package grid: every cell keeps the same gap on each side.
 */
public class ChapterItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public ChapterItemDecoration(Context context) {
        space = DeviceUtil.dipToPx(4.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
