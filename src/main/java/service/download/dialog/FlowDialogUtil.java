/*
 * Shows a three-button warning dialog built from the dialog_flow_down_warn layout and turns each
 * button press into a download permission change plus a callback. The cancel button only forwards
 * to the listener. The allow-once button sets the in-memory DownloadUtil.flowDownloadAllowed flag,
 * and the allow-always button stores the flow_download preference; both record an action before
 * calling back. The listener may be null, and then only the side effects happen.
 */
package service.download.dialog;

import android.content.Context;
import android.view.View;

import com.baidu.magirain.method.MagiRain;

import service.download.database.DownloadUtil;
import service.interfaces.ServiceTransfer;

import uniform.custom.R;
import uniform.custom.utils.PreferenceStore;
import uniform.custom.widget.CustomDialog;

public class FlowDialogUtil {

    /**
     * Each click handler first asks MagiRain.interceptMethod whether to take over; when it returns
     * true, doElseIfBody runs and the handler's own body is skipped. The listener is captured as
     * final so the anonymous handlers can still use it after showDialog has returned.
     */
    public static void showDialog(Context context, final OnFlowDialogClickListener listener) {
        if (MagiRain.interceptMethod(null, new Object[]{context, listener}, "service/download/dialog/FlowDialogUtil",
                "showDialog", "V",
                "Landroid/content/Context;Lservice/download/dialog/FlowDialogUtil$OnFlowDialogClickListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        CustomDialog.createExtra(context)
                .setLayoutId(R.layout.dialog_flow_down_warn)
                .setOnClickListener(R.id.tv_down_warn_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MagiRain.interceptMethod(this, new Object[]{v}, "service/download/dialog/FlowDialogUtil$1",
                                "onClick", "V", "Landroid/view/View;")) {
                            MagiRain.doElseIfBody();
                            return;
                        }
                        if(listener != null) {
                            listener.onCancelClick();
                        }
                    }
                })
                .setOnClickListener(R.id.tv_down_warn_allow_one, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MagiRain.interceptMethod(this, new Object[]{v}, "service/download/dialog/FlowDialogUtil$3",
                                "onClick", "V", "Landroid/view/View;")) {
                            MagiRain.doElseIfBody();
                            return;
                        }
                        // Allow-once lives only in a static field, not in storage, while
                        // allow-always writes to PreferenceStore. The flag is set before the
                        // listener runs, so anything the listener starts sees the new value.
                        DownloadUtil.flowDownloadAllowed = true;
                        ServiceTransfer.getInstance().getCtj().addAct("download_tip_allow_once_flow");
                        if (listener != null) {
                            listener.onOnceClick();
                        }
                    }
                })
                .setOnClickListener(R.id.tv_down_warn_allow_all, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MagiRain.interceptMethod(this, new Object[]{v}, "service/download/dialog/FlowDialogUtil$2",
                                "onClick", "V", "Landroid/view/View;")) {
                            MagiRain.doElseIfBody();
                            return;
                        }
                        // The persisted flag is written before the listener callback, in the same
                        // order as the allow-once handler.
                        PreferenceStore.getInstance().putBoolean("flow_download",true);
                        ServiceTransfer.getInstance().getCtj().addAct("download_tip_allow_always_flow");
                        if (listener != null) {
                            listener.onAllClick();
                        }
                    }
                })
                .show();
    }

    /**
     * Callback contract for the three buttons: one method per click, called only when a non-null
     * listener was supplied.
     */
    public interface OnFlowDialogClickListener {
        public void onOnceClick();
        public void onAllClick();
        public void onCancelClick();
    }
}
