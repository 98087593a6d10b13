/*
 * Connects the play screen's view to the shared PlayBackManager singleton, turning taps and voice
 * commands into playback, seek, volume, queue and purchase actions. Most methods read or change
 * the manager's state (playQueue, loadState, serverType, currentAudioId, currentPageIndex), then
 * report back through PlayControlCallback or use-case callbacks. Each callback checks that view is
 * non-null before touching it, so onRelease can detach the screen while requests are still
 * running. The static isPlaying flag is shared across instances; voice-command branches read it to
 * decide whether to call playOrPause after a spoken reply. Subscribe and unit-state requests run
 * through the injected UseCaseHandler.
 */
package calranex.business.mediaplay.play.presentation.presenter;

import calranex.business.mediaplay.R;
import calranex.business.mediaplay.play.backplay.PlayBackManager;
import calranex.business.mediaplay.play.backplay.PlayControlCallback;
import calranex.business.mediaplay.play.backplay.PlayStatusCallback;
import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;
import calranex.business.mediaplay.play.usecase.UnitStateUseCase;
import calranex.business.mediaplay.play.usecase.UpdateSubscribeStateTwoUseCase;
import calranex.business.mediaplay.play.presentation.view.activity.PlayActivity;
import calranex.business.mediaplay.play.presentation.view.fragment.MenuMoreFragment;
import calranex.business.mediaplay.play.presentation.view.playqueue.PlayerView;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;
import service.interfaces.ServiceTransfer;
import service.media.model.AudioTile;
import service.media.timetask.TimeTask;
import service.voice.tts.TTSManager;
import service.voice.tts.listener.TTsListener;

import business.interfaces.BusinessInterfaces;

import uniform.custom.bean.AlbumEntity;
import uniform.custom.bean.AudioEntity;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.Logger2;
import uniform.custom.utils.PermissionUtils;
import uniform.custom.utils.SoundPlayer;
import uniform.custom.utils.TimeFormat;
import uniform.custom.utils.ToastUtils;
import uniform.event.Event;
import uniform.event.EventDispatcher;

public class PlayPresenter {


    public static final String TAG = PlayPresenter.class.getSimpleName();
    private PlayerView view;
    private UseCaseHandler useCaseHandler;
    private UpdateSubscribeStateTwoUseCase subscribeUseCase;
    private UnitStateUseCase unitStateUseCase;


    /**
     * Shared by every presenter instance. Only the play and pause voice commands write it; the
     * other command branches read it to decide whether to call playOrPause after their spoken
     * reply starts.
     */
    public static boolean isPlaying = true;


    /**
     * Created lazily on the first showMenuView call and reused afterwards; onRelease drops it.
     */
    private MenuMoreFragment menuFragment;
    /**
     * Loaded once per presenter instance, using the application context so it does not depend on
     * any activity; playSound plays it by this id.
     */
    private final int soundId = SoundPlayer.load(ApplicationHolder.getInstance().application, R.raw.paopao);

    /**
     * Takes the view and both use cases from the caller; the unit-state and subscribe flows both
     * run through useCaseHandler.
     */
    public PlayPresenter(PlayerView view, UseCaseHandler useCaseHandler, UpdateSubscribeStateTwoUseCase subscribeUseCase, UnitStateUseCase unitStateUseCase) {
        this.view = view;
        this.useCaseHandler = useCaseHandler;
        this.subscribeUseCase = subscribeUseCase;
        this.unitStateUseCase = unitStateUseCase;
    }

    public void playSound() {
        SoundPlayer.play(soundId);
    }

    /**
     * Returns true only when RECORD_AUDIO is already granted. Otherwise it starts the system
     * permission request with code 111 and returns false, so the caller must wait for the
     * activity's permission result before it uses the microphone.
     */
    public boolean permissionIsOK(Activity context) {

        String[] permissions = new String[]{

                "android.permission.RECORD_AUDIO"};
        if (PermissionUtils.getInstance().needRequest(permissions)) {
            ActivityCompat.requestPermissions(context, permissions, 111);
            return false;
        }
        return true;
    }

    /**
     * Opens the album page for audioId through ARouter. The album comes from the per-audio map in
     * server-like mode, or from the queue's single album otherwise. If the album is missing, it
     * returns without navigating.
     */
    public void gotoAlbumDetailView(Context context, String audioId) {

        // In server-like mode each audio can belong to a different album, so the album id is
        // looked up by audioId and the current page index is passed as "pn".
        if (PlayBackManager.getInstance().isTypeFromServerLike()) {
            if (PlayBackManager.getInstance().playQueue == null || PlayBackManager.getInstance().playQueue.albumEntityHashMap.get(audioId) == null) {
                return;
            }
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/album/page")
                    .withString("audioId", audioId)
                    .withString("albumId", PlayBackManager.getInstance().playQueue.albumEntityHashMap.get(audioId).colId)
                    .withInt("pn", PlayBackManager.getInstance().currentPageIndex).navigation(context);
        } else {
            // In single-album mode the page index is not passed, and nothing happens when there is
            // no queue or no album.
            if (PlayBackManager.getInstance().playQueue != null && PlayBackManager.getInstance().playQueue.albumEntity != null) {

                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/album/page")
                        .withString("audioId", audioId)
                        .withString("albumId", PlayBackManager.getInstance().playQueue.albumEntity.colId).navigation(context);
            }
        }
    }

    /**
     * Picks a start-up action from the manager's loadState. State 1 loads the page list without a
     * loading indicator; 6 switches serverType to 2 first; 3, 5, 7 and 8 show loading and then
     * load; 0 and 4 restore local play info first; any other value toggles playback.
     */
    public void initPlayData() {
        if (PlayBackManager.getInstance().loadState == 1) {
            loadCurrentPageList();
        } else if (PlayBackManager.getInstance().loadState == 6) {

            view.showLoading();
            // Must be set before loading, because updateSubscribeState checks serverType == 2 to
            // pick albums from the per-audio map.
            PlayBackManager.getInstance().serverType = 2;

            loadCurrentPageList();

        } else if (PlayBackManager.getInstance().loadState == 3
                || PlayBackManager.getInstance().loadState == 5
                || PlayBackManager.getInstance().loadState == 8) {

            view.showLoading();
            loadCurrentPageList();


        } else if (PlayBackManager.getInstance().loadState == 0 || PlayBackManager.getInstance().loadState == 4) {
            view.showLoading();
            // Restores the locally saved play info before the page list is requested, so the load
            // works from that restored state.
            PlayBackManager.getInstance().localPlayInfo();
            loadCurrentPageList();
        } else if (PlayBackManager.getInstance().loadState == 7) {

            view.showLoading();
            loadCurrentPageList();
        } else {

            PlayBackManager.getInstance().playOrPause();
        }
    }

    /**
     * Decides whether the audio the media service is playing matches the manager's current album
     * and audio. A match in loadState 3, 6 or 7 loads the next page. A match in any other state
     * resumes playback if paused, or refreshes the UI and local cache if already playing. A
     * mismatch, or no playing audio, loads the next page.
     */
    public void startPlay() {
        if (PlayBackManager.getInstance().getMedia() == null) {
            Logger2.e(TAG, "playservice  should not null !!!!");
            return;
        }

        AudioTile audioTile = PlayBackManager.getInstance().getMedia().getPlayingAudio();
        if (audioTile != null) {
            String albumId = audioTile.mAlbumId;
            String audioId = audioTile.mTrackId;
            // Both ids must match, so the same track id under a different album still counts as a
            // different audio and falls through to loadNextPage.
            if (albumId.equals(PlayBackManager.getInstance().getCurrentColId()) && audioId.equals(PlayBackManager.getInstance().currentAudioId)) //相同专辑的相同音频
                {if(PlayBackManager.getInstance().loadState==3||PlayBackManager.getInstance().loadState==7||PlayBackManager.getInstance().loadState==6)
                {
                    PlayBackManager.getInstance().loadNextPage();
                }else{

                    // Only a paused player is toggled here; calling playOrPause while playing
                    // would pause it, so the playing case just refreshes the UI.
                    if (!PlayBackManager.getInstance().isPlaying()) {
                        PlayBackManager.getInstance().playOrPause();

                    } else {
                        view.updateAudioInfo();
                        view.updatePlayButtonState(PlayBackManager.getInstance().isPlaying());
                        // Updates the cache with the entity of the track the service reports as
                        // playing.
                        updateLocalAudioCache(PlayBackManager.getInstance().getAudioEntity(audioTile.mTrackId));
                    }

                }} else {
                PlayBackManager.getInstance().loadNextPage();
            }
        } else {
            PlayBackManager.getInstance().loadNextPage();
        }
    }


    /**
     * After login the same page is reloaded so the list reflects the new user's data, for example
     * subscription and purchase flags.
     */
    public void loginRefresh() {
        loadCurrentPageList();
    }

    /**
     * Runs one voice command. content is the reply to speak, operater picks the action, and delta
     * is the step: a fraction of max volume for volume commands, or a position offset in
     * getCurrentPosition units for seek commands. Most branches speak content, then call
     * playOrPause when isPlaying is set.
     */
    public void excuteOperate(final Context context, final String content, String operater, float delta) {
        // A null command becomes empty so the string switch does not throw and falls to the
        // default branch.
        if (operater == null) {
            operater = "";
        }
        switch (operater) {
            case "user_ctr_play":

                // playOrPause toggles, so the flag is set to true first; later commands then know
                // to call playOrPause again after speaking.
                isPlaying = true;
                PlayBackManager.getInstance().playOrPause();

                break;
            case "user_ctr_pause":

                isPlaying = false;
                PlayBackManager.getInstance().pause();
                break;


            case "user_sound_biggest":

                // Volume goes to maximum right away, before the reply is spoken.
                PlayBackManager.getInstance().setVolume(PlayBackManager.getInstance().getMaxVolume());
                TTSManager.getInstance().speak(content, null);
                if (isPlaying) {
                    PlayBackManager.getInstance().playOrPause();
                }
                break;
            case "user_sound_smallest":
                // Unlike the maximum case, the volume drops to 0 only after the reply finishes or
                // fails, so the reply is spoken before the drop.
                TTSManager.getInstance().speak(content, new TTsListener() {
                    @Override
                    public void onFinish() {
                        PlayBackManager.getInstance().setVolume(0);
                    }

                    @Override
                    public void onError() {
                        PlayBackManager.getInstance().setVolume(0);
                    }
                });
                if (isPlaying) {

                    PlayBackManager.getInstance().playOrPause();
                }

                break;

            case "user_sound_big":

                // At or above max volume, the max-volume text is spoken and the method returns
                // without changing volume.
                int volume = PlayBackManager.getInstance().getVolume();
                int maxVolume = PlayBackManager.getInstance().getMaxVolume();
                if (volume >= maxVolume) {
                    String maxVolumeText = context.getString(R.string.str_play_volume_max);


                    TTSManager.getInstance().speak(maxVolumeText, null);
                    if (isPlaying) {
                        PlayBackManager.getInstance().playOrPause();
                    }
                    return;
                }

                // The step is a fraction of max volume. Example: volume 8, max 15, delta 0.2 gives
                // (int)(8 + 3.0) = 11. The result is not clamped here, so volume 14 with the same
                // step passes 17 to setVolume.
                int toVolume = (int) (volume + maxVolume * delta);
                PlayBackManager.getInstance().setVolume(toVolume);
                TTSManager.getInstance().speak(content, null);
                if (isPlaying) {

                    PlayBackManager.getInstance().playOrPause();
                }


                break;
            case "user_sound_small":

                // The floor is 20% of max, truncated. With max 15 it is 3, so any volume of 3 or
                // less only speaks the minimum-volume text and returns.
                int minVolume = PlayBackManager.getInstance().getVolume();
                int maxVolumes = PlayBackManager.getInstance().getMaxVolume();
                if (minVolume <= (int) (maxVolumes * 0.2f)) {
                    String minVolumeText = context.getString(R.string.str_play_volume_min);


                    TTSManager.getInstance().speak(minVolumeText, null);
                    if (isPlaying) {
                        PlayBackManager.getInstance().playOrPause();
                    }
                    return;
                }


                // The volume lowers after the reply finishes. If speech fails, onError leaves the
                // volume unchanged.
                TTSManager.getInstance().speak(content, new TTsListener() {
                    @Override
                    public void onFinish() {
                        // Uses the values captured before speaking. Example: volume 10, max 15,
                        // delta 0.2 gives 10 - 3.0 = 7.
                        float toMinVolume = (minVolume - (maxVolumes * delta));
                        PlayBackManager.getInstance().setVolume((int) toMinVolume);

                    }

                    @Override
                    public void onError() {

                    }
                });
                if (isPlaying) {
                    PlayBackManager.getInstance().playOrPause();
                }

                break;
            case "user_speed_fast":

                // Seeks forward by delta. Example: position 50000, delta 15000, duration 60000
                // gives 65000 >= 60000, so it skips to the next audio when the queue has more. At
                // position 30000 it seeks to 45000 instead.
                int currSize = PlayBackManager.getInstance().getCurrentPosition();


                int allSize = PlayBackManager.getInstance().getDuration();
                if (currSize + (int) delta >= allSize) {
                    if (PlayBackManager.getInstance().hasMore()) {
                        // Reaching the end moves to the next audio instead of seeking past the
                        // duration. The callbacks show and hide the loading dialog and push the
                        // new queue and audio to the view.
                        PlayBackManager.getInstance().playNext(context, new PlayControlCallback() {
                            @Override
                            public void onPlayStart() {
                                if (view != null) {
                                    view.showLoadingDialog();

                                }
                            }

                            @Override
                            public void onAudioChanged(PlayQueueListEntity playQueueListEntity, AudioEntity audioEntity) {

                                if (view != null) {
                                    view.hideLoadingDialog();
                                    view.getPlayListResultOk(playQueueListEntity, audioEntity);
                                }
                            }

                            @Override
                            public void onPlayStop() {
                                if (view != null) {
                                    view.hideLoadingDialog();
                                    view.getPlayListResultFail();

                                }
                            }
                        });
                    } else {
                        // At the last audio nothing is skipped; only the "no more" toast is shown.
                        if (isPlaying) {
                            PlayBackManager.getInstance().playOrPause();
                        }
                        ToastUtils.showRes(R.string.str_play_no_more);
                    }
                } else {
                    // This branch speaks content, unlike the skip branches above.
                    TTSManager.getInstance().speak(content, null);

                    PlayBackManager.getInstance().seekTo(currSize + (int) delta);
                    if (isPlaying) {

                        PlayBackManager.getInstance().playOrPause();
                    }
                    ToastUtils.showText(TimeFormat.formatSeekDelta((int) delta));
                }

                break;
            case "user_speed_slow":

                // Seeks back by delta and clamps at 0. Example: position 10000, delta 15000 gives
                // -5000, so it seeks to 0 and shows no toast; the toast appears only when no
                // clamping happened.
                int currSizes = PlayBackManager.getInstance().getCurrentPosition();

                int fastDuration = currSizes - (int) delta;

                if (fastDuration <= 0) {

                    PlayBackManager.getInstance().seekTo(0);
                } else {
                    PlayBackManager.getInstance().seekTo(fastDuration);
                    ToastUtils.showText(TimeFormat.formatSeekDelta(-((int) delta)));
                }
                TTSManager.getInstance().speak(content, null);
                if (isPlaying) {
                    PlayBackManager.getInstance().playOrPause();
                }

                break;

            case "user_ctr_prev":

                // The move to the previous audio waits for the reply to end or fail, so the track
                // does not change while it is being announced.
                if (PlayBackManager.getInstance().hasPre()) {
                    TTSManager.getInstance().speak(content, new TTsListener() {
                        @Override
                        public void onFinish() {
                            prev(context);
                        }

                        @Override
                        public void onError() {
                            prev(context);
                        }
                    });

                } else {

                    // With no previous audio, playback is handled first, then the first-item text
                    // is both spoken and shown as a toast.
                    if (isPlaying) {
                        PlayBackManager.getInstance().playOrPause();
                    }
                    String text = context.getString(R.string.str_play_first);

                    TTSManager.getInstance().speak(text, null);
                    ToastUtils.showText(text);
                }
                break;
            case "user_ctr_next":


                // Works like the previous-audio branch: the move happens from the TTS callback on
                // finish or error.
                if (PlayBackManager.getInstance().hasMore()) {
                    TTSManager.getInstance().speak(content, new TTsListener() {
                        @Override
                        public void onFinish() {
                            next(context);
                        }

                        @Override
                        public void onError() {
                            next(context);
                        }
                    });
                } else {
                    if (isPlaying) {
                        PlayBackManager.getInstance().playOrPause();
                    }

                    String text = context.getString(R.string.str_play_no_more);

                    TTSManager.getInstance().speak(text, null);
                    ToastUtils.showRes(R.string.str_play_no_more);
                }
                break;
            // Accepted but has no effect here.
            case "play_collection":

                break;


            default:
                break;
        }
    }

    /**
     * Seeks forward by distance and does nothing if the playing audio cannot be played. If the
     * target reaches the duration, it skips to the next audio instead, reporting through the same
     * loading and result view calls as next().
     */
    public void fastForward(int distance) {
        if (!PlayBackManager.getInstance().isAudioCanPlay(PlayBackManager.getInstance().getPlayingAudioId())) {
            return;
        }
        int currenPosition = PlayBackManager.getInstance().getCurrentPosition();
        int gotoPosition = currenPosition + distance;
        // The duration > 0 check keeps an unknown duration (0) from turning every forward seek
        // into a skip; in that case it just seeks.
        if (gotoPosition >= PlayBackManager.getInstance().getDuration() && PlayBackManager.getInstance().getDuration() > 0) {

            // The application context is used, so the skip does not depend on an activity being
            // alive.
            PlayBackManager.getInstance().playNext(ApplicationHolder.getInstance().application, new PlayControlCallback() {
                @Override
                public void onPlayStart() {
                    if (view != null) {
                        view.showLoadingDialog();

                    }
                }

                @Override
                public void onAudioChanged(PlayQueueListEntity playQueueListEntity, AudioEntity audioEntity) {

                    if (view != null) {
                        view.hideLoadingDialog();

                        view.getPlayListResultOk(playQueueListEntity, audioEntity);
                    }
                }

                @Override
                public void onPlayStop() {
                    if (view != null) {
                        view.hideLoadingDialog();

                        view.getPlayListResultFail();
                    }
                }
            });

        } else {
            PlayBackManager.getInstance().seekTo(gotoPosition);
            ToastUtils.showText(TimeFormat.formatSeekDelta(distance));
        }
    }

    /**
     * Seeks back by distance and clamps at 0, under the same playability check as fastForward.
     * Example: position 5000, distance 15000 seeks to 0. The toast always shows -distance, even
     * when the real move was shorter.
     */
    public void fastBack(int distance) {
        if (!PlayBackManager.getInstance().isAudioCanPlay(PlayBackManager.getInstance().getPlayingAudioId())) {
            return;
        }
        int currenPosition = PlayBackManager.getInstance().getCurrentPosition();
        int gotoPosition = currenPosition - distance;
        if (gotoPosition <= 0) {
            gotoPosition = 0;
        }

        PlayBackManager.getInstance().seekTo(gotoPosition);
        ToastUtils.showText(TimeFormat.formatSeekDelta(-distance));
    }


    /**
     * Delegates to the manager, which owns the local audio cache.
     */
    private void updateLocalAudioCache(AudioEntity currentAudioEntity) {

        PlayBackManager.getInstance().updateLocalAudioCache(currentAudioEntity);


    }

    /**
     * Builds a "start-end" label for a 1-based page of 20 items, capped at totalCount. Example:
     * page 3 with 45 items gives start (3-1)*20+1 = 41 and end min(60, 45) = 45, so "41-45".
     */
    public static String getScopeStr(int pageIndex, int totalCount) {
        String scopeStr = "";
        int startIndex = (pageIndex - 1) * 20 + 1;
        scopeStr += startIndex;
        scopeStr += "-" + (pageIndex * 20 <= totalCount ? pageIndex * 20 : totalCount);
        return scopeStr;
    }


    /**
     * Asks the manager to load the current page. The callback shows the loading dialog on start,
     * then passes the result or failure to the view before hiding the dialog. initPlayData,
     * loginRefresh and external callers all use this path.
     */
    public void loadCurrentPageList() {

            PlayBackManager.getInstance().loadCurrentPageList(new PlayControlCallback() {
                @Override
                public void onPlayStart() {
                    Logger2.trace(TAG);
                    if (view != null) {
                        view.showLoadingDialog();
                    }
                }

                @Override
                public void onAudioChanged(PlayQueueListEntity playQueueListEntity, AudioEntity audioEntity) {

                    if (view != null) {
                        view.getPlayListResultOk(playQueueListEntity, audioEntity);
                        view.hideLoadingDialog();
                    }
                }

                @Override
                public void onPlayStop() {
                    if (view != null) {
                        view.getPlayListResultFail();
                        view.hideLoadingDialog();

                    }
                }
            });
    }

    /**
     * Shows the "more" menu and starts TimeTask with the media service, a main-thread handler and
     * the fragment. It returns early when the playback service is missing.
     */
    public void showMenuView(FragmentActivity activity) {

        if (PlayBackManager.getInstance().getMedia() == null) {
            Logger2.e(TAG, "showMenuView playback service should not null  ");
            return;
        }
        if (activity != null) {
            // The fragment is built once; the share listener is set only when the host is a
            // PlayActivity.
            if (menuFragment == null) {
                menuFragment = new MenuMoreFragment();
                if (activity instanceof PlayActivity) {
                    menuFragment.setShareClickListener((PlayActivity) activity);
                }
            }
        }

        // The isAdded check stops the same fragment from being shown twice. Its arguments are
        // refreshed on each show, so the menu receives the current playModel.
        if (!menuFragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putString("extras_play_model", PlayBackManager.getInstance().playModel);
            menuFragment.setArguments(bundle);
            menuFragment.show(activity.getSupportFragmentManager(), "menuMoreFragment");
            TimeTask.getInstance().init(PlayBackManager.getInstance().getMedia(), new Handler(activity.getMainLooper()), menuFragment);

        }

    }

    /**
     * Reports the subscribe flag of the current album and returns false when there is no queue or
     * no album. The album is looked up the same way as in gotoAlbumDetailView.
     */
    public boolean isCurrentAlbumSubscribe() {
        PlayQueueListEntity playQueueListEntity = PlayBackManager.getInstance().playQueue;
        if (playQueueListEntity != null) {
            if (PlayBackManager.getInstance().isTypeFromServerLike())
            {
                AlbumEntity albumEntity = playQueueListEntity.albumEntityHashMap.get(PlayBackManager.getInstance().currentAudioId);
                return albumEntity == null ? false : albumEntity.isSubscrib();
            } else {
                if (PlayBackManager.getInstance().playQueue.albumEntity != null) {
                    return PlayBackManager.getInstance().playQueue.albumEntity.isSubscrib();
                }
            }
        }


        return false;
    }


    /**
     * Requests the unit state asynchronously; only a state of 0 turns on the recognition entry
     * switch in the view. Errors are only logged.
     */
    public void checkUnitState() {
        useCaseHandler.execute(unitStateUseCase, new UnitStateUseCase.UnitStateRequest(), new UseCase.ResponseCallback<UnitStateUseCase.UnitStateResponse>() {
            @Override
            public void onSuccess(UnitStateUseCase.UnitStateResponse response) {
                if (view != null) {
                    view.setRecogEntrySwitch(response.state == 0);
                }
            }

            @Override
            public void onError(Exception exception) {


                Logger2.e(TAG, " checkUnitState  error ");
            }
        });
    }


    /**
     * Toggles subscription for the current album. isRssed 0 sends "star", and any other value
     * sends "unstar". The new state is taken from the response's subscribeId, not from the value
     * sent. Nothing happens when there is no queue.
     */
    public void updateSubscribeState() {

        PlayQueueListEntity playQueueListEntity = PlayBackManager.getInstance().playQueue;
        if (playQueueListEntity != null) {
            // serverType 2 means albums are looked up per audio in albumEntityHashMap; otherwise
            // the queue's single albumEntity is used.
            if (PlayBackManager.getInstance().serverType == 2)
            {
                final AlbumEntity albumEntity = playQueueListEntity.albumEntityHashMap.get(PlayBackManager.getInstance().currentAudioId);
                if (albumEntity == null) {
                    ToastUtils.showText("专辑信息非法");
                    return;
                }

                final String albumId = albumEntity.colId;
                final int state = albumEntity.isRssed;
                // An offline album can still be unsubscribed, but cannot be newly subscribed.
                if (state == 0 && albumEntity.isOffline()) {
                    ToastUtils.showRes(R.string.str_play_albumdetail_offline);
                    return;
                }
                String corelId = albumEntity.collectionName;


                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_subscibe_click", "item_id", albumId, "item_area_offset", corelId);


                // state is captured before the request, so onError can pick a subscribe or
                // unsubscribe failure text from the state the user acted on.
                useCaseHandler.execute(subscribeUseCase, new UpdateSubscribeStateTwoUseCase.UpdateSubscribeStateTwoRequest(albumId, state != 0 ? "unstar" : "star"), new UseCase.ResponseCallback<UpdateSubscribeStateTwoUseCase.UpdateSubscribeStateTwoResponse>() {
                    @Override
                    public void onSuccess(UpdateSubscribeStateTwoUseCase.UpdateSubscribeStateTwoResponse response) {
                        // Only subscribeState 0 changes anything. Any other value leaves the
                        // album, view and local cache untouched.
                        if (response.subscribeState == 0) {
                            if (response.subscribeId.equals("unstar")) {
                                albumEntity.isRssed = 0;

                            } else {
                                albumEntity.isRssed = 1;
                            }
                            if (view != null) {
                                view.updateSubscribeStateOk(albumEntity.isRssed != 0, true);

                                // Event 6 follows a subscribe and 7 an unsubscribe, each tagged
                                // with the view's hash code. It is sent only while a view is
                                // attached.
                                int sendBusMsg = albumEntity.isRssed != 0 ? 6 : 7;
                                EventDispatcher.getInstance().sendEvent(new Event(sendBusMsg, view.hashCode()));
                            }
                            // In this branch the manager's local subscribe record is also updated,
                            // keyed by the album's colId.
                            PlayBackManager.getInstance().updateLocalSubscribeState(albumEntity.isRssed == 1, albumEntity.colId);
                        }

                    }

                    @Override
                    public void onError(Exception exception) {
                        if (view != null) {

                            // Uses the exception's own message when it has one. Otherwise it falls
                            // back to a fixed subscribe or unsubscribe failure text.
                            String errorMsg = exception.getMessage();
                            if (TextUtils.isEmpty(errorMsg)) {

                                errorMsg = state == 0 ? "订阅失败" : "取消订阅失败";
                            }
                            view.updateSubscribeStateFail(new Exception(errorMsg));
                        }
                    }
                });

            } else {
                // Same flow against the queue's single album. There is no offline check here, and
                // success updates only the album's isRssed, without the local subscribe record.
                final String albumId = PlayBackManager.getInstance().playQueue.albumEntity.colId;

                String corelId = PlayBackManager.getInstance().playQueue.albumEntity.collectionName;


                final int state = PlayBackManager.getInstance().playQueue.albumEntity.isRssed;
                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_subscibe_click", "item_id", albumId, "item_area_offset", corelId);
                useCaseHandler.execute(subscribeUseCase, new UpdateSubscribeStateTwoUseCase.UpdateSubscribeStateTwoRequest(albumId, state != 0 ? "unstar" : "star"), new UseCase.ResponseCallback<UpdateSubscribeStateTwoUseCase.UpdateSubscribeStateTwoResponse>() {
                    @Override
                    public void onSuccess(UpdateSubscribeStateTwoUseCase.UpdateSubscribeStateTwoResponse response) {
                        if (response.subscribeState == 0) {
                            int isSubscribe;
                            if (response.subscribeId.equals("unstar")) {
                                isSubscribe = 0;

                            } else {
                                isSubscribe = 1;
                            }
                            PlayBackManager.getInstance().playQueue.albumEntity.isRssed = isSubscribe;

                            if (view != null) {
                                view.updateSubscribeStateOk(isSubscribe != 0, true);

                                int sendBusMsg = isSubscribe != 0 ? 6 : 7;
                                EventDispatcher.getInstance().sendEvent(new Event(sendBusMsg, view.hashCode()));
                            }
                        }

                    }

                    @Override
                    public void onError(Exception exception) {
                        if (view != null) {
                            String errorMsg = exception.getMessage();
                            if (TextUtils.isEmpty(errorMsg)) {

                                errorMsg = state == 0 ? "订阅失败" : "取消订阅失败";
                            }
                            view.updateSubscribeStateFail(new Exception(errorMsg));
                        }
                    }
                });
            }
        }


    }

    /**
     * Lets the manager toggle the like state. On a result it updates the view if attached, and
     * always reports the action to the user center as 1 for liked or -1 for unliked.
     */
    public void updateLikeState() {

        PlayBackManager.getInstance().updateLikeState(new PlayStatusCallback() {

            @Override
            public void onResult(boolean isLike) {
                if (view != null) {
                    view.updateLikeStateOk(isLike);
                }

                int likeState = isLike ? 1 : -1;

                BusinessInterfaces.getInstance().getUserCenter().onAction(2, likeState);
            }

            @Override
            public void onMessage(String msg) {
                if (view != null) {
                    view.updateLikeStateFail(msg);
                }
            }
        });
    }


    /**
     * Skips to the next audio. The callback shows a loading dialog on start, then hides it and
     * passes the new queue and audio, or the failure, to the view.
     */
    public void next(Context context) {

        PlayBackManager.getInstance().playNext(context, new PlayControlCallback() {
            @Override
            public void onPlayStart() {

                if (view != null) {
                    view.showLoadingDialog();

                }
            }

            @Override
            public void onAudioChanged(PlayQueueListEntity playQueueListEntity, AudioEntity audioEntity) {
                if (view != null) {
                    view.hideLoadingDialog();
                    view.getPlayListResultOk(playQueueListEntity, audioEntity);

                }

            }

            @Override
            public void onPlayStop() {
                if (view != null) {

                    view.hideLoadingDialog();
                    view.getPlayListResultFail();
                }

            }
        });
    }

    /**
     * Mirror of next using playLast, with the same loading and result handling.
     */
    public void prev(Context context) {
        PlayBackManager.getInstance().playLast(context, new PlayControlCallback() {
            @Override
            public void onPlayStart() {

                if (view != null) {
                    view.showLoadingDialog();

                }
            }

            @Override
            public void onAudioChanged(PlayQueueListEntity playQueueListEntity, AudioEntity audioEntity) {
                if (view != null) {
                    view.hideLoadingDialog();

                    view.getPlayListResultOk(playQueueListEntity, audioEntity);


                }

            }

            @Override
            public void onPlayStop() {
                if (view != null) {

                    view.hideLoadingDialog();
                    view.getPlayListResultFail();
                }

            }
        });
    }



    /**
     * Drops the view, handler, menu and subscribe use case. Callbacks that arrive later see view
     * as null and skip their UI work.
     */
    public void onRelease() {
        view = null;
        useCaseHandler = null;
        menuFragment = null;
        subscribeUseCase=null;
    }


    /**
     * 专辑付费（priceType 2）未购买时跳转支付页，
     * 章节付费（priceType 1、3）弹出章节购买
     */
    public void currentAlbumOrAudioBuy(Activity activity) {
        // The album is picked the same way as in gotoAlbumDetailView. A missing album ends the
        // method without any action.
        AlbumEntity info = PlayBackManager.getInstance().isTypeFromServerLike() ? PlayBackManager.getInstance().playQueue.albumEntityHashMap.get(PlayBackManager.getInstance().currentAudioId) : PlayBackManager.getInstance().playQueue.albumEntity;
        if (info == null) {
            return;
        }


        String title = info.collectionName;
        String coverUrl = info.coverUrl;


        // Only price types 1, 2 and 3 lead anywhere; any other value does nothing.
        switch (info.priceType) {
            case 2://专辑付费
                if (!info.isNeedPay()) {
                    return;
                }
                if (!info.hadPay()) {

                    ServiceTransfer.getInstance().getCtj().addAct("mediaplay_pay_click");


                    // The payment page also receives the manager's current album token for the
                    // purchase.
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/payment/page")
                            .withString("iconUrl", coverUrl)
                            .withString("albumTitle", title)
                            .withString("albumId", info.colId)
                            .withString("payToken", PlayBackManager.getInstance().getCurrentAlbumEntity().token)
                            .withString("salePrice", info.salePrice)
                            .withString("originalPrice", info.originalPrice).navigation(activity);
                }
                break;
            // Chapter purchase uses the current audio id and the page index as a string, with TAG
            // as the caller tag.
            case 1:
            case 3://章节付费

                ServiceTransfer.getInstance().getCtj().addAct("payment_chapter_dialog_play_view", "item_id", info.colId);

                BusinessInterfaces.getInstance().getPayment().showChapterPay(activity, info.colId, PlayBackManager.getInstance().currentAudioId, String.valueOf(PlayBackManager.getInstance().currentPageIndex), TAG);

                break;
            default:
                break;
        }
    }


    /**
     * Returns true only when both entities exist and the audio is online, needs payment, is not
     * trial-playable and is not paid. A paid album with price type 2 also clears the need to buy.
     * Each guard returns false as soon as it matches, so a null album or audio never needs buying.
     */
    public boolean isAudioNeedBuy(AlbumEntity album, AudioEntity audioEntity)
    {
        if(audioEntity==null||album==null) {
            return false;
        }
        if(audioEntity.isOffline())
        {
            return false;
        }
        if(!audioEntity.isNeedPay())
        {
            return false;
        }
        if(audioEntity.trial==AudioEntity.CAN_TRAIL)
        {
            return false;
        }
        if(audioEntity.hadPay())
        {
            return false;
        }
        if(album.priceType == 2&&album.hadPay())//专辑付费优先
        {
            return false;
        }

        return true;
    }

}
