/*
 * A RelativeLayout title bar that inflates custom_common_header into itself. It exposes its left,
 * centre and right TextViews and its left and right ImageViews as public fields for callers to set
 * directly. Each of the three constructors ends in initView, so the fields are filled however the
 * view is created.
 */
package uniform.custom.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uniform.custom.R;

/**
 * 公共头部
 */

public class CustomHeaderView extends RelativeLayout {

    public TextView tvLeft;
    public TextView tvCenter;
    public TextView tvRight;

    public ImageView ivLeft;
    public ImageView ivRight;

    private Context context;

    /**
     *
     * 构造类
     */

    public CustomHeaderView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CustomHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        //LayoutInflater.from：将xml文件转化成可以使用的View
        View view = LayoutInflater
                //应用到View的this
                .from(this.context).inflate(R.layout.custom_common_header, this, true);
        // With attachToRoot true, inflate returns this layout itself, so these lookups search the
        // header children just added to it.
        tvLeft = (TextView) view.findViewById(R.id.tv_left_title);
        // The centre title is then set bold in code, replacing whatever typeface style the layout
        // gives it.
        tvCenter = (TextView) view.findViewById(R.id.tv_center_title);
        //设置字体
        tvCenter.setTypeface(null,Typeface.BOLD);
        tvRight = (TextView) view.findViewById(R.id.tv_right_title);
        ivLeft = (ImageView) view.findViewById(R.id.iv_left);
        ivRight = (ImageView) view.findViewById(R.id.iv_right);
    }


}
