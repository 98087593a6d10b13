/*
 * One row of the search history: a text showing the entry and a delete icon, with clicks on each
 * forwarded to a SearchHistoryLayout.ItemClickListener. Only the constructor that takes a history
 * string inflates the row. The other three build an empty RelativeLayout with no text or icon.
 * After inflation, a posted task widens the delete icon's touch area once the row has been laid
 * out. The listener is dropped when the row is detached from its window.
 */
package calranex.business.search.presentation.view.widget;

import calranex.business.search.R;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

import uniform.custom.utils.DeviceUtil;

public class SearchHistoryItem extends RelativeLayout implements View.OnClickListener {
    private TextView historyText;
    private ImageView deleteButton;
    /**
     * Set by the owning layout and cleared in onDetachedFromWindow, so a re-attached row stays
     * silent until it is set again.
     */
    private SearchHistoryLayout.ItemClickListener itemClickListener;

    private String history;

    public SearchHistoryItem(Context context) {
        super(context);
    }

    public SearchHistoryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHistoryItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * history is shown as given and passed back unchanged on each click.
     */
    public SearchHistoryItem(Context context, String history) {
        super(context);
        bindView(context, history);
    }

    private void bindView(Context context, String history) {
        if (MagiRain.interceptMethod(this, new Object[]{context, history},
                "calranex/business/search/presentation/view/widget/SearchHistoryItem", "init", "V",
                "Landroid/content/Context;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.history = history;
        // Inflating with this as the root attaches the layout's views directly under this
        // RelativeLayout, so findViewById on this finds them.
        LayoutInflater.from(context).inflate(R.layout.search_home_history_item_layout, this);
        historyText = (TextView) findViewById(R.id.history_tv);
        deleteButton = (ImageView) findViewById(R.id.delete_btn);

        historyText.setText(history);
        historyText.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // The icon's hit rect comes from its laid-out bounds, so the expansion is posted to run
        // after layout rather than now, before the icon has a position.
        post(new Runnable() {
            @Override
            public void run() {
                if (MagiRain.interceptMethod(this, new Object[0],
                        "calranex/business/search/presentation/view/widget/SearchHistoryItem$1", "run", "V", "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                expandTouchArea();
            }
        });
    }

    private void expandTouchArea() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/search/presentation/view/widget/SearchHistoryItem", "expandViewTouchArea", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The icon's bounds, in its parent's coordinates, grow by 15dp on every side, so a 24dp
        // icon gets a 54dp-square target. The delegate is set on the parent and replaces any
        // delegate the parent already had.
        final Rect r = new Rect();
        deleteButton.setEnabled(true);
        deleteButton.getHitRect(r);
        r.top -= DeviceUtil.dipToPx(15);
        r.bottom += DeviceUtil.dipToPx(15);
        r.left -= DeviceUtil.dipToPx(15);
        r.right += DeviceUtil.dipToPx(15);
        TouchDelegate touchDelegate = new TouchDelegate(r, deleteButton);
        // getParent returns a ViewParent, which need not be a View, so it is checked before the
        // cast.
        if (View.class.isInstance(deleteButton.getParent())) {
            ((View) (deleteButton.getParent())).setTouchDelegate(touchDelegate);
        }
    }

    public void setItemClickListener(SearchHistoryLayout.ItemClickListener itemClickListener) {
        if (MagiRain.interceptMethod(this, new Object[]{itemClickListener},
                "calranex/business/search/presentation/view/widget/SearchHistoryItem", "setItemClickListener", "V",
                "Laiting/business/search/presentation/view/widget/SearchHistoryLayout$ItemClickListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (MagiRain.interceptMethod(this, new Object[]{v},
                "calranex/business/search/presentation/view/widget/SearchHistoryItem", "onClick", "V",
                "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Clicks are told apart by identity. The text reports a content click, and the icon
        // reports a delete click that also passes this row so the listener can remove it.
        if (v == historyText) {
            if (itemClickListener != null)
                itemClickListener.contentClick(history);
        } else if (v == deleteButton) {
            if (itemClickListener != null)
                itemClickListener.deleteClick(this, history);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/search/presentation/view/widget/SearchHistoryItem", "onDetachedFromWindow", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        itemClickListener = null;
        super.onDetachedFromWindow();
    }
}
