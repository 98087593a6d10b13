/*
 * Reports fragment attach and detach to CuidProvider. Each call first goes through
 * MagiRain.interceptMethod; when it is not intercepted, onAttach calls CuidProvider.start and
 * onDetach calls CuidProvider.stop with the same context and fragment string it received.
 */
package com.baidu.calranex.base.componentimpl;

import android.content.Context;

import com.baidu.magirain.method.MagiRain;

import service.mtj.CuidProvider;

import uniform.interfaces.IFragmentLifeCycle;

/**
 * Function : IFragmentLifeCycle impl class .
 */

public class FragmentLifeCycleImpl implements IFragmentLifeCycle {
    @Override
    public void onAttach(Context context, String fragment) {
        if (MagiRain.interceptMethod(this, new Object[]{context, fragment},
                "com/baidu/calranex/base/componentimpl/FragmentLifeCycleImpl", "onAttach", "V",
                "Landroid/content/Context;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            // Unlike the activity-level call in ActivityLifeCycleImpl, this overload also receives
            // the fragment string.
            CuidProvider.start(context, fragment);
        }
    }

    @Override
    public void onDetach(Context context, String fragment) {
        if (MagiRain.interceptMethod(this, new Object[]{context, fragment},
                "com/baidu/calranex/base/componentimpl/FragmentLifeCycleImpl", "onDetach", "V",
                "Landroid/content/Context;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            CuidProvider.stop(context, fragment);
        }
    }
}
