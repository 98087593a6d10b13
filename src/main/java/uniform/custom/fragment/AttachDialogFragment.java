package uniform.custom.fragment;

import android.content.Context;
import android.support.v4.app.DialogFragment;

/**
 * Base of the pop-up panels that attach to the bottom of a screen (play menu, play queue, timer
 * list, logout). It keeps the context it is attached to in mContext; each subclass sets its own
 * style, window layout and content.
 */
public class AttachDialogFragment extends DialogFragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
}
