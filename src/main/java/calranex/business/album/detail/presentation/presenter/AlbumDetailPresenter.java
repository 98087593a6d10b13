/*
 * Drives an album detail screen: it fetches pages of an album's audio list through
 * GetAlbumDetailUseCase, passes each page through DownloadMergeUtils.mergeLocalAudioList, and
 * keeps the result in albumQueue, which the paging labels, subscribe toggle, download refresh and
 * payment update all read or change. loadAudioList replaces albumQueue and reports to the view,
 * loadNextPage appends a page, and refreshPrePage prepends one; the last two report through a
 * caller-supplied callback instead. Subscription changes go through UpdateSubscribeStateUseCase
 * and are then pushed to the view, an event and the player. onRelease drops the view, both use
 * cases and the queue, and callbacks that test view for null then stop reaching the screen.
 */
package calranex.business.album.detail.presentation.presenter;

import calranex.business.album.R;
import calranex.business.album.detail.data.model.queuelist.AlbumQueueListResult;
import calranex.business.album.detail.presentation.view.Injection;
import calranex.business.album.detail.presentation.view.activity.AlbumDetailActivity;
import calranex.business.album.detail.presentation.view.activity.AlbumDetailBrifActivity;
import calranex.business.album.detail.presentation.view.contract.AlbumDetailView;
import calranex.business.album.detail.usecase.GetAlbumDetailUseCase;
import calranex.business.album.detail.usecase.UpdateSubscribeStateUseCase;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.magirain.method.MagiRain;

import java.util.List;

import business.interfaces.BusinessInterfaces;
import service.download.callback.AudioListCallBack;
import service.download.database.DownloadMergeUtils;
import service.frame.executor.UseCase;
import service.interfaces.ServiceTransfer;
import service.media.model.AudioTile;
import service.media.protocol.OnPlayerEventListener;
import service.media.protocol.PlayerListenerAdapter;

import uniform.custom.bean.AudioEntity;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.ToastUtils;
import uniform.event.Event;
import uniform.event.EventDispatcher;

/**
 * Paging state and the loaded queue are public fields that callers read and write directly.
 * albumId must be set before any load, because every detail request is built from it.
 */
public class AlbumDetailPresenter {
    /**
     * Set to null by onRelease; the load and subscribe callbacks test it for null before calling
     * into it, so a result that arrives after release is dropped there.
     */
    private AlbumDetailView view;
    /**
     * Shared by loadAudioList, loadNextPage and refreshPrePage, each of which builds a fresh
     * GetAlbumDetailRequest for it.
     */
    private GetAlbumDetailUseCase model;
    /**
     * Used only by updateSubscribeState.
     */
    private UpdateSubscribeStateUseCase subscribeModel;


    /**
     * Sent as the album id in every detail request; the empty default stays in place until a
     * caller assigns it.
     */
    public String albumId = "";
    /**
     * loadNextPage and refreshPrePage send this field as the sort order, while loadAudioList takes
     * its own sort argument and then overwrites this field with the sort the response reports, so
     * later page loads keep that order.
     */
    public int sortBy = -1;
    /**
     * One-based page number of the last page received; it is overwritten from each response and
     * drives the range label built by formatPageSelect().
     */
    public int currentPage = 1;
    /**
     * Only loadAudioList assigns this, from the response, so it reflects the most recent full
     * load.
     */
    public int totalPageNum = 1;

    public String keyword = "";
    /**
     * Null until the first successful load; loadAudioList replaces it, while the paging loads
     * create it if missing and otherwise add their audios into its list.
     */
    public AlbumQueueListResult albumQueue;
    public AlbumDetailPresenter(AlbumDetailView view,GetAlbumDetailUseCase model,UpdateSubscribeStateUseCase subscribeModel){
        this.view = view;
        this.model = model;
        this.subscribeModel = subscribeModel;
    }

    /**
     * Opens AlbumDetailBrifActivity with the album's brief text, and does nothing when no album
     * has been loaded yet.
     */
    public void gotoBrifView(Context context) {
        // When MagiRain.interceptMethod returns true for this call, MagiRain's own handling runs
        // and the rest of the method is skipped; the same guard opens every method and callback
        // below, with doReturnElseIfBody supplying the return value where there is one.
        if (MagiRain.interceptMethod(this, new Object[]{context},
                "calranex/business/album/detail/presentation/presenter/AlbumDetailPresenter", "gotoBrifView", "V",
                "Landroid/content/Context;")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (albumQueue != null) {
            Intent intent = new Intent(context, AlbumDetailBrifActivity.class);
            // The brief text travels under the extra key extras_brif.
            intent.putExtra("extras_brif", albumQueue.brief);
            context.startActivity(intent);
        }
    }

    /**
     * 获取页面管理器UI文案
     */
    public String formatPageSelect() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/presentation/presenter/AlbumDetailPresenter", "formatPageSelect",
                "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        // Page size is fixed at 20, the same size every request in this class asks for. For
        // currentPage 3 and totalAudioNum 45, fromPage is 41 and 60 is at least 45, so toPage is
        // clamped to 45 and the label range is "41-45".
        if (albumQueue != null) {
            int fromPage = (currentPage-1) * 20 + 1;
            // Clamps the upper bound so the last page never shows a number past the album's total
            // audio count.
            int toPage = currentPage * 20 >= albumQueue.totalAudioNum ? albumQueue.totalAudioNum : currentPage * 20;
            String pageNumStr = fromPage + "-" + toPage;
            // The range string fills the placeholder in the str_albumdetail_select resource.
            return String.format(ApplicationHolder.getInstance().application.getString(R.string.str_albumdetail_select), pageNumStr);
        }
        // With nothing loaded there is no total to clamp against, so an empty label is returned.
        return "";
    }

    /**
     * Same label arithmetic for an explicit page rather than currentPage: page 1 of an album with
     * 8 audios gives fromPage 1 and toPage 8, so "1-8".
     */
    public String formatPageSelect(int page){
        if (MagiRain.interceptMethod(this, new Object[]{page},
                "calranex/business/album/detail/presentation/presenter/AlbumDetailPresenter", "formatPageSelect",
                "Ljava/lang/String;", "I")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        if (albumQueue != null) {
            int fromPage = (page-1) * 20 + 1;
            int toPage = page * 20 >= albumQueue.totalAudioNum ? albumQueue.totalAudioNum : page * 20;
            String pageNumStr = fromPage + "-" + toPage;
            return String.format(ApplicationHolder.getInstance().application.getString(R.string.str_albumdetail_select), pageNumStr);
        }
        return "";
    }


    /**
     * Playable when the album needs no payment, when it has been paid for, or otherwise when the
     * audio's trial flag equals CAN_TRAIL; a null album result or null audio always yields false.
     * For a paid album not yet bought, a non-trial audio returns false.
     */
    public static boolean isAudioCanPlay(AlbumQueueListResult albumQueueListResult,AudioEntity audioEntity){
        if (MagiRain.interceptMethod(null, new Object[]{albumQueueListResult, audioEntity},
                "calranex/business/album/detail/presentation/presenter/AlbumDetailPresenter", "isAudioCanPlay", "Z",
                "Laiting/business/album/detail/data/model/queuelist/AlbumQueueListResult;Luniform/custom/bean/AudioEntity;")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        if(audioEntity != null && albumQueueListResult != null){
            if(!albumQueueListResult.isNeedPay()){
                return true;
            }else{
                if(albumQueueListResult.hadPay()){
                    return true;
                }else{
                    return audioEntity.trial == AudioEntity.CAN_TRAIL;
                }
            }
        }
        return false;
    }

    /**
     * Both arguments must be non-null, since their fields are read without checks. True only when
     * the audio is marked CAN_TRAIL and the album has not been paid for; unlike isAudioCanPlay it
     * does not consult isNeedPay.
     */
    public static boolean isShowTryListener(AlbumQueueListResult albumQueueListResult,AudioEntity audioEntity){
        if (MagiRain.interceptMethod(null, new Object[]{albumQueueListResult, audioEntity},
                "calranex/business/album/detail/presentation/presenter/AlbumDetailPresenter", "isShowTryListener", "Z",
                "Laiting/business/album/detail/data/model/queuelist/AlbumQueueListResult;Luniform/custom/bean/AudioEntity;")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        return audioEntity.trial == AudioEntity.CAN_TRAIL && !albumQueueListResult.hadPay();
    }



    /**
     * Requests the given page with an empty keyword, 20 items and the current sortBy, then appends
     * it to albumQueue and calls callback.onSuccess. A failed request goes to
     * view.getAlbumDetailFail and the callback is never called.
     */
    public void loadNextPage(int page,AlbumDetailActivity.SuccessCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{page, callback},
                "calranex/business/album/detail/presentation/presenter/AlbumDetailPresenter", "loadNextPage", "V",
                "ILaiting/business/album/detail/presentation/view/activity/AlbumDetailActivity$IDataLoadCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        Injection.provideUseCaseHandler()
                .execute(model, new GetAlbumDetailUseCase.GetAlbumDetailRequest(albumId,
                                "",
                                20,
                                page,
                                sortBy),
                        new UseCase.ResponseCallback<GetAlbumDetailUseCase.GetAlbumDetailResponse>() {
                            @Override
                            public void onSuccess(GetAlbumDetailUseCase.GetAlbumDetailResponse response) {
                                if (MagiRain.interceptMethod(this, new Object[]{response},
                                        "calranex/business/album/detail/presentation/presenter/AlbumDetailPresenter$1", "onSuccess",
                                        "V", "Laiting/business/album/detail/domain/GetAlbumDetailResult$ResponseValue;")) {
                                    MagiRain.doElseIfBody();
                                    return;
                                }

                                // The queue is changed only inside the merge callback, so the new
                                // audios are added after DownloadMergeUtils has processed them;
                                // the callback's own list argument is not used, the response's
                                // list is.
                                DownloadMergeUtils.mergeLocalAudioList(response.queueList.audios, new AudioListCallBack() {
                                    @Override
                                    public void onAudioListLoaded(List<AudioEntity> audioEntities) {
                                        if (MagiRain.interceptMethod(this, new Object[]{audioEntities},
                                                "calranex/business/album/detail/presentation/presenter/AlbumDetailPresenter$1$1",
                                                "mergeListSuccessCallBack", "V", "Ljava/util/List;")) {
                                            MagiRain.doElseIfBody();
                                            return;
                                        }
                                        // currentPage follows the page number the server reports,
                                        // not the page that was asked for.
                                        currentPage = response.queueList.currentPage;
                                        // On the first load the whole response becomes the queue;
                                        // afterwards only its audios are appended, so totals, pay
                                        // and subscribe fields keep the values from the earlier
                                        // response.
                                        if(albumQueue == null){
                                            albumQueue = response.queueList;
                                        }else{
                                            albumQueue.audios.addAll(response.queueList.audios);
                                        }

                                        callback.onSuccess();

                                    }
                                });

                            }

                            @Override
                            public void onError(Exception e) {
                                if (MagiRain.interceptMethod(this, new Object[]{e},
                                        "calranex/business/album/detail/presentation/presenter/AlbumDetailPresenter$1", "onError",
                                        "V", "Ljava/lang/Exception;")) {
                                    MagiRain.doElseIfBody();
                                    return;
                                }
                                // Errors go to the view rather than to the callback, so a caller
                                // waiting on the callback sees nothing on failure.
                                if (view != null) {
                                    view.getAlbumDetailFail(e);
                                }
                            }
                        });
    }


    /**
     * Loads an earlier page and prepends it to albumQueue, keeping the last-listened entry at the
     * head; callback.onSuccess runs after the merge, and failures go to view.getAlbumDetailFail.
     */
    public void refreshPrePage(int page,AlbumDetailActivity.SuccessCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{page, callback},
                "calranex/business/album/detail/presentation/presenter/AlbumDetailPresenter", "refreshPrePage", "V",
                "ILaiting/business/album/detail/presentation/view/activity/AlbumDetailActivity$IDataLoadCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        Injection.provideUseCaseHandler()
                .execute(model, new GetAlbumDetailUseCase.GetAlbumDetailRequest(albumId,
                                "",
                                20,
                                page,
                                sortBy),
                        new UseCase.ResponseCallback<GetAlbumDetailUseCase.GetAlbumDetailResponse>() {
                            @Override
                            public void onSuccess(GetAlbumDetailUseCase.GetAlbumDetailResponse response) {
                                if (MagiRain.interceptMethod(this, new Object[]{response},
                                        "calranex/business/album/detail/presentation/presenter/AlbumDetailPresenter$2", "onSuccess",
                                        "V", "Laiting/business/album/detail/domain/GetAlbumDetailResult$ResponseValue;")) {
                                    MagiRain.doElseIfBody();
                                    return;
                                }
                                // Unlike loadNextPage, currentPage is updated here before the
                                // merge finishes.
                                currentPage = response.queueList.currentPage;

                                DownloadMergeUtils.mergeLocalAudioList(response.queueList.audios, new AudioListCallBack() {
                                    @Override
                                    public void onAudioListLoaded(List<AudioEntity> audioEntities) {
                                        if (MagiRain.interceptMethod(this, new Object[]{audioEntities},
                                                "calranex/business/album/detail/presentation/presenter/AlbumDetailPresenter$2$1",
                                                "mergeListSuccessCallBack", "V", "Ljava/util/List;")) {
                                            MagiRain.doElseIfBody();
                                            return;
                                        }
                                        if(albumQueue == null){
                                            albumQueue = response.queueList;
                                        }else{
                                            // The newest last-listened entity from the server
                                            // replaces the stored one before the head of the list
                                            // is rebuilt.
                                            albumQueue.lastListenAudioEntity = response.queueList.lastListenAudioEntity;

                                            // 比较播到哪个专辑
                                            String playingColId = BusinessInterfaces.getInstance().getPlayer().getPlayingColId();
                                            // True only when the player reports a non-empty
                                            // collection id equal to this response's colId,
                                            // meaning playback is already inside this album.
                                            boolean isPlayingNewAlbum = !TextUtils.isEmpty(playingColId)
                                                    && playingColId.equals(response.queueList.colId);

                                            // When playback is not in this album and a
                                            // last-listened entity exists, it is pinned at the
                                            // head of the incoming page.
                                            if (!isPlayingNewAlbum && albumQueue.lastListenAudioEntity != null) {
                                                response.queueList.audios.add(0, albumQueue.lastListenAudioEntity);
                                            }

                                            // 移除旧的上次收听音频
                                            if (albumQueue.audios.size() > 0 && albumQueue.audios.get(0).isLastListenAudio) {
                                                // The old head is dropped when it is a last-listened
                                                // entry, so only one pinned copy remains. With an
                                                // old list of [L, a21..a40] and a new page [a1..a20]
                                                // that gains L at its head, the result is [L,
                                                // a1..a20, a21..a40].
                                                albumQueue.audios.remove(0);
                                            }
                                            // Inserting at index 0 keeps earlier pages above later
                                            // ones, in server order.
                                            albumQueue.audios.addAll(0, response.queueList.audios);
                                        }


                                        callback.onSuccess();

                                    }
                                });


                            }

                            @Override
                            public void onError(Exception e) {
                                if (MagiRain.interceptMethod(this, new Object[]{e},
                                        "calranex/business/album/detail/presentation/presenter/AlbumDetailPresenter$2", "onError",
                                        "V", "Ljava/lang/Exception;")) {
                                    MagiRain.doElseIfBody();
                                    return;
                                }
                                if (view != null) {
                                    view.getAlbumDetailFail(e);
                                }
                            }
                        });
    }

    /**
     * 加载专辑详情信息
     */
    public void loadAudioList(String keyword, int page, int sortBy) {
        // Full reload: the response replaces albumQueue and resets sortBy, currentPage and
        // totalPageNum at once, then the view gets getAlbumDetailOk after the merge. Unlike the
        // paging loads, it forwards the caller's keyword and sort order.
        if (MagiRain.interceptMethod(this, new Object[]{keyword, page, sortBy},
                "calranex/business/album/detail/presentation/presenter/AlbumDetailPresenter", "loadAudioList", "V",
                "Ljava/lang/String;II")) {
            MagiRain.doElseIfBody();
            return;
        }
        Injection.provideUseCaseHandler()
                .execute(model, new GetAlbumDetailUseCase.GetAlbumDetailRequest(albumId,
                                keyword,
                                20,
                                page,
                                sortBy),
                        new UseCase.ResponseCallback<GetAlbumDetailUseCase.GetAlbumDetailResponse>() {
                            @Override
                            public void onSuccess(GetAlbumDetailUseCase.GetAlbumDetailResponse response) {
                                if (MagiRain.interceptMethod(this, new Object[]{response},
                                        "calranex/business/album/detail/presentation/presenter/AlbumDetailPresenter$3", "onSuccess",
                                        "V", "Laiting/business/album/detail/domain/GetAlbumDetailResult$ResponseValue;")) {
                                    MagiRain.doElseIfBody();
                                    return;
                                }
                                // Replacing the queue discards every page added before by
                                // loadNextPage or refreshPrePage.
                                albumQueue = response.queueList;
                                // Qualified with the outer instance because the sortBy parameter
                                // shadows the field.
                                AlbumDetailPresenter.this.sortBy = response.queueList.sortBy;
                                currentPage = albumQueue.currentPage;
                                totalPageNum = albumQueue.totalPageNum;

                                // 比较播到哪个专辑
                                String playingColId = BusinessInterfaces.getInstance().getPlayer().getPlayingColId();
                                // Same test as in refreshPrePage: true when the player's non-empty
                                // playing collection id equals this album's colId.
                                boolean isPlayingNewAlbum = !TextUtils.isEmpty(playingColId)
                                        && playingColId.equals(response.queueList.colId);

                                // Here the pinned entry is inserted before the merge, and
                                // albumQueue is the response's own queue, so the list handed to
                                // mergeLocalAudioList already includes it.
                                if (!isPlayingNewAlbum && albumQueue.lastListenAudioEntity != null) {
                                    albumQueue.audios.add(0, albumQueue.lastListenAudioEntity);
                                }

                                // Captured for the inner callback, so the view receives the queue
                                // from this response even if albumQueue is replaced before the
                                // merge calls back.
                                final AlbumQueueListResult queue = response.queueList;
                                DownloadMergeUtils.mergeLocalAudioList(response.queueList.audios, new AudioListCallBack() {
                                    @Override
                                    public void onAudioListLoaded(List<AudioEntity> audioEntities) {
                                        if (MagiRain.interceptMethod(this, new Object[]{audioEntities},
                                                "calranex/business/album/detail/presentation/presenter/AlbumDetailPresenter$3$1",
                                                "mergeListSuccessCallBack", "V", "Ljava/util/List;")) {
                                            MagiRain.doElseIfBody();
                                            return;
                                        }
                                        if (view != null) {
                                            view.getAlbumDetailOk(queue);
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onError(Exception e) {
                                if (MagiRain.interceptMethod(this, new Object[]{e},
                                        "calranex/business/album/detail/presentation/presenter/AlbumDetailPresenter$3", "onError",
                                        "V", "Ljava/lang/Exception;")) {
                                    MagiRain.doElseIfBody();
                                    return;
                                }
                                if (view != null) {
                                    view.getAlbumDetailFail(e);
                                }
                            }
                        });
    }


    /**
     * 更新rssNum
     *
     * @param isSubscribe 是否订阅
     */
    public String refreshRssNum(boolean isSubscribe) {
        // Adjusts the locally held subscriber count by one without a request, up when subscribing
        // and down otherwise, and returns it formatted by getFormtRssNum; rssNum 99 with
        // isSubscribe true becomes 100. With nothing loaded it returns the literal "0" and changes
        // nothing.
        if (MagiRain.interceptMethod(this, new Object[]{isSubscribe},
                "calranex/business/album/detail/presentation/presenter/AlbumDetailPresenter", "refreshRssNum",
                "Ljava/lang/String;", "Z")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        if (albumQueue != null) {
            albumQueue.rssNum = (albumQueue.rssNum + (isSubscribe ? 1 : -1));
            return albumQueue.getFormtRssNum();
        }
        return "0";
    }

    /**
     * 订阅与取消订阅接口处理
     */
    public void updateSubscribeState() {
        // Toggles the subscription from the current isRssed value: nonzero is treated as
        // subscribed and logged as a cancel click, zero as a subscribe click. The current value is
        // sent unchanged in the request; does nothing when no album is loaded.
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/presentation/presenter/AlbumDetailPresenter", "updateSubscribeState", "V",
                "")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (albumQueue != null) {
            String colId = albumQueue.colId;
            int isSubscribe = albumQueue.isRssed;

            if (isSubscribe != 0) {
                // Records the click with the action name through getCtj().addAct before the
                // request is sent.
                ServiceTransfer.getInstance().getCtj().addAct("album_detail_cancel_subscribe_click");
            } else {
                ServiceTransfer.getInstance().getCtj().addAct("album_detail_subscribe_click");

                if (albumQueue.isOffline()) {//下架内容不能订阅
                    // Only the subscribe branch checks isOffline, so cancelling a subscription to
                    // an offline album still sends the request, while subscribing shows a toast
                    // and stops.
                    ToastUtils.showRes(R.string.str_albumdetail_offline);
                    return;
                }
            }

            Injection.provideUseCaseHandler()
                    .execute(subscribeModel, new UpdateSubscribeStateUseCase.UpdateSubscribeStateRequest(colId, isSubscribe),
                            new UseCase.ResponseCallback<UpdateSubscribeStateUseCase.UpdateSubscribeStateResponse>() {
                                @Override
                                public void onSuccess(UpdateSubscribeStateUseCase.UpdateSubscribeStateResponse response) {
                                    if (MagiRain.interceptMethod(this, new Object[]{response},
                                            "calranex/business/album/detail/presentation/presenter/AlbumDetailPresenter$4", "onSuccess",
                                            "V", "Laiting/business/album/detail/domain/UpdateSubscribeStateResult$ResponseValue;")) {
                                        MagiRain.doElseIfBody();
                                        return;
                                    }
                                    // After onRelease both fields are null, so a late response
                                    // updates nothing.
                                    if (view != null && albumQueue != null) {
                                        // The stored state comes from the server's answer, not
                                        // from flipping the old value locally.
                                        albumQueue.isRssed = response.subscribeResult.state;
                                        view.updateSubscribeStateOk(response.subscribeResult.state != 0, true);
                                        // Sends event 6 when the new state is nonzero and 7 when
                                        // it is zero, carrying the view's hashCode as its second
                                        // argument.
                                        EventDispatcher.getInstance().sendEvent(new Event(response.subscribeResult.state != 0
                                                ? 6
                                                : 7,
                                                view.hashCode()));
                                        // Passes the new subscribed flag and the album's colId to
                                        // the player through updateLocalSubscribeState.
                                        BusinessInterfaces.getInstance().getPlayer().updateLocalSubscribeState(albumQueue.isRssed != 0, albumQueue.colId);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    if (MagiRain.interceptMethod(this, new Object[]{e},
                                            "calranex/business/album/detail/presentation/presenter/AlbumDetailPresenter$4", "onError",
                                            "V", "Ljava/lang/Exception;")) {
                                        MagiRain.doElseIfBody();
                                        return;
                                    }
                                    // On failure isRssed keeps its old value, so the next toggle
                                    // tries the same change again.
                                    if (view != null) {
                                        view.updateSubscribeStateFail(e);
                                    }
                                }

                            });
        }
    }

    /**
     * Public listener built on PlayerListenerAdapter that overrides only trackChange, forwarding
     * track changes to the view.
     */
    public OnPlayerEventListener playerListener = new PlayerListenerAdapter() {

        @Override
        public void trackChange(AudioTile track) {
            if (MagiRain.interceptMethod(this, new Object[]{track},
                    "calranex/business/album/detail/presentation/presenter/AlbumDetailPresenter$6", "onTrackChange", "V",
                    "Lservice/media/model/AudioTile;")) {
                MagiRain.doElseIfBody();
                return;
            }
            // 比较播到哪个专辑
            String trackAlbumId = BusinessInterfaces.getInstance().getPlayer().getPlayingColId();
            // Despite its name, isSameAlbum is true when there is no view or when the track's
            // mAlbumId differs from the player's playing collection id; the view is told only when
            // the two ids match.
            boolean isSameAlbum = view == null || !track.mAlbumId.equals(trackAlbumId);
            if (isSameAlbum) {
                return;
            }
            if (view != null) {
                // The view receives just the new track's id.
                view.updatePlayingAudio(track.mTrackId);
            }

        }
    };
    /**
     * Runs the merge again over the audios already in albumQueue, then asks the view to refresh.
     * Both albumQueue and view must be non-null, since neither is tested here or in the callback.
     */
    public void updateDownloadAudio() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/presentation/presenter/AlbumDetailPresenter", "updateDownloadAudio", "V",
                "")) {
            MagiRain.doElseIfBody();
            return;
        }
        DownloadMergeUtils.mergeLocalAudioList(albumQueue.audios, new AudioListCallBack() {
            @Override
            public void onAudioListLoaded(List<AudioEntity> audioEntities) {
                if (MagiRain.interceptMethod(this, new Object[]{audioEntities},
                        "calranex/business/album/detail/presentation/presenter/AlbumDetailPresenter$5",
                        "mergeListSuccessCallBack", "V", "Ljava/util/List;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                view.updateDownloadAudio();
            }
        });
    }


    /**
     * Drops the view, both use cases and the loaded queue; callbacks that test view for null then
     * stop reaching the screen.
     */
    public void onRelease() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/presentation/presenter/AlbumDetailPresenter", "onRelease", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        view = null;
        model = null;
        subscribeModel = null;
        albumQueue = null;
    }

    /**
     * Does nothing unless both a view and a loaded queue exist. Otherwise it queues
     * view.onPaySuccess through ThreadUtils.post and marks the queue as paid.
     */
    public void updatePaySuccessData() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/presentation/presenter/AlbumDetailPresenter", "updatePaySuccessData", "V",
                "")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (view == null || albumQueue == null) return;
        // The view call is posted as a Runnable rather than made directly from this method.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (MagiRain.interceptMethod(this, new Object[0],
                        "calranex/business/album/detail/presentation/presenter/AlbumDetailPresenter$7", "run", "V",
                        "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                view.onPaySuccess();
            }
        });
        // The paid flag is set on the calling thread right after the post call returns.
        albumQueue.hasPaid = AlbumQueueListResult.HAS_PAID;
    }

}
