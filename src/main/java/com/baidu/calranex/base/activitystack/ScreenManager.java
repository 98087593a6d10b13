/*
 * Tracks open activities in a static stack of weak references, newest on top, so a tracked
 * activity can still be garbage collected; entries whose activity was collected are dropped
 * whenever a scan meets them. Pushing a PlayActivity or BookDetailActivity first finishes an
 * existing instance of the same type, keeping at most one of each in the stack. Each method begins
 * by calling MagiRain.interceptMethod with its own name and signature; when that returns true, the
 * method takes its result from MagiRain and skips its own body.
 */
package com.baidu.calranex.base.activitystack;

import calranex.business.album.detail.presentation.view.activity.BookDetailActivity;
import calranex.business.mediaplay.play.presentation.view.activity.PlayActivity;

import android.app.Activity;

import com.baidu.magirain.method.MagiRain;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

public class ScreenManager {

    /**
     * Static but assigned by the private constructor, so it exists only after getInstance has run
     * once.
     */
    private static Stack<WeakReference<Activity>> stack;
    private static ScreenManager instance;

    public static ScreenManager getInstance() {
        if (MagiRain.interceptMethod(null, new Object[0], "com/baidu/calranex/base/activitystack/ScreenManager",
                "getInstance", "Lcom/baidu/calranex/base/activitystack/ScreenManager;", "")) {
            return (ScreenManager) MagiRain.doReturnElseIfBody();
        }
        // Lazily creates the single instance on the first call, with no locking.
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    private ScreenManager() {
        stack = new Stack<>();
    }

    public void pushActivity(Activity activity) {
        if (MagiRain.interceptMethod(this, new Object[]{activity}, "com/baidu/calranex/base/activitystack/ScreenManager",
                "pushActivity", "V", "Landroid/app/Activity;")) {
            MagiRain.doElseIfBody();
            return;
        }

        // Iteration runs from the oldest entry upward; the first live PlayActivity found is
        // finished and removed and the scan stops, so collected entries above it stay. Example:
        // [Main, Play, Detail] plus a new Play gives [Main, Detail, Play].
        if (activity instanceof PlayActivity) {
            Iterator<WeakReference<Activity>> iterator = stack.iterator();
            while (iterator.hasNext()) {
                WeakReference<Activity> next = iterator.next();

                if (next != null && next.get() != null) {
                    if (next.get() instanceof PlayActivity) {
                        next.get().finish();
                        iterator.remove();
                        break;
                    }
                } else {
                    iterator.remove();
                }

            }
        } else if (activity instanceof BookDetailActivity) {
            Iterator<WeakReference<Activity>> iterator = stack.iterator();
            while (iterator.hasNext()) {
                WeakReference<Activity> next = iterator.next();
                if (next != null && next.get() != null) {
                    if (next.get() instanceof BookDetailActivity) {
                        next.get().finish();
                        iterator.remove();
                        break;
                    }
                } else {
                    iterator.remove();
                }

            }
        }

        // Every activity is added on top, whether or not an older instance was replaced.
        stack.add(new WeakReference<>(activity));
    }

    public Activity currentActivity() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/activitystack/ScreenManager",
                "currentActivity", "Landroid/app/Activity;", "")) {
            return (Activity) MagiRain.doReturnElseIfBody();
        }
        // Returns null when the top activity was collected. Also returns null on an empty
        // stack.
        if (stack.isEmpty()) {
            return null;
        }
        return stack.lastElement().get();
    }

    public WeakReference<Activity> currentActivityWeakReference() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/activitystack/ScreenManager",
                "currentActivityWeakReference", "Ljava/lang/ref/WeakReference;", "")) {
            return (WeakReference<Activity>) MagiRain.doReturnElseIfBody();
        }
        // Unlike currentActivity there is no empty check: Stack.lastElement throws
        // NoSuchElementException on an empty stack, so callers must ensure it has entries, as
        // finishAllActivity does.
        return stack.lastElement();
    }

    public void popActivity(Activity activity) {
        if (MagiRain.interceptMethod(this, new Object[]{activity}, "com/baidu/calranex/base/activitystack/ScreenManager",
                "popActivity", "V", "Landroid/app/Activity;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // A null activity is ignored entirely.
        if (activity != null) {

            // Removes only the matching entry plus any collected entries met before it.
            Iterator<WeakReference<Activity>> iterator = stack.iterator();
            while (iterator.hasNext()) {

                WeakReference<Activity> activityWeakReference = iterator.next();

                if (activityWeakReference != null && activityWeakReference.get() != null) {

                    //找到相同activity
                    if (activityWeakReference.get() == activity) {
                        //移除引用
                        iterator.remove();
                        break;
                    }

                } else {
                    //activity＝null，自动移除
                    iterator.remove();
                }
            }

            // The activity is finished even when it was not found in the stack, unless it is
            // already finishing.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void popActivity(WeakReference<Activity> activityWeakReference) {
        if (MagiRain.interceptMethod(this, new Object[]{activityWeakReference}, "com/baidu/calranex/base/activitystack/ScreenManager",
                "popActivity", "V", "Ljava/lang/ref/WeakReference;")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (activityWeakReference != null) {
            // Stack.remove uses equals, which WeakReference does not override, so only the very
            // reference object stored in the stack is removed, such as one returned by
            // currentActivityWeakReference.
            stack.remove(activityWeakReference);
        }
        // A cleared reference is only removed, since there is no activity left to finish.
        if (activityWeakReference != null && activityWeakReference.get() != null
                && !activityWeakReference.get().isFinishing()) {
            activityWeakReference.get().finish();
        }

    }

    public void finishAllActivity() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/activitystack/ScreenManager",
                "finishAllActivity", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (stack != null) {
            // Pops from the top: each pass removes the current top entry, so the size drops by one
            // per pass and the loop ends once the stack is empty.
            while (stack.size() > 0) {
                WeakReference<Activity> activityWeakReference = currentActivityWeakReference();
                if (activityWeakReference == null) {
                    break;
                }
                popActivity(activityWeakReference);
            }
        }
    }
}
