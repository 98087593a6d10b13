/*
 * Feeds a RecyclerView with one album page of audio rows, plus an optional page-selector row on
 * top, a "continue" row for an audio flagged isLastListenAudio and an optional footer row at the
 * end. updateQueue loads a page result, rebuilds the selector's range buttons and replaces the
 * rows. getItemCount, getItemViewType and getItem then map adapter positions onto that list,
 * shifting by one whenever the selector is shown. Binding an audio row records its adapter
 * position by audio id, so singleChangeDownloadStatus can later redraw only that row, and
 * download-button presses reach DownloadUtil through downloadActionHandler. Each method first
 * offers the call to MagiRain.interceptMethod; when that returns true, MagiRain's else-body runs
 * and the method returns without running its own logic.
 */
package calranex.business.album.detail.presentation.view.adapter;

import calranex.business.album.R;
import calranex.business.album.detail.data.model.queuelist.AlbumQueueListResult;
import calranex.business.album.detail.presentation.presenter.AlbumDetailPresenter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.List;

import business.interfaces.BusinessInterfaces;

import service.download.database.DownloadUtil;
import service.download.database.entity.DownloadAlbumEntity;
import service.download.database.entity.DownloadAudioEntity;
import service.download.widget.AudioDownloadView;
import service.interfaces.ServiceTransfer;

import uniform.custom.bean.AudioEntity;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.AdaptiveViewGroup;

/**
 * Row kinds are told apart by the integer view types 101 (page selector), 102 (audio), 103
 * (continue row) and 104 (footer), so getItemViewType, onCreateViewHolder and onBindViewHolder
 * must agree on these numbers.
 */
public class AudioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final Context context;
    /**
     * Last page result passed to updateQueue and null until then; audio-row binding and the
     * download handler read its fields directly, so an audio row should not be bound before a
     * result arrives.
     */
    private AlbumQueueListResult queueResult;
    /**
     * One entry per audio, without the selector or footer rows; a list index equals the adapter
     * position minus one while the selector is shown.
     */
    private List<AudioEntity> audioList;
    /**
     * Both clickable row kinds hand this listener a list index, not an adapter position.
     */
    private OnItemClickLitener itemClickListener;
    /**
     * Maps an audio id to the adapter position where that audio row was last bound; an audio that
     * has never been bound has no entry.
     */
    private ArrayMap<String, Integer> audioIdPositions;
    private OnPageSelectedListener pageSelectedListener;

    /**
     * One button per page, keyed by the zero-based page index and labelled with the audio range
     * from getScopeStr.
     */
    private ArrayList<AdaptiveViewGroup.ButtonOption> pageButtons = new ArrayList<>();
    private boolean showPageSelector = false;
    /**
     * One-based page number; the selector checks button checkedPage - 1, and the value stays -1
     * until a page is given.
     */
    private int checkedPage = -1;
    /**
     * The footer counts as a row whenever this flag is true, but that row only gets type 104 if
     * footerView has also been set.
     */
    private boolean showFooter;
    private View footerView;
    public static String fromPage;


    /**
     * A null list yields an empty list. Otherwise the list is copied, so the clear and addAll
     * calls in updateQueue never change the caller's list.
     */
    public AudioListAdapter(Context context, List<AudioEntity> list) {
        this.context = context;
        this.audioList = list == null ? new ArrayList<AudioEntity>() : new ArrayList<>(list);
        audioIdPositions = new ArrayMap<>();
    }

    /**
     * 收到数据更新adapter
     */
   public void updateQueue(AlbumQueueListResult queueResult, int curPage, String sId) {
        // Replaces the whole page: it stores the result, takes curPage as the checked page,
        // rebuilds one range button per page, then empties the rows and refills them from
        // queueResult.audios. A null result changes nothing, and a result without audios leaves
        // the list empty. For example, totalPageNum 3 and totalAudioNum 45 give the buttons
        // "1-20", "21-40" and "41-45".
        if (MagiRain.interceptMethod(this, new Object[]{queueResult, curPage, sId},
                "calranex/business/album/detail/presentation/view/adapter/AudioListAdapter", "update", "V",
                "Laiting/business/album/detail/data/model/queuelist/AlbumQueueListResult;ILjava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
       if (queueResult == null) {
           return;
       }
        // The field must be set before the button loop, because getScopeStr reads this.queueResult
        // and returns empty labels while it is null.
        this.queueResult = queueResult;
        this.checkedPage = curPage;
       // pageButtons is rebuilt on every update, and a selector gets its buttons each time it is
       // bound.
       pageButtons = new ArrayList<>();
       for (int index = 0; index < queueResult.totalPageNum; index++) {
           String text = getScopeStr(index);
           AdaptiveViewGroup.ButtonOption button = new AdaptiveViewGroup.ButtonOption(index, text);
           pageButtons.add(button);
       }

       if (audioList != null) {
            // Notifying right after clearing reports the empty list even when no new audios
            // follow, so rows from the old page do not linger.
            audioList.clear();
            AudioListAdapter.this.notifyDataSetChanged();
       }

       List<AudioEntity> newList = queueResult.audios;
       if (newList != null && newList.size() > 0) {
         audioList.addAll(newList);
         AudioListAdapter.this.notifyDataSetChanged();
       }
    }

    /**
     * Removes the first row flagged isLastListenAudio, which getItemViewType shows as the continue
     * row, then refreshes every row. The break right after remove leaves the for-each loop before
     * its iterator advances again, which keeps the removal from raising
     * ConcurrentModificationException.
     */
    public void updatePlayingAudio(String sId) {
        if (MagiRain.interceptMethod(this, new Object[]{sId},
                "calranex/business/album/detail/presentation/view/adapter/AudioListAdapter", "updatePlayingAudio", "V",
                "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        for (AudioEntity entity : audioList) {
            if (entity.isLastListenAudio) {
                audioList.remove(entity);
                break;
            }
        }
        AudioListAdapter.this.notifyDataSetChanged();
    }

    // 每页 20 条
    private String getScopeStr(int i) {
        // Builds the label for zero-based page i at twenty audios per page, clamping the last
        // number to totalAudioNum. For example, i = 2 with 45 audios gives first 41 and last 60,
        // clamped to 45, so "41-45". Returns an empty string while no page result is loaded.
        if (MagiRain.interceptMethod(this, new Object[]{i},
                "calranex/business/album/detail/presentation/view/adapter/AudioListAdapter", "getScopeStr",
                "Ljava/lang/String;", "I")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        String scopeStr = "";
        if (queueResult != null) {
            int firstIndex = i * 20 + 1;
            scopeStr = firstIndex + "";
            int lastIndex = (i + 1) * 20;
            lastIndex = lastIndex > queueResult.totalAudioNum ? queueResult.totalAudioNum : lastIndex;
            scopeStr += "-" + lastIndex + "";
        }
        return scopeStr;
    }

    /**
     * The row count is the audios, plus one for the selector when it is shown, plus one for the
     * footer when it is enabled; for example, 20 audios with both enabled give 22.
     */
    @Override
    public int getItemCount() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/presentation/view/adapter/AudioListAdapter", "getItemCount", "I", "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        int count = 0;
        if (audioList != null) {
            count = audioList.size();
        }
        if (showPageSelector) {
            count ++;
        }
        if (showFooter) {
            count ++ ;
        }
        return count;
    }

    /**
     * Only stores the view; no row is created or redrawn here, so the change appears the next time
     * the adapter is notified.
     */
    public void setFooterView(View footerView) {
        if (MagiRain.interceptMethod(this, new Object[]{footerView},
                "calranex/business/album/detail/presentation/view/adapter/AudioListAdapter", "setFooterView", "V",
                "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.footerView = footerView;
    }

    /**
     * Only sets the flag that getItemCount and getItemViewType read; the row count changes without
     * any notification until the next refresh.
     */
    public void setIsShowFooter(boolean isShowFooter) {
        if (MagiRain.interceptMethod(this, new Object[]{isShowFooter},
                "calranex/business/album/detail/presentation/view/adapter/AudioListAdapter", "setIsShowFooter", "V", "Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.showFooter = isShowFooter;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks the cases in order: the selector at position 0, then the continue flag on the
        // audio at the list index (position minus one while the selector shows), then the footer
        // at the last position, and otherwise an audio row. For example, with the selector on,
        // position 3 looks up list index 2. A footer position whose footerView is null falls
        // through to 102.
        if (MagiRain.interceptMethod(this, new Object[]{position},
                "calranex/business/album/detail/presentation/view/adapter/AudioListAdapter", "getItemViewType", "I", "I")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        if (showPageSelector && position == 0) {
            return 101;
        }
        if (showPageSelector && getItem(position - 1) !=null && getItem(position - 1).isLastListenAudio) {
            return 103;
        }
        if (!showPageSelector && getItem(position) !=null && getItem(position).isLastListenAudio) {
            return 103;
        }
        if (showFooter && position == getItemCount() - 1 && footerView != null) {
            return 104;
        }
        return 102;
    }


    /**
     * Every position shifts by one when the top row appears or disappears, so both paths refresh
     * the whole list rather than one item.
     */
    public void toggleShow() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/presentation/view/adapter/AudioListAdapter", "toggleShow", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (!showPageSelector) {
            showPageSelector();
        } else {
            hidePageSelector();
        }
    }

    public void showPageSelector() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/presentation/view/adapter/AudioListAdapter", "showPageSelector", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // A full refresh is needed because the new top row moves every other row down by one
        // position.
        showPageSelector = true;
        AudioListAdapter.this.notifyDataSetChanged();
    }

    public void hidePageSelector() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/presentation/view/adapter/AudioListAdapter", "hidePageSelector", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        showPageSelector = false;
        AudioListAdapter.this.notifyDataSetChanged();
    }

    public boolean getIsShowPageSelector() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/presentation/view/adapter/AudioListAdapter", "getIsShowPageSelector", "Z",
                "")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        return showPageSelector;
    }

    /**
     * Expects a list index, not an adapter position, and reads an in-range index directly. The
     * second branch is only reached for an index equal to the list size while the selector shows,
     * and it returns the last audio; any other index returns null.
     */
    public AudioEntity getItem(int position) {
        if (MagiRain.interceptMethod(this, new Object[]{position},
                "calranex/business/album/detail/presentation/view/adapter/AudioListAdapter", "getItem",
                "Luniform/custom/bean/AudioEntity;", "I")) {
            return (AudioEntity) MagiRain.doReturnElseIfBody();
        }
        if (position >= 0 && position < audioList.size()) {
            return audioList.get(position);
        }else if (showPageSelector && position - 1 >= 0 && position - 1 < audioList.size()) {
            return audioList.get(position - 1);
        } else {
            return null;
        }
    }

    /**
     * Reads the list directly, with no selector offset, and returns null when the list is empty;
     * getBottomItem below works the same way from the other end.
     */
    public AudioEntity getTopItem() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/presentation/view/adapter/AudioListAdapter", "getTopItem",
                "Luniform/custom/bean/AudioEntity;", "")) {
            return (AudioEntity) MagiRain.doReturnElseIfBody();
        }
        if (audioList.size() > 0) {
            return audioList.get(0);
        }
        return null;
    }

    public AudioEntity getBottomItem() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/presentation/view/adapter/AudioListAdapter", "getBottomItem",
                "Luniform/custom/bean/AudioEntity;", "")) {
            return (AudioEntity) MagiRain.doReturnElseIfBody();
        }
        if (audioList.size() > 0) {
            return audioList.get(audioList.size() - 1);
        }
        return null;
    }

    /**
     * The id is simply the position, so it follows the row's place in the list rather than the
     * audio it shows.
     */
    @Override
    public long getItemId(int position) {
        if (MagiRain.interceptMethod(this, new Object[]{position},
                "calranex/business/album/detail/presentation/view/adapter/AudioListAdapter", "getItemId", "J", "I")) {
            return (Long) MagiRain.doReturnElseIfBody();
        }
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the application held by ApplicationHolder rather than the constructor's
        // context; any type other than 101, 103 or 104 gets an audio row.
        if (MagiRain.interceptMethod(this, new Object[]{parent, viewType},
                "calranex/business/album/detail/presentation/view/adapter/AudioListAdapter", "onCreateViewHolder",
                "Landroid/support/v7/widget/RecyclerView$ViewHolder;", "Landroid/view/ViewGroup;I")) {
            return (RecyclerView.ViewHolder) MagiRain.doReturnElseIfBody();
        }
        if (viewType == 101) {
            return new DetailSelectorHolder(LayoutInflater.from(ApplicationHolder.getInstance().application)
                    .inflate(R.layout.item_player_album_page_selector, parent, false));
        } else if (viewType == 103) {
            return new ContinueViewHolder(LayoutInflater.from(ApplicationHolder.getInstance().application)
                    .inflate(R.layout.item_audio_continue_queue_list, parent, false));
        }else if (viewType == 104) {
            return new NoMoreViewHolder(LayoutInflater.from(ApplicationHolder.getInstance().application)
                    .inflate(R.layout.item_no_more_queue_list, parent, false));
        } else {
            return new AudioViewHolder(LayoutInflater.from(ApplicationHolder.getInstance().application)
                    .inflate(R.layout.item_audio_queue_list, parent, false));
        }
    }

    /**
     * Only stores the page and notifies nothing; the selector shows it the next time its holder is
     * bound, and onChecked compares new picks against it.
     */
    public void setCheckedPage(int pageNo) {
        if (MagiRain.interceptMethod(this, new Object[]{pageNo},
                "calranex/business/album/detail/presentation/view/adapter/AudioListAdapter", "setCheckedPage", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.checkedPage = pageNo;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (MagiRain.interceptMethod(this, new Object[]{holder, position},
                "calranex/business/album/detail/presentation/view/adapter/AudioListAdapter", "onBindViewHolder", "V",
                "Landroid/support/v7/widget/RecyclerView$ViewHolder;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Views are recycled, so each branch below sets every visibility, text color and icon it
        // touches in both of its states.
        int type = getItemViewType(position);
        switch (type) {
            case 101:
                ((DetailSelectorHolder) holder).pageSelector.setButtons(pageButtons);
                ((DetailSelectorHolder) holder).checked(checkedPage);
                break;
            case 103:
                // Converts the adapter position to a list index; the click handler below receives
                // this list index.
                if (showPageSelector) {
                    position --;
                }
                // Logs a view action each time a continue row is bound, rebinds included.
                ServiceTransfer.getInstance().getCtj().addAct("album_detail_continue_view");
                final AudioEntity audio1 = getItem(position);
                if (audio1 == null) {
                    return;
                }
                ContinueViewHolder audioViewHolder = ((ContinueViewHolder) holder);
                // The label is a fixed escaped prefix followed by the audio's name.
                audioViewHolder.nameView.setText("\u7ee7\u7eed\u64ad\u653e\uff1a" + audio1.mName);
                audioViewHolder.progressView.setText(audio1.getFormatPlayProgress());
                final int holderPosition = position;
                if (itemClickListener != null) {
                    audioViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MagiRain.interceptMethod(this, new Object[]{v},
                                    "calranex/business/album/detail/presentation/view/adapter/AudioListAdapter$3",
                                    "onClick", "V", "Landroid/view/View;")) {
                                MagiRain.doElseIfBody();
                                return;
                            }
                            itemClickListener.onItemClick(v, holderPosition);
                        }
                    });
                }
                break;
            case 102:
                AudioViewHolder audioViewHolder1;
                // Same shift as in the continue row: from here on, position is a list index.
                if (showPageSelector) {
                    position --;
                }
                AudioDownloadView.AudioDownloadViewListener mDownloadListener = null;
                final AudioEntity audio = getItem(position);
                if (audio == null) {
                    return;
                }

                // The map stores the adapter position again (list index plus one while the
                // selector shows), because notifyItemChanged in singleChangeDownloadStatus needs
                // that position; for example, list index 4 with the selector shown is stored as 5.
                if (showPageSelector) {
                    audioIdPositions.put(audio.mAudioId, position + 1);
                } else {
                    audioIdPositions.put(audio.mAudioId, position);
                }
                audioViewHolder1 = (AudioViewHolder) holder;
                audioViewHolder1.itemView.setVisibility(View.VISIBLE);
                audioViewHolder1.nameView.setText(audio.mName);
                audioViewHolder1.createTimeView.setText(audio.getFormatCreatTime());
                audioViewHolder1.playNumView.setText(audio.getFormatPlayNum());
                audioViewHolder1.durationView.setText(audio.getFormatDuration());
                audioViewHolder1.progressView.setText(audio.getFormatPlayProgress());

                audioViewHolder1.itemView.setBackgroundResource(R.drawable.albumdetail_audio_rect_selector);

                audioViewHolder1.newView.setVisibility(audio.isNew ? View.VISIBLE : View.GONE);
                // The player's current audio id is compared with this row's mAudioId below to pick
                // the highlighted style.
                String playingAudioId = BusinessInterfaces.getInstance().getPlayer().getPlayingAudioId();
                if ( AlbumDetailPresenter.isShowTryListener(queueResult, audio)) {
                    audioViewHolder1.tryListenView.setVisibility(View.VISIBLE);
                } else {
                    audioViewHolder1.tryListenView.setVisibility(View.GONE);
                }

                // The download button shows only when the album has hasCopyright == 1 and
                // AlbumDetailPresenter.isAudioCanPlay allows this audio; otherwise it is hidden.
                // Its status is still set below, so a hidden view keeps the current value.
                if (queueResult.hasCopyright == 1) {
                    if (AlbumDetailPresenter.isAudioCanPlay(queueResult, audio)) {
                        audioViewHolder1.downloadView.setVisibility(View.VISIBLE);
                    } else {
                        audioViewHolder1.downloadView.setVisibility(View.GONE);
                    }
                }else {
                    audioViewHolder1.downloadView.setVisibility(View.GONE);
                }

                audioViewHolder1.downloadView.setDownloadStatus(audio.downloadStatus);

                // A new listener on every bind captures this row's audio, so a press on a recycled
                // view acts on the audio the view currently shows.
                mDownloadListener = new AudioDownloadView.AudioDownloadViewListener() {
                    @Override
                    public void onDownloadActionListener(int action) {
                        if (MagiRain.interceptMethod(this, new Object[]{action},
                                "calranex/business/album/detail/presentation/view/adapter/AudioListAdapter$1",
                                "onDownloadActionListener", "V", "I")) {
                            MagiRain.doElseIfBody();
                            return;
                        }
                        AudioListAdapter.this.downloadActionHandler(action, audio);
                    }
                };
                audioViewHolder1.downloadView.setAudioDownloadViewListener(mDownloadListener);

                // The playing row gets color_2cbb72 text and the playing icon. Other rows get the
                // play icon, color_999999 progress text, and a name color chosen by isOffline.
                if (playingAudioId != null && playingAudioId.equals(audio.mAudioId)) {
                    audioViewHolder1.nameView.setTextColor(context.getResources().getColor(R.color.color_2cbb72));
                    audioViewHolder1.progressView.setTextColor(context.getResources().getColor(R.color.color_2cbb72));
                    audioViewHolder1.playIconView.setImageResource(R.drawable.ic_album_detail_playing);
                } else {
                    if (audio.isOffline()) {
                        audioViewHolder1.nameView.setTextColor(context.getResources().getColor(R.color.color_999999));
                    } else {
                        audioViewHolder1.nameView.setTextColor(context.getResources().getColor(R.color.color_292929));
                    }
                    audioViewHolder1.progressView.setTextColor(context.getResources().getColor(R.color.color_999999));
                    audioViewHolder1.playIconView.setImageResource(R.drawable.ic_album_detail_play);
                }

                // 如果设置了回调，则设置点击事件
                if (itemClickListener != null) {
                    // The click hands over the list index captured at bind time, not the holder's
                    // current adapter position.
                    final int holderPosition1 = position;
                    audioViewHolder1.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MagiRain.interceptMethod(this, new Object[]{v},
                                    "calranex/business/album/detail/presentation/view/adapter/AudioListAdapter$2",
                                    "onClick", "V", "Landroid/view/View;")) {
                                MagiRain.doElseIfBody();
                                return;
                            }
                            itemClickListener.onItemClick(v, holderPosition1);
                        }
                    });
                }
                break;
            case 104:
                ((NoMoreViewHolder) holder).rootView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * Maps a download-view action to one DownloadUtil call, logging an action first. Starting a
     * download builds an audio entity and an album entity from queueResult. The other actions
     * address the task by album colId and audio id, except pausing an active download, which uses
     * the audio id alone. An action matching none of the constants does nothing.
     */
    private void downloadActionHandler(int action, AudioEntity audio) {
        if (MagiRain.interceptMethod(this, new Object[]{action, audio},
                "calranex/business/album/detail/presentation/view/adapter/AudioListAdapter", "downloadActionHandler", "V",
                "ILuniform/custom/bean/AudioEntity;")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (AudioDownloadView.ACTION_START_DOWNLOAD == action) { //无 -> 下载
            ServiceTransfer.getInstance().getCtj().addAct("album_detail_download_click");
            DownloadUtil.getInstance().addDownloadTask(context, DownloadAudioEntity.fromAudioEntity(audio), parseDownloadAlbumEntity(queueResult));
        } else if (AudioDownloadView.ACTION_DOWNLOADING_TO_PAUSE == action) { //暂停下载
            ServiceTransfer.getInstance().getCtj().addAct("album_detail_download_pause_click");
            DownloadUtil.getInstance().pauseAudioOnDownloading(audio.mAudioId);
        } else if (AudioDownloadView.ACTION_PAUSE_TO_WAITING == action) { //暂停-> 继续下载
            ServiceTransfer.getInstance().getCtj().addAct("album_detail_download_click");
            DownloadUtil.getInstance().prepareAudioOnPause(context, queueResult.colId, audio.mAudioId);
        } else if (AudioDownloadView.ACTION_FAIL_TO_WAITING == action) { //失败 ->  重新下载
            ServiceTransfer.getInstance().getCtj().addAct("album_detail_download_click");
            DownloadUtil.getInstance().prepareAudioOnFail(context, queueResult.colId, audio.mAudioId);
        } else if (AudioDownloadView.ACTION_WAITING_TO_PAUSE == action) { //等待 -> 暂停
            ServiceTransfer.getInstance().getCtj().addAct("album_detail_download_pause_click");
            DownloadUtil.getInstance().pauseAudioOnWaiting(queueResult.colId, audio.mAudioId);
        }
    }

    /**
     * Sets the new status on the first audio with this id, skipping continue rows, then redraws
     * only that row through the position recorded at bind time. If the audio was never bound, the
     * entity is still updated but no row is notified, so the status shows on its next bind. An
     * empty list or no match changes nothing.
     */
    public void singleChangeDownloadStatus(String audioId, int status) {
        if (MagiRain.interceptMethod(this, new Object[]{audioId, status},
                "calranex/business/album/detail/presentation/view/adapter/AudioListAdapter", "singleChangeDownloadStatus",
                "V", "Ljava/lang/String;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (audioList != null && audioList.size() > 0) {
            int size = audioList.size();
            AudioEntity entity;
            for (int i = 0; i < size; i++) {
                entity = audioList.get(i);
                if (entity.isLastListenAudio) {
                    continue;
                }
                if (entity.mAudioId.equals(audioId)) {
                    entity.downloadStatus = status;
                    Integer position = audioIdPositions.get(audioId);
                    if (position != null && position >= 0) {
                        notifyItemChanged(position);
                    }
                    return;
                }
            }
        }

    }


    /**
     * 解析专辑信息
     */
    public DownloadAlbumEntity parseDownloadAlbumEntity(AlbumQueueListResult albumQueueListResult) {
        // Copies the album's cover, purchase flags, id and name from the result, plus the current
        // user id from the passport service. A null result gives a new entity with none of these
        // set.
        if (MagiRain.interceptMethod(this, new Object[]{albumQueueListResult},
                "calranex/business/album/detail/presentation/view/adapter/AudioListAdapter", "parseDownloadAlbumEntity",
                "Lservice/download/database/model/DownloadAlbumEntity;",
                "Laiting/business/album/detail/data/model/queuelist/AlbumQueueListResult;")) {
            return (DownloadAlbumEntity) MagiRain.doReturnElseIfBody();
        }
        DownloadAlbumEntity downloadAlbumEntity = new DownloadAlbumEntity();
        if (albumQueueListResult != null) {
            downloadAlbumEntity.setAlbumCoverUrl(albumQueueListResult.coverUrl);
            downloadAlbumEntity.setAlbumHadBuy(albumQueueListResult.hasPaid);
            downloadAlbumEntity.setAlbumNeedBuy(albumQueueListResult.isNeedBuy);
            downloadAlbumEntity.setAlbumId(albumQueueListResult.colId);
            downloadAlbumEntity.setAlbumName(albumQueueListResult.collectionName);
            downloadAlbumEntity.setUserId(ServiceTransfer.getInstance().getPassport().getUid());
        }
        return downloadAlbumEntity;
    }

    /**
     * The listener is read while rows are bound, so rows bound before it is set get no click
     * handler until they are bound again.
     */
    public void setOnItemClick(OnItemClickLitener listener) {
        if (MagiRain.interceptMethod(this, new Object[]{listener},
                "calranex/business/album/detail/presentation/view/adapter/AudioListAdapter", "setOnItemClick", "V",
                "Laiting/business/album/detail/presentation/view/adapter/AudioListAdapter$OnItemClickLitener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.itemClickListener = listener;
    }

    /**
     * This listener is read at the moment a page button is checked, so it can be set at any time.
     */
    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        if (MagiRain.interceptMethod(this, new Object[]{listener},
                "calranex/business/album/detail/presentation/view/adapter/AudioListAdapter", "setOnPageSelectedListener",
                "V", "Laiting/business/album/detail/presentation/view/adapter/AudioListAdapter$OnPageSelectedListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.pageSelectedListener = listener;
    }

    /**
     * position is an index into the audio list, with the selector row already subtracted.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * page is one-based, that is, the button key plus one.
     */
    public interface OnPageSelectedListener {
        void onPageSelected(int page);
    }

    /**
     * Looks up each child view once when the holder is created, so binding only fills values in.
     */
    class AudioViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView nameView;
        TextView createTimeView;
        TextView playNumView;
        TextView durationView;
        ImageView playIconView;
        TextView progressView;
        TextView tryListenView;
        TextView newView;
        AudioDownloadView downloadView;

        public AudioViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            nameView = (TextView) itemView.findViewById(R.id.tv_albumdetail_name);
            createTimeView = (TextView) itemView.findViewById(R.id.tv_albumdetail_createtime);
            playNumView = (TextView) itemView.findViewById(R.id.tv_albumdetail_playNum);
            durationView = (TextView) itemView.findViewById(R.id.tv_albumdetail_duration);
            playIconView = (ImageView) itemView.findViewById(R.id.iv_albumdetail_play);
            progressView = (TextView) itemView.findViewById(R.id.tv_albumdetail_progress);
            tryListenView = (TextView) itemView.findViewById(R.id.tv_albumdetail_try_listen);
            newView = (TextView) itemView.findViewById(R.id.tv_albumdetail_new);
            downloadView = (AudioDownloadView) itemView.findViewById(R.id.adv_down);

        }
    }

    /**
     * The whole row is the click target for the continue action.
     */
    class ContinueViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView nameView;
        TextView progressView;

        public ContinueViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_continue_albumdetail_name);
            progressView = (TextView) itemView.findViewById(R.id.tv_continue_albumdetail_progress);
        }
    }

    /**
     * Holds the footer row, which binding only makes visible.
     */
    class NoMoreViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        public NoMoreViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
        }
    }

    class DetailSelectorHolder extends RecyclerView.ViewHolder {
        AdaptiveViewGroup pageSelector;

        public DetailSelectorHolder(View itemView) {
            super(itemView);
            // Assumes the inflated layout contains player_album_page_selector; the listener below
            // reads the adapter's checkedPage, context and pageSelectedListener at the moment of
            // each check.
            pageSelector = (AdaptiveViewGroup) itemView.findViewById(R.id.player_album_page_selector);
            // The button list is read at holder creation. Later updates to pageButtons reach this
            // view when the holder is bound again.
            pageSelector.setButtons(pageButtons);
            pageSelector.setOnRadioButtonCheckedListener(new AdaptiveViewGroup.OnRadioButtonCheckedListener() {
                @Override
                public void onChecked(AdaptiveViewGroup.ButtonOption checkedButton) {
                    if (MagiRain.interceptMethod(this, new Object[]{checkedButton},
                            "calranex/business/album/detail/presentation/view/adapter/AudioListAdapter$DetailSelectorHolder$1",
                            "onChecked", "V", "Luniform/custom/widget/AdaptiveViewGroup$AdaptiveRadioButton;")) {
                        MagiRain.doElseIfBody();
                        return;
                    }
                    // Button keys are zero-based and pages one-based, so key 1 means page 2;
                    // picking the page already checked does nothing.
                    if (checkedPage != checkedButton.getKey() + 1) {
                        // With a network, the listener gets the one-based page, and checkedPage
                        // stays unchanged until setCheckedPage or updateQueue supplies the new
                        // page. Without a network, a toast appears and a full refresh rebinds the
                        // selector to checkedPage, undoing the user's pick.
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            if (pageSelectedListener != null) {
                                pageSelectedListener.onPageSelected(checkedButton.getKey() + 1);
                            }
                        } else {
                            ToastUtils.showRes(R.string.album_detail_no_network);
                            notifyDataSetChanged();
                        }
                    }
                }
            });
            // Converts the one-based checkedPage to a zero-based button index for the first
            // display, before any bind runs.
            pageSelector.setChecked(checkedPage - 1);
        }

        /**
         * Takes a one-based page number and checks the button whose key is one lower.
         */
        public void checked(int position) {
            if (MagiRain.interceptMethod(this, new Object[]{position},
                    "calranex/business/album/detail/presentation/view/adapter/AudioListAdapter$DetailSelectorHolder",
                    "checked", "V", "I")) {
                MagiRain.doElseIfBody();
                return;
            }
            pageSelector.setChecked(position - 1);
        }
    }
}
