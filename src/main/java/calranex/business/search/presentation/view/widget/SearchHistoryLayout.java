/*
 * Vertical list of search history rows built from a list of strings and ended by a clear-history
 * button, or a single empty-state tip when there is nothing to show. Each row reports to
 * internalListener, which first updates the layout (removes the row or switches to the empty tip)
 * and then forwards the event to the listener set from outside. add and fillEmpty both rebuild the
 * children from scratch, so either can be called again at any time. Code below relies on the clear
 * button being the last child while history is shown.
 */
package calranex.business.search.presentation.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

import java.util.List;

import uniform.custom.utils.DeviceUtil;

public class SearchHistoryLayout extends LinearLayout {
    /**
     * Outside listener. It may be null, and the layout still updates itself on clicks.
     */
    private ItemClickListener itemClickListener;

    /**
     * Events a history row or the clear button can raise. deleteClick carries the row view so it
     * can be removed.
     */
    public interface ItemClickListener {
        void contentClick(String content);

        void deleteClick(View view, String content);

        void deleteAllClick();
    }

    public SearchHistoryLayout(Context context) {
        super(context);
    }

    public SearchHistoryLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHistoryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rebuilds the list: old children are removed, one SearchHistoryItem per string is added in
     * list order, then the clear button. An empty list still gives just the clear button, not the
     * empty tip, which only fillEmpty or a delete shows. history must be non-null.
     */
    public void add(List<String> history) {
        if (MagiRain.interceptMethod(this, new Object[]{history},
                "calranex/business/search/presentation/view/widget/SearchHistoryLayout", "add", "V", "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
            return;
        }
        setOrientation(VERTICAL);
        removeAllViews();
        for (String item : history) {
            SearchHistoryItem searchHistoryItem = new SearchHistoryItem(getContext(), item);
            // Rows report to internalListener rather than the outside listener, so the layout
            // fixes its own children before the outside listener hears of the click.
            searchHistoryItem.setItemClickListener(internalListener);
            searchHistoryItem.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(searchHistoryItem);
        }

        TextView clearHistoryBtn = new TextView(getContext());
        clearHistoryBtn.setGravity(Gravity.CENTER);
        // Routing through internalListener makes the clear button take the same path as any other
        // deleteAllClick.
        clearHistoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MagiRain.interceptMethod(this, new Object[]{v},
                        "calranex/business/search/presentation/view/widget/SearchHistoryLayout$1", "onClick", "V",
                        "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                internalListener.deleteAllClick();
            }
        });
        // Label reads clear search history.
        clearHistoryBtn.setText("清空搜索历史");
        clearHistoryBtn.setPadding(0, 0, 0, DeviceUtil.dipToPx(20));
        clearHistoryBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        clearHistoryBtn.setTextColor(Color.parseColor("#555555"));
        LayoutParams clearHistoryParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        clearHistoryParams.topMargin = DeviceUtil.dipToPx(20);
        clearHistoryParams.gravity = Gravity.CENTER_HORIZONTAL;
        clearHistoryBtn.setLayoutParams(clearHistoryParams);
        addView(clearHistoryBtn);
    }

    /**
     * Replaces every child with the empty-state tip.
     */
    public void fillEmpty() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/search/presentation/view/widget/SearchHistoryLayout", "fillEmpty", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        setOrientation(VERTICAL);
        removeAllViews();
        createEmptyView();
    }

    private void createEmptyView() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/search/presentation/view/widget/SearchHistoryLayout", "createEmptyView", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Tip text reads no search records yet. It is styled like the clear button but has a 35dp
        // top margin instead of 20dp.
        TextView emptyTip = new TextView(getContext());
        emptyTip.setText("暂无搜索记录");
        emptyTip.setGravity(Gravity.CENTER);
        emptyTip.setPadding(0, 0, 0, DeviceUtil.dipToPx(20));
        emptyTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        emptyTip.setTextColor(Color.parseColor("#555555"));
        LayoutParams emptyTipParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyTipParams.topMargin = DeviceUtil.dipToPx(35);
        emptyTipParams.gravity = Gravity.CENTER_HORIZONTAL;
        emptyTip.setLayoutParams(emptyTipParams);
        addView(emptyTip);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        if (MagiRain.interceptMethod(this, new Object[]{itemClickListener},
                "calranex/business/search/presentation/view/widget/SearchHistoryLayout", "setItemClickListener", "V",
                "Laiting/business/search/presentation/view/widget/SearchHistoryLayout$ItemClickListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.itemClickListener = itemClickListener;
    }

    /**
     * Created as a field initializer, so it exists before add can hand it to any row.
     */
    private ItemClickListener internalListener = new ItemClickListener() {
        @Override
        public void contentClick(String content) {
            if (MagiRain.interceptMethod(this, new Object[]{content},
                    "calranex/business/search/presentation/view/widget/SearchHistoryLayout$2", "contentClick", "V",
                    "Ljava/lang/String;")) {
                MagiRain.doElseIfBody();
                return;
            }
            if (itemClickListener != null)
                itemClickListener.contentClick(content);
        }

        @Override
        public void deleteClick(View view, String content) {
            if (MagiRain.interceptMethod(this, new Object[]{view, content},
                    "calranex/business/search/presentation/view/widget/SearchHistoryLayout$2", "deleteClick", "V",
                    "Landroid/view/View;Ljava/lang/String;")) {
                MagiRain.doElseIfBody();
                return;
            }
            // After the row is removed, a child count of 1 means only the clear button is left, so
            // the layout switches to the empty tip. For example, rows A and B plus the button make
            // 3 children: deleting A leaves 2 and nothing else happens, and deleting B then leaves
            // 1 and fillEmpty runs. The outside listener is told last.
            removeView(view);
            if (getChildCount() == 1) {
                fillEmpty();
            }
            if (itemClickListener != null)
                itemClickListener.deleteClick(view, content);
        }

        @Override
        public void deleteAllClick() {
            if (MagiRain.interceptMethod(this, new Object[0],
                    "calranex/business/search/presentation/view/widget/SearchHistoryLayout$2", "deleteAllClick", "V", "")) {
                MagiRain.doElseIfBody();
                return;
            }
            // Rows and button are replaced by the empty tip before the outside listener is told,
            // so the view changes even when no listener is set.
            removeAllViews();
            createEmptyView();
            if (itemClickListener != null) {
                itemClickListener.deleteAllClick();
            }
        }
    };
}
