/*
 * A vertical ticker that rolls a list of strings through two stacked TextViews, one sliding out
 * upward while the other slides up into place. setTipList loads the list and a text-to-link map
 * and starts the first switch. After that, the end of each incoming animation calls
 * checkAndSwitch, which starts the next switch, so the loop drives itself. tipIndex picks both the
 * next string and which of the two views takes it. The text shown when an animation ends is kept
 * as currentLink; getCurLink maps it to a link, and the click handler shows it as a toast.
 */
package uniform.custom.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uniform.custom.utils.ToastUtils;

/**
 * 跑马灯/上下
 */
public class LooperTextView extends FrameLayout implements View.OnClickListener {

    /**
     * currentView is the view last moved into place by outAnimation.
     */
    private TextView viewA, viewB, currentView;

    private Animation inAnimation, outAnimation;

    //滚动文本集合
    private List<String> tipList = new ArrayList<>();

    //滚动文本对应的链接
    private HashMap<String, String> linkMap = new HashMap<>(8);
    /**
     * Holds a tip's text, not a link; it is the key into linkMap.
     */
    private String currentLink;

    //两次视图切换时间
    private long lastSwitchTime;

    //底部滚动文本信息中显示的下标
    private int tipIndex = 0;

    //点击事件
    private View.OnClickListener clickListener;

    public LooperTextView(Context context) {
        super(context);
        initViews();
        initAnimations();
    }

    public LooperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initAnimations();
    }

    public LooperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initAnimations();
    }

    /**
     * 初始化
     */
    private void initViews() {
        viewA = createTextView();
        viewB = createTextView();
        // viewA is added last and so starts on top.
        addView(viewB);
        addView(viewA);
    }

    private TextView createTextView() {
        TextView textView = new TextView(getContext());
        //设置
        textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
        textView.setCompoundDrawablePadding(10);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    /**
     * 动画
     */
    private void initAnimations() {
        // inAnimation moves a view from its place up by its own height (0 to -1); outAnimation
        // moves it up from one height below into place (1 to 0). Each waits 3000 ms, then runs for
        // 500 ms.
        inAnimation = createAnimation(0f, -1f);
        outAnimation = createAnimation(1f, 0f);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs when the view sliding in has settled; starting the next switch here is what
                // keeps the ticker running.
                currentLink = currentView.getText().toString();
                checkAndSwitch();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //建立动画
    private Animation createAnimation(float f1, float f2) {
        final Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, f1,
                Animation.RELATIVE_TO_SELF, f2);
        animation.setDuration(500);
        animation.setStartOffset(3000);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    //判断，视图切换（指定时间）
    private void checkAndSwitch() {
        // lastSwitchTime starts at 0, so the first check passes. With the 3000 ms start offset, a
        // cycle normally exceeds 2000 ms; if it does not, no next switch is started here.
        if (System.currentTimeMillis() - lastSwitchTime >= 2000) {
            lastSwitchTime = System.currentTimeMillis();
            switchView();
        }
    }

    //两个视图交替滚入滚出
    private void switchView() {
        //循环滚动，一次两个视图
        if (tipIndex % 2 == 0) {
            // tipIndex is already past the shown tip. For example, with three tips, setTipList
            // puts tip 1 in viewA and leaves tipIndex at 1, so the first switch fills viewB with
            // tip 2 and slides it in. The next switch, at tipIndex 2, fills viewA with tip 3 % 3 =
            // 0.
            setNextTip(viewA);
            viewB.startAnimation(inAnimation);
            viewA.startAnimation(outAnimation);
            currentView = viewA;
            bringChildToFront(viewB);
        } else {
            setNextTip(viewB);
            viewA.startAnimation(inAnimation);
            viewB.startAnimation(outAnimation);
            currentView = viewB;
            bringChildToFront(viewA);
        }
    }

    private void setNextTip(TextView textView) {
        //获取新的提示信息
        String nextTip = getNextTip();

        //设置
        if (!TextUtils.isEmpty(nextTip)) {
            textView.setText(nextTip);
        }
    }

    /**
     * 获取新的提示信息
     */
    private String getNextTip() {
        // Pre-increments tipIndex, so for a one-item list the index is always 0. For a null or
        // empty list nothing advances and null is returned, which setNextTip ignores.
        return isListEmpty(tipList) ? null : tipList.get(++tipIndex % tipList.size());
    }

    /**
     * Check if a collection is empty
     *
     * @param collection the given collection
     * @return true if collection is null or empty, otherwise false
     */
    public static boolean isListEmpty(List collection) {
        return collection == null || collection.isEmpty();
    }

    //============================监听事件start==================================
    //设置字体大小
    public void setTextSize(int sp) {
        viewA.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        viewB.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    //设置颜色
    public void setTextColor(int color) {
        viewA.setTextColor(color);
        viewB.setTextColor(color);
    }

    /**
     * The listener is stored and the frame registers itself. It is called from onClick below.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
        // Passing null unregisters the frame, so onClick only runs while clickListener is
        // non-null.
        super.setOnClickListener(listener != null ? this : null);
    }

    @Override
    public void onClick(View v) {
        // Shows the current tip's text, not its mapped link.
        ToastUtils.showText(currentLink);
        clickListener.onClick(this);
    }

    public void setTipList(List<String> tipList, HashMap<String, String> links) {
        this.tipList = tipList;
        linkMap.clear();
        linkMap.putAll(links);
        // tipIndex restarts at 0, but setNextTip pre-increments it, so viewA first shows the tip
        // at index 1 (index 0 for a one-item list).
        tipIndex = 0;
        setNextTip(viewA);
        // This first switch bypasses checkAndSwitch and does not update lastSwitchTime.
        switchView();
    }

    public String getCurLink() {
        // Returns "" until a first animation has ended, and null for a text that has no entry in
        // linkMap.
        return !TextUtils.isEmpty(currentLink) ? linkMap.get(currentLink) : "";
    }
    //==================================监听事件end==============================
}
