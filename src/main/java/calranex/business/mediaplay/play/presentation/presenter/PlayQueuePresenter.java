/*
 * Manages the paged play queue for one album: it holds the page, the sort order, the selected
 * audio and the loaded queue entity, fetches pages through the PlayBackManager singleton, and
 * reports results to the PlayQueueListView. Loading earlier items puts the previous page in front,
 * loading more adds the next page at the end, and the two refresh methods replace the whole queue.
 * Tapping an item checks offline status and playability, then either hands the queue to
 * PlayBackManager and asks PlayActivity to play, or goes to login, chapter payment or the
 * whole-album pay dialog. goToPay and staticsPayDialog look up the album through selectedAudioId,
 * which is set by the constructor or by play.
 */
package calranex.business.mediaplay.play.presentation.presenter;

import calranex.business.mediaplay.R;
import calranex.business.mediaplay.play.backplay.PlayBackManager;
import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;
import calranex.business.mediaplay.play.presentation.view.activity.PlayActivity;
import calranex.business.mediaplay.play.presentation.view.fragment.PlayQueueFragment;
import calranex.business.mediaplay.play.presentation.view.playqueue.PlayQueueListView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

import service.interfaces.ServiceTransfer;
import service.passport.utils.PassportManager;

import business.interfaces.BusinessInterfaces;

import uniform.custom.bean.AlbumEntity;
import uniform.custom.bean.AudioEntity;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.ToastUtils;

public class PlayQueuePresenter {

    private PlayQueueListView view;
    /**
     * Page last merged or loaded; each fetch callback updates it only on success.
     */
    public int currentPage = 1;
    /**
     * Upper bound checked by downLoadMore; it starts at 1, so with no other value set the
     * next-page request is refused.
     */
    public int totalPages = 1;
    public String selectedAudioId = "";
    public String albumId = "";
    public int sortType;
    /**
     * Live queue that the fetch callbacks change in place; play hands this same reference to
     * PlayBackManager.
     */
    public PlayQueueListEntity playQueue;
    /**
     * Passed to showChapterPay as the caller tag.
     */
    private static String presenterName = "PlayQueuePresenter";

    public PlayQueuePresenter(int sortType, int currentPage, String selectedAudioId, String albumId, PlayQueueListEntity playQueue, PlayQueueListView view) {
        this.sortType = sortType;
        this.currentPage = currentPage;
        this.selectedAudioId = selectedAudioId;
        this.albumId = albumId;
        this.playQueue = playQueue;
        this.view = view;
    }

    public void upLoadMore(final Context context, final AudioEntity audioEntity) {
        // The earlier page is the item's pageIndex minus one. For example, pageIndex 1 gives 0,
        // which is below 1, so the view gets false and the unchanged queue.
        if (audioEntity == null || (audioEntity.pageIndex - 1 < 1)) {
            ToastUtils.showText(ApplicationHolder.getInstance().application.getString(R.string.str_play_queue_list_first_page));
            view.onUpLoadMoreSuccess(false, playQueue);
            return;
        }
        final int nextPage = audioEntity.pageIndex - 1;
        // Requests 20 items per page, the same size the other fetch methods use.
        PlayBackManager.getInstance().loadLastPlayList(albumId, "", sortType, 20, nextPage, new PlayQueueFragment.PlayQueueCallback() {
            @Override
            public void onPlayQueueLoaded(PlayQueueListEntity audioList) {
                // The token comes from the newest response; tiles and audios go in at index 0 so
                // the earlier page sits in front of what is already loaded.
                playQueue.token = audioList.token;
                playQueue.audioTiles.addAll(0, audioList.audioTiles);
                playQueue.audios.addAll(0, audioList.audios);
                playQueue.albumEntityHashMap.putAll(audioList.albumEntityHashMap);
                currentPage = nextPage;
                // Only the newly fetched page is passed to the view here, not the merged queue.
                view.onUpLoadMoreSuccess(true, audioList);
            }

            @Override
            public void onNeedLogin() {
                view.onUpLoadLoadMoreFail();
                ToastUtils.showText(context.getString(R.string.media_play_data_error));
            }
        });
    }

    public void refreshPlayListBySort(final Context context, final int selectSortType) {
        // Goes ahead if the network is up or the manager reads downloaded data; it stops only when
        // both are false.
        if (!NetworkUtils.isNetworkAvailable(ApplicationHolder.getInstance().application) && !PlayBackManager.getInstance().isReadDownloadData()) {
            ToastUtils.showText(context.getString(R.string.str_play_network_unavailable));
            return;
        }
        String nowColId = PlayBackManager.getInstance().getCurrentColId();
        // Page -1 leaves the choice of page to the manager, and the page it picked comes back as
        // selectPageIndex.
        PlayBackManager.getInstance().refreshPlayListByOrder(albumId, TextUtils.isEmpty(nowColId) ? "" : nowColId, selectSortType, 20, -1, new PlayQueueFragment.PlayQueueCallback() {
            @Override
            public void onPlayQueueLoaded(PlayQueueListEntity audioList) {
                currentPage = audioList.selectPageIndex;
                // sortType changes only on success, so a failed refresh keeps the old order.
                sortType = selectSortType;
                playQueue = audioList;
                view.onRefreshPlayListBySortSuccess(playQueue);
            }

            @Override
            public void onNeedLogin() {
                view.onRefreshPlayListBySortFail();
                ToastUtils.showText(context.getString(R.string.media_play_data_error));
            }
        });
    }

    public void refreshPlayList(final Context context, final int nextPage) {
        // Replaces the queue with the requested page instead of merging, using the current
        // sortType.
        PlayBackManager.getInstance().refreshPlayList(albumId, "", sortType, 20, nextPage, new PlayQueueFragment.PlayQueueCallback() {
            @Override
            public void onPlayQueueLoaded(PlayQueueListEntity audioList) {
                playQueue = audioList;
                currentPage = nextPage;
                view.onRefreshListSuccess(audioList);
            }

            @Override
            public void onNeedLogin() {
                view.onRefreshListFail();
                ToastUtils.showText(context.getString(R.string.media_play_data_error));
            }
        });
    }

    public void downLoadMore(final AudioEntity audioEntity) {
        // For example, pageIndex 1 with totalPages 1 gives 2 > 1, so the user is told there is
        // nothing more and the view gets false.
        if (audioEntity == null || (audioEntity.pageIndex + 1 > totalPages)) {
            ToastUtils.showText(ApplicationHolder.getInstance().application.getString(R.string.str_play_queue_list_no_more));
            view.onDownLoadMoreSuccess(false, playQueue);
            return;
        }
        final int nextPage = audioEntity.pageIndex + 1;
        PlayBackManager.getInstance().loadMorePlayList(albumId, "", sortType, 20, nextPage, new PlayQueueFragment.PlayQueueCallback() {
            @Override
            public void onPlayQueueLoaded(PlayQueueListEntity audioList) {
                playQueue.token = audioList.token;
                // The next page is appended at the end, the reverse of upLoadMore.
                playQueue.audioTiles.addAll(audioList.audioTiles);
                playQueue.audios.addAll(audioList.audios);
                playQueue.albumEntityHashMap.putAll(audioList.albumEntityHashMap);
                currentPage = nextPage;
                view.onDownLoadMoreSuccess(true, playQueue);
            }

            @Override
            public void onNeedLogin() {
                view.onDownLoadMoreFail();
                ToastUtils.showText("数据加载失败");
            }
        });
    }

    public void buyAlbumOrAudio(PlayActivity playActivity, AudioEntity audioEntity) {
        if (playActivity == null || audioEntity == null) return;
        // Offline items only show a toast; online items go on to the playability check.
        if (audioEntity != null && !audioEntity.isOffline()) {
            AlbumEntity albumEntity = PlayBackManager.getInstance().getAlbumEntityById(audioEntity.mAudioId);
            // Items that cannot be played yet go to the purchase flow instead of starting
            // playback.
            if (!PlayBackManager.getInstance().isAudioCanPlay(albumEntity, audioEntity)) {
                buy(playActivity, audioEntity, sortType);
            } else {
                play(playActivity, audioEntity);
            }
        } else {
            ToastUtils.showRes(R.string.str_play_queue_list_offline);
        }
    }

    public void play(PlayActivity playActivity, AudioEntity audioEntity) {
        selectedAudioId = audioEntity.mAudioId;
        // Shares this presenter's queue object with the manager before saving it with the item's
        // page.
        PlayBackManager.getInstance().playQueue = playQueue;
        PlayBackManager.getInstance().saveCurrentPlayList(audioEntity.pageIndex);
        Intent playIntent = new Intent();
        // The intent carries the mode, audio and album ids, sort order and page ("pn") that
        // PlayActivity needs to rebuild the same queue.
        playIntent.putExtra("mode", "normal");
        playIntent.putExtra("audioId", selectedAudioId);
        playIntent.putExtra("albumId", albumId);
        playIntent.putExtra("sort", sortType);
        playIntent.putExtra("pn", audioEntity.pageIndex);
        playActivity.selectPlayQueue(playIntent);
        view.hiddenPlayQueue();
    }

    private void buy(PlayActivity playActivity, AudioEntity audioEntity, int queueType) {
        AlbumEntity albumEntity = PlayBackManager.getInstance().getAlbumEntityById(audioEntity.mAudioId);
        // Users who are not logged in go to login with request code 4, and the pay branch is
        // skipped.
        if (!PassportManager.getInstance().isLogin()) {
            playActivity.startToLogin(4);
        } else {
            // 价格类型 1、3 按章节付费，2 整本付费
            if (albumEntity.priceType == 1 || albumEntity.priceType == 3) {
                // A free chapter or one already paid ends the flow with no dialog.
                if (!audioEntity.isNeedPay() || audioEntity.hadPay()) return;
                // Records an analytics action with the album colId before showing the chapter
                // payment screen; the sort type is passed as a string.
                ServiceTransfer.getInstance().getCtj().addAct("payment_chapter_dialog_play_view", new Object[]{"item_id", albumEntity.colId});
                BusinessInterfaces.getInstance().getPayment().showChapterPay(playActivity, audioEntity.mColId, audioEntity.mAudioId, String.valueOf(queueType), presenterName);
            } else if (albumEntity.priceType == 2) {
                view.showPayDialog();
            }
        }
    }

    /**
     * 通过已经购买过的音频ID集合批量设置播放队列中的购买状态，完成后在主线程通知界面刷新
     *
     * @param paidAudioIds 已购买的音频ID
     */
    public void chapterPayRefresh(final String[] paidAudioIds) {
        if (playQueue == null || paidAudioIds == null) return;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Changes the shared AudioEntity objects on a worker thread, so anything reading
                // playQueue sees hasPaid switch as the loop runs.
                final List<AudioEntity> audioList = playQueue.audios;
                if (audioList != null && audioList.size() > 0) {
                    int audioSize = audioList.size();
                    // Each queue item is checked against every paid id, stopping at the first
                    // match; items with empty ids are skipped.
                    for (int i = 0; i < audioSize; i++) {
                        AudioEntity audioEntity = audioList.get(i);
                        if (!TextUtils.isEmpty(audioEntity.mAudioId)) {
                            int paidAudioIdsLen = paidAudioIds.length;
                            for (int j = 0; j < paidAudioIdsLen; j++) {
                                if (audioEntity.mAudioId.equals(paidAudioIds[j])) {
                                    audioEntity.hasPaid = AudioEntity.HAS_PAID;
                                    break;
                                }
                            }
                        }
                    }
                    // The view is told to refresh only when the queue had items; an empty or null
                    // list posts nothing.
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            view.onChapterPayRefreshFinish();
                        }
                    });
                }
            }
        });
    }

    /**
     * 跳转单独购买的支付界面
     */
    public void goToPay(Activity activity) {
        // The album is found through the selected audio id, not through albumId.
        AlbumEntity entity = PlayBackManager.getInstance().getAlbumEntityById(selectedAudioId);
        // Nothing happens if the album is unknown, free or already paid.
        if (entity == null || !entity.isNeedPay() || entity.hadPay()) {
            return;
        }
        // Opens the routed payment page with the album's cover, title, id, pay token and both
        // prices.
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/payment/page")
                .withString("iconUrl", entity.coverUrl)
                .withString("albumTitle", entity.collectionName)
                .withString("albumId", entity.colId)
                .withString("payToken", entity.token)
                .withString("salePrice", entity.salePrice)
                .withString("originalPrice", entity.originalPrice)
                .navigation(activity);
    }

    /**
     * 单独付费弹窗打点：展示
     */
    public void staticsPayDialog() {
        AlbumEntity entity = PlayBackManager.getInstance().getAlbumEntityById(selectedAudioId);
        // The dialog view is logged only when the album lookup finds an entity.
        if (entity != null) {
            ServiceTransfer.getInstance().getCtj().addAct("payment_dialog_play_view", new Object[]{"item_id", entity.colId});
        }
    }
}
