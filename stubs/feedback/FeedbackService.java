/*
 * Stand-in for the outside feedback service the app's UfoImpl hands its feedback pages to
 * (hot questions, my feedback, artificial feedback, customer service, screenshot feedback).
 * It keeps who is asking and opens one plain page, FeedbackActivity, that names the page asked for.
 */
package feedback;

import android.content.Context;
import android.content.Intent;

public class FeedbackService {

    private static String userName;
    private static String userId;
    private static String cuid;
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setUser(String name, String id, String deviceId) {
        if (name != null) {
            userName = name;
        }
        if (id != null) {
            userId = id;
        }
        if (deviceId != null) {
            cuid = deviceId;
        }
    }

    public static String getUserName() {
        return userName;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getCuid() {
        return cuid;
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    /**
     * Opens the feedback page `page`, with the extra detail the caller passes (may be null).
     */
    public static void open(Context context, String page, String detail) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra(FeedbackActivity.EXTRA_PAGE, page);
        intent.putExtra(FeedbackActivity.EXTRA_DETAIL, detail);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
