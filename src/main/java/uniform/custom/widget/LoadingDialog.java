/*
 * Shows a modal loading dialog with an image that spins while work is in progress. The constructor
 * builds the dialog and inflates its view, and show() attaches the view and starts the spin. Back
 * presses and outside touches are ignored, so the dialog stays up until code calls dismiss().
 */
package uniform.custom.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import uniform.custom.R;
import uniform.custom.utils.Logger2;

public class LoadingDialog {

    private final Context context;
    private final AlertDialog.Builder builder;
    private final AlertDialog dialog;
    private final View dialogView;
    private ImageView loadingImage;
    private final RotateAnimation rotation;

    public LoadingDialog(Activity activity) {
        context = activity;
        builder = new AlertDialog.Builder(context, R.style.DialogActivityTheme);
        dialog = builder.create();
        if (activity != null) {
            dialog.setOwnerActivity(activity);
        }
        dialog.setInverseBackgroundForced(true);
        // The dialog can be neither cancelled nor closed by the user. The caller owns closing it
        // through dismiss().
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialogView = activity.getLayoutInflater().inflate(R.layout.custom_loading_dialog, null);
        loadingImage = (ImageView) dialogView.findViewById(R.id.iv_loading_dialog);
        // Rotates continuously, one full turn every 2 s. It starts at show().
        rotation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(2000);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
    }

    public void show() {
        try {
            dialog.show();
            // Set after dialog.show() so the custom view replaces the content the AlertDialog
            // installs when it is first shown. Set before show(), that installed layout would take
            // its place.
            dialog.setContentView(dialogView);
            loadingImage.startAnimation(rotation);
        } catch (Exception e) {
            // Failures while showing are logged, not thrown, so the caller keeps running with no
            // dialog on screen.
            Logger2.error(e.getMessage());
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }


}
