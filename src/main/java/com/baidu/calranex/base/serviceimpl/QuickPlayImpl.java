/*
 * Shows or hides the quick-play view for a given activity by forwarding calls from the IQuickPlay
 * interface to static QuickPlayView methods. The two showQuick overloads differ only in whether
 * the isHomeTab flag is passed on. Each call is skipped when MagiRain.interceptMethod takes it
 * over.
 */
package com.baidu.calranex.base.serviceimpl;

import android.app.Activity;

import com.baidu.calranex.base.quickplay.QuickPlayView;
import com.baidu.magirain.method.MagiRain;

import service.interfaces.IQuickPlay;

public class QuickPlayImpl implements IQuickPlay {

    @Override
    public void showQuick(Activity activity) {
        if (MagiRain.interceptMethod(this, new Object[]{activity}, "com/baidu/calranex/base/serviceimpl/QuickPlayImpl",
                "showQuick", "V", "Landroid/app/Activity;")) {
            MagiRain.doElseIfBody();
        } else {
            QuickPlayView.showQuick(activity);
        }
    }

    @Override
    public void showQuick(Activity activity, boolean isHomeTab) {
        // The interceptor's signature string ends in "Z" here, which keeps this overload separate
        // from the single-argument showQuick.
        if (MagiRain.interceptMethod(this, new Object[]{activity, isHomeTab}, "com/baidu/calranex/base/serviceimpl/QuickPlayImpl",
                "showQuick", "V", "Landroid/app/Activity;Z")) {
            MagiRain.doElseIfBody();
        } else {
            QuickPlayView.showQuick(activity, isHomeTab);
        }
    }

    @Override
    public void hideQuick(Activity activity) {
        if (MagiRain.interceptMethod(this, new Object[]{activity}, "com/baidu/calranex/base/serviceimpl/QuickPlayImpl",
                "hideQuick", "V", "Landroid/app/Activity;")) {
            MagiRain.doElseIfBody();
        } else {
            // No check is made on the activity before delegating, so null handling is left to
            // QuickPlayView.
            QuickPlayView.hideQuick(activity);
        }
    }
}
