/*
 * Binds "play history" entries to RecyclerView rows showing a cover, audio and collection names,
 * and either a play percentage or a playing/played label. Entries live in an internal list that
 * callers fill with append, empty with clearList and edit with safeRemove or setItem. Binding
 * computes the percentage from mAudioTimer and mAudioDuration, writes it back into the entity, and
 * asks the global player, through BusinessInterfaces, whether the entry is playing now. Each row
 * stores its position in a view tag, and its click handlers read that tag to forward cover, row
 * and long clicks to the listeners. Each method first calls MagiRain.interceptMethod and returns
 * early when that call returns true.
 */
package calranex.business.usercenter.mylisten.presentation.view.adapter;

import calranex.business.usercenter.R;
import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.List;

import business.interfaces.BusinessInterfaces;

import service.imageload.GlideManager;

import uniform.custom.utils.PriceFormatter;
import uniform.custom.widget.listener.OnItemLongClickListener;

public class MyPlayHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty and is never reassigned, so later calls see one shared list. Changes to it only
     * show up on screen after a notify call.
     */
    private List<PlayHistoryEntity.DataEntity.ListEntity> items = new ArrayList<>();
    private Context context;
    /**
     * May stay null; both click handlers check it and then do nothing.
     */
    private OnHistoryClickListener<PlayHistoryEntity.DataEntity.ListEntity> clickListener;


    /**
     * Replacing or clearing the listener also affects rows already bound, because their handlers
     * read this field when clicked.
     */
    public void setOnClickListener(OnHistoryClickListener<PlayHistoryEntity.DataEntity.ListEntity> listener) {
        // MagiRain hotfix hook: an installed patch may replace the method body
        if (MagiRain.interceptMethod(this, new Object[]{listener},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPlayHistoryAdapter",
                "setOnClickListener", "V",
                "Laiting/business/usercenter/mylisten/presentation/view/adapter/MyPlayHistoryAdapter$OnHistoryClickListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.clickListener = listener;
    }

    /**
     * While null, long clicks are still reported as consumed, because the handler defaults to
     * true.
     */
    private OnItemLongClickListener<PlayHistoryEntity.DataEntity.ListEntity> longClickListener;

    public void setmOnLongClickListener(OnItemLongClickListener<PlayHistoryEntity.DataEntity.ListEntity> listener) {
        if (MagiRain.interceptMethod(this, new Object[]{listener},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPlayHistoryAdapter",
                "setmOnLongClickListener", "V", "Luniform/custom/widget/listener/OnItemLongClickListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.longClickListener = listener;
    }

    public MyPlayHistoryAdapter(Context context){
        this.context = context;
    }

    /**
     * Does not notify the RecyclerView, so rows on screen stay stale until a later notify call,
     * such as the one append makes.
     */
    public void clearList() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPlayHistoryAdapter", "clearList", "V",
                "")) {
            MagiRain.doElseIfBody();
            return;
        }
        items.clear();
    }

    public void append(List<PlayHistoryEntity.DataEntity.ListEntity> list) {
        if (MagiRain.interceptMethod(this, new Object[]{list},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPlayHistoryAdapter", "append", "V",
                "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Entries are added after any existing ones and duplicates are kept. A null list makes
        // addAll throw NullPointerException.
        items.addAll(list);
        notifyDataSetChanged();
    }

    private View inflate(ViewGroup parent, int layoutId) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, Integer.valueOf(layoutId)},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPlayHistoryAdapter", "inflate",
                "Landroid/view/View;", "Landroid/view/ViewGroup;I")) {
            return (View) MagiRain.doReturnElseIfBody();
        }
        // Passing the parent without attaching it gives the row the parent's layout params and
        // leaves attaching to the RecyclerView.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public void safeRemove(int position) {
        if (MagiRain.interceptMethod(this, new Object[]{position},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPlayHistoryAdapter", "safeRemove", "V",
                "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // An index outside the list throws IndexOutOfBoundsException from remove before any notify
        // call.
        items.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one must be rebound, because their click handlers read positions
        // stored as tags at bind time. With 5 items and position 1 removed, the size becomes 4 and
        // rows 1 to 3 are refreshed. Removing the last item leaves nothing below it, so the range
        // step is skipped.
        if (position != items.size()) {
            notifyItemRangeChanged(position, items.size() - position);
        }
    }

    public void setItem(int position, PlayHistoryEntity.DataEntity.ListEntity item) {
        if (MagiRain.interceptMethod(this, new Object[]{position, item},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPlayHistoryAdapter", "setItem", "V",
                "ILaiting/business/usercenter/mylisten/data/model/PlayHistoryEntity$DataEntity$ListEntity;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Indexes outside the list are ignored without a message. No notify call is made, so the
        // row keeps its old content until it is bound again.
        if (position >= 0 && position < items.size()) {
            items.set(position, item);
        }
    }

    public PlayHistoryEntity.DataEntity.ListEntity getItem(int position) {
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(position)},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPlayHistoryAdapter", "getItem",
                "Laiting/business/usercenter/mylisten/data/model/PlayHistoryEntity$DataEntity$ListEntity;", "I")) {
            return (PlayHistoryEntity.DataEntity.ListEntity) MagiRain.doReturnElseIfBody();
        }
        // Returns null for an index outside the list, and onBindViewHolder skips binding in that
        // case.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, Integer.valueOf(viewType)},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPlayHistoryAdapter",
                "onCreateViewHolder", "Landroid/support/v7/widget/RecyclerView$ViewHolder;",
                "Landroid/view/ViewGroup;I")) {
            return (RecyclerView.ViewHolder) MagiRain.doReturnElseIfBody();
        }
        // Every row uses this one layout, so viewType is not read.
        PlayHistoryViewHolder holder = new PlayHistoryViewHolder(inflate(parent, R.layout.layout_play_history_item));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderInner, final int position) {
        if (MagiRain.interceptMethod(this, new Object[]{holderInner, position},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPlayHistoryAdapter",
                "onBindViewHolder", "V", "Landroid/support/v7/widget/RecyclerView$ViewHolder;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        final PlayHistoryEntity.DataEntity.ListEntity entity = getItem(position);
        if (entity != null && holderInner != null) {

            if (holderInner instanceof PlayHistoryViewHolder) {
                final PlayHistoryViewHolder holder = (PlayHistoryViewHolder) holderInner;
                GlideManager.start().showWithRotate(context, entity.mCoverUrl,
                        0, holder.coverImage, 5);
                holder.nameText.setText(entity.mAudioName);
                holder.collectionText.setText(entity.mCollectionName);

                // The resource string is a format that receives the percentage, already joined to
                // "%", as its argument.
                String progressFormat = holder.rootView.getContext().getString(R.string.mylisten_has_play_progress);
                String progress;
                try {
                    // A zero duration skips the calculation and keeps whatever mProess the entity
                    // already held. Otherwise the timer/duration ratio goes through
                    // PriceFormatter.round with 2 and is scaled by 100. For example, 30 of 200
                    // gives 0.15 and then 15. Any result below 1, including a timer of 0, is
                    // raised to 1. The value is stored on the shared entity, so getItem callers
                    // see it too.
                    if (entity.mAudioDuration != 0) {
                        double result = PriceFormatter.round(
                                (entity.mAudioTimer * 1.0) / (entity.mAudioDuration), 2) * 100;
                        entity.mProess = (int) Math.round(result < 1 ? 1 : result);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                progress = String.format(progressFormat, entity.mProess + "%");

                // The entry that is playing now shows the playing label whatever its progress.
                // Otherwise 100 or more shows the played label. A timer past the duration also
                // lands there.
                if (BusinessInterfaces.getInstance().getPlayer().getPlayingAudioId().equals(entity.mAudioId)
                        && BusinessInterfaces.getInstance().getPlayer().isPlaying()) {
                    holder.progressText.setText(R.string.mylisten_has_playing);
                } else {
                    if (entity.mProess >= 100) {
                        holder.progressText.setText(R.string.mylisten_has_played);
                    } else {
                        holder.progressText.setText(progress);
                    }
                }

                // The handler reads this tag instead of capturing position, and the unboxing cast
                // depends on the tag being an Integer. The pos < items.size() check skips the
                // callback when the list has shrunk since this row was bound.
                holder.headLayout.setTag(position);
                holder.headLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MagiRain.interceptMethod(this, new Object[]{v},
                                "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPlayHistoryAdapter$1",
                                "onClick", "V", "Landroid/view/View;")) {
                            MagiRain.doElseIfBody();
                            return;
                        }
                        int pos = (int) v.getTag();
                        if (clickListener != null && pos < items.size()) {
                            clickListener.onCoverClick(pos, items.get(pos), v);
                        }
                    }
                });

                // Uses the same tag scheme as the cover. A cover tap is handled by headLayout's
                // listener and does not reach this row listener.
                holder.rootView.setTag(position);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MagiRain.interceptMethod(this, new Object[]{v},
                                "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPlayHistoryAdapter$2",
                                "onClick", "V", "Landroid/view/View;")) {
                            MagiRain.doElseIfBody();
                            return;
                        }
                        int pos = (int) v.getTag();
                        if (clickListener != null && pos < items.size()) {
                            clickListener.onAlbumTitleCLick(pos, items.get(pos), v);
                        }
                    }
                });

                holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (MagiRain.interceptMethod(this, new Object[]{v},
                                "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPlayHistoryAdapter$3",
                                "onLongClick", "Z", "Landroid/view/View;")) {
                            return (Boolean) MagiRain.doReturnElseIfBody();
                        }
                        int pos = (int) v.getTag();
                        // The long click stays consumed, so no normal click follows it, unless a
                        // listener is present and returns false.
                        boolean isConsumed = true;
                        if (longClickListener != null && pos < items.size()) {
                            isConsumed = longClickListener.onClickItemLongClick(pos, items.get(pos), v);
                        }
                        return isConsumed;
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPlayHistoryAdapter", "getItemCount",
                "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        // items is set when the adapter is created and never assigned again, so the size is what
        // gets returned here.
        return items != null ? items.size() : 0;
    }


    @Override
    public long getItemId(int position) {
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(position)},
                "calranex/business/usercenter/mylisten/presentation/view/adapter/MyPlayHistoryAdapter", "getItemId", "J",
                "I")) {
            return ((Long) MagiRain.doReturnElseIfBody()).longValue();
        }
        // The id is just the row index, so after safeRemove the same id can belong to a different
        // entry.
        return position;
    }

    /**
     * The cover area calls onCoverClick, and a tap anywhere else on the row calls
     * onAlbumTitleCLick. Both receive the position from the tag and the entry at that position at
     * click time.
     */
    public interface OnHistoryClickListener<C> {
        void onCoverClick(int position, C entity, View view);

        void onAlbumTitleCLick(int position, C entity, View view);
    }

    /**
     * Looks up the child views once per inflated row, so rebinding a recycled row does not search
     * the view tree again.
     */
    private class PlayHistoryViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView coverImage;

        FrameLayout headLayout;
        ImageView playButton;
        TextView nameText;
        TextView collectionText;
        TextView progressText;

        public PlayHistoryViewHolder(View view) {
            super(view);

            rootView = view;

            coverImage = (ImageView) view.findViewById(R.id.iv_cover);
            headLayout = (FrameLayout) view.findViewById(R.id.fl_head);
            playButton = (ImageView) view.findViewById(R.id.iv_play);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            collectionText = (TextView) view.findViewById(R.id.tv_collection);
            progressText = (TextView) view.findViewById(R.id.tv_play_progress);
        }
    }
}
