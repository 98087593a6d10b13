package uniform.interfaces;

import android.content.Context;

/**
 * AppRuntime creates implementations with Class.newInstance, so an implementation needs an
 * accessible no-argument constructor.
 */
public interface IFragmentLifeCycle {
    public void onAttach(Context context, String fragment);

    public void onDetach(Context context, String fragment);
}
