/*
 * Checks that clicking the positive button of a CustomBaseDialog dismisses it before the
 * listener's onPositiveClick runs.
 */
package uniform.custom.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uniform.custom.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CustomBaseDialogTest {

    @Test
    public void positiveButtonDismissesAndThenCallsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder calls = new StringBuilder();
        final CustomBaseDialog dialog = CustomDialog.createBase(activity);
        dialog.setContent("delete?").setPositiveText("OK")
                .setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        // Records whether the dialog is still showing at callback time, so
                        // "dismissed" proves the dismiss came first.
                        calls.append(dialog.isShowing() ? "shown" : "dismissed");
                    }

                    @Override
                    public void onNegativeClick() {
                        calls.append("negative");
                    }
                });
        dialog.show();

        // no title was set, so the title view keeps the layout's GONE
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_common_dialog_title).getVisibility());
        // The content view shows the text passed to setContent.
        assertEquals("delete?", ((TextView) dialog.findViewById(R.id.tv_common_dialog_content)).getText().toString());

        dialog.findViewById(R.id.tv_common_dialog_positive).performClick();
        assertEquals("dismissed", calls.toString());
        // The dialog stays dismissed after the callback.
        assertFalse(dialog.isShowing());
    }
}
