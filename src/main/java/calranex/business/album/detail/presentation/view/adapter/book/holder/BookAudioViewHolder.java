/*
 * Renders one audio row of a book detail list and turns its taps into playback, download and
 * purchase actions. bindAudio fills the texts, marks the row that matches the player's current
 * audio with colours and an icon tag, asks BaseOperate whether to show a download state or a lock,
 * and then wires three click listeners through initEvent. The icon tag written at bind time is
 * what operate later reads to choose between resume, pause or a fresh play request, so a tap acts
 * on the player state seen at the last bind. Each listener first passes through isLockClick, which
 * hands locked audios to the listener instead.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder;

import calranex.business.album.R;
import calranex.business.album.detail.data.model.book.BookAudio;
import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.BaseOperate;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.OperateEnum;
import calranex.business.album.detail.presentation.view.adapter.book.item.BookSplitDetail;
import calranex.business.album.detail.presentation.view.adapter.book.listener.ItemCLickListener;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import business.interfaces.BusinessInterfaces;
import business.interfaces.IFlowRemind;

import service.download.database.DownloadUtil;
import service.download.database.entity.DownloadAlbumEntity;
import service.download.database.entity.DownloadAudioEntity;
import service.interfaces.ServiceTransfer;
import service.passport.utils.PassportManager;

import uniform.custom.utils.Logger2;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.StringUtils;
import uniform.custom.utils.ToastUtils;

public class BookAudioViewHolder extends BookViewHolder {

    ImageView icon;
    TextView name;
    TextView listenCount;
    TextView duration;
    TextView progress;
    TextView trail;
    LinearLayout stateLayout;
    ImageView stateIcon;
    ProgressBar downloadingBar;

    /**
     * Views are looked up once here and reused on every bind of this holder.
     */
    public BookAudioViewHolder(Context context, View itemView) {
        super(context, itemView);
        icon = (ImageView) itemView.findViewById(R.id.iv_item_audio_icon);
        name = (TextView) itemView.findViewById(R.id.tv_item_audio_name);
        listenCount = (TextView) itemView.findViewById(R.id.tv_item_audio_listen_count);
        duration = (TextView) itemView.findViewById(R.id.tv_item_audio_duration);
        progress = (TextView) itemView.findViewById(R.id.tv_item_audio_progress);
        trail = (TextView) itemView.findViewById(R.id.tv_item_audio_trail);
        stateLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_audio_state);
        stateIcon = (ImageView) itemView.findViewById(R.id.iv_item_audio_state);
        downloadingBar = (ProgressBar) itemView.findViewById(R.id.pb_item_audio_downloading);
    }

    @Override
    public void bindData(BookSplitDetail community, ItemCLickListener listener) {
        bindAudio(community.getDetail(), community, listener);
    }

    /**
     * Every state-dependent view is reset before it is set, because a recycled holder would
     * otherwise keep the previous row's colours, tag, trial badge or download views. When detail
     * is null only the four text fields are filled and initEvent is skipped.
     */
    public void bindAudio(final BookDetail detail, final BookSplitDetail audioDetail, final ItemCLickListener listener) {
        final BookAudio audio = audioDetail.getAudio();
        name.setText(audio.getAudioName());
        listenCount.setText(audio.getPlayCountMsg());
        duration.setText(StringUtils.formatDuration(audio.getAudioDuration()));
        progress.setText(getFormatPlayProgress(audio.getProcess()));
        trail.setVisibility(View.GONE);
        if (detail != null) {
            // The trial badge appears only when the album needs payment, has not been paid, and
            // this audio is marked as trial.
            if (detail.isNeedPay() && !detail.hadPaid() && audio.isTrial()) {
                trail.setVisibility(View.VISIBLE);
            }
            icon.setImageResource(R.drawable.icon_book_audio_play_off);
            icon.setTag("noPlay");
            name.setTextColor(Color.parseColor("#292929"));
            progress.setTextColor(Color.parseColor("#999999"));
            String playingAudioId = BusinessInterfaces.getInstance().getPlayer().getPlayingAudioId();
            // An empty playing id highlights no row; otherwise only the row whose audio id matches
            // gets the green colours and a play-state tag.
            if (!TextUtils.isEmpty(playingAudioId) && playingAudioId.equals(audio.getAudioId())) {
                // The tag is "play" while playing, "pause" when the player reports pausing, and
                // "quickPause" otherwise; operate maps these to a pause request, a resume request,
                // or a fresh play request.
                if (BusinessInterfaces.getInstance().getPlayer().isPlaying()) {
                    icon.setImageResource(R.drawable.icon_book_audio_play_on);
                    icon.setTag("play");
                } else {
                    if (BusinessInterfaces.getInstance().getPlayer().isPausing()) {
                        icon.setTag("pause");
                    } else {
                        icon.setTag("quickPause");
                    }
                    icon.setImageResource(R.drawable.icon_book_audio_play_pause);
                }
                name.setTextColor(Color.parseColor("#2cbb72"));
                progress.setTextColor(Color.parseColor("#2cbb72"));
            }
            stateLayout.setVisibility(View.GONE);
            stateIcon.setVisibility(View.GONE);
            downloadingBar.setVisibility(View.GONE);
            // BaseOperate picks the row action; a null result or OPERATE_NO leaves all state views
            // hidden, download rows get their icon from setState, and lock rows get the buy icon.
            OperateEnum oe = (new BaseOperate()).getOperate(detail, audio);
            if (oe != null) {
                switch (oe) {
                    case OPERATE_DOWNLOAD:
                        stateLayout.setVisibility(View.VISIBLE);
                        stateIcon.setVisibility(View.VISIBLE);
                        setState(detail, audio);
                        break;
                    case OPERATE_LOCK:
                        stateLayout.setVisibility(View.VISIBLE);
                        stateIcon.setVisibility(View.VISIBLE);
                        stateIcon.setImageResource(R.drawable.icon_book_buy);
                        break;
                    case OPERATE_NO:
                        Logger2.log("do nothing");
                        break;
                    default:
                        break;
                }
            }
            // Listeners are reattached on each bind so the closures capture this row's detail and
            // audio rather than those of a previous row.
            initEvent(detail, audio, listener);
        }
    }

    /**
     * detail is non-null in every handler here because bindAudio calls this only inside its null
     * check.
     */
    private void initEvent(final BookDetail detail, final BookAudio audio, final ItemCLickListener listener) {
        this.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An offline album shows a toast and skips the lock check; an online one logs a
                // click action and passes the audio to the listener unless it is locked.
                if (detail.isOnLine()) {
                    if (!isLockClick(detail, audio, listener)) {
                        ServiceTransfer.getInstance().getCtj().addAct("book_audio_item_click");
                        if (listener != null) {
                            listener.onAudioClick(audio);
                        }
                    }
                } else {
                    ToastUtils.showRes(R.string.str_albumdetail_audio_offline);
                }
            }
        });

        this.icon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!isLockClick(detail, audio, listener)) {
                    // Network is checked before the flow reminder, so a tap without network never
                    // shows the dialog.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        ToastUtils.showText("网络不可用");
                        return;
                    }
                    // When the flow reminder is enabled, operate runs only after the user
                    // confirms; cancelling does nothing.
                    if (BusinessInterfaces.getInstance().getFlowRemind().isAllowFlowRemind()) {
                        BusinessInterfaces.getInstance().getFlowRemind().showFlowRemind(context, new IFlowRemind.FlowRemindListener() {
                            @Override
                            public void onConfirm() {
                                operate(listener, detail, audio);
                            }

                            @Override
                            public void onCancel() {
                                Logger2.log("do nothing");
                            }
                        });
                    } else {
                        operate(listener, detail, audio);
                    }
                }
            }
        });

        this.stateLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!isLockClick(detail, audio, listener)) {
                    // Download handling runs for price type 0, for a trial audio, or for a
                    // logged-in user; anyone else gets the listener's onItemClick instead.
                    if (detail.getPriceType() == 0 || audio.isTrial() || PassportManager.getInstance().isLogin()) {
                        // The existing task is looked up by collection id and audio id; its state
                        // code picks the call, using the same codes setState maps to icons, so for
                        // example state 3 pauses the running download and state 4 plays the audio
                        // through the listener.
                        DownloadAudioEntity downloadAudio = DownloadUtil.getInstance().getAudioByAlbumIdAndAudioId(detail.getCollectionId(), audio.getAudioId());
                        // With no task yet, new audio and album entities are built and queued; the
                        // new audio starts in state 2.
                        if (downloadAudio == null) {
                            DownloadAudioEntity newAudio = createDownloadAudio(detail, audio);
                            DownloadAlbumEntity albumEntity = createDownloadAlbum(detail);
                            DownloadUtil.getInstance().addDownloadTask(context, newAudio, albumEntity);
                        } else if (downloadAudio.getState() == -1) {
                            DownloadUtil.getInstance().prepareAudioOnDelete(context, downloadAudio.getAlbumId(), downloadAudio.getAudioId());
                        } else if (downloadAudio.getState() == 3) {
                            DownloadUtil.getInstance().pauseAudioOnDownloading(downloadAudio.getAudioId());
                        } else if (downloadAudio.getState() == 2) {
                            DownloadUtil.getInstance().pauseAudioOnWaiting(downloadAudio.getAlbumId(), downloadAudio.getAudioId());
                        } else if (downloadAudio.getState() == 1) {
                            DownloadUtil.getInstance().prepareAudioOnPause(context, downloadAudio.getAlbumId(), downloadAudio.getAudioId());
                        } else if (downloadAudio.getState() == 5) {
                            DownloadUtil.getInstance().prepareAudioOnFail(context, downloadAudio.getAlbumId(), downloadAudio.getAudioId());
                        } else if (downloadAudio.getState() == 4 && listener != null) {
                            listener.onAudioClick(audio);
                        }
                    } else if (listener != null) {
                        listener.onItemClick();
                    }
                }
            }
        });
    }

    /**
     * The tag written by bindAudio decides the action; for "noPlay" and "quickPause" the play URI
     * comes from the listener, so without a listener nothing is routed.
     */
    private void operate(ItemCLickListener listener, BookDetail detail, BookAudio audio) {
        String playUri = "";
        String tag = (String) icon.getTag();
        switch (tag) {
            case "noPlay":
                if (listener != null) {
                    playUri = listener.getItemKey(detail, audio);
                }
                break;
            case "pause":
                // Tapping a paused row routes a fixed resume control URI, and tapping the playing
                // row routes the matching pause URI.
                playUri = "bdaiting://calranex.baidu.com/action/player/control?resume";
                break;
            case "play":
                playUri = "bdaiting://calranex.baidu.com/action/player/control?pause";
                break;
            case "quickPause":
                if (listener != null) {
                    playUri = listener.getItemKey(detail, audio);
                }
                break;
            default:
                break;
        }
        // An empty URI, from a null listener or an unknown tag, skips routing.
        if (!TextUtils.isEmpty(playUri)) {
            ServiceTransfer.getInstance().getRouter().route(context, playUri);
        }
    }

    // Reports a locked audio to the listener; returns true when the click is consumed
    private boolean isLockClick(BookDetail detail, BookAudio audio, ItemCLickListener listener) {
        // Price type 2 locks per album: any non-trial audio stays locked until the album is paid.
        if (detail.getPriceType() == 2 && !detail.hadPaid() && !audio.isTrial()) {
            if (listener != null) {
                listener.onItemSelected(audio.getAudioId());
            }
            return true;
        } else if ((detail.getPriceType() == 1 || detail.getPriceType() == 3) && !audio.isTrial() && !audio.hadPaid()) {
            // For price types 1 and 3 the audio's own paid flag decides, not the album's; in both
            // locked cases the audio id goes to onItemSelected and the click counts as consumed.
            if (listener != null) {
                listener.onItemSelected(audio.getAudioId());
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * The icon follows the stored task's state: no task and state -1 share one icon, state 3 swaps
     * the icon for the progress bar, and an unknown state keeps whatever image the view already
     * had.
     */
    private void setState(BookDetail detail, BookAudio audio) {
        DownloadAudioEntity downloadAudio = DownloadUtil.getInstance().getAudioByAlbumIdAndAudioId(detail.getCollectionId(), audio.getAudioId());
        if (downloadAudio == null) {
            stateIcon.setImageResource(R.drawable.icon_book_download_no_download);
        } else {
            switch (downloadAudio.getState()) {
                case -1:
                    stateIcon.setImageResource(R.drawable.icon_book_download_no_download);
                    break;
                case 1:
                    stateIcon.setImageResource(R.drawable.icon_book_download_pause);
                    break;
                case 2:
                    stateIcon.setImageResource(R.drawable.icon_book_download_prepare);
                    break;
                case 3:
                    stateIcon.setVisibility(View.GONE);
                    downloadingBar.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    stateIcon.setImageResource(R.drawable.icon_book_download_success);
                    break;
                case 5:
                    stateIcon.setImageResource(R.drawable.icon_book_download_fail);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Formats a play percentage: 0 or below gives an empty string, 100 or more gives a fixed
     * finished label, and for example 37 gives the fixed prefix followed by 37%.
     */
    public String getFormatPlayProgress(int playProgress) {
        if (playProgress <= 0) {
            return "";
        } else if (playProgress >= 100) {
            return "已播完";
        } else {
            return "已播" + playProgress + "%";
        }
    }

    /**
     * Builds a new task entity for the current passport user in state 2; duration is narrowed to
     * int and size cast to long.
     */
    private DownloadAudioEntity createDownloadAudio(BookDetail detail, BookAudio audio) {
        DownloadAudioEntity downloadAudio = new DownloadAudioEntity();
        downloadAudio.setAlbumId(detail.getCollectionId());
        downloadAudio.setAudioIndex(audio.getAudioIndex());
        downloadAudio.setAudioUpdateTime(audio.getSourceUpdateTime());
        downloadAudio.setAudioCoverUrl(audio.getPhotoUrl());
        downloadAudio.setAudioDuration((int) audio.getAudioDuration());
        downloadAudio.setAudioTrial(audio.getTrial());
        downloadAudio.setAudioSize((long) audio.getAudioSize());
        downloadAudio.setAudioTitle(audio.getAudioName());
        downloadAudio.setAudioId(audio.getAudioId());
        downloadAudio.setUserId(ServiceTransfer.getInstance().getPassport().getUid());
        downloadAudio.setState(2);
        return downloadAudio;
    }

    /**
     * Copies the album's cover, name, paid and payable flags and price type, plus the current
     * passport user id, into a new album entity.
     */
    public DownloadAlbumEntity createDownloadAlbum(BookDetail detail) {
        DownloadAlbumEntity downloadAlbum = new DownloadAlbumEntity();
        downloadAlbum.setAlbumCoverUrl(detail.getImgUrl());
        downloadAlbum.setAlbumHadBuy(detail.getHasPaid());
        downloadAlbum.setAlbumId(detail.getCollectionId());
        downloadAlbum.setAlbumName(detail.getCollectionName());
        downloadAlbum.setAlbumNeedBuy(detail.getPayable());
        downloadAlbum.setUserId(ServiceTransfer.getInstance().getPassport().getUid());
        downloadAlbum.setPriceType(detail.getPriceType());
        return downloadAlbum;
    }
}
