/*
 * Renders the user's liked audios in a RecyclerView: normal rows show name, collection, play
 * progress, a play or playing icon and either a download control or a pay icon, and an optional
 * last footer row marks the end of the data. Callers fill the list with append, which refreshes
 * everything, and can empty it with clearList, which does not notify the view. While binding, each
 * row reads the player's saved history for that audio to work out a percent, compares the audio
 * with the one now playing, and records the audio id's position in audioIdToPosition.
 * Download-view actions go through downloadActionHandler to DownloadUtil, and
 * refreshDownloadStatus later uses the recorded positions to redraw just the changed row.
 */
package calranex.business.usercenter.mylike.presentation.view.adapter;

import calranex.business.usercenter.R;
import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import business.interfaces.BusinessInterfaces;

import com.alibaba.fastjson.JSON;
import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.List;

import service.download.database.DownloadUtil;
import service.download.database.entity.DownloadAlbumEntity;
import service.download.database.entity.DownloadAudioEntity;
import service.download.widget.AudioDownloadView;
import service.interfaces.ServiceTransfer;
import service.passport.utils.PassportManager;

import uniform.custom.bean.AudioEntity;
import uniform.custom.utils.Logger2;
import uniform.custom.utils.PriceFormatter;
import uniform.custom.widget.listener.OnItemClickListener;
import uniform.custom.widget.listener.OnItemLongClickListener;

public class MyLikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Backing rows for positions 0 to size-1; the footer, when shown, sits one past the end and
     * has no entry here.
     */
    private List<PlayHistoryEntity.DataEntity.ListEntity> audioList;
    /**
     * True by default, but it only takes effect when the list is non-empty, because getItemCount
     * adds the footer only then.
     */
    private boolean showFooter = true;
    private OnItemClickListener<PlayHistoryEntity.DataEntity.ListEntity> onItemClickListener;
    private OnItemLongClickListener<PlayHistoryEntity.DataEntity.ListEntity> onItemLongClickListener;
    /**
     * Filled only while binding, so it holds the last position each audio id was bound at; ids
     * never bound are absent, and clearList does not remove entries.
     */
    private ArrayMap<String, Integer> audioIdToPosition = new ArrayMap<>();

    /**
     * Starts with an empty list rather than null, so append and clearList work before any data
     * arrives; the context is kept for the DownloadUtil calls.
     */
    public MyLikeAdapter(Context context) {
        this.context = context;
        this.audioList = new ArrayList<>();
    }

    public void setShowFooter(boolean showFooter) {
        // When MagiRain.interceptMethod returns true, MagiRain handles the call and this body is
        // skipped; every method below starts with the same check.
        if (MagiRain.interceptMethod(this, new Object[]{showFooter},
                "calranex/business/usercenter/mylike/presentation/view/adapter/MyLikeAdapter", "setShowFooter", "V", "Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        // No notify happens here; the footer appears or disappears only on the next refresh, such
        // as append.
        this.showFooter = showFooter;
    }

    public void setmOnClickListener(OnItemClickListener<PlayHistoryEntity.DataEntity.ListEntity> mOnClickListener) {
        if (MagiRain.interceptMethod(this, new Object[]{mOnClickListener},
                "calranex/business/usercenter/mylike/presentation/view/adapter/MyLikeAdapter", "setmOnClickListener", "V",
                "Luniform/custom/widget/listener/OnItemClickListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The click handlers read this field at click time, not bind time, so replacing the
        // listener affects rows already on screen.
        this.onItemClickListener = mOnClickListener;
    }

    public void setmOnLongClickListener(OnItemLongClickListener<PlayHistoryEntity.DataEntity.ListEntity> mOnLongClickListener) {
        if (MagiRain.interceptMethod(this, new Object[]{mOnLongClickListener},
                "calranex/business/usercenter/mylike/presentation/view/adapter/MyLikeAdapter", "setmOnLongClickListener",
                "V", "Luniform/custom/widget/listener/OnItemLongClickListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.onItemLongClickListener = mOnLongClickListener;
    }

    public void clearList() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/usercenter/mylike/presentation/view/adapter/MyLikeAdapter", "clearList", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Empties the data without notifying, so the view keeps showing old rows until a refresh
        // such as append; clicks on those stale rows are dropped by the size checks in the click
        // handlers.
        audioList.clear();
    }

    /**
     * Counts only audio rows; unlike getItemCount it never includes the footer, so 5 audios give 5
     * here and 6 in getItemCount with the footer on.
     */
    public int getAudioCount() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/usercenter/mylike/presentation/view/adapter/MyLikeAdapter", "getAudioCount", "I", "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return audioList != null ? audioList.size() : 0;
    }

    public void append(List<PlayHistoryEntity.DataEntity.ListEntity> dataList) {
        if (MagiRain.interceptMethod(this, new Object[]{dataList},
                "calranex/business/usercenter/mylike/presentation/view/adapter/MyLikeAdapter", "append", "V",
                "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // addAll throws on a null list; the whole list is redrawn, not just the newly added range.
        this.audioList.addAll(dataList);
        notifyDataSetChanged();
    }

    private View inflate(ViewGroup parent, int layoutId) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, layoutId},
                "calranex/business/usercenter/mylike/presentation/view/adapter/MyLikeAdapter", "inflate",
                "Landroid/view/View;", "Landroid/view/ViewGroup;I")) {
            return (View) MagiRain.doReturnElseIfBody();
        }
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's params are read against it.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public PlayHistoryEntity.DataEntity.ListEntity getItem(int position) {
        if (MagiRain.interceptMethod(this, new Object[]{position},
                "calranex/business/usercenter/mylike/presentation/view/adapter/MyLikeAdapter", "getItem",
                "Laiting/business/usercenter/mylisten/data/model/PlayHistoryEntity$DataEntity$ListEntity;", "I")) {
            return (PlayHistoryEntity.DataEntity.ListEntity) MagiRain.doReturnElseIfBody();
        }
        // Positions outside the list, including the footer position, give null, which
        // onBindViewHolder checks before binding.
        if (position >= 0 && position < audioList.size()) {
            return audioList.get(position);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, viewType},
                "calranex/business/usercenter/mylike/presentation/view/adapter/MyLikeAdapter", "onCreateViewHolder",
                "Landroid/support/v7/widget/RecyclerView$ViewHolder;", "Landroid/view/ViewGroup;I")) {
            return (RecyclerView.ViewHolder) MagiRain.doReturnElseIfBody();
        }
        // Any view type other than 102 gets a normal row holder.
        return viewType == 102 ? new NoMoreViewHolder(inflate(parent, R.layout.item_mylike_no_more)) : new LikeViewHolder(inflate(parent, R.layout.item_mylike_like));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (MagiRain.interceptMethod(this, new Object[]{holder, position},
                "calranex/business/usercenter/mylike/presentation/view/adapter/MyLikeAdapter", "onBindViewHolder", "V",
                "Landroid/support/v7/widget/RecyclerView$ViewHolder;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The type is recomputed rather than taken from the holder, so it follows the current list
        // size and showFooter.
        final int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 101:
                final PlayHistoryEntity.DataEntity.ListEntity entity = getItem(position);
                if (entity != null && holder != null && holder instanceof LikeViewHolder) {
                    // Recorded before the view work so refreshDownloadStatus can later target this
                    // row by audio id.
                    audioIdToPosition.put(entity.mAudioId, position);
                    LikeViewHolder likeHolder = (LikeViewHolder) holder;
                    final Context context = likeHolder.nameView.getContext();
                    likeHolder.nameView.setText(entity.mAudioName);
                    likeHolder.collectionView.setText(entity.mCollectionName);
                    likeHolder.downloadView.setDownloadStatus(entity.downloadStatus);

                    PlayHistoryEntity.DataEntity.ListEntity dataEntity = null;
                    try {
                        // The player's saved history for this audio, collection and user comes
                        // back as JSON; an empty string means no history, and failures in lookup
                        // or parsing are only printed, so the stored progress is then kept.
                        String dataJson = BusinessInterfaces.getInstance().getPlayer().getAlertHistory(entity.mAudioId, entity.mCollectionId, PassportManager.getInstance().getUid());
                        if (!TextUtils.isEmpty(dataJson)) {
                            dataEntity = JSON.parseObject(dataJson, PlayHistoryEntity.DataEntity.ListEntity.class);
                            Logger2.log("onBindViewHolder ..: entity:" + dataEntity.mAudioName);
                        } else {
                            dataEntity = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String playProgressString = likeHolder.itemView.getContext().getString(R.string.mylisten_has_play_progress);
                    if (dataEntity != null) {
                        try {
                            // With a zero duration the stored mProess is kept as it was.
                            if (dataEntity.mAudioDuration != 0) {
                                // Ratio of timer to duration, passed through PriceFormatter.round
                                // with 2, times 100; e.g. 30 of 120 is 0.25, giving 25 if round
                                // leaves it unchanged. Results under 1, a zero timer included, are
                                // raised to 1, so any audio with history and a duration shows at
                                // least 1.
                                double progress = 100 * PriceFormatter.round((dataEntity.mAudioTimer * 1.0 / dataEntity.mAudioDuration), 2);
                                entity.mProess = (int) Math.round(progress < 1 ? 1 : progress);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    // The percent sign is appended after String.format, outside the resource text;
                    // e.g. mProess 25 gives the formatted text for 25 followed by %.
                    String progress = String.format(playProgressString, String.valueOf(entity.mProess)) + "%";
                    // The audio now playing always shows the playing text, green collection and
                    // progress text and the playing icon, whatever its progress or offline state.
                    if (BusinessInterfaces.getInstance().getPlayer().getPlayingAudioId().equals(entity.mAudioId)) {
                        likeHolder.progressView.setText(R.string.mylisten_has_playing);
                        likeHolder.collectionView.setTextColor(context.getResources().getColor(R.color.color_2cbb72));
                        likeHolder.progressView.setTextColor(context.getResources().getColor(R.color.color_2cbb72));
                        likeHolder.playIcon.setImageResource(R.drawable.ic_album_detail_playing);
                    } else {
                        // 100 or more shows the played text instead of a number.
                        if (entity.mProess >= 100) {
                            likeHolder.progressView.setText(R.string.mylisten_has_played);
                        } else {
                            likeHolder.progressView.setText(progress);
                        }
                        // Offline audios get a grey collection name, others the darker color; the
                        // progress text is grey either way.
                        if (entity.isOffline()) {
                            likeHolder.collectionView.setTextColor(context.getResources().getColor(R.color.color_999999));
                        } else {
                            likeHolder.collectionView.setTextColor(context.getResources().getColor(R.color.color_292929));
                        }
                        likeHolder.progressView.setTextColor(context.getResources().getColor(R.color.color_999999));
                        likeHolder.playIcon.setImageResource(R.drawable.ic_album_detail_play);
                    }

                    // Trial or free audios and paid ones follow the same rule: the download
                    // control shows only when hasCopyright is 1. The pay icon shows only for an
                    // unpaid audio that is neither trial nor free, and then the download control
                    // is hidden.
                    if (entity.trial == AudioEntity.CAN_TRAIL || entity.isNeedBuy == AudioEntity.DONOT_NEED_PAY) {
                        if (entity.hasCopyright == 1) {
                            likeHolder.downloadView.setVisibility(View.VISIBLE);
                            likeHolder.moneyIcon.setVisibility(View.GONE);
                        } else {
                            likeHolder.downloadView.setVisibility(View.GONE);
                            likeHolder.moneyIcon.setVisibility(View.GONE);
                        }
                    } else {
                        if (entity.hasPaid) {
                            if (entity.hasCopyright == 1) {
                                likeHolder.downloadView.setVisibility(View.VISIBLE);
                                likeHolder.moneyIcon.setVisibility(View.GONE);
                            } else {
                                likeHolder.downloadView.setVisibility(View.GONE);
                                likeHolder.moneyIcon.setVisibility(View.GONE);
                            }
                        } else {
                            likeHolder.downloadView.setVisibility(View.GONE);
                            likeHolder.moneyIcon.setVisibility(View.VISIBLE);
                        }
                    }

                    likeHolder.downloadView.setDownloadStatus(entity.downloadStatus);
                    // Captures this row's entity, so a download action acts on the audio bound at
                    // this bind.
                    likeHolder.downloadView.setAudioDownloadViewListener(new AudioDownloadView.AudioDownloadViewListener() {
                        @Override
                        public void onDownloadActionListener(int downloadAction) {
                            if (MagiRain.interceptMethod(this, new Object[]{downloadAction},
                                    "calranex/business/usercenter/mylike/presentation/view/adapter/MyLikeAdapter$1",
                                    "onDownloadActionListener", "V", "I")) {
                                MagiRain.doElseIfBody();
                                return;
                            }
                            downloadActionHandler(downloadAction, entity);
                        }
                    });

                    // The click handlers read the position from this tag; it is set on each bind,
                    // so a reused view carries its latest position.
                    likeHolder.itemView.setTag(Integer.valueOf(position));
                    likeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MagiRain.interceptMethod(this, new Object[]{v},
                                    "calranex/business/usercenter/mylike/presentation/view/adapter/MyLikeAdapter$2",
                                    "onClick", "V", "Landroid/view/View;")) {
                                MagiRain.doElseIfBody();
                                return;
                            }
                            int pos = (int) v.getTag();
                            // pos is checked only against the current size, so a row left on
                            // screen after clearList does nothing when clicked.
                            if (onItemClickListener != null && pos < audioList.size()) {
                                onItemClickListener.onChildItemClick(pos, audioList.get(pos), v);
                            }
                        }
                    });

                    likeHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (MagiRain.interceptMethod(this, new Object[]{v},
                                    "calranex/business/usercenter/mylike/presentation/view/adapter/MyLikeAdapter$3",
                                    "onLongClick", "Z", "Landroid/view/View;")) {
                                return (Boolean) MagiRain.doReturnElseIfBody();
                            }
                            int pos = (int) v.getTag();
                            if (onItemLongClickListener != null && pos < audioList.size()) {
                                return onItemLongClickListener.onClickItemLongClick(pos, audioList.get(pos), v);
                            }
                            // With no listener or an out-of-range position the long press is still
                            // reported as handled, so Android does not also run a normal click for
                            // it.
                            return true;
                        }
                    });
                }
                break;
            // The footer row has nothing to bind; its layout is fixed.
            case 102:
                break;
            default:
                break;
        }
    }

    /**
     * Holds the row's child views so they are looked up once per holder rather than on every bind.
     */
    private class LikeViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView playIcon, moneyIcon;
        TextView nameView, collectionView, progressView;
        AudioDownloadView downloadView;

        public LikeViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.playIcon = (ImageView) itemView.findViewById(R.id.iv_play);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
            this.collectionView = (TextView) itemView.findViewById(R.id.tv_collection);
            this.progressView = (TextView) itemView.findViewById(R.id.tv_play_progress);
            this.downloadView = (AudioDownloadView) itemView.findViewById(R.id.adv_my_like_download);
            this.moneyIcon = (ImageView) itemView.findViewById(R.id.iv_my_like_money);
        }
    }

    /**
     * Footer holder; it keeps no child views since nothing is bound into the footer.
     */
    private class NoMoreViewHolder extends RecyclerView.ViewHolder {
        public NoMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Maps each AudioDownloadView action to one DownloadUtil call and records an action string
     * through ServiceTransfer's getCtj().addAct; any other action value does nothing.
     */
    private void downloadActionHandler(int downloadAction, PlayHistoryEntity.DataEntity.ListEntity entity) {
        if (MagiRain.interceptMethod(this, new Object[]{downloadAction, entity},
                "calranex/business/usercenter/mylike/presentation/view/adapter/MyLikeAdapter", "downloadActionHandler",
                "V", "ILaiting/business/usercenter/mylisten/data/model/PlayHistoryEntity$DataEntity$ListEntity;")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (AudioDownloadView.ACTION_START_DOWNLOAD == downloadAction) {// 未下载
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_my_like_list_download_click");
            // A new task needs both an audio and an album record, built from the same liked entry
            // by the two parse methods below.
            DownloadUtil.getInstance().addDownloadTask(context, parseDownloadAudioEntity(entity), parseDownloadAlbumEntity(entity));
        } else if (AudioDownloadView.ACTION_DOWNLOADING_TO_PAUSE == downloadAction) {// 下载中
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_my_like_download_pause_click");
            DownloadUtil.getInstance().pauseAudioOnDownloading(entity.mAudioId);
        } else if (AudioDownloadView.ACTION_PAUSE_TO_WAITING == downloadAction) {// 暂停
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_my_like_list_download_click");
            DownloadUtil.getInstance().prepareAudioOnPause(context, entity.mCollectionId, entity.mAudioId);
        } else if (AudioDownloadView.ACTION_FAIL_TO_WAITING == downloadAction) {// 下载失败
            DownloadUtil.getInstance().prepareAudioOnFail(context, entity.mCollectionId, entity.mAudioId);
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_my_like_list_download_click");
        } else if (AudioDownloadView.ACTION_WAITING_TO_PAUSE == downloadAction) {// 等待下载
            DownloadUtil.getInstance().pauseAudioOnWaiting(entity.mCollectionId, entity.mAudioId);
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_my_like_download_pause_click");
        }
    }

    /**
     * Copies the liked entry into a download audio record; its state starts as the row's current
     * downloadStatus, and the user id comes from the passport at call time.
     */
    public DownloadAudioEntity parseDownloadAudioEntity(PlayHistoryEntity.DataEntity.ListEntity audioEntity) {
        if (MagiRain.interceptMethod(this, new Object[]{audioEntity},
                "calranex/business/usercenter/mylike/presentation/view/adapter/MyLikeAdapter", "parseDownloadAudioEntity",
                "Lservice/download/database/model/DownloadAudioEntity;",
                "Laiting/business/usercenter/mylisten/data/model/PlayHistoryEntity$DataEntity$ListEntity;")) {
            return (DownloadAudioEntity) MagiRain.doReturnElseIfBody();
        }
        DownloadAudioEntity downloadAudioEntity = new DownloadAudioEntity();
        downloadAudioEntity.setAlbumId(audioEntity.mCollectionId);
        downloadAudioEntity.setAudioIndex(audioEntity.audioIndex);
        downloadAudioEntity.setAudioCoverUrl(audioEntity.mCoverUrl);
        // The cast to int narrows the duration to the record's int field.
        downloadAudioEntity.setAudioDuration((int) audioEntity.mAudioDuration);
        downloadAudioEntity.setAudioTrial(audioEntity.trial);
        downloadAudioEntity.setAudioSize(audioEntity.audioSize);
        downloadAudioEntity.setAudioTitle(audioEntity.mAudioName);
        downloadAudioEntity.setAudioId(audioEntity.mAudioId);
        downloadAudioEntity.setUserId(ServiceTransfer.getInstance().getPassport().getUid());
        downloadAudioEntity.setState(audioEntity.downloadStatus);
        return downloadAudioEntity;
    }

    /**
     * Builds the album record for the same entry, using the audio's collection as the album.
     */
    public DownloadAlbumEntity parseDownloadAlbumEntity(PlayHistoryEntity.DataEntity.ListEntity audioEntity) {
        if (MagiRain.interceptMethod(this, new Object[]{audioEntity},
                "calranex/business/usercenter/mylike/presentation/view/adapter/MyLikeAdapter", "parseDownloadAlbumEntity",
                "Lservice/download/database/model/DownloadAlbumEntity;",
                "Laiting/business/usercenter/mylisten/data/model/PlayHistoryEntity$DataEntity$ListEntity;")) {
            return (DownloadAlbumEntity) MagiRain.doReturnElseIfBody();
        }
        DownloadAlbumEntity downloadAlbumEntity = new DownloadAlbumEntity();
        downloadAlbumEntity.setAlbumCoverUrl(audioEntity.mCoverUrl);
        // The boolean hasPaid becomes 1 or 0 for the record's int field.
        downloadAlbumEntity.setAlbumHadBuy(audioEntity.hasPaid ? 1 : 0);
        downloadAlbumEntity.setAlbumId(audioEntity.mCollectionId);
        downloadAlbumEntity.setAlbumName(audioEntity.mCollectionName);
        downloadAlbumEntity.setAlbumNeedBuy(audioEntity.isNeedBuy);
        downloadAlbumEntity.setUserId(ServiceTransfer.getInstance().getPassport().getUid());
        return downloadAlbumEntity;
    }

    @Override
    public int getItemCount() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/usercenter/mylike/presentation/view/adapter/MyLikeAdapter", "getItemCount", "I", "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        // The footer slot is added only when there is at least one audio, so an empty list yields
        // 0 rows, not a lone footer; e.g. 5 audios with the footer on give 6.
        int count = audioList != null ? audioList.size() : 0;
        if (showFooter && count > 0) {
            count += 1;
        }
        return count;
    }

    /**
     * The last position is the footer only while showFooter is on; e.g. with 5 audios and a count
     * of 6, position 5 gets 102 and 0 to 4 get 101. With the footer off every position gets 101.
     */
    @Override
    public int getItemViewType(int position) {
        if (MagiRain.interceptMethod(this, new Object[]{position},
                "calranex/business/usercenter/mylike/presentation/view/adapter/MyLikeAdapter", "getItemViewType", "I",
                "I")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        // 102 为底部“没有更多”视图，101 为普通条目
        return showFooter && getItemCount() - 1 == position ? 102 : 101;
    }

    /**
     * Uses the position as the id, so an item's id changes whenever rows before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        if (MagiRain.interceptMethod(this, new Object[]{position},
                "calranex/business/usercenter/mylike/presentation/view/adapter/MyLikeAdapter", "getItemId", "J", "I")) {
            return (Long) MagiRain.doReturnElseIfBody();
        }
        return position;
    }

    public void refreshDownloadStatus(String audioId, int downloadStatus) {
        if (MagiRain.interceptMethod(this, new Object[]{audioId, downloadStatus},
                "calranex/business/usercenter/mylike/presentation/view/adapter/MyLikeAdapter", "refreshDownloadStatus",
                "V", "Ljava/lang/String;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (audioList == null || audioList.size() <= 0) {
            return;
        }
        int size = audioList.size();
        // Linear scan that stops at the first matching audio id, so a duplicated id only updates
        // its first entry; e.g. for an id at index 3, index 3's status changes and the row
        // recorded for that id is redrawn.
        for (int i = 0; i < size; i++) {
            PlayHistoryEntity.DataEntity.ListEntity audioInfo = audioList.get(i);
            if (audioInfo.mAudioId.equals(audioId)) {
                audioInfo.downloadStatus = downloadStatus;
                // The redraw uses the position recorded at bind time, not the index i; an id never
                // bound updates its data silently and shows the new status on its next bind.
                Integer position = audioIdToPosition.get(audioId);
                if (position != null && position >= 0) {
                    notifyItemChanged(position);
                }
                return;
            }
        }
    }
}
