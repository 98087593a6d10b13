/*
 * Feeds a RecyclerView with subscribed collection entries of type
 * PlayHistoryEntity.DataEntity.ListEntity, one item_subscribe row per entry. Callers fill the
 * shared items list with append, which also refreshes the view, and may empty it with clearList
 * first. Listeners set beforehand receive taps on the cover area, title and whole row, and long
 * presses on the cover area. onBindViewHolder reads each entry through getItem and writes its
 * cover, title, description, counts, paid badge and new-episode badge into the cached holder
 * views. Most methods first call MagiRain.interceptMethod and, when it returns true, return
 * through MagiRain's else-body call instead of running their own body.
 */
package calranex.business.usercenter.mylisten.presentation.view.adapter;

import calranex.business.usercenter.R;
import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.List;

import service.imageload.GlideManager;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.PriceFormatter;
import uniform.custom.widget.listener.OnItemLongClickListener;

public class MySubScribeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list for every row; only clearList and append change it, and the click handlers read
     * it by index when a tap happens, so they see the list as it is at that moment.
     */
    private List<PlayHistoryEntity.DataEntity.ListEntity> items = new ArrayList<>();
    private Context context;
    /**
     * Stays null until setOnClickListener is called; each handler checks for null, so taps before
     * then do nothing.
     */
    private OnSubScribeClickListener<PlayHistoryEntity.DataEntity.ListEntity> clickListener;
    private OnItemLongClickListener<PlayHistoryEntity.DataEntity.ListEntity> longClickListener;

    public interface OnSubScribeClickListener<C> {

        void onCoverClick(int position, C item, View view);

        void onAlbumTitleCLick(int position, C item, View view);
    }

    /**
     * Looks up the row's child views once per inflated row so that binding a recycled row does not
     * search the view tree again.
     */
    private class SubScribeViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        ImageView cover;
        FrameLayout head;
        TextView title;
        TextView subscribedView;
        TextView newCountView;
        TextView descView;
        TextView subscribeCountView;
        TextView playCountView;

        public SubScribeViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout)itemView.findViewById(R.id.ll_container);
            cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            head = (FrameLayout) itemView.findViewById(R.id.fl_head);
            title = (TextView) itemView.findViewById(R.id.tv_collection);
            subscribedView = (TextView) itemView.findViewById(R.id.my_subscribed_view);
            newCountView = (TextView) itemView.findViewById(R.id.tv_collection_new);
            descView = (TextView) itemView.findViewById(R.id.tv_collection_desc);
            subscribeCountView = (TextView) itemView.findViewById(R.id.tv_subscribe_count);
            playCountView = (TextView) itemView.findViewById(R.id.tv_play_count);
        }
    }
    public void setOnClickListener(OnSubScribeClickListener<PlayHistoryEntity.DataEntity.ListEntity> listener) {
        // hot-patch hook: a loaded patch may replace the body
        if (MagiRain.interceptMethod(this, new Object[]{listener},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MySubScribeAdapter",
                "setOnClickListener", "V",
                "Laiting/business/usercenter/mylisten/presentation/view/adapter/MySubScribeAdapter$OnSubScribeClickListener;")) {
            // When the call is intercepted, the listener is not stored and clickListener keeps its
            // previous value.
            MagiRain.doElseIfBody();
            return;
        }
        this.clickListener = listener;
    }

    /**
     * 设置长按事件(编辑)
     *
     * @param listener 回调事件
     */
    public void setmOnLongClickListener(OnItemLongClickListener<PlayHistoryEntity.DataEntity.ListEntity> listener) {
        if (MagiRain.interceptMethod(this, new Object[]{listener},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MySubScribeAdapter",
                "setmOnLongClickListener", "V", "Luniform/custom/widget/listener/OnItemLongClickListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.longClickListener = listener;
    }

    /**
     * Runs without an intercept check; the context is kept only for image loading in
     * onBindViewHolder.
     */
    public MySubScribeAdapter(Context context) {
        this.context = context;
    }
    
    public void clearList(){
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MySubScribeAdapter", "clearList", "V",
                "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Does not notify the RecyclerView, so the screen keeps showing old rows until a later
        // notify, such as the one in append.
        items.clear();
    }

    public void append(List<PlayHistoryEntity.DataEntity.ListEntity> list){
        if (MagiRain.interceptMethod(this, new Object[]{list},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MySubScribeAdapter", "append", "V",
                "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Adds after any existing entries and keeps duplicates; passing null makes
        // ArrayList.addAll throw a NullPointerException.
        items.addAll(list);
        // A full refresh rebinds every visible row, since no item-range change is reported.
        notifyDataSetChanged();
    }

    private View inflate(ViewGroup parent, int layoutId) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, layoutId},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MySubScribeAdapter", "inflate",
                "Landroid/view/View;", "Landroid/view/ViewGroup;I")) {
            return (View) MagiRain.doReturnElseIfBody();
        }
        // Passing the parent lets the layout's root params apply, while attachToRoot false leaves
        // attaching to the RecyclerView.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public PlayHistoryEntity.DataEntity.ListEntity getItem(int position) {
        if (MagiRain.interceptMethod(this, new Object[]{position},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MySubScribeAdapter", "getItem",
                "Laiting/business/usercenter/mylisten/data/model/PlayHistoryEntity$DataEntity$ListEntity;", "I")) {
            return (PlayHistoryEntity.DataEntity.ListEntity) MagiRain.doReturnElseIfBody();
        }
        // Out-of-range positions yield null instead of throwing; onBindViewHolder relies on this
        // to skip a row.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return  null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, viewType},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MySubScribeAdapter",
                "onCreateViewHolder", "Landroid/support/v7/widget/RecyclerView$ViewHolder;",
                "Landroid/view/ViewGroup;I")) {
            return (RecyclerView.ViewHolder) MagiRain.doReturnElseIfBody();
        }
        // Ignores viewType, because every row uses the same layout.
        return new SubScribeViewHolder(inflate(parent, R.layout.item_subscribe));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (MagiRain.interceptMethod(this, new Object[]{holder, position},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MySubScribeAdapter", "onBindViewHolder",
                "V", "Landroid/support/v7/widget/RecyclerView$ViewHolder;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        PlayHistoryEntity.DataEntity.ListEntity item = getItem(position);
        // Returns before touching the holder, so a row with no entry keeps whatever it showed
        // last.
        if (item == null || holder  == null || !(holder instanceof SubScribeViewHolder)) {
            return;
        }

        SubScribeViewHolder mHolder = (SubScribeViewHolder) holder;

        //封面
        GlideManager.start().showWithRotate(context, item.mCoverUrl, 0, mHolder.cover, 5);

        //节目标题
        mHolder.title.setText(item.mCollectionName);

        //节目描述
        String desc = item.collectionDesc;
        // A non-empty audio name on readingAudio replaces the collection description, for example
        // showing the audio title instead of collectionDesc.
        if (item.readingAudio != null && !TextUtils.isEmpty(item.readingAudio.audioName)) {
            desc = item.readingAudio.audioName;
        }
        mHolder.descView.setText(desc);

        int subscribeCount = item.subscribeCount;
        // For subscribeCount 23456 this passes 2.3456 and 1 to PriceFormatter.format, then appends
        // 万 after the label.
        String subCountMsg = "订阅：" + getPlayCountMsg(subscribeCount);
        mHolder.subscribeCountView.setText(subCountMsg);
        int playCount = item.playCount;
        String playCountMsg = "播放: " + getPlayCountMsg(playCount);
        mHolder.playCountView.setText(playCountMsg);

        // Both branches set a colour because holders are recycled; without the else, an online row
        // could inherit the grey of an offline row bound earlier.
        if (item.isCollOffline()) {
            mHolder.title.setTextColor(ApplicationHolder.getInstance().application.getResources().getColor(R.color.color_999999));
        } else {
            mHolder.title.setTextColor(ApplicationHolder.getInstance().application.getResources().getColor(R.color.color_292929));
        }
        // The paid badge is shown or hidden on every bind for the same recycling reason.
        if (item.hasPaid) {
            mHolder.subscribedView.setVisibility(View.VISIBLE);
        } else {
            mHolder.subscribedView.setVisibility(View.GONE);

        }
        // The tag stores the position this row was bound at; the tap handlers read it back instead
        // of capturing a variable.
        mHolder.head.setTag(position);
        mHolder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MagiRain.interceptMethod(this, new Object[]{v},
                        "calranex/business/usercenter/mylisten/presentation/view/adapter/MySubScribeAdapter$1",
                        "onClick", "V", "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                int index = (int) v.getTag();
                // Tags are bind-time positions and never negative, so only the upper bound is
                // checked; it skips the callback if the list shrank after binding, for example
                // after clearList.
                if (clickListener != null && index < items.size()) {
                    clickListener.onCoverClick(index, items.get(index), v);
                }
            }
        });

        mHolder.title.setTag(position);
        mHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MagiRain.interceptMethod(this, new Object[]{v},
                        "calranex/business/usercenter/mylisten/presentation/view/adapter/MySubScribeAdapter$2",
                        "onClick", "V", "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                int index = (int) v.getTag();
                if (clickListener != null && index < items.size()) {
                    clickListener.onAlbumTitleCLick(index, items.get(index), v);
                }
            }
        });

        // Uses the position captured when the row was bound rather than a tag, and sends row taps
        // to the same onAlbumTitleCLick callback as title taps.
        mHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MagiRain.interceptMethod(this, new Object[]{v},
                        "calranex/business/usercenter/mylisten/presentation/view/adapter/MySubScribeAdapter$3",
                        "onClick", "V", "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                if (clickListener != null && position < items.size()) {
                    clickListener.onAlbumTitleCLick(position, items.get(position), v);
                }
            }
        });

        // Only the cover area reacts to long presses; it reuses the position tag set on head
        // above.
        mHolder.head.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (MagiRain.interceptMethod(this, new Object[]{v},
                        "calranex/business/usercenter/mylisten/presentation/view/adapter/MySubScribeAdapter$4",
                        "onLongClick", "Z", "Landroid/view/View;")) {
                    return (Boolean) MagiRain.doReturnElseIfBody();
                }
                int index = (int) v.getTag();
                if (longClickListener != null && index < items.size()) {
                    return longClickListener.onClickItemLongClick(index, items.get(index), v);
                }
                // Returning true consumes the long press even with no listener or a stale index,
                // so Android does not also fire the click afterwards.
                return true;
            }
        });
        // A count of 3 shows "更新：3集"; zero or negative counts hide the badge so a recycled row
        // cannot keep a stale value.
        if (item.mNewCount > 0) {
            mHolder.newCountView.setVisibility(View.VISIBLE);
            mHolder.newCountView.setText("更新：" + item.mNewCount + "集");
        } else {
            mHolder.newCountView.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MySubScribeAdapter", "getItemCount", "I",
                "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        // items is set at construction and never reassigned in this class, so this returns its
        // size.
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        if (MagiRain.interceptMethod(this, new Object[]{position},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MySubScribeAdapter", "getItemId", "J",
                "I")) {
            return ((Long) MagiRain.doReturnElseIfBody()).longValue();
        }
        // The id is just the position, so an entry's id changes whenever entries before it are
        // added or removed.
        return position;
    }

    /**
     * 格式化展示播放数量
     */
    public String getPlayCountMsg(int playCount) {
        if (MagiRain.interceptMethod(this, new Object[]{playCount},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MySubScribeAdapter", "getPlayCountMsg",
                "Ljava/lang/String;", "I")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        // The 万 threshold is strict and the 亿 threshold inclusive. 10000 prints as "10000", 123456 gives
        // 12.3456 formatted with one decimal plus 万, and exactly 100000000 goes to the 亿 branch as 1.
        StringBuffer playCountMsg = new StringBuffer();
        // Negative counts fall through to the last branch and print unchanged; 250000000 reaches
        // this branch and sends 2.5 with one decimal to the formatter before 亿 is appended.
        if (playCount >= 100000000) {
            // Dividing twice by 10000.0f is done in float, so very large counts are rounded to
            // float precision before formatting.
            playCountMsg.append(PriceFormatter.format(playCount / 10000.0f / 10000.0f, 1));
            playCountMsg.append("亿");
        } else if (playCount > 10000) {
            playCountMsg.append(PriceFormatter.format(playCount / 10000.0f, 1));
            playCountMsg.append("万");
        } else {
            // Counts up to and including 10000 are appended as plain integers, for example 9876
            // prints as "9876".
            playCountMsg.append(playCount);
        }

        return playCountMsg.toString();
    }
}
