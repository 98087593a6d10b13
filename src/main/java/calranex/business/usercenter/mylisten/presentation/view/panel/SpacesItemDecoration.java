/*
 * Adds horizontal gaps to RecyclerView items laid out three to a row, putting space on both sides
 * of the middle column only.
 */
package calranex.business.usercenter.mylisten.presentation.view.panel;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.magirain.method.MagiRain;

import uniform.custom.utils.DeviceUtil;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacesItemDecoration(int space) {
        // Converts the dp argument to pixels once here, so every offset below is already in
        // pixels.
        this.spacing = DeviceUtil.dipToPx(space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (MagiRain.interceptMethod(this, new Object[]{outRect, view, parent, state}, "calranex/business/usercenter/mylisten/presentation/view/panel/SpacesItemDecoration", "getItemOffsets", "V", "Landroid/graphics/Rect;Landroid/view/View;Landroid/support/v7/widget/RecyclerView;Landroid/support/v7/widget/RecyclerView$State;")) {
            MagiRain.doElseIfBody();
        } else {
            // Right is cleared first so that items outside the middle column end up with no
            // horizontal offset; top and bottom are never changed.
            outRect.right = 0;
            // only the middle item of each row of three gets spacing on both sides
            if (parent.getChildLayoutPosition(view) % 3 != 1) {
                outRect.left = 0;
            } else {
                // For example, positions 1, 4 and 7 leave remainder 1 and get spacing on both
                // sides, while 0, 2, 3 and 5 get none.
                outRect.right = spacing;
                outRect.left = spacing;
            }
        }
    }
}
