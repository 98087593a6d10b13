/*
 * A general dialog that takes any layout and fills it by view id. setText and setOnClickListener
 * record texts and listeners in ordered maps, and onCreate, on the first show, sets the layout,
 * applies the texts and then the listeners. The self-typed parameter D lets each chained setter
 * return the subclass. getView looks views up once and caches them in a SparseArray, and every
 * click wrapper dismisses the dialog before calling the caller's listener. Layout, gravity and
 * cancel flags must be set before the first show, since only onCreate reads them.
 */
package uniform.custom.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import uniform.custom.R;

/**
 * 自定义Dialog，灵活使用
 */
public class CustomExtraDialog<D extends CustomExtraDialog> extends CustomDialog<D> {

    //参数类，见下面的说明
    private ExtraParams params = new ExtraParams();

    //控件集合
    private SparseArray<View> views = new SparseArray<>();

    //TextView所显示的字符串集合，使用LinkedHashMap有序
    private HashMap<Integer, String> texts = new LinkedHashMap<>();

    //TextView所显示的CharSequence集合，使用LinkedHashMap有序
    private HashMap<Integer, CharSequence> charSequences = new LinkedHashMap<>();

    //控件的点击监听集合，使用LinkedHashMap有序
    private HashMap<Integer, View.OnClickListener> clickListeners = new LinkedHashMap<>();


    public CustomExtraDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is the unset value from ExtraParams, and it selects the shared dialog_custom layout.
        if (params.layoutId != -1) {
            setContentView(params.layoutId);
        } else {
            //默认布局
            setContentView(R.layout.dialog_custom);
        }

        //如果是底部弹出菜单，设置它为匹配父窗体
        if (mGravity == Gravity.BOTTOM) {
            // This reads mGravity from CustomDialog, so setLocation(Gravity.BOTTOM) before showing
            // makes the window full width and as tall as its content.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Must follow setContentView, because both steps find their views in the layout just set.
        buildData();
        applyListeners();
    }

    /**
     * 遍历集合，赋值，创建数据
     * 给TextView设置数据
     */
    protected void buildData() {
        //key==TextView的ID,value==传入的文本，字符串s
        for (Map.Entry<Integer, String> entry : texts.entrySet()) {
            applyText(entry.getKey(), entry.getValue());
        }

        //key==TextView的ID,value==传入的文本，CharSequenceS
        for (Map.Entry<Integer, CharSequence> entry : charSequences.entrySet()) {
            // The CharSequence map is applied after the String map, so an id set through both ends
            // up with the CharSequence text.
            applyText(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 给控件设置监听
     */
    private void applyListeners() {
        //key==控件的ID，value==设置的监听事件，赋值
        for (Map.Entry<Integer, View.OnClickListener> entry : clickListeners.entrySet()) {
            applyClick(entry.getKey(), entry.getValue());
        }
        // Both cancel flags default to true in ExtraParams.
        setCancelable(params.cancelOnBackKeyDown);
        setCanceledOnTouchOutside(params.cancelOnTouchOutside);
    }


    //=================对外的设置方法 start=====================
    public D setLayoutId(int layoutId) {
        params.layoutId = layoutId;
        return (D) this;
    }

    //设置文本显示
    public D setText(int viewId, String msg) {
        //设置文本内容集合
        texts.put(viewId, msg);
        // A later call for the same id replaces the earlier text, since the map keeps one value
        // per key.
        return (D) this;
    }

    //设置文本显示，CharSequence类型的重载
    public D setText(int viewId, CharSequence msg) {
        //设置CharSequenceS文本内容集合
        charSequences.put(viewId, msg);
        return (D) this;
    }

    /**
     * 对TextView设置文本信息
     */
    private void applyText(int viewId, String s) {
        // A view that is missing or is not a TextView is skipped without error, because instanceof
        // is false for null.
        View view = getView(viewId);
        //是TextView才显示
        if (view instanceof TextView) {
            ((TextView) view).setText(s);
        }
    }

    //CharSequence类型的重载
    private void applyText(int viewId, CharSequence s) {
        View view = getView(viewId);
        //是TextView才显示
        if (view instanceof TextView) {
            ((TextView) view).setText(s);
        }
    }

    //设置点击监听
    public D setOnClickListener(int viewId, View.OnClickListener listener) {
        clickListeners.put(viewId, listener);
        return (D) this;
    }

    //给控件view设置监听事件
    private void applyClick(int viewId, final View.OnClickListener listener) {
        // The caller's listener is wrapped so that every click first dismisses the dialog; with a
        // null listener the click only dismisses.
        getView(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onClick(v);
            }
        });
    }

    //按返回键是否可关闭Dialog，默认true，可关闭
    public D shouldCancelOnBackKeyDown(boolean flag) {
        params.cancelOnBackKeyDown = flag;
        return (D) this;
    }

    //点击对话框以外的区域是否可关闭Dialog，默认true，可关闭
    public D shouldCancelOnTouchOutside(boolean flag) {
        params.cancelOnTouchOutside = flag;
        return (D) this;
    }

    /**
     * 范型。
     * 不管我传入什么类型的泛型进来，即不管我想得到哪个具体类型的View，我都可以在返回值的地方
     * 直接返回出来为这个类型
     *
     * @param viewId viewId
     * @param <T>    泛型类
     * @return T:T
     */
    public <T extends View> T getView(int viewId) {
        //利用SparseArray缓存控件
        View view = views.get(viewId);
        if (view == null) {
            // Uncached ids are looked up in the dialog's content. A null result is stored, but
            // SparseArray.get returns null for it, so the next call looks it up again.
            view = findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the caller's T must match the real view class, or a ClassCastException
        // appears at the call site.
        return (T) view;
    }

    private class ExtraParams {
        int layoutId = -1;//布局文件资源ID

        //默认值
        boolean cancelOnBackKeyDown = true;//按返回键是否可关闭Dialog，默认true，可关闭
        boolean cancelOnTouchOutside = true;//点击对话框以外的区域是否可关闭Dialog，默认true，可关闭
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The collections are emptied, not dropped: getView looks its views up again, and a
        // dialog shown again keeps the texts and listeners onCreate already applied.
        views.clear();
        texts.clear();
        clickListeners.clear();
    }
}
