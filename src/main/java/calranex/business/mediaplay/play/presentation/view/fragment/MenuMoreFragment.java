/*
 * Shows a bottom-anchored dialog menu for the audio now playing, with rows for playback speed,
 * sleep timer, share and feedback, plus a download control. onCreateView reads the playing audio
 * and album from PlayBackManager once and keeps them in fields, so later actions act on that
 * snapshot. Download taps go through onDownloadActionListener, which leads to login, to payment
 * (goToPay, showPayDialog) or to handleDownloadAction. Download status arrives as EventDispatcher
 * events of type 10, registered in onCreate and removed in onDestroyView, and each method runs its
 * own body only when MagiRain.interceptMethod returns false.
 */
package calranex.business.mediaplay.play.presentation.view.fragment;

import calranex.business.mediaplay.R;
import calranex.business.mediaplay.play.backplay.PlayBackManager;
import calranex.business.mediaplay.play.presentation.view.activity.PlayActivity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

import service.download.database.DownloadUtil;
import service.download.database.entity.DownloadAlbumEntity;
import service.download.database.entity.DownloadAudioEntity;
import service.download.model.DownloadAudioEvent;
import service.download.widget.AudioDownloadView;
import service.interfaces.ServiceTransfer;
import service.media.timetask.TimeEventCallback;
import service.media.timetask.TimeTask;

import uniform.custom.bean.AlbumEntity;
import uniform.custom.bean.AudioEntity;
import uniform.custom.fragment.AttachDialogFragment;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.PreferenceStore;
import uniform.custom.utils.StorageUtils;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.CustomDialog;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

import business.interfaces.BusinessInterfaces;

/**
 * Implements four callback interfaces so that one instance is the click listener for every menu
 * row, the download view's listener, the timer callback and the event handler.
 */
public class MenuMoreFragment extends AttachDialogFragment implements View.OnClickListener, AudioDownloadView.AudioDownloadViewListener, TimeEventCallback, EventHandler {
    private static final String TAG;
    /**
     * Index into RATE_ARRAY of the current speed. getFormatPlayRate resyncs it from the stored
     * preference when the view is built, and updatePlayRate advances it only when PlayBackManager
     * accepts the new rate.
     */
    private int rateIndex = 0;
    /**
     * Speeds the speed row steps through in order; updatePlayRate wraps from the last entry to the
     * first, for example from 1.5 back to 1.
     */
    public static final float[] RATE_ARRAY;
    private View speedLayout;
    private View shareView;
    private TextView speedText;
    private TextView cancelText;
    private TextView downloadSizeText;
    private TextView timeText;
    private View timeLayout;
    private LinearLayout feedbackLayout;
    private TimeTaskFragment timeTaskFragment;
    private AudioDownloadView downloadView;
    private RelativeLayout downloadLayout;
    /**
     * Taken from PlayBackManager in onCreateView together with album; either may be null when
     * nothing is playing, so the download and pay paths check them before use.
     */
    private AudioEntity audio;
    private OnShareClickListener shareClickListener;
    private AlbumEntity album;
    /**
     * Read from the arguments and passed on unchanged to TimeTaskFragment.
     */
    private String playModel;

    /**
     * The creator must supply this argument: onCreateView calls getArguments() with no null check,
     * so showing the fragment without an argument bundle throws a NullPointerException.
     */
    public static final String EXTRAS_PLAY_MODEL = "extras_play_model";
    public static final String EXTRAS_DOWNLOAD_URL = "extras_download_url";

    static {
        if (MagiRain.interceptMethod(null, new Object[0],
                "calranex/business/mediaplay/play/presentation/view/fragment/MenuMoreFragment", "<clinit>", "V", "")) {
            MagiRain.doElseIfBody();
            // The hot-patch hook replaces the initializer, so the constants stay unset.
            TAG = null;
            RATE_ARRAY = null;
        } else {
            // TAG is passed as the source tag to showChapterPay in goToPay.
            TAG = MenuMoreFragment.class.getName();
            RATE_ARRAY = new float[]{1f, 1.25f, 1.5f};
        }
    }

    /**
     * STYLE_NO_FRAME with the CustomDialog theme drops the default dialog frame. Registering for
     * event type 10 here is what lets onEvent receive download status changes while the menu
     * exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceSate) {
        if (MagiRain.interceptMethod(this, new Object[]{savedInstanceSate},
                "calranex/business/mediaplay/play/presentation/view/fragment/MenuMoreFragment", "onCreate", "V",
                "Landroid/os/Bundle;")) {
            MagiRain.doElseIfBody();
        } else {
            super.onCreate(savedInstanceSate);

            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDialog);
            EventDispatcher.getInstance().registEvent(10, this);
        }
    }

    /**
     * Full width and content height; with the bottom gravity set in onCreateView, the menu sits as
     * a sheet along the bottom edge, and a touch outside it dismisses it.
     */
    @Override
    public void onStart() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/presentation/view/fragment/MenuMoreFragment", "onStart", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            super.onStart();
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onStop() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/presentation/view/fragment/MenuMoreFragment", "onStop", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            super.onStop();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceSate) {
        View view;
        if (MagiRain.interceptMethod(this, new Object[]{inflater, container, savedInstanceSate},
                "calranex/business/mediaplay/play/presentation/view/fragment/MenuMoreFragment", "onCreateView",
                "Landroid/view/View;", "Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;")) {
            view = (View) MagiRain.doReturnElseIfBody();
        } else {
            // The no-title feature is requested on both the dialog and its window before the
            // layout is inflated, because window features have to be requested before content is
            // set.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setAttributes(params);
            view = inflater.inflate(R.layout.pop_menu_more, container);

            speedLayout = view.findViewById(R.id.ll_pop_menu_speed);
            speedText = (TextView) view.findViewById(R.id.tv_pop_menu_speed);
            cancelText = (TextView) view.findViewById(R.id.tv_pop_menu_cancel);
            timeText = (TextView) view.findViewById(R.id.tv_pop_menu_time);
            downloadSizeText = (TextView) view.findViewById(R.id.tv_play_view_download_size);
            timeLayout = view.findViewById(R.id.ll_pop_menu_time);
            feedbackLayout = (LinearLayout) view.findViewById(R.id.ll_pop_menu_feedback);
            shareView = view.findViewById(R.id.ll_pop_menu_share);
            downloadView = (AudioDownloadView) view.findViewById(R.id.adv_media_play_download);
            downloadLayout = (RelativeLayout) view.findViewById(R.id.rl_play_view_download);


            audio = PlayBackManager.getInstance().getPlayingAudioEntity();
            album = PlayBackManager.getInstance().getCurrentAlbumEntity();

            // Download is offered only when both entities exist and hasCopyright equals 1.
            // Otherwise the control is hidden and the size label instead shows the not-supported
            // message.
            if (audio != null && album != null && album.hasCopyright == 1) {
                downloadView.setDownloadStatus(audio.downloadStatus);
                downloadSizeText.setText(getString(R.string.media_play_audio_size, StorageUtils.formatSize(audio.audioSize)));
                downloadView.setVisibility(View.VISIBLE);
            } else {
                downloadView.setVisibility(View.GONE);
                downloadSizeText.setText(getString(R.string.media_play_audio_no_support_download));
            }

            // getFormatPlayRate also sets rateIndex from the stored speed, so the first tap on the
            // speed row moves on from the speed actually in use rather than from index 0.
            speedText.setText(getFormatPlayRate());
            speedLayout.setOnClickListener(this);

            // Same rule as onTimeEvent: the first colour while a timer is running, the second
            // otherwise, with TimeTask's display string as the text.
            if (TimeTask.getInstance().isOpenTimeTask()) {
                timeText.setTextColor(ApplicationHolder.getInstance().application.getResources().getColor(R.color.color_2cbb72));
            } else {
                timeText.setTextColor(ApplicationHolder.getInstance().application.getResources().getColor(R.color.color_555555));
            }
            String str = TimeTask.getInstance().getStrShow();
            timeText.setText(str);

            cancelText.setOnClickListener(this);
            timeLayout.setOnClickListener(this);
            shareView.setOnClickListener(this);
            downloadView.setAudioDownloadViewListener(this);
            feedbackLayout.setOnClickListener(this);


            playModel = getArguments().getString(EXTRAS_PLAY_MODEL);
        }

        return view;
    }

    /**
     * Implemented by the host to carry out sharing; onClick calls it only when the network is
     * available.
     */
    public interface OnShareClickListener {

        void onShareClick();
    }

    /**
     * Maps an AudioDownloadView action to a DownloadUtil call, and logs it for the start,
     * resume and pause actions. Callers must ensure audio and album are non-null. Unknown actions
     * do nothing.
     */
    private void handleDownloadAction(int action) {
        if (MagiRain.interceptMethod(this, new Object[]{action},
                "calranex/business/mediaplay/play/presentation/view/fragment/MenuMoreFragment", "downloadActionHandler",
                "V", "I")) {
            MagiRain.doElseIfBody();
        } else if (AudioDownloadView.ACTION_START_DOWNLOAD == action) {

            // Start converts the playing audio and its album into download entities before
            // queueing them; the other actions work from audio id and album colId alone.
            DownloadUtil.getInstance().addDownloadTask(getActivity(), DownloadAudioEntity.fromAudioEntity(audio), DownloadAlbumEntity.parseDownloadAlbumEntity(album));
            ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_more_download_click");

        } else if (AudioDownloadView.ACTION_DOWNLOADING_TO_PAUSE == action) {

            ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_more_download_pause_click");
            DownloadUtil.getInstance().pauseAudioOnDownloading(audio.mAudioId);

        } else if (AudioDownloadView.ACTION_PAUSE_TO_WAITING == action) {

            DownloadUtil.getInstance().prepareAudioOnPause(getActivity(), album.colId, audio.mAudioId);
            ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_more_download_click");

        } else if (AudioDownloadView.ACTION_FAIL_TO_WAITING == action) {

            DownloadUtil.getInstance().prepareAudioOnFail(getActivity(), album.colId, audio.mAudioId);
            ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_more_download_click");

        } else if (AudioDownloadView.ACTION_WAITING_TO_PAUSE == action) {

            DownloadUtil.getInstance().pauseAudioOnWaiting(album.colId, audio.mAudioId);
            ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_more_download_pause_click");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (MagiRain.interceptMethod(this, new Object[]{dialog},
                "calranex/business/mediaplay/play/presentation/view/fragment/MenuMoreFragment", "onDismiss", "V",
                "Landroid/content/DialogInterface;")) {
            MagiRain.doElseIfBody();
        } else {
            super.onDismiss(dialog);
        }
    }

    @Override
    public void onDestroyView() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/presentation/view/fragment/MenuMoreFragment", "onDestroyView", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            super.onDestroyView();
            // Removes the type-10 registration made in onCreate, so onEvent stops updating the
            // download view once the views are torn down.
            EventDispatcher.getInstance().unregistEvent(10, this);
        }
    }

    /**
     * Refreshes the timer row from TimeTask. The null check covers calls made before onCreateView
     * has bound timeText.
     */
    @Override
    public void onTimeEvent() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/presentation/view/fragment/MenuMoreFragment", "onTimeEvent", "V", "")) {
            MagiRain.doElseIfBody();
        } else if (timeText != null) {
            String str = TimeTask.getInstance().getStrShow();
            if (TimeTask.getInstance().isOpenTimeTask()) {
                timeText.setTextColor(ApplicationHolder.getInstance().application.getResources().getColor(R.color.color_2cbb72));
            } else {
                timeText.setTextColor(ApplicationHolder.getInstance().application.getResources().getColor(R.color.color_555555));
            }
            timeText.setText(str);
        }
    }

    /**
     * One listener for all rows: it compares the clicked view by identity with the stored views,
     * and a view that matches none does nothing.
     */
    @Override
    public void onClick(View v) {
        if (MagiRain.interceptMethod(this, new Object[]{v},
                "calranex/business/mediaplay/play/presentation/view/fragment/MenuMoreFragment", "onClick", "V",
                "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
        } else if (shareView == v) {
            if (getActivity() != null) {
                // With no network, share shows a toast and returns before dismissing, so the menu
                // stays open.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils.showText(getString(R.string.str_play_network_unavailable));
                    return;
                }

                if (shareClickListener != null) {
                    shareClickListener.onShareClick();
                }
                // dismissAllowingStateLoss is used on each closing path so that dismissing after
                // the activity state has been saved does not throw IllegalStateException.
                dismissAllowingStateLoss();
            }
        } else if (timeLayout == v) {
            if (getActivity() != null) {
                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_timer_enter_click");
                // The timer fragment is created once and reused; each time, it gets a fresh
                // argument bundle carrying playModel before it is shown, and then this menu
                // closes.
                if (timeTaskFragment == null) {
                    timeTaskFragment = new TimeTaskFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putString(TimeTaskFragment.EXTRAS_PLAY_MODEL, playModel);
                timeTaskFragment.setArguments(bundle);
                timeTaskFragment.show(getActivity().getSupportFragmentManager(), "timeTaskFragment");
                dismissAllowingStateLoss();
            }
        } else if (cancelText == v) {
            dismissAllowingStateLoss();
        } else if (v == speedLayout) {
            // After the speed changes, the label is rebuilt from the stored preference, not from
            // rateIndex.
            updatePlayRate();
            speedText.setText(getFormatPlayRate());
        } else if (v == feedbackLayout) {
            // Opens the help screen through the Ufo service with fixed arguments, then closes the
            // menu.
            ServiceTransfer.getInstance().getUfo().gotoHotQuestion(getActivity(),32999,0);
            dismissAllowingStateLoss();
        }
    }


    /**
     * Requests the next speed, wrapping at the end: with rateIndex 2, next is 3, which is >= 3, so
     * it becomes 0 and 1f is requested. rateIndex moves only when PlayBackManager.updateRate
     * returns true; on false a failure toast appears and the index stays. The click is logged with
     * the requested rate in either case.
     */
    private void updatePlayRate() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/presentation/view/fragment/MenuMoreFragment", "updatePlayRate", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            int next = (rateIndex + 1 >= RATE_ARRAY.length) ? 0 : (rateIndex + 1);
            if (next < RATE_ARRAY.length) {
                if (PlayBackManager.getInstance().updateRate(RATE_ARRAY[next])) {
                    rateIndex = next;
                } else {
                    ToastUtils.showRes(R.string.str_play_update_rate_fail);
                }
                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_rate_click", "item_id", String.valueOf(RATE_ARRAY[next]));
            }
        }
    }

    /**
     * Builds the label from the stored "playspeed" preference (default 1) and resyncs rateIndex as
     * a side effect. A fractional rate keeps its decimals: 1.25 floors to 1, and the remainder
     * 0.25 > 0 gives "x1.25" and index 1. A whole rate prints as an int: 1.0 leaves remainder 0
     * and gives "x1" rather than "x1.0", with index 0.
     */
    private String getFormatPlayRate() {
        String textRate;
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/presentation/view/fragment/MenuMoreFragment", "getFormatPlayRate",
                "Ljava/lang/String;", "")) {
            textRate = (String) MagiRain.doReturnElseIfBody();
        } else {
            float cacheRate = PreferenceStore.getInstance().getFloat("playspeed", 1);
            int roundRate = (int) Math.floor(cacheRate);
            if (cacheRate - roundRate > 0) {
                updateRateIndex(cacheRate);
                textRate = "x" + cacheRate;
            } else {
                updateRateIndex(roundRate);
                textRate = "x" + roundRate;
            }
        }
        return textRate;
    }

    /**
     * Sets rateIndex to the entry exactly equal to rate; a value that is not in RATE_ARRAY, such
     * as 2, leaves it unchanged. Exact float comparison works here because 1, 1.25 and 1.5 are
     * exactly representable in binary floating point.
     */
    private void updateRateIndex(float rate) {
        if (MagiRain.interceptMethod(this, new Object[]{rate},
                "calranex/business/mediaplay/play/presentation/view/fragment/MenuMoreFragment", "updateRateIndex", "V",
                "F")) {
            MagiRain.doElseIfBody();
        } else {
            for (int i = 0; i < RATE_ARRAY.length; i++) {
                if (rate == RATE_ARRAY[i]) {
                    rateIndex = i;
                }
            }
        }
    }

    /**
     * Acts only on type 10 with a DownloadAudioEvent payload; every other type or payload is
     * ignored.
     */
    @Override
    public void onEvent(Event e) {
        if (MagiRain.interceptMethod(this, new Object[]{e},
                "calranex/business/mediaplay/play/presentation/view/fragment/MenuMoreFragment", "onEvent", "V",
                "Luniform/event/Event;")) {
            MagiRain.doElseIfBody();
        } else {
            switch (e.getType()) {
                case 10:
                    Object data = e.getData();
                    if (data instanceof DownloadAudioEvent) {
                        final DownloadAudioEvent audioEvent = (DownloadAudioEvent) data;
                        // The view update is handed to ThreadUtils.post instead of running on the
                        // thread that dispatched the event.
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                if (MagiRain.interceptMethod(this, new Object[0],
                                        "calranex/business/mediaplay/play/presentation/view/fragment/MenuMoreFragment$1",
                                        "run", "V", "")) {
                                    MagiRain.doElseIfBody();
                                } else if (audio != null && audio.mAudioId.equals(audioEvent.audioId)) {
                                    audio.downloadStatus = audioEvent.status;
                                    downloadView.setDownloadStatus(audioEvent.status);
                                }
                            }
                        });
                    }
                    break;
            }
        }
    }


    /**
     * Shows a modal purchase prompt that neither Back nor an outside touch cancels. Both buttons
     * are logged, and the positive button opens the "/payment/page" route through ARouter with the
     * audio's photo and the album's title, id, token and prices.
     */
    private void showPayDialog() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/presentation/view/fragment/MenuMoreFragment", "showPayDialog", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            // The view event is logged with the album id only when an album is current; the dialog
            // is shown either way.
            if (PlayBackManager.getInstance().getCurrentAlbumEntity() != null) {
                String albumId = PlayBackManager.getInstance().getCurrentAlbumEntity().colId;
                ServiceTransfer.getInstance().getCtj().addAct("payment_dialog_play_view", "item_id", albumId);
            }
            CustomDialog.createBase(getActivity())
                    .setContent(getString(R.string.media_play_audio_buy_tip))
                    .setNegativeText(getString(R.string.media_play_audio_see_again))
                    .setPositiveText(getString(R.string.media_play_audio_current_buy))
                    .shouldCancelOnBackKeyDown(false)
                    .shouldCancelOnTouchOutside(false)
                    .setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {

                        @Override
                        public void onPositiveClick() {
                            if (MagiRain.interceptMethod(this, new Object[0],
                                    "calranex/business/mediaplay/play/presentation/view/fragment/MenuMoreFragment$2",
                                    "onPositiveClick", "V", "")) {
                                MagiRain.doElseIfBody();
                            } else {
                                ServiceTransfer.getInstance().getCtj().addAct("album_detail_item_pay_click");
                                ServiceTransfer.getInstance().getCtj().addAct("payment_dialog_positive_click");
                                // The album values are read from PlayBackManager at click time,
                                // falling back to the album captured when the menu opened. audio
                                // must still be non-null here, which goToPay guarantees.
                                AlbumEntity current = PlayBackManager.getInstance().getCurrentAlbumEntity();
                                if (current == null) {
                                    current = album;
                                }
                                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/payment/page").withString("iconUrl",
                                        audio.mPhotoUrl).withString("albumTitle", current.collectionName)
                                        .withString("albumId", current.colId).withString("payToken",
                                        current.token).withString("salePrice",
                                        current.salePrice).withString("originalPrice",
                                        current.originalPrice).navigation(getActivity());
                            }
                        }

                        @Override
                        public void onNegativeClick() {
                            if (MagiRain.interceptMethod(this, new Object[0],
                                    "calranex/business/mediaplay/play/presentation/view/fragment/MenuMoreFragment$2",
                                    "onNegativeClick", "V", "")) {
                                MagiRain.doElseIfBody();
                            } else {
                                ServiceTransfer.getInstance().getCtj().addAct("payment_dialog_negative_click");
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * Reached from onDownloadActionListener when the user is logged in but the audio cannot be
     * played, and it rechecks that state itself. A priceType of 1 or 3 opens the per-chapter
     * payment flow; any other value shows the whole-album dialog. album is dereferenced without a
     * check, so callers must have checked it first, as onDownloadActionListener does.
     */
    private void goToPay() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/mediaplay/play/presentation/view/fragment/MenuMoreFragment", "goToPay", "V", "")) {
            MagiRain.doElseIfBody();
        } else if (audio != null && !PlayBackManager.getInstance().isAudioCanPlay(audio.mAudioId)) {
            if (album.priceType == 1 || album.priceType == 3) {
                BusinessInterfaces.getInstance().getPayment().showChapterPay(getActivity(), audio.mColId, audio.mAudioId, String.valueOf(PlayBackManager.getInstance().sortBy), TAG);
                ServiceTransfer.getInstance().getCtj().addAct("payment_chapter_dialog_play_view", "item_id", album.colId);
            } else {
                showPayDialog();
            }
        }
    }

    /**
     * Gates every download action, in this order. A paid album whose audio is not a trial sends a
     * logged-out user to login. Otherwise a playable audio goes to handleDownloadAction, and an
     * unplayable one leads a logged-in user to goToPay and a logged-out user to login. Login
     * starts only when the host is a PlayActivity, and nothing happens when audio or album is
     * null.
     */
    @Override
    public void onDownloadActionListener(int action) {
        if (MagiRain.interceptMethod(this, new Object[]{action},
                "calranex/business/mediaplay/play/presentation/view/fragment/MenuMoreFragment",
                "onDownloadActionListener", "V", "I")) {
            MagiRain.doElseIfBody();
        } else if (audio != null && album != null) {
            if (album.isNeedPay() && audio.trial != AudioEntity.CAN_TRAIL && !ServiceTransfer.getInstance().getPassport().isLogin()) {
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof PlayActivity) {
                    ((PlayActivity) activity).startToLogin(3);
                }
            } else {
                if (PlayBackManager.getInstance().isAudioCanPlay(audio.mAudioId)) {
                    handleDownloadAction(action);
                } else {
                    if (ServiceTransfer.getInstance().getPassport().isLogin()) {
                        goToPay();
                    } else {
                        FragmentActivity activity = getActivity();
                        if (activity != null && activity instanceof PlayActivity) {
                            ((PlayActivity) activity).startToLogin(3);
                        }
                    }
                }
            }
        }
    }


    /**
     * With no listener set, a share tap while online only dismisses the menu.
     */
    public void setShareClickListener(OnShareClickListener shareClickListener) {
        if (MagiRain.interceptMethod(this, new Object[]{shareClickListener},
                "calranex/business/mediaplay/play/presentation/view/fragment/MenuMoreFragment", "setShareClickListener",
                "V",
                "Laiting/business/mediaplay/play/presentation/view/fragment/MenuMoreFragment$OnShareClickListener;")) {
            MagiRain.doElseIfBody();
        } else {
            this.shareClickListener = shareClickListener;
        }
    }

}
