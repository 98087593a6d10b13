/*
 * Tints the status bar area by adding a View of the given colour to the window's view tree. A root
 * of type SlideLayout first has its first child moved into a new FrameLayout, which then receives
 * the tint view beside that content. From Android M the window draws a transparent bar behind
 * layout-fullscreen content; older versions set a translucent status flag and choose the colour by
 * ROM.
 */
package uniform.custom.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

class StatusBarTint {

    public static void apply(Activity activity, int color) {
        Window window = activity.getWindow();
        ViewGroup decor = (ViewGroup) window.getDecorView();
        // setup root view
        View rootView = decor.getChildAt(0);
        ViewGroup parent = decor;
        // The class is matched by its name string, so a subclass or renamed class does not take
        // this branch.
        if ("uniform.custom.widget.SlideLayout".equals(rootView.getClass().getName())) {
            View content = ((ViewGroup) rootView).getChildAt(0);
            ViewGroup parent1 = new FrameLayout(activity);
            parent = parent1;
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) rootView).removeView(content);
            ((ViewGroup) rootView).addView(parent, params);
            parent1.addView(content);
        }
        View statusBarView = new View(activity);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            statusBarView.setBackgroundColor(color);
            // The view's height comes from NavBarUtils.getNavBarHeight, and it is appended as
            // parent's last child.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NavBarUtils.getNavBarHeight(activity));
            parent.addView(statusBarView, lp);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View mContentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
            mContentView.setFitsSystemWindows(true);
            // On MIUI only V6 gets the colour and other MIUI versions leave the view with no
            // background; Flyme gets the colour; any other ROM gets the fixed colour parsed below.
            if (RomChecker.isMiui()) {
                if (RomChecker.isMiuiV6()) {
                    statusBarView.setBackgroundColor(color);
                }
            } else if (RomChecker.isFlyme()) {
                statusBarView.setBackgroundColor(color);
            } else {
                statusBarView.setBackgroundColor(Color.parseColor("#1a000000"));
            }
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NavBarUtils.getNavBarHeight(activity));
            parent.addView(statusBarView, lp);
        }
    }
}
