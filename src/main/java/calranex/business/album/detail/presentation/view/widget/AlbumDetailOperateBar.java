/*
 * A frame layout that shows the album detail operate bar; every constructor passes its context to
 * initView, which inflates the operate layout into this view.
 */
package calranex.business.album.detail.presentation.view.widget;

import calranex.business.album.R;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.magirain.method.MagiRain;

public class AlbumDetailOperateBar extends FrameLayout {

    private Context context;
    private View    operateView;

    public AlbumDetailOperateBar(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AlbumDetailOperateBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AlbumDetailOperateBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // When MagiRain.interceptMethod returns true, doElseIfBody replaces the inflation and the
        // method returns early, so the bar has no children and both fields stay null.
        if (MagiRain.interceptMethod(this, new Object[]{context},
                "calranex/business/album/detail/presentation/view/widget/AlbumDetailOperateBar", "init", "V",
                "Landroid/content/Context;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.context = context;
        // With attachToRoot true, inflate attaches the layout to this frame and returns the frame
        // itself, so operateView is this bar.
        operateView  = LayoutInflater.from(context).inflate(R.layout.layout_album_detail_operate, this, true);
    }
}
