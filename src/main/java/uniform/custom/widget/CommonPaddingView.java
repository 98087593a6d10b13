/*
 * Builds its placeholders in code, not from a layout: a ScrollView wrapping one centred vertical
 * container that holds a progress bar, the error text, the empty block, the new-style block and a
 * blank footer. setViewState records the state, then either hides the whole view or has showOnly
 * make exactly one placeholder visible; the footer is never hidden. Both click handlers read the
 * listener field at click time, so it can be set or replaced after construction.
 */
package uniform.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import uniform.custom.R;
import uniform.custom.utils.DeviceUtil;

/**
 * Placeholder shown in place of a page's content while it loads, fails or is empty. The state
 * numbers the pages pass to setViewState: 1 network error (a tap retries through
 * onDisableNetViewClicked), 2 loading, 3 content (this view is hidden), 4 empty (image and title;
 * a tap also retries through onDisableNetViewClicked), 5 empty with a description and a button
 * (onNewStyleBtnClicked gets the button).
 */
public class CommonPaddingView extends ScrollView {

    private static final int STATE_NET_ERROR = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_CONTENT = 3;
    private static final int STATE_EMPTY = 4;
    private static final int STATE_NEW_STYLE = 5;

    /**
     * Both callbacks are optional: every click checks for a null listener first.
     */
    public interface PaddingViewListener {
        void onDisableNetViewClicked(View view);

        void onNewStyleBtnClicked(View view);
    }

    private PaddingViewListener paddingViewListener;
    /**
     * Last number passed to setViewState, kept even when it matches no state; 0 until the first
     * call.
     */
    private int currentState;

    private ProgressBar loadingView;
    private TextView netErrorView;
    private LinearLayout emptyView;
    private ImageView emptyImage;
    private TextView emptyTitle;
    private LinearLayout newStyleView;
    private TextView newStyleDesc;
    private TextView newStyleBtn;
    /**
     * Spacer after the placeholders; it has zero height until setViewFooterFillHeightDp gives it
     * one.
     */
    private View footerFill;

    public CommonPaddingView(Context context) {
        super(context);
        initView(context);
    }

    public CommonPaddingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonPaddingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this, so each way of creating the view builds the same children; the
     * order of the addView calls fixes the top-to-bottom order of the placeholders.
     */
    private void initView(Context context) {
        // Stretches the wrap-content container to the scroll view's height, so its centre gravity
        // puts a short placeholder in the middle of the page.
        setFillViewport(true);
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);

        // One listener is shared by the error text and the empty block, so a tap on either reaches
        // onDisableNetViewClicked.
        OnClickListener retry = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paddingViewListener != null) {
                    paddingViewListener.onDisableNetViewClicked(v);
                }
            }
        };

        loadingView = new ProgressBar(context);
        container.addView(loadingView, wrap());

        netErrorView = new TextView(context);
        netErrorView.setText(R.string.padding_net_error);
        netErrorView.setGravity(Gravity.CENTER);
        netErrorView.setOnClickListener(retry);
        container.addView(netErrorView, wrap());

        emptyView = new LinearLayout(context);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyImage = new ImageView(context);
        emptyView.addView(emptyImage, wrap());
        emptyTitle = new TextView(context);
        emptyTitle.setGravity(Gravity.CENTER);
        emptyView.addView(emptyTitle, wrap());
        emptyView.setOnClickListener(retry);
        container.addView(emptyView, wrap());

        newStyleView = new LinearLayout(context);
        newStyleView.setOrientation(LinearLayout.VERTICAL);
        newStyleView.setGravity(Gravity.CENTER_HORIZONTAL);
        newStyleDesc = new TextView(context);
        newStyleDesc.setGravity(Gravity.CENTER);
        newStyleView.addView(newStyleDesc, wrap());
        newStyleBtn = new TextView(context);
        newStyleBtn.setGravity(Gravity.CENTER);
        // 10dp in pixels: the button gets 10dp above and below its text and 20dp left and right.
        int padding = DeviceUtil.dipToPx(10);
        newStyleBtn.setPadding(padding * 2, padding, padding * 2, padding);
        newStyleBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paddingViewListener != null) {
                    paddingViewListener.onNewStyleBtnClicked(v);
                }
            }
        });
        newStyleView.addView(newStyleBtn, wrap());
        container.addView(newStyleView, wrap());

        footerFill = new View(context);
        container.addView(footerFill, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Hides all four placeholders until the first setViewState; the view itself stays visible
        // and blank.
        showOnly(null);
    }

    /**
     * Returns new params on each call, so no two children share one params object.
     */
    private static LinearLayout.LayoutParams wrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The setters return this so a page can chain them, e.g.
     * setEmptyTitle(title).setEmptyBackResource(resId).
     */
    public CommonPaddingView setPaddingViewListener(PaddingViewListener listener) {
        this.paddingViewListener = listener;
        return this;
    }

    public CommonPaddingView setEmptyTitle(String title) {
        emptyTitle.setText(title);
        return this;
    }

    public CommonPaddingView setEmptyBackResource(int resId) {
        emptyImage.setImageResource(resId);
        return this;
    }

    public CommonPaddingView setNewStyleDesc(String desc) {
        newStyleDesc.setText(desc);
        return this;
    }

    public CommonPaddingView setNewStyleBtnName(String name) {
        newStyleBtn.setText(name);
        return this;
    }

    /**
     * Shows the placeholder for state (see the class comment); state 3 hides this view. Other
     * numbers are kept as the current state and show an empty placeholder.
     */
    public void setViewState(int state) {
        // Stored before the state 3 check, so getCurrentState reports 3 while the view is hidden.
        currentState = state;
        if (state == STATE_CONTENT) {
            setVisibility(GONE);
            return;
        }
        // Needed after a state 3 call has left the view GONE.
        setVisibility(VISIBLE);
        switch (state) {
            case STATE_NET_ERROR:
                showOnly(netErrorView);
                break;
            case STATE_LOADING:
                showOnly(loadingView);
                break;
            case STATE_EMPTY:
                showOnly(emptyView);
                break;
            case STATE_NEW_STYLE:
                showOnly(newStyleView);
                break;
            default:
                showOnly(null);
                break;
        }
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * Adds blank space of this many dp below the placeholder, so the view can be scrolled.
     */
    public void setViewFooterFillHeightDp(int dp) {
        // These are the LinearLayout params given when the footer was added, so only the height
        // changes and the width stays match parent; setting them again makes the new height take
        // effect, e.g. 20 gives 20dp in pixels.
        ViewGroup.LayoutParams lp = footerFill.getLayoutParams();
        lp.height = DeviceUtil.dipToPx(dp);
        footerFill.setLayoutParams(lp);
    }

    /**
     * Each placeholder is compared by identity, so only the one passed becomes visible; null hides
     * all four.
     */
    private void showOnly(View shown) {
        loadingView.setVisibility(shown == loadingView ? VISIBLE : GONE);
        netErrorView.setVisibility(shown == netErrorView ? VISIBLE : GONE);
        emptyView.setVisibility(shown == emptyView ? VISIBLE : GONE);
        newStyleView.setVisibility(shown == newStyleView ? VISIBLE : GONE);
    }
}
