/*
 * Handles WebView storage quota requests by granting twice the requested size, and builds a
 * one-finger tap for an activity. The static startTime is set when the class loads and reset by
 * test. dispatchTouch uses it as both the down time and the event time of every event it builds.
 * test sends a down, a move and an up event, in that order, at one fixed point. Each method first
 * asks MagiRain.interceptMethod and runs MagiRain.doElseIfBody instead of its own body when that
 * returns true.
 */
package calranex.business.crowdfunding.web;

import android.app.Activity;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

import com.baidu.magirain.method.MagiRain;

public class Ch5ChromeClient extends WebChromeClient {

    /**
     * Uptime in milliseconds shared by every event dispatchTouch builds; it is written at class
     * load and by each test call, never by dispatchTouch itself.
     */
    public static long startTime;

    static {
        if (MagiRain.interceptMethod(null, new Object[0], "aiting/business/crowdfunding/web/Ch5ChromeClient",
                "<clinit>", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            // Gives dispatchTouch a time to use even if test has never run.
            startTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        if (MagiRain.interceptMethod(this, new Object[]{spaceNeeded, totalUsedQuota, quotaUpdater},
                "aiting/business/crowdfunding/web/Ch5ChromeClient", "onReachedMaxAppCacheSize", "V",
                "JJLandroid/webkit/WebStorage$QuotaUpdater;")) {
            MagiRain.doElseIfBody();
        } else {
            // Grants double the space the WebView reports as needed, so 5 MB needed yields a 10 MB
            // quota; totalUsedQuota is not consulted.
            quotaUpdater.updateQuota(spaceNeeded * 2);
        }
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        if (MagiRain.interceptMethod(this, new Object[]{url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater},
                "aiting/business/crowdfunding/web/Ch5ChromeClient", "onExceededDatabaseQuota", "V",
                "Ljava/lang/String;Ljava/lang/String;JJJLandroid/webkit/WebStorage$QuotaUpdater;")) {
            MagiRain.doElseIfBody();
        } else {
            // The new quota comes from the page's estimate, not from currentQuota: an
            // estimatedSize of 2 MB gives 4 MB.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }
    }

    /**
     * The int coordinates are widened to float and reused unchanged for all three events, so the
     * gesture has no movement; view is passed on, but dispatchTouch never reads it.
     */
    public static void test(Activity activity, View view, int x, int y) {
        if (MagiRain.interceptMethod(null, new Object[]{activity, view, x, y},
                "aiting/business/crowdfunding/web/Ch5ChromeClient", "test", "V",
                "Landroid/app/Activity;Landroid/view/View;II")) {
            MagiRain.doElseIfBody();
        } else {
            // Resets the shared time so the three events below carry one fresh down time.
            startTime = SystemClock.uptimeMillis();

            // The down comes first so that it opens the gesture; the up last closes it.
            dispatchTouch(activity, view, x, y, MotionEvent.ACTION_DOWN);
            dispatchTouch(activity, view, x, y, MotionEvent.ACTION_MOVE);
            dispatchTouch(activity, view, x, y, MotionEvent.ACTION_UP);
        }
    }

    /**
     * Builds one single-pointer touchscreen event and dispatches it through
     * activity.dispatchTouchEvent. Any type other than ACTION_DOWN or ACTION_MOVE is sent as
     * ACTION_UP, so ACTION_CANCEL also becomes an up.
     */
    public static void dispatchTouch(Activity activity, View view, float x, float y, int type) {
        if (MagiRain.interceptMethod(null, new Object[]{activity, view, x, y, type},
                "aiting/business/crowdfunding/web/Ch5ChromeClient", "testOntTouch", "V",
                "Landroid/app/Activity;Landroid/view/View;FFI")) {
            MagiRain.doElseIfBody();
        } else {
            // The arrays hold two pointers, but only slot 0 is filled, and the pointerCount of 1
            // passed to obtain keeps the second slot unread.
            MotionEvent.PointerProperties[] pointerProperties = new MotionEvent.PointerProperties[2];
            MotionEvent.PointerCoords[] pointerCoords = new MotionEvent.PointerCoords[2];

            // Down time and event time are both startTime, so all events of one gesture share the
            // same timestamp.
            long downTime = startTime;

            MotionEvent.PointerProperties pointerProperty = new MotionEvent.PointerProperties();
            pointerProperty.id = 0;
            pointerProperty.toolType = android.view.MotionEvent.TOOL_TYPE_FINGER;
            pointerProperties[0] = pointerProperty;

            MotionEvent.PointerCoords pointerCoord = new MotionEvent.PointerCoords();

            pointerCoord.x = x;
            pointerCoord.y = y;
            // Full pressure and size for a finger contact.
            pointerCoord.pressure = 1;
            pointerCoord.size = 1;
            pointerCoords[0] = pointerCoord;
            MotionEvent motionEvent = null;
            if (type == MotionEvent.ACTION_DOWN) {
                // Per MotionEvent.obtain's parameter order, the values after the coords are
                // metaState 0, buttonState 0, x and y precision 1, a deviceId of 4, edgeFlags 0,
                // the touchscreen source and flags 0.
                motionEvent = MotionEvent.obtain(
                        startTime,
                        downTime,
                        MotionEvent.ACTION_DOWN,
                        1,
                        pointerProperties,
                        pointerCoords,
                        0,
                        0,
                        1,
                        1,
                        4,
                        0,
                        InputDevice.SOURCE_TOUCHSCREEN,
                        0);
            } else if (type == MotionEvent.ACTION_MOVE) {
                motionEvent = MotionEvent.obtain(
                        startTime,
                        downTime,
                        MotionEvent.ACTION_MOVE,
                        1,
                        pointerProperties,
                        pointerCoords,
                        0,
                        0,
                        1,
                        1,
                        4,
                        0,
                        InputDevice.SOURCE_TOUCHSCREEN,
                        0);
            } else {
                motionEvent = MotionEvent.obtain(
                        startTime,
                        downTime,
                        MotionEvent.ACTION_UP,
                        1,
                        pointerProperties,
                        pointerCoords,
                        0,
                        0,
                        1,
                        1,
                        4,
                        0,
                        InputDevice.SOURCE_TOUCHSCREEN,
                        0);
            }

            activity.dispatchTouchEvent(motionEvent);

            // Returns the event to MotionEvent's pool after dispatch; it must not be touched
            // afterwards.
            motionEvent.recycle();
        }
    }
}
