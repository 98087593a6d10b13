/*
 * Coordinator behavior that fades the title in as the swipeToLoadLayout_play_queue view scrolls
 * up, the reverse of the header's fade. Its first onDependentViewChanged call records where that
 * view started and how far it must travel. Later calls turn the distance travelled into a ratio
 * and set the title's alpha to one minus that ratio.
 */
package calranex.business.album.detail.presentation.view.widget.behavior;

import calranex.business.album.R;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.magirain.method.MagiRain;

import uniform.custom.utils.SystemInfo;

public class AlbumDetailTitleBeHavior extends CoordinatorLayout.Behavior {

    private float recyclerHeight;
    private float scrollDistance;
    private float startY;
    private Context context;
    /**
     * Holds the status bar height from SystemInfo, which shortens the fade distance.
     */
    private int screenHeight;

    public AlbumDetailTitleBeHavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        screenHeight = SystemInfo.getStatusBarHeight(context);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, child, dependency},
                "calranex/business/album/detail/presentation/view/widget/behavior/AlbumDetailTitleBeHavior",
                "layoutDependsOn", "Z",
                "Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        // Records the height of a RecyclerView sibling the first time that view reports a nonzero
        // height.
        if (recyclerHeight == 0 && dependency instanceof RecyclerView) {
            recyclerHeight = dependency.getHeight();
        }
        return dependency.getId() == R.id.swipeToLoadLayout_play_queue;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, child, dependency},
                "calranex/business/album/detail/presentation/view/widget/behavior/AlbumDetailTitleBeHavior",
                "onDependentViewChanged", "Z",
                "Landroid/support/design/widget/CoordinatorLayout;Landroid/view/View;Landroid/view/View;")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        // A scrollDistance of 0 means the values are not yet set; a result of exactly 0 is
        // computed again on the next call.
        if (scrollDistance == 0) {
            startY = dependency.getY();
            // Example: a dependency at y 800, a title height of 100 and a status bar height of 50
            // give 800 - 150 - 50 = 600.
            scrollDistance = dependency.getY() - 1.5f * child.getHeight() - screenHeight;
        }
        float y = startY - dependency.getY();
        // Continuing the example, after the view moves up 300 px the ratio is 0.5 and the title
        // alpha is 0.5. At 600 px the ratio is 0 and the title is fully opaque.
        float alpha = (scrollDistance - y) / scrollDistance;
        // negative or NaN ratio is treated as zero, so the title is fully shown
        if (!(alpha >= 0)) {
            alpha = 0.0f;
        }
        child.setAlpha(1 - alpha);
        return true;
    }
}
