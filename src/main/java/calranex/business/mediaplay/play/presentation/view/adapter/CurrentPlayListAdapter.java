/*
 * Feeds a RecyclerView with the current play queue: one row per AudioEntity and, while the
 * selector is shown, an extra page-selector row at adapter position 0 that pushes every audio row
 * down by one. update() rebuilds the page buttons, keeps the album source that matches
 * PlayBackManager.serverType, and copies the audio list. onBindViewHolder styles each row, records
 * its list index in audioPositions, and routes download-widget actions through
 * downloadActionHandler to DownloadUtil. refreshDownloadStatus uses those recorded indexes to
 * repaint one row. Most methods first ask MagiRain.interceptMethod whether to take the call, and
 * return early when it does.
 */
package calranex.business.mediaplay.play.presentation.view.adapter;

import calranex.business.mediaplay.R;
import calranex.business.mediaplay.play.backplay.PlayBackManager;
import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;
import calranex.business.mediaplay.play.presentation.presenter.PlayPresenter;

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
import java.util.HashMap;
import java.util.List;

import service.download.database.DownloadUtil;
import service.download.database.entity.DownloadAlbumEntity;
import service.download.database.entity.DownloadAudioEntity;
import service.download.widget.AudioDownloadView;
import service.interfaces.ServiceTransfer;

import uniform.custom.bean.AlbumEntity;
import uniform.custom.bean.AudioEntity;
import uniform.custom.widget.AdaptiveViewGroup;

/**
 * 描述：当前播放队列 列表（可显示分页选择控件）
 */
public class CurrentPlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * update() assigns a new list here, but the widget only receives it when a
     * DetailSelectorHolder is created, through setButtons in that holder's constructor.
     */
    private ArrayList<AdaptiveViewGroup.ButtonOption> pageButtons;      // 分页按钮列表
    private OnItemClickLitener onItemClickListener;
    private CurrentPlayListListener playListListener;

    private OnPageSelectedListener pageSelectedListener;                // 页码选择监听
    /**
     * Holds a 1-based page number, matching the button keys built in update(). The selector widget
     * is 0-based, so both binding and the holder constructor pass checkedPage - 1. It is -1 until
     * update() runs.
     */
    private int checkedPage = -1;                                       // 选中分页
    /**
     * While true, getItemCount adds one and position 0 is the selector row. Every audio row then
     * sits one position after its index in audios.
     */
    private boolean showPageSelector = false;                           // 是否显示页码选择控件
    private final Context context;
    /**
     * Binding compares this with each audio's mAudioId to highlight the playing row. The
     * comparison checks for null first.
     */
    private String currentAudioId = "";

    /**
     * The adapter's own list. update() clears and refills it, so later changes to the caller's
     * list object do not alter what the adapter shows.
     */
    private List<AudioEntity> audios = new ArrayList<>();
    /**
     * Maps an audio id to its index in audios, not to its adapter position. It is filled only as
     * rows bind, so refreshDownloadStatus can repaint only rows that have already been bound.
     */
    private ArrayMap<String, Integer> audioPositions = new ArrayMap<>();
    /**
     * Set only when serverType is 1. In that mode, every download action uses this one album.
     */
    private AlbumEntity currentAlbum;
    /**
     * Set in the non-type-1 branch of update(). Download actions look up each audio's album here
     * by mAudioId.
     */
    HashMap<String, AlbumEntity> albumsById;

    public interface CurrentPlayListListener {
        /**
         * 付费专辑的非试听单集下载且未登录时回调
         */
        void onPayRequired();
    }

    /**
     * data must be non-null, because its audios field is read before update() runs. The
     * constructor does not go through the interceptor check.
     */
    public CurrentPlayListAdapter(Context context, PlayQueueListEntity data, int currentPage, int totalPage, int totalSize, String mCurrentAudioId) {
        this.context = context;
        update(data, data.audios, currentPage, totalPage, totalSize, mCurrentAudioId);
    }

    /**
     * 设置  付费监听
     *
     * @param listener listener
     */
    public void setCurrentPlayListListener(CurrentPlayListListener listener) {
        // When the interceptor claims the call, the method returns and no listener is stored.
        if (MagiRain.interceptMethod(this, new Object[]{listener},
                "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter",
                "setCurrentPlayListListener", "V",
                "Laiting/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter$CurrentPlayListListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.playListListener = listener;
    }

    /**
     * 全量更新 列表
     *
     * @param data            data
     * @param audios          audios
     * @param currentPage     currentPage
     * @param totalPage       totalPage
     * @param totalSize       totalSize
     * @param mCurrentAudioId mCurrentAudioId
     */
    public void update(PlayQueueListEntity data, List<AudioEntity> audios, int currentPage, int totalPage, int totalSize, String mCurrentAudioId) {
        if (MagiRain.interceptMethod(this, new Object[]{data, audios, currentPage, totalPage, totalSize, mCurrentAudioId},
                "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "update", "V",
                "Laiting/business/mediaplay/play/data/model/play/PlayQueueListEntity;Ljava/util/List;IIILjava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The current id is stored before any early exit on null audios, so highlighting still
        // changes even if the list does not.
        currentAudioId = mCurrentAudioId;

        pageButtons = new ArrayList<>();

        // Picks exactly one album source. Whichever field the chosen branch does not assign keeps
        // its earlier value, because neither field is cleared here.
        PlayBackManager playBackManager = PlayBackManager.getInstance();
        if (playBackManager != null && playBackManager.serverType == 1) {
            currentAlbum = data.albumEntity;
        } else if (PlayBackManager.getInstance().isTypeFromServerLike()) {
            albumsById = data.albumEntityHashMap;
        }

        // 初始化  分页列表
        for (int i = 1; i <= totalPage; i++) {
            String title = PlayPresenter.getScopeStr(i, totalSize);
            AdaptiveViewGroup.ButtonOption pageButton = new AdaptiveViewGroup.ButtonOption(i, title);
            pageButtons.add(pageButton);
        }

        checkedPage = currentPage;

        // A null list leaves the previous audios in place and skips the refresh. The page buttons
        // and checkedPage set above are already replaced by then.
        if (audios != null) {
            this.audios.clear();
            this.audios.addAll(audios);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "getItemCount", "I",
                "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        // For example, 20 audios with the selector shown gives 21 rows.
        int count = audios != null ? audios.size() : 0;
        if (showPageSelector) {
            count++;
        }
        return count;
    }

    public void toggleShow() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "toggleShow", "V",
                "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Switching either way calls notifyDataSetChanged through the helper, because the row
        // count changes and every row shifts.
        if (!showPageSelector) {
            showPageSelector();
        } else {
            hidePageSelector();
        }
    }

    public void showPageSelector() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "showPageSelector",
                "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        showPageSelector = true;
        // A full refresh is used because inserting row 0 moves every audio row by one position.
        notifyDataSetChanged();
    }

    public void hidePageSelector() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "hidePageSelector",
                "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        showPageSelector = false;
        notifyDataSetChanged();
    }

    public boolean getIsShowPageSelector() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter",
                "getIsShowPageSelector", "Z", "")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        return showPageSelector;
    }

    public AudioEntity getItem(int position) {
        if (MagiRain.interceptMethod(this, new Object[]{position},
                "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "getItem",
                "Luniform/custom/bean/AudioEntity;", "I")) {
            return (AudioEntity) MagiRain.doReturnElseIfBody();
        }
        // The position is treated as an index into audios, and onBindViewHolder passes an already
        // shifted index. If the index is out of range while the selector is shown, it is reduced
        // by one. For example, an index equal to audios.size() returns the last audio.
        if (position >= 0 && position < audios.size()) {
            return audios.get(position);
        }

        if (showPageSelector) {
            return audios.get(position - 1);
        }

        return null;
    }

    /**
     * 设置页码选中
     *
     * @param checkedPage checkedPage
     */
    public void setCheckedPage(int checkedPage) {
        if (MagiRain.interceptMethod(this, new Object[]{checkedPage},
                "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "setCheckedPage",
                "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // No refresh is triggered here, so the selector row shows the new page the next time it
        // binds.
        this.checkedPage = checkedPage;
    }

    /**
     * 获取 列表  顶部条目
     *
     * @return item
     */
    public AudioEntity getTopItem() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "getTopItem",
                "Luniform/custom/bean/AudioEntity;", "")) {
            return (AudioEntity) MagiRain.doReturnElseIfBody();
        }
        // Reads the loaded audios and ignores the selector row. Returns null when the list is
        // empty.
        return audios.size() > 0 ? audios.get(0) : null;
    }

    /**
     * 获取 列表  底部条目
     *
     * @return item
     */
    public AudioEntity getBottomItem() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "getBottomItem",
                "Luniform/custom/bean/AudioEntity;", "")) {
            return (AudioEntity) MagiRain.doReturnElseIfBody();
        }
        // The last loaded audio, or null when the list is empty.
        return audios.size() > 0 ? audios.get(audios.size() - 1) : null;
    }

    /**
     * 101 marks the selector row. getItemViewType uses 102 for every audio row.
     */
    private static final int PAGE_SELECT = 101;

    @Override
    public int getItemViewType(int position) {
        if (MagiRain.interceptMethod(this, new Object[]{position},
                "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "getItemViewType",
                "I", "I")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        // Only position 0, and only while the selector is shown, gets the selector type.
        if (showPageSelector && position == 0) {
            return PAGE_SELECT;
        }
        return 102;
    }

    @Override
    public long getItemId(int position) {
        if (MagiRain.interceptMethod(this, new Object[]{position},
                "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "getItemId", "J",
                "I")) {
            return (Long) MagiRain.doReturnElseIfBody();
        }
        // The id is the adapter position, so it follows the row's place in the list rather than
        // the audio it shows.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (MagiRain.interceptMethod(this, new Object[]{parent, viewType},
                "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "onCreateViewHolder",
                "Landroid/support/v7/widget/RecyclerView$ViewHolder;", "Landroid/view/ViewGroup;I")) {
            return (RecyclerView.ViewHolder) MagiRain.doReturnElseIfBody();
        }
        if (viewType == PAGE_SELECT) {
            // Both layouts are inflated with the application context from ApplicationHolder rather
            // than the parent's context.
            return new DetailSelectorHolder(LayoutInflater.from(uniform.custom.utils.ApplicationHolder.getInstance().application).inflate(R.layout.item_player_queuelist_page_selector, parent, false));
        } else {
            return new PlayQueueHolder(LayoutInflater.from(uniform.custom.utils.ApplicationHolder.getInstance().application).inflate(R.layout.item_play_queue_list, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (MagiRain.interceptMethod(this, new Object[]{holder, position},
                "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "onBindViewHolder",
                "V", "Landroid/support/v7/widget/RecyclerView$ViewHolder;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (showPageSelector && position == 0) {
            DetailSelectorHolder selectHolder = (DetailSelectorHolder) holder;
            // Converts the 1-based page to the widget's 0-based index. For example, page 2 checks
            // index 1.
            selectHolder.checked(checkedPage - 1);
            return;
        }

        if (showPageSelector) {
            // Turns the adapter position into an index in audios. For example, adapter position 3
            // becomes index 2 while the selector is shown.
            position -= 1;
        }

        PlayQueueHolder mHolder = (PlayQueueHolder) holder;
        final AudioEntity audio = getItem(position);
        // Records where this audio sits, so a later refreshDownloadStatus can find its row.
        audioPositions.put(audio.mAudioId, position);
        mHolder.nameView.setText(audio.mName);

        PlayBackManager playBackManager = PlayBackManager.getInstance();
        // The trial badge appears only for trial-enabled episodes the user has not paid for.
        if (audio.trial == AudioEntity.CAN_TRAIL && !audio.hadPay()) {
            mHolder.trialView.setVisibility(View.VISIBLE);
        } else {
            mHolder.trialView.setVisibility(View.GONE);
        }

        // Highlights the playing row. The offline check below runs afterwards, so an offline audio
        // gets its colour even when it is playing.
        if (currentAudioId != null && currentAudioId.equals(audio.mAudioId)) {
            mHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_2cbb72));
        } else {
            mHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_292929));
        }
        if (audio.isOffline()) {
            mHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_999999));
        }

        // The listener is attached only if one was set before this row bound. The position it
        // reports is the shifted list index, not the adapter position.
        if (onItemClickListener != null) {
            final int pos = position;
            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MagiRain.interceptMethod(this, new Object[]{v},
                            "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter$1",
                            "onClick", "V", "Landroid/view/View;")) {
                        MagiRain.doElseIfBody();
                        return;
                    }
                    onItemClickListener.onItemClick(v, pos);
                }
            });
        }

        final AlbumEntity album = PlayBackManager.getInstance().getAlbumEntityById(audio.mAudioId);


        if (audio.trial != AudioEntity.CAN_TRAIL && audio.isNeedPay()) {
            //非试听单集，未付费，显示购买
            //如果已付费，需要显示 单集、页面购买状态
            if (isHasPaid(album, audio)) {
                if (album.hasCopyright == 1) {
                    mHolder.downloadView.setVisibility(View.VISIBLE);
                    mHolder.buyView.setVisibility(View.GONE);
                } else {
                    mHolder.downloadView.setVisibility(View.GONE);
                    mHolder.buyView.setVisibility(View.GONE);
                }
            } else {
                mHolder.downloadView.setVisibility(View.GONE);
                mHolder.buyView.setVisibility(View.VISIBLE);
            }
        } else {
            // 试听或免费单集，有版权时显示下载按钮
            if (album.hasCopyright == 1) {
                mHolder.downloadView.setVisibility(View.VISIBLE);
                mHolder.buyView.setVisibility(View.GONE);
            } else {
                mHolder.downloadView.setVisibility(View.GONE);
                mHolder.buyView.setVisibility(View.GONE);
            }
        }

        // The widget reflects audio.downloadStatus, which refreshDownloadStatus updates in place.
        mHolder.downloadView.setDownloadStatus(audio.downloadStatus);
        mHolder.downloadView.setAudioDownloadViewListener(new AudioDownloadView.AudioDownloadViewListener() {
            @Override
            public void onDownloadActionListener(int action) {
                if (MagiRain.interceptMethod(this, new Object[]{action},
                        "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter$2",
                        "onDownloadActionListener", "V", "I")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // For a non-trial episode in an album that needs payment, a logged-out user is
                // sent to onPayRequired and no download action runs. In every other case the
                // action goes on to downloadActionHandler.
                if (album.isNeedPay() && audio.trial != AudioEntity.CAN_TRAIL) {
                    if (!ServiceTransfer.getInstance().getPassport().isLogin()) {
                        // 付费专辑的非试听单集，未登录时交给监听处理
                        if (playListListener != null) {
                            playListListener.onPayRequired();
                        }
                        return;
                    }
                }
                downloadActionHandler(action, audio);
            }
        });
    }

    /**
     * Maps each download-widget action to one DownloadUtil call and logs a Ctj act for each. The
     * album data comes from currentAlbum when serverType is 1, and from albumsById otherwise.
     * Actions not listed here do nothing.
     */
    private void downloadActionHandler(int action, AudioEntity audio) {
        if (MagiRain.interceptMethod(this, new Object[]{action, audio},
                "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter",
                "downloadActionHandler", "V", "ILuniform/custom/bean/AudioEntity;")) {
            MagiRain.doElseIfBody();
            return;
        }
        PlayBackManager playBackManager = PlayBackManager.getInstance();
        if (playBackManager == null) {
            return;
        }

        // Starts a new download task. If neither server branch matches, downloadAlbumEntity stays
        // null and is passed on as is.
        if (AudioDownloadView.ACTION_START_DOWNLOAD == action) {
            ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_audio_list_download_click");
            DownloadAlbumEntity downloadAlbumEntity = null;
            if (playBackManager.serverType == 1) {
                downloadAlbumEntity = DownloadAlbumEntity.parseDownloadAlbumEntity(currentAlbum);
            } else if (PlayBackManager.getInstance().isTypeFromServerLike()) {
                downloadAlbumEntity = DownloadAlbumEntity.parseDownloadAlbumEntity(albumsById.get(audio.mAudioId));
            }
            DownloadUtil.getInstance().addDownloadTask(context, DownloadAudioEntity.fromAudioEntity(audio), downloadAlbumEntity);
        } else if (AudioDownloadView.ACTION_DOWNLOADING_TO_PAUSE == action) {
            ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_audio_list_download_pause_click");
            DownloadUtil.getInstance().pauseAudioOnDownloading(audio.mAudioId);
        } else if (AudioDownloadView.ACTION_PAUSE_TO_WAITING == action) {
            // Resumes a paused download, which needs the album id taken from the parsed album
            // entity.
            DownloadAlbumEntity downloadAlbumEntity = null;
            if (playBackManager.serverType == 1) {
                downloadAlbumEntity = DownloadAlbumEntity.parseDownloadAlbumEntity(currentAlbum);
            } else if (playBackManager.serverType == 2) {
                downloadAlbumEntity = DownloadAlbumEntity.parseDownloadAlbumEntity(albumsById.get(audio.mAudioId));
            }
            ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_audio_list_download_click");
            DownloadUtil.getInstance().prepareAudioOnPause(context, downloadAlbumEntity.getAlbumId(), audio.mAudioId);
        } else if (AudioDownloadView.ACTION_FAIL_TO_WAITING == action) {
            if (playBackManager.serverType == 1) {
                DownloadUtil.getInstance().prepareAudioOnFail(context, currentAlbum.colId, audio.mAudioId);
            } else if (PlayBackManager.getInstance().isTypeFromServerLike()) {
                DownloadUtil.getInstance().prepareAudioOnFail(context, albumsById.get(audio.mAudioId).colId, audio.mAudioId);
            }
            ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_audio_list_download_click");
        } else if (AudioDownloadView.ACTION_WAITING_TO_PAUSE == action) {
            // Pauses a download that is still waiting, again keyed by the album's colId and the
            // audio id.
            ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_audio_list_download_pause_click");
            if (playBackManager.serverType == 1) {
                DownloadUtil.getInstance().pauseAudioOnWaiting(currentAlbum.colId, audio.mAudioId);
            } else if (playBackManager.serverType == 2) {
                DownloadUtil.getInstance().pauseAudioOnWaiting(albumsById.get(audio.mAudioId).colId, audio.mAudioId);
            }
        }
    }

    /**
     * 刷新下载状态
     *
     * @param audioId        audioId
     * @param downloadStatus downloadStatus
     */
    public void refreshDownloadStatus(String audioId, int downloadStatus) {
        if (MagiRain.interceptMethod(this, new Object[]{audioId, downloadStatus},
                "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter",
                "refreshDownloadStatus", "V", "Ljava/lang/String;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Searches linearly for the first audio with this id and updates its status in place, so
        // the next bind shows it. Only a row whose index was recorded is repainted. For example, a
        // recorded index 4 with the selector shown repaints adapter position 5.
        if (audios != null && audios.size() > 0) {
            int count = audios.size();
            for (int i = 0; i < count; i++) {
                AudioEntity audio = audios.get(i);
                if (audio.mAudioId.equals(audioId)) {
                    audio.downloadStatus = downloadStatus;
                    Integer position = audioPositions.get(audioId);
                    if (position != null && position >= 0) {
                        notifyItemChanged(showPageSelector ? position + 1 : position);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 判断是否付费
     *
     * @param album 专辑体
     * @param audio 单集体
     * @return boolean
     */
    private boolean isHasPaid(AlbumEntity album, AudioEntity audio) {
        if (MagiRain.interceptMethod(this, new Object[]{album, audio},
                "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "isHasPaid", "Z",
                "Luniform/custom/bean/AlbumEntity;Luniform/custom/bean/AudioEntity;")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        // 如果  单集已付费
        if (audio.hadPay()) {
            return true;
        }
        // 如果  专辑为页面付费  专辑为已付费
        if (album.priceType == 2 && album.hadPay()) {
            return true;
        }
        return false;
    }

    /**
     * Holds the page-selector row. It gives the widget the current buttons, a selection listener
     * and the initial check when it is created.
     */
    class DetailSelectorHolder extends RecyclerView.ViewHolder {
        AdaptiveViewGroup pageSelector;

        public DetailSelectorHolder(View itemView) {
            super(itemView);
            pageSelector = (AdaptiveViewGroup) itemView.findViewById(R.id.player_queuelist_page_selector);

            pageSelector.setButtons(pageButtons);
            pageSelector.setOnRadioButtonCheckedListener(new AdaptiveViewGroup.OnRadioButtonCheckedListener() {
                @Override
                public void onChecked(AdaptiveViewGroup.ButtonOption checkedButton) {
                    if (MagiRain.interceptMethod(this, new Object[]{checkedButton},
                            "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter$DetailSelectorHolder$1",
                            "onChecked", "V", "Luniform/custom/widget/AdaptiveViewGroup$AdaptiveRadioButton;")) {
                        MagiRain.doElseIfBody();
                        return;
                    }
                    // Acts only when the chosen key, a 1-based page, differs from checkedPage.
                    // checkedPage is not changed here; it changes through setCheckedPage or
                    // update(). The full refresh rebinds the selector with whatever page is
                    // stored.
                    if (checkedPage != checkedButton.getKey()) {
                        if (pageSelectedListener != null) {
                            pageSelectedListener.onPageSelected(checkedButton.getKey());
                        }
                        notifyDataSetChanged();
                    }
                }
            });
            // Checks the stored page once at creation, 0-based. Later changes arrive through
            // checked() during binding.
            pageSelector.setChecked(checkedPage - 1);
        }

        public void checked(int position) {
            if (MagiRain.interceptMethod(this, new Object[]{position},
                    "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter$DetailSelectorHolder",
                    "checked", "V", "I")) {
                MagiRain.doElseIfBody();
                return;
            }
            pageSelector.setChecked(position);
        }
    }

    /**
     * Caches the views of one audio row. The itemView field holds the same view that the
     * superclass constructor receives.
     */
    class PlayQueueHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView trialView;
        ImageView buyView;
        View itemView;
        AudioDownloadView downloadView;

        public PlayQueueHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_play_queue_audio_name);
            trialView = (ImageView) itemView.findViewById(R.id.iv_albumdetail_try_listen);
            downloadView = (AudioDownloadView) itemView.findViewById(R.id.adv_media_play_queue_download);
            buyView = (ImageView) itemView.findViewById(R.id.iv_play_queue_buy);
        }
    }

    public interface OnItemClickLitener {
        /**
         * position is the index in audios. While the selector is shown, it is one less than the
         * adapter position.
         */
        void onItemClick(View view, int position);
    }

    public interface OnPageSelectedListener {
        /**
         * tag receives the chosen button's key, which is a 1-based page number.
         */
        void onPageSelected(int tag);
    }

    public void setOnItemClick(OnItemClickLitener mListener) {
        if (MagiRain.interceptMethod(this, new Object[]{mListener},
                "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter", "setOnItemClick",
                "V",
                "Laiting/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter$OnItemClickLitener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Affects only rows bound after this call, because the click listener is attached during
        // binding.
        this.onItemClickListener = mListener;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        if (MagiRain.interceptMethod(this, new Object[]{listener},
                "calranex/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter",
                "setOnPageSelectedListener", "V",
                "Laiting/business/mediaplay/play/presentation/view/adapter/CurrentPlayListAdapter$OnPageSelectedListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Read when a page is clicked, so it takes effect immediately, including for existing
        // selector rows.
        this.pageSelectedListener = listener;
    }
}
