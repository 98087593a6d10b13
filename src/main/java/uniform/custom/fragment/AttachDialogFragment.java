package uniform.custom.fragment;

import android.support.v4.app.DialogFragment;

/**
 * Base of the pop-up panels that attach to the bottom of a screen (play menu, play queue, timer
 * list, logout). Each subclass sets its own style, window layout and content.
 */
public class AttachDialogFragment extends DialogFragment {
}
