/*
 * Template for support Fragments. onCreateView inflates getLayout into mContainer and hands
 * getArguments to initViews. Attach and detach are reported to AppRuntime's fragment lifecycle
 * together with the class's simple name. isActive follows resume until the view is destroyed or
 * the fragment detaches.
 */
package uniform.custom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uniform.interfaces.AppRuntime;

public abstract class BaseFragment extends Fragment {

    /**
     * Set true in onResume and false in onDestroyView or onDetach. mContainer holds the inflated
     * root view.
     */
    protected boolean isActive;
    protected View mContainer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        AppRuntime.getInstance().getFragmentLifecycle().onAttach(context, getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, since the framework adds the returned view to the
        // container itself. mContainer is set before initViews so subclasses can look up views in
        // it.
        mContainer = inflater.inflate(getLayout(), container, false);
        // The bundle is null when the fragment has no arguments.
        initViews(getArguments());
        return mContainer;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isActive = false;

        // Reported after super.onDetach, with the same simple-name key used in onAttach.
        AppRuntime.getInstance().getFragmentLifecycle().onDetach(getContext(), getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        isActive = false;
        super.onDestroyView();
    }

    /**
     * No-op hook for subclasses that take a new Intent.
     */
    public void onNewIntent(Intent intent) {
    }

    /**
     * Returns the layout resource id inflated in onCreateView.
     */
    protected abstract int getLayout();

    protected void initViews(Bundle bundle) {
    }


}
