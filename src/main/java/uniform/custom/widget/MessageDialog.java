/*
 * Wraps an AlertDialog around a custom layout with a title, a message and two text buttons. The
 * setters write straight into the inflated views, so they can be called before or after show().
 * One click listener serves both buttons, so it must tell them apart by the view it is passed.
 * Back presses cancel the dialog; code closes it with dismiss().
 */
package uniform.custom.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import uniform.custom.R;
import uniform.custom.utils.Logger2;

public class MessageDialog {

    private final Context context;
    private final AlertDialog.Builder builder;
    private final AlertDialog dialog;
    private final Activity activity;
    private final View contentView;
    private final TextView titleView;
    private final TextView messageView;
    private final TextView positiveView;
    private final TextView negativeView;

    public MessageDialog(Activity activity) {
        this.activity = activity;
        this.context = activity;
        this.builder = new AlertDialog.Builder(context, R.style.DialogActivityTheme);
        this.dialog = builder.create();

        if (activity != null) {
            dialog.setOwnerActivity(activity);
        }

        dialog.setInverseBackgroundForced(true);
        // Unlike LoadingDialog, this dialog may be cancelled by the user.
        dialog.setCancelable(true);

        //设置dialog最小宽度
        contentView = activity.getLayoutInflater().inflate(R.layout.custom_msg_dialog, null);
        contentView.setMinimumWidth(activity.getResources().getDimensionPixelSize(R.dimen.dialog_min_width));
        titleView = (TextView) contentView.findViewById(R.id.title);
        messageView = (TextView) contentView.findViewById(R.id.msg_view);
        positiveView = (TextView) contentView.findViewById(R.id.positive);
        negativeView = (TextView) contentView.findViewById(R.id.negative);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setPositiveText(String txt) {
        positiveView.setText(txt);
    }

    public void hideNegativeButton() {
        // GONE removes the negative button from the layout, so it takes no space and can no longer
        // be clicked.
        negativeView.setVisibility(View.GONE);
    }

    public void setNegativeText(String txt) {
        negativeView.setText(txt);
    }

    /**
     * Sets the same listener on both buttons, replacing any listener set earlier.
     */
    public void setButtonsClickListener(View.OnClickListener l) {
        TextView negativeButton = (TextView) contentView.findViewById(R.id.negative);
        positiveView.setOnClickListener(l);
        negativeButton.setOnClickListener(l);
    }

    public void show() {
        try {
            dialog.show();
            // As in LoadingDialog, the view is set after show() so it replaces the layout the
            // AlertDialog installs when first shown.
            dialog.setContentView(contentView);
        } catch (Exception e) {
            // Errors while showing are logged instead of propagating to the caller.
            Logger2.error(e.getMessage());
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
