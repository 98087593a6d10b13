/*
 * A confirm dialog with a title, a message and two buttons, built by chaining setters before it is
 * shown. Each setter only writes into the private DialogParams holder and returns the dialog.
 * onCreate, which the platform runs on the first show, then finds the four TextViews, copies the
 * held values into them and wires the buttons. Setters called after that first show therefore
 * change the holder but not the screen. Both buttons dismiss the dialog first and then call the
 * listener, if one was given.
 */
package uniform.custom.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import uniform.custom.R;

/**
 * 自定义公共Dialog
 */

public class CustomBaseDialog extends CustomDialog<CustomBaseDialog> {

    //标题，内容，取消，确定按钮
    private TextView titleView, contentView, negativeView, positiveView;

    /**
     * Copied from params in bindData; it stays null when no listener was set, which both click
     * handlers check for.
     */
    private OnDialogClickListener clickListener;

    private DialogParams params = new DialogParams();

    public CustomBaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before findViews, since the four ids are looked up in this layout.
        setContentView(R.layout.dialog_custom);
        //得到控件
        findViews();
        //设置信息，更新显示
        bindData();
        //给控件设置监听事件
        bindClickListeners();
    }

    //findById
    private void findViews() {
        titleView = (TextView) findViewById(R.id.tv_common_dialog_title);
        contentView = (TextView) findViewById(R.id.tv_common_dialog_content);
        negativeView = (TextView) findViewById(R.id.tv_common_dialog_negative);
        positiveView = (TextView) findViewById(R.id.tv_common_dialog_positive);
    }

    //设置信息，更新显示
    private void bindData() {
        //设置标题
        if (!TextUtils.isEmpty(params.title)) {
            // The title view is made visible only for a non-empty title, so a null or empty title
            // leaves it as the layout declares it.
            titleView.setText(params.title);
            titleView.setVisibility(View.VISIBLE);
        }
        //设置内容
        if (!TextUtils.isEmpty(params.content)) contentView.setText(params.content);
        //设置取消按钮
        if (!TextUtils.isEmpty(params.negativeText)) negativeView.setText(params.negativeText);
        //设置确认按钮
        if (!TextUtils.isEmpty(params.positiveText)) positiveView.setText(params.positiveText);
        // Empty content or button texts above leave the layout's own text in place; a null
        // listener keeps clickListener null.
        if (params.listener != null) {
            clickListener = params.listener;
        }
        // Both flags default to true in DialogParams, so the dialog closes on the back key and on
        // an outside touch unless a caller turned them off.
        setCancelable(params.cancelOnBackKeyDown);
        setCanceledOnTouchOutside(params.cancelOnTouchOutside);
    }

    //给控件设置监听事件
    private void bindClickListeners() {
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before the callback, so the dialog is already closing when the
                // listener runs.
                dismiss();
                if (clickListener != null) {
                    clickListener.onPositiveClick();//确认按钮
                }
            }
        });
        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onNegativeClick();//取消按钮
                }
            }
        });
    }

    //=================对外的设置方法 start=====================
    public CustomBaseDialog setTitle(String title) {
        // This takes a String and so overloads Dialog.setTitle(CharSequence) instead of overriding
        // it; a caller passing a CharSequence variable reaches the platform title, not params.
        params.title = title;
        return this;
    }

    public CustomBaseDialog setContent(String content) {
        params.content = content;
        return this;
    }

    public CustomBaseDialog setNegativeText(String negativeText) {
        params.negativeText = negativeText;
        return this;
    }

    public CustomBaseDialog setPositiveText(String positiveText) {
        params.positiveText = positiveText;
        return this;
    }

    public interface OnDialogClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    public CustomBaseDialog setOnDialogClickListener(OnDialogClickListener listener) {
        //先保存到参数中，在onCreate时再赋值
        params.listener = listener;
        return this;
    }

    //按返回键是否可关闭Dialog，默认true，可关闭
    public CustomBaseDialog shouldCancelOnBackKeyDown(boolean
                                                              flag) {
        params.cancelOnBackKeyDown = flag;
        return this;
    }

    //点击对话框以外的区域是否可关闭Dialog，默认true，可关闭
    public CustomBaseDialog shouldCancelOnTouchOutside(boolean
                                                               flag) {
        params.cancelOnTouchOutside = flag;
        return this;
    }
    //=================对外的设置方法 end=====================


    // DialogParams就是参数类
    private class DialogParams {
        /**
         * A plain holder of the builder values; as an inner class, each instance belongs to one
         * dialog.
         */
        String title;//标题
        String content;//内容
        String negativeText;//取消按钮
        String positiveText;//确认按钮

        OnDialogClickListener listener;//按钮点击监听事件

        //默认值
        boolean cancelOnBackKeyDown = true;//按返回键是否可关闭Dialog，默认true，可关闭
        boolean cancelOnTouchOutside = true;//点击对话框以外的区域是否可关闭Dialog，默认true，可关闭

    }
}
