package uniform.custom.utils;

import android.content.Context;
import android.view.View;

import uniform.custom.R;
import uniform.custom.widget.CustomDialog;

/**
 * Shows the mobile-data playback reminder. Its three buttons, "always", "close" (this time only)
 * and cancel, each close the dialog and then run the listener given for them.
 */
public class FlowDialogUtil2 {

    public static void showFlowDialog(Context context, View.OnClickListener alwaysListener,
                                      View.OnClickListener closeListener, View.OnClickListener cancelListener) {
        CustomDialog.createExtra(context)
                .setLayoutId(R.layout.dialog_flow_remind)
                .setOnClickListener(R.id.tv_flow_remind_always, alwaysListener)
                .setOnClickListener(R.id.tv_flow_remind_close, closeListener)
                .setOnClickListener(R.id.tv_flow_remind_cancel, cancelListener)
                .shouldCancelOnBackKeyDown(false)
                .shouldCancelOnTouchOutside(false)
                .show();
    }
}
