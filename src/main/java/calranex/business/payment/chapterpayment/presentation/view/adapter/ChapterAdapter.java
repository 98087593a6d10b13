/*
 * Shows chapter packages as RecyclerView rows, each with a description and a price converted from
 * cents to yuan by PriceUtils. Each row is styled as selected or unselected according to its
 * isSelect flag. setChapterPackageList swaps in the data and redraws everything. Row clicks report
 * the bound position to the listener set through setChapterAdapterItemClick. The RecyclerView
 * callbacks delegate to the public create and bind methods. Every method, including the click
 * handler, first calls MagiRain.interceptMethod and skips its body when that returns true.
 */
package calranex.business.payment.chapterpayment.presentation.view.adapter;

import calranex.business.payment.R;
import calranex.business.payment.chapterpayment.data.model.ChapterEntity;
import calranex.business.payment.chapterpayment.presentation.view.utils.PriceUtils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

import java.util.List;

public class ChapterAdapter extends RecyclerView.Adapter {

    /**
     * 将item的点击事件回调
     */
    public interface ChapterAdapterItemClick {
        /**
         * position is the index stored as the row's tag when it was last bound, so it indexes the
         * list most recently passed to setChapterPackageList.
         */
        void chapterAdapterItemClick(View view, int position);
    }

    /**
     * Held by reference as passed in and null until setChapterPackageList runs; both
     * bindChapterViewHolder and getItemCount check for null.
     */
    private List<ChapterEntity.ChapterPackage> chapterPackages;
    private Context context;
    private ChapterAdapterItemClick itemClickListener;

    /**
     * This context is used to inflate rows and to resolve strings, colors and drawables while
     * binding.
     */
    public ChapterAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置item点击的事件监听
     */
    public void setChapterAdapterItemClick(ChapterAdapterItemClick listener) {
        // When intercepted, doElseIfBody runs in place of the body and the listener is not stored.
        if (MagiRain.interceptMethod(this, new Object[]{listener},
                "calranex/business/payment/chapterpayment/presentation/view/adapter/ChapterAdapter",
                "setChapterAdapterItemClick", "V",
                "Laiting/business/payment/chapterpayment/presentation/view/adapter/ChapterAdapter$ChapterAdapterItemClick;")) {
            MagiRain.doElseIfBody();
            return;
        }
        itemClickListener = listener;
    }

    /**
     * 设置需要适配的数据集
     */
    public void setChapterPackageList(List<ChapterEntity.ChapterPackage> packageList) {
        if (MagiRain.interceptMethod(this, new Object[]{packageList},
                "calranex/business/payment/chapterpayment/presentation/view/adapter/ChapterAdapter",
                "setChapterPackageList", "V", "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
            return;
        }
        chapterPackages = packageList;
        // The whole list is redrawn because the adapter is not told which packages changed;
        // passing the same list again is how an isSelect change becomes visible.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, viewType},
                "calranex/business/payment/chapterpayment/presentation/view/adapter/ChapterAdapter", "onCreateViewHolder",
                "Landroid/support/v7/widget/RecyclerView$ViewHolder;", "Landroid/view/ViewGroup;I")) {
            return (RecyclerView.ViewHolder) MagiRain.doReturnElseIfBody();
        }
        return createChapterViewHolder(parent, viewType);
    }

    /**
     * 创建章节表格项持有者
     */
    public ChapterViewHolder createChapterViewHolder(ViewGroup parent, int viewType) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, viewType},
                "calranex/business/payment/chapterpayment/presentation/view/adapter/ChapterAdapter", "onCreateViewHolder",
                "Laiting/business/payment/chapterpayment/presentation/view/adapter/ChapterAdapter$ChapterViewHolder;",
                "Landroid/view/ViewGroup;I")) {
            return (ChapterViewHolder) MagiRain.doReturnElseIfBody();
        }
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies layout params for the row's root.
        View view = LayoutInflater.from(context).inflate(
                R.layout.chapter_item_chapter, parent, false);
        ChapterViewHolder holder = new ChapterViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (MagiRain.interceptMethod(this, new Object[]{holder, position},
                "calranex/business/payment/chapterpayment/presentation/view/adapter/ChapterAdapter", "onBindViewHolder",
                "V", "Landroid/support/v7/widget/RecyclerView$ViewHolder;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The cast relies on rows having been created by createChapterViewHolder.
        bindChapterViewHolder((ChapterViewHolder) holder, position);
    }

    /**
     * 进行Item的数据绑定
     */
    public void bindChapterViewHolder(ChapterViewHolder holder, int pos) {
        if (MagiRain.interceptMethod(this, new Object[]{holder, pos},
                "calranex/business/payment/chapterpayment/presentation/view/adapter/ChapterAdapter", "onBindViewHolder",
                "V",
                "Laiting/business/payment/chapterpayment/presentation/view/adapter/ChapterAdapter$ChapterViewHolder;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // getItemCount reports 0 without a list, so this guard only matters for direct calls.
        if (chapterPackages == null) {
            return;
        }
        // get throws if pos is outside the current list.
        ChapterEntity.ChapterPackage data = chapterPackages.get(pos);
        holder.albumText.setText(data.packageDesc);
        // packagePrice is a cent string: "1990" gives "19.90", while an empty or unparsable price
        // gives an empty string that is still put into the chapter_some_yuan format.
        String valueText = PriceUtils.centToYuan(data.packagePrice);
        holder.valueText.setText(context.getString(R.string.chapter_some_yuan, valueText));
        // The tag is overwritten on each bind, so a recycled row reports the position it shows
        // now, not an old one.
        holder.itemView.setTag(pos);

        // Both branches set the background and both text colors because recycled holders keep the
        // styling of the package they showed before.
        if (data.isSelect) {
            holder.containLayout.setBackground(context.getResources().getDrawable(R.drawable.chapter_item_select_shape));
            holder.albumText.setTextColor(context.getResources().getColor(R.color.chapter_color_FF8A00));
            holder.valueText.setTextColor(context.getResources().getColor(R.color.chapter_color_FF8A00));
        } else {
            holder.albumText.setTextColor(context.getResources().getColor(R.color.chapter_color_555555));
            holder.valueText.setTextColor(context.getResources().getColor(R.color.chapter_color_D8D8D8));
            holder.containLayout.setBackground(context.getResources().getDrawable(R.drawable.chapter_item_unselect_shape));
        }

        // A new listener replaces the previous one on every bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MagiRain.interceptMethod(this, new Object[]{v},
                        "calranex/business/payment/chapterpayment/presentation/view/adapter/ChapterAdapter$1",
                        "onClick", "V", "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Clicks that arrive before a listener is set are dropped.
                if (itemClickListener != null) {
                    // Unboxes the Integer tag set during binding.
                    itemClickListener.chapterAdapterItemClick(v, (int) v.getTag());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/chapterpayment/presentation/view/adapter/ChapterAdapter", "getItemCount", "I",
                "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        // A null list and an empty list both give 0.
        return (chapterPackages == null || chapterPackages.size() == 0) ? 0 : chapterPackages.size();
    }

    /**
     * 章节表格项持有者
     */
    class ChapterViewHolder extends RecyclerView.ViewHolder {
        public TextView albumText;
        public TextView valueText;
        public LinearLayout containLayout;

        /**
         * The three views are looked up once here so that binding does not search the layout
         * again.
         */
        public ChapterViewHolder(View itemView) {
            super(itemView);
            albumText = (TextView) itemView.findViewById(R.id.chapter_tv_album);
            valueText = (TextView) itemView.findViewById(R.id.chapter_tv_value);
            containLayout = (LinearLayout) itemView.findViewById(R.id.chapter_ll_contain);
        }
    }
}
