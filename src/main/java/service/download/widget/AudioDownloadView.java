/*
 * An audio download button that inflates a layout holding a state icon and a progress bar, and
 * shows one of them according to an integer status the owner sets with setDownloadStatus. Clicks
 * on the layout are throttled and turned, based on the current status, into an ACTION_ code for
 * the registered listener. A click never changes the status itself, so the display only changes
 * when setDownloadStatus is called again. Each method first calls MagiRain.interceptMethod and
 * skips its normal body when that returns true.
 */
package service.download.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.baidu.magirain.method.MagiRain;

import service.download.R;

import uniform.custom.utils.ThrottleUtils;

/**
 * 音频下载按钮
 */
public class AudioDownloadView extends RelativeLayout {

    /**
     * Key passed to the click throttle; the static block sets it to the simple class name.
     */
    private static String TAG;

    /**
     * Action codes sent to the listener, numbered 1 to 5 in the static block, with each name read
     * as current state to requested state; for example, a click while downloading sends
     * ACTION_DOWNLOADING_TO_PAUSE (2).
     */
    public static int ACTION_START_DOWNLOAD;
    public static int ACTION_DOWNLOADING_TO_PAUSE;
    public static int ACTION_WAITING_TO_PAUSE;
    public static int ACTION_FAIL_TO_WAITING;
    public static int ACTION_PAUSE_TO_WAITING;

    static {
        // When interception returns true, these fields keep their Java defaults (null and 0);
        // otherwise they get the values below.
        if (MagiRain.interceptMethod(null, new Object[0], "service/download/widget/AudioDownloadView", "<clinit>", "V",
                "")) {
            MagiRain.doElseIfBody();
        } else {
            TAG = AudioDownloadView.class.getSimpleName();
            ACTION_START_DOWNLOAD = 1;
            ACTION_DOWNLOADING_TO_PAUSE = 2;
            ACTION_WAITING_TO_PAUSE = 3;
            ACTION_FAIL_TO_WAITING = 4;
            ACTION_PAUSE_TO_WAITING = 5;
        }
    }

    private RelativeLayout downloadLayout;
    private ImageView stateImage;
    private ProgressBar progressBar;
    private AudioDownloadViewListener listener;
    //下载状态
    private int downloadStatus;

    //设置下载状态，0未下载，1下载暂停，2等待中，3下载中，4下载完成，5下载失败
    public void setDownloadStatus(int status) {
        if (MagiRain.interceptMethod(this, new Object[]{status}, "service/download/widget/AudioDownloadView",
                "setDownloadStatus", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The field is stored before redrawing, so both refreshDownloadUiStatus and later clicks
        // read the new value.
        this.downloadStatus = status;
        refreshDownloadUiStatus();
    }

    public void setAudioDownloadViewListener(AudioDownloadViewListener listener) {
        if (MagiRain.interceptMethod(this, new Object[]{listener}, "service/download/widget/AudioDownloadView",
                "setAudioDownloadViewListener", "V",
                "Lservice/download/widget/AudioDownloadView$AudioDownloadViewListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Only one listener is kept: a later call replaces it, and null makes clicks do nothing.
        this.listener = listener;
    }

    private void refreshDownloadUiStatus() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/download/widget/AudioDownloadView",
                "refreshDownloadUiStatus", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The views are assigned in init, so if init was intercepted, setting a status only
        // updates the field.
        if (progressBar == null
                || stateImage == null) {
            return;
        }
        // Status 3 is the only state that shows the progress bar; every other value shows the icon
        // with a matching drawable.
        if (downloadStatus == 0) {
            //未下载
            stateImage.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            stateImage.setImageResource(R.drawable.ic_download_download);
        } else if (3 == downloadStatus) {
            //下载中
            stateImage.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
        } else if (1 == downloadStatus) {
            //下载暂停
            stateImage.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            stateImage.setImageResource(R.drawable.ic_download_pause);
        } else if (2 == downloadStatus) {
            //等待中
            stateImage.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            stateImage.setImageResource(R.drawable.ic_download_wait);
        } else if (4 == downloadStatus) {
            //下载完成
            stateImage.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            stateImage.setImageResource(R.drawable.ic_download_finish);
        } else if (5 == downloadStatus) {
            //下载失败
            stateImage.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            stateImage.setImageResource(R.drawable.ic_download_fail);
        } else {
            //默认当成下载
            stateImage.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            // Unknown values such as -1 land here and look the same as status 0.
            stateImage.setImageResource(R.drawable.ic_download_download);
        }
    }


    public AudioDownloadView(Context context) {
        super(context);
        init(context);
    }

    public AudioDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (MagiRain.interceptMethod(this, new Object[]{context}, "service/download/widget/AudioDownloadView", "init",
                "V", "Landroid/content/Context;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Inflating with this view as the root attaches the layout's children directly to it,
        // which lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_download, this);

        downloadLayout = (RelativeLayout) findViewById(R.id.rl_download);
        stateImage = (ImageView) findViewById(R.id.iv_download_state);
        progressBar = (ProgressBar) findViewById(R.id.pb_download);

        // Clicks are taken on the inner layout, not on this view itself.
        downloadLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MagiRain.interceptMethod(this, new Object[]{v},
                        "service/download/widget/AudioDownloadView$1", "onClick", "V", "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Clicks rejected by the throttle check, which is given 500 and TAG, are dropped
                // before any action is sent.
                if (ThrottleUtils.isThrottled(500, TAG)) {
                    return;
                }
                if (listener == null) {
                    return;
                }

                // -1 is handled like 0 and starts a download, matching how the refresh shows it
                // with the download icon.
                if (downloadStatus == 0
                        || downloadStatus == -1) {
                    listener.onDownloadActionListener(ACTION_START_DOWNLOAD);
                    return;
                }
                if (downloadStatus == 3) {
                    listener.onDownloadActionListener(ACTION_DOWNLOADING_TO_PAUSE);
                    return;
                }
                // Paused (1) sends ACTION_PAUSE_TO_WAITING (5) and waiting (2) sends
                // ACTION_WAITING_TO_PAUSE (3), so these two states request each other.
                if (downloadStatus == 1) {
                    listener.onDownloadActionListener(ACTION_PAUSE_TO_WAITING);
                    return;
                }
                if (downloadStatus == 2) {
                    listener.onDownloadActionListener(ACTION_WAITING_TO_PAUSE);
                    return;
                }
                // Failed (5) sends ACTION_FAIL_TO_WAITING (4); completed (4) and any other value
                // fall through and send nothing.
                if (downloadStatus == 5) {
                    listener.onDownloadActionListener(ACTION_FAIL_TO_WAITING);
                    return;
                }
            }
        });
    }

    /**
     * Callback for the owner; action is one of the ACTION_ constants.
     */
    public interface AudioDownloadViewListener {
        void onDownloadActionListener(int action);
    }
}
