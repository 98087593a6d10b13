/*
 * Bottom-anchored logout confirmation dialog. Cancel only dismisses. Confirm also dismisses, and
 * when a LogoutListener is set it starts a background job that pauses queued and running
 * downloads. It then calls onLogout on the click thread without waiting for that job. Every method
 * first calls MagiRain.interceptMethod with the class path, method name and descriptor strings.
 * When that returns true, MagiRain runs in place of the method body, and onCreateView then returns
 * the view that MagiRain supplies.
 */
package calranex.business.usercenter.setting.presentation.view.fragment;

import calranex.business.usercenter.R;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

import java.util.List;

import service.download.database.DownloadUtil;
import service.download.database.entity.DownloadAudioEntity;

import uniform.custom.fragment.AttachDialogFragment;
import uniform.custom.utils.ThreadUtils;

public class LogoutFragment extends AttachDialogFragment implements View.OnClickListener {
    /**
     * Set in the static block to the class name, unless MagiRain intercepts class initialisation;
     * in that case it stays null.
     */
    private static String TAG;
    /**
     * Optional; while null, confirm only dismisses the dialog and no download is paused.
     */
    private LogoutListener logoutListener;

    static {
        if (MagiRain.interceptMethod(null, new Object[0],
                "calranex/business/usercenter/setting/presentation/view/fragment/LogoutFragment", "<clinit>", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            TAG = LogoutFragment.class.getName();
        }
    }

    /**
     * Replaces any earlier listener; passing null turns confirm into a plain dismiss.
     */
    public void setmLogoutListener(LogoutListener logoutListener) {
        if (MagiRain.interceptMethod(this, new Object[]{logoutListener},
                "calranex/business/usercenter/setting/presentation/view/fragment/LogoutFragment", "setmLogoutListener",
                "V", "Laiting/business/usercenter/setting/presentation/view/fragment/LogoutFragment$LogoutListener;")) {
            MagiRain.doElseIfBody();
        } else {
            this.logoutListener = logoutListener;
        }
    }

    /**
     * Bound in onCreateView and compared by identity in onClick to tell which button was tapped.
     */
    private TextView confirmButton;
    private TextView cancelButton;
    public static final int REQUEST_CODE = 1011;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (MagiRain.interceptMethod(this, new Object[]{savedInstanceState},
                "calranex/business/usercenter/setting/presentation/view/fragment/LogoutFragment", "onCreate", "V",
                "Landroid/os/Bundle;")) {
            MagiRain.doElseIfBody();
        } else {
            super.onCreate(savedInstanceState);
            // Frameless style with the CustomDialog theme. It is set in onCreate so that it
            // applies before the dialog is built.
            setStyle(STYLE_NO_FRAME, R.style.CustomDialog);
        }
    }

    @Override
    public void onStart() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/usercenter/setting/presentation/view/fragment/LogoutFragment", "onStart", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            super.onStart();
            // Done in onStart because the dialog window exists by then. Full width and content
            // height, together with the bottom gravity set in onCreateView, make the dialog span
            // the lower edge of the screen.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            // Tapping outside dismisses the dialog like cancel, so the logout does not run.
            getDialog().setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onStop() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/usercenter/setting/presentation/view/fragment/LogoutFragment", "onStop", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            super.onStop();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        if (MagiRain.interceptMethod(this, new Object[]{inflater, container, savedInstanceState},
                "calranex/business/usercenter/setting/presentation/view/fragment/LogoutFragment", "onCreateView",
                "Landroid/view/View;", "Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;")) {
            rootView = (View) MagiRain.doReturnElseIfBody();
        } else {
            // The title feature is requested before the layout is inflated, because Android
            // rejects window feature requests once content has been set.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setAttributes(lp);
            rootView = inflater.inflate(R.layout.pop_logout,
                    container);
            cancelButton = (TextView) rootView.findViewById(R.id.tv_cancel);
            confirmButton = (TextView) rootView.findViewById(R.id.tv_enter_exit);
            // Both buttons route their clicks to this fragment's onClick.
            cancelButton.setOnClickListener(this);
            confirmButton.setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (MagiRain.interceptMethod(this, new Object[]{dialog},
                "calranex/business/usercenter/setting/presentation/view/fragment/LogoutFragment", "onDismiss", "V",
                "Landroid/content/DialogInterface;")) {
            MagiRain.doElseIfBody();
        } else {
            super.onDismiss(dialog);
        }
    }

    @Override
    public void onDestroy() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/usercenter/setting/presentation/view/fragment/LogoutFragment", "onDestroy", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            super.onDestroy();
        }
    }

    @Override
    public void onClick(View view) {
        if (MagiRain.interceptMethod(this, new Object[]{view},
                "calranex/business/usercenter/setting/presentation/view/fragment/LogoutFragment", "onClick", "V",
                "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
        } else if (confirmButton == view) {
            // Dismissing with state loss allowed keeps a click that arrives after the activity has
            // saved its state from throwing.
            dismissAllowingStateLoss();
            if (logoutListener != null) {
                // Download pausing runs on a ThreadUtils worker to keep it off the click thread.
                // The onLogout call below is made immediately and may run before this job
                // finishes.
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (MagiRain.interceptMethod(this, new Object[0],
                                "calranex/business/usercenter/setting/presentation/view/fragment/LogoutFragment$1", "run",
                                "V", "")) {
                            MagiRain.doElseIfBody();
                        } else {
                            //下载业务
                            DownloadUtil.getInstance().pauseAllAudiosOnPrepare();
                            // Downloads that have not started are paused first. Then each audio
                            // still downloading is paused and its record is set to state 1. A null
                            // list means there is nothing left to pause.
                            List<DownloadAudioEntity> downloadAudios =
                                    DownloadUtil.getInstance().getDownloadingAudios();
                            if (downloadAudios != null) {
                                for (DownloadAudioEntity audio : downloadAudios) {
                                    // Two different ids are used: getAudioId selects the transfer
                                    // to stop, and getId selects the stored record to update.
                                    DownloadUtil.getInstance().pauseAudioOnDownloading(audio.getAudioId());
                                    DownloadUtil.getInstance().updateAudioState(audio.getId(), 1);
                                }
                            }
                        }
                    }
                });
                // Called right after the background job is scheduled, without waiting for it.
                logoutListener.onLogout();
            }
        } else if (cancelButton == view) {
            // Cancel only dismisses; the listener is not called.
            dismissAllowingStateLoss();
        }


    }

    /**
     * Implemented by the host to carry out the logout once the user confirms.
     */
    public interface LogoutListener {
        void onLogout();
    }

}
