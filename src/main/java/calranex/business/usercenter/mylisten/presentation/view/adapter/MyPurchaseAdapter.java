/*
 * Feeds a RecyclerView with purchased-album entries held in one in-memory list, which callers
 * empty with clearList and extend with appendItems. onCreateViewHolder inflates item_subscribe
 * into a CollectionViewHolder. onBindViewHolder takes the entry at that position through getItem
 * and fills in the cover, title, description, counts and update badge, then attaches tap handlers.
 * Those handlers log an action string through ServiceTransfer and pass the position and entry to
 * the listeners stored by setSubscribeClickListener and setLongClickListener. Each method other
 * than the two constructors first calls MagiRain.interceptMethod; when that returns true, the
 * method returns MagiRain's value (or just returns, if void) instead of running its own body.
 */
package calranex.business.usercenter.mylisten.presentation.view.adapter;

import calranex.business.usercenter.R;
import calranex.business.usercenter.mylisten.data.model.PurchaseCollectionEntity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.List;

import service.imageload.GlideManager;

import service.interfaces.ServiceTransfer;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.PriceFormatter;
import uniform.custom.widget.listener.OnItemLongClickListener;

/**
 * 已购专辑列表适配器
 */
public class MyPurchaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only as the context for loading cover images in onBindViewHolder; inflation uses the
     * parent's context instead.
     */
    private Context context;
    /**
     * Starts empty and is changed only by clearList and appendItems; positions passed to the
     * listeners index into this list.
     */
    private List<PurchaseCollectionEntity.DataEntity.ListEntity> items = new ArrayList<>();

    /**
     * Callbacks for the row's tap targets, typed by the entry class C; pos is the adapter position
     * captured when the row was bound.
     */
    public interface OnSubScribeClickListener<C> {
        void onCoverClick(int pos, C t, View v);
        void onAlbumTitleCLick(int pos, C t, View v);

    }
    /**
     * Stays null until set, in which case taps are still logged but go nowhere.
     */
    private MyPurchaseAdapter.OnSubScribeClickListener<PurchaseCollectionEntity.DataEntity.ListEntity> clickListener;
    private OnItemLongClickListener<PurchaseCollectionEntity.DataEntity.ListEntity> longClickListener;

    public void setSubscribeClickListener(MyPurchaseAdapter.OnSubScribeClickListener<PurchaseCollectionEntity.DataEntity.ListEntity> clickListener) {
        // When intercepted, the new listener is not stored and any earlier one stays in place.
        if (MagiRain.interceptMethod(this, new Object[]{clickListener},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPurchaseAdapter", "setOnClickListener",
                "V",
                "Laiting/business/usercenter/mylisten/presentation/view/adapter/MyPurchaseAdapter$OnSubScribeClickListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.clickListener = clickListener;
    }

    public void setLongClickListener(OnItemLongClickListener<PurchaseCollectionEntity.DataEntity.ListEntity> longClickListener) {
        // Same interception rule as the click listener setter: an intercepted call leaves the
        // previous long-click listener in place.
        if (MagiRain.interceptMethod(this, new Object[]{longClickListener},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPurchaseAdapter",
                "setmOnLongClickListener", "V", "Luniform/custom/widget/listener/OnItemLongClickListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.longClickListener = longClickListener;
    }

    public MyPurchaseAdapter(Context context) {
        this.context = context;
    }

    public void clearList(){
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPurchaseAdapter", "clearList", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // No change notification is sent here, so the visible rows only refresh on a later
        // notifyDataSetChanged, such as the one in appendItems.
        items.clear();
    }

    public void appendItems(List<PurchaseCollectionEntity.DataEntity.ListEntity> orders){
        if (MagiRain.interceptMethod(this, new Object[]{orders},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPurchaseAdapter", "append", "V",
                "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // addAll keeps what is already there, so repeated calls accumulate pages; orders must not
        // be null, since addAll throws on a null collection.
        items.addAll(orders);
        // A full refresh makes every visible row rebind, which also refreshes the position tags
        // used by the click handlers.
        notifyDataSetChanged();
    }

    private View inflateItemView(ViewGroup parent, int layoutResId) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, Integer.valueOf(layoutResId)},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPurchaseAdapter", "inflate",
                "Landroid/view/View;", "Landroid/view/ViewGroup;I")) {
            return (View) MagiRain.doReturnElseIfBody();
        }
        // attachToRoot is false because the RecyclerView attaches the row itself; passing parent
        // still lets the layout's params be resolved.
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    public PurchaseCollectionEntity.DataEntity.ListEntity getItem(int pos){
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(pos)},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPurchaseAdapter", "getItem",
                "Laiting/business/usercenter/mylisten/data/model/PurchaseCollectionEntity$DataEntity$ListEntity;", "I")) {
            return (PurchaseCollectionEntity.DataEntity.ListEntity) MagiRain.doReturnElseIfBody();
        }
        // Out-of-range positions give null instead of throwing, and onBindViewHolder then leaves
        // the row unbound.
        if (pos < 0 || pos >= items.size()) return null;
        return items.get(pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, Integer.valueOf(viewType)},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPurchaseAdapter", "onCreateViewHolder",
                "Landroid/support/v7/widget/RecyclerView$ViewHolder;", "Landroid/view/ViewGroup;I")) {
            return (RecyclerView.ViewHolder) MagiRain.doReturnElseIfBody();
        }
        // viewType is ignored, so every row uses the item_subscribe layout.
        return new MyPurchaseAdapter.CollectionViewHolder(inflateItemView(parent, R.layout.item_subscribe));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (MagiRain.interceptMethod(this, new Object[]{holder, position},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPurchaseAdapter", "onBindViewHolder",
                "V", "Landroid/support/v7/widget/RecyclerView$ViewHolder;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        PurchaseCollectionEntity.DataEntity.ListEntity purchaseCollectionEntity = getItem(position);
        // Rows whose entry is missing, or holders of another type, are left exactly as they were.
        if (purchaseCollectionEntity == null || holder == null || !(holder instanceof MyPurchaseAdapter.CollectionViewHolder)) return;
        MyPurchaseAdapter.CollectionViewHolder holder1 = (MyPurchaseAdapter.CollectionViewHolder) holder;
        GlideManager.start().showWithRotate(context, purchaseCollectionEntity.mCoverUrl, 0, holder1.cover, 5);
        //描述
        String desc = purchaseCollectionEntity.readingAudio ==null || TextUtils.isEmpty(purchaseCollectionEntity.readingAudio.audioName)?
                purchaseCollectionEntity.collectionDesc : purchaseCollectionEntity.readingAudio.audioName;
        // Shows the reading audio's name when readingAudio exists and its audioName is non-empty,
        // otherwise the album description.
        holder1.desc.setText(desc);
        int subscribeCount = purchaseCollectionEntity.subscribeCount;
        // formatCount shortens large values; for example, 25000 subscribers takes the 万 branch as
        // 2.5 before formatting.
        holder1.subscribeCount.setText("订阅：" + formatCount(subscribeCount));
        int playCount = purchaseCollectionEntity.playCount;
        holder1.playCount.setText("播放: " + formatCount(playCount));
        holder1.title.setText(purchaseCollectionEntity.mCollectionName);
        // Both branches set a colour because a recycled row would otherwise keep the grey or dark
        // title from its earlier entry.
        if (purchaseCollectionEntity.isCollOffline()) {
            holder1.title.setTextColor(ApplicationHolder.getInstance().application.getResources().getColor(R.color.color_999999));
        }else {
            holder1.title.setTextColor(ApplicationHolder.getInstance().application.getResources().getColor(R.color.color_292929));
        }
        // The position goes into the tag so the listener reads it from the view at tap time; each
        // bind overwrites it.
        holder1.head.setTag(position);
        holder1.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MagiRain.interceptMethod(this, new Object[]{v},
                        "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPurchaseAdapter$1",
                        "onClick", "V", "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // The tag holds the Integer set at bind time, and the cast unboxes it.
                int pos = (int) v.getTag();
                // The action is logged before the listener check, so it is recorded even when no
                // listener is set.
                ServiceTransfer.getInstance().getCtj().addAct("usercenter_mylisten_my_order_cover_click");
                // The size check keeps a tap on a row bound before the list shrank (for example
                // after clearList) from indexing past the end.
                if (clickListener != null && pos < items.size()) {
                    clickListener.onCoverClick(pos, items.get(pos), v);
                }
            }
        });
        holder1.title.setTag(position);
        holder1.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MagiRain.interceptMethod(this, new Object[]{v},
                        "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPurchaseAdapter$2",
                        "onClick", "V", "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                int pos = (int) v.getTag();
                // Title taps log their own action string before going to the title callback.
                ServiceTransfer.getInstance().getCtj().addAct("usercenter_mylisten_my_order_title_click");
                if (clickListener != null && pos < items.size()) {
                    clickListener.onAlbumTitleCLick(pos, items.get(pos), v);
                }
            }
        });
        // A tap anywhere on the row goes to the same title callback and logs the same action
        // string as a title tap; it uses the captured position rather than a tag.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MagiRain.interceptMethod(this, new Object[]{v},
                        "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPurchaseAdapter$3",
                        "onClick", "V", "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                ServiceTransfer.getInstance().getCtj().addAct("usercenter_mylisten_my_order_title_click");
                if (clickListener != null && position < items.size()) {
                    clickListener.onAlbumTitleCLick(position, items.get(position), v);
                }
            }
        });
        // Only the head view handles long presses; the title and the rest of the row have no
        // long-click handler here.
        holder1.head.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (MagiRain.interceptMethod(this, new Object[]{v},
                        "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPurchaseAdapter$4",
                        "onLongClick", "Z", "Landroid/view/View;")) {
                    return (Boolean) MagiRain.doReturnElseIfBody();
                }
                int pos = (int) v.getTag();
                if (longClickListener != null && pos < items.size()) {
                    // The listener's return value decides whether the long press is consumed.
                    return longClickListener.onClickItemLongClick(pos, items.get(pos), v);
                }
                // Returning true consumes the long press even without a listener, so no click is
                // delivered after it.
                return true;
            }
        });
        // The GONE branch is needed so a recycled row does not keep a badge from its earlier
        // entry; for example, mNewCount 3 shows 更新：3集.
        if (purchaseCollectionEntity.mNewCount > 0) {
            holder1.newCount.setVisibility(View.VISIBLE);
            holder1.newCount.setText("更新：" + purchaseCollectionEntity.mNewCount + "集");
        } else {
            holder1.newCount.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPurchaseAdapter", "getItemCount", "I",
                "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        // Zero on an empty list makes the RecyclerView show no rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(position)},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPurchaseAdapter", "getItemId", "J",
                "I")) {
            return ((Long) MagiRain.doReturnElseIfBody()).longValue();
        }
        // Ids mirror positions, so row 4 has id 4 and an item's id changes when items before it
        // are removed.
        return position;
    }

    /**
     * Caches the views of item_subscribe so binding does not repeat findViewById; head is the view
     * that takes cover taps and long presses.
     */
    private class CollectionViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        FrameLayout head;
        TextView title;
        TextView newCount;
        TextView desc;
        TextView playCount;
        TextView subscribeCount;

        public CollectionViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            head = (FrameLayout) itemView.findViewById(R.id.fl_head);
            title = (TextView) itemView.findViewById(R.id.tv_collection);
            newCount = (TextView) itemView.findViewById(R.id.tv_collection_new);
            desc = (TextView) itemView.findViewById(R.id.tv_collection_desc);
            subscribeCount = (TextView) itemView.findViewById(R.id.tv_subscribe_count);
            playCount = (TextView) itemView.findViewById(R.id.tv_play_count);
        }

    }

    /**
     * 播放量格式化 不超过1万，正常显示；超过1万且不超过1亿，单位：万；超过1亿，单位：亿；
     */
    public String formatCount(int count) {
        // Used for both subscribe and play counts; when intercepted, MagiRain's string is returned
        // unchanged.
        if (MagiRain.interceptMethod(this, new Object[]{count},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPurchaseAdapter", "getPlayCountMsg",
                "Ljava/lang/String;", "I")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        // The 万 threshold is strict and the 亿 one inclusive: exactly 10000 prints "10000" and
        // exactly 100000000 goes to the 亿 branch. For example, 123456 is divided to 12.3456 and passed to format with
        // 1, then suffixed with 万. A negative count prints as a plain number.
        StringBuffer msg = new StringBuffer();
        // Dividing by a float keeps the fractional part that format then trims to the precision of
        // 1 it is given.
        if (count >= 100000000) {
            msg.append(PriceFormatter.format(count / 100000000f, 1)).append("亿");
        } else if (count > 10000) {
            msg.append(PriceFormatter.format(count / 10000f, 1)).append("万");
        } else {
            msg.append(count);
        }
        // The result is only the number and unit; callers add the 订阅 or 播放 label in front.
        return msg.toString();
    }

}
