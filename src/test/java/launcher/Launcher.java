package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.calranex.CalranexApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import host.AppHost;

/**
 * Starts the app as its host does: the backend stand-in, the app object from the manifest, the
 * launcher activity; then follows each screen the app opens and plays the steps given in the
 * "steps" property, separated by ';':
 * <pre>
 *   tap NAME          taps the view of id NAME (android:NAME for the platform's ids; NAME/N taps
 *                     the N-th child of that view, for list rows)
 *   type NAME TEXT    types TEXT into the view of id NAME
 *   back              presses back
 *   wait N            lets N seconds pass
 * </pre>
 * After the start and after each step it prints the screen's visible texts and writes
 * target/screens/NN.png. The system's permission request is answered "allow", as a user would.
 * Not a test: run it by name (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private Application app;
    private int shot;
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.start();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        settle(1);
        show("start");
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            String[] words = step.split("\\s+", 3);
            try {
                play(words, step);
            } catch (IllegalArgumentException e) {
                System.out.println("[step not played] " + e.getMessage());
            }
            show(step);
        }
        AppHost.stop();
    }

    private void play(String[] words, String step) throws Exception {
        switch (words[0]) {
            case "tap":
                find(words[1]).performClick();
                settle(1);
                break;
            case "type":
                ((TextView) find(words[1])).setText(words.length > 2 ? words[2] : "");
                settle(1);
                break;
            case "back":
                back();
                settle(1);
                break;
            case "wait":
                settle(Double.parseDouble(words[1]));
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    private Activity current() {
        return screens.isEmpty() ? null : screens.peek().get();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!screens.isEmpty()) {
            screens.peek().pause();
        }
        screens.push(Robolectric.buildActivity(type, intent).setup());
    }

    private void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else if (current() != null) {
            current().onBackPressed();
        }
    }

    /** Lets the app run for that many seconds, following the screens it opens and closes. */
    private void settle(double seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            long until = Math.min(end, System.currentTimeMillis() + 200);
            AppHost.await(() -> System.currentTimeMillis() >= until);
            Activity activity = current();
            if (activity != null) {
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                if (request != null && request != answered) {
                    answered = request;
                    System.out.println("[permission] allowed: " + String.join(", ", request.requestedPermissions));
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                            new int[request.requestedPermissions.length]);
                }
            }
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null;
                 next = shadowOf(app).getNextStartedActivity()) {
                if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())
                        && app.getPackageManager().resolveActivity(next, 0) != null) {
                    open(next);
                } else {
                    System.out.println("[outside the app] " + next);
                }
            }
            while (!screens.isEmpty() && current().isFinishing()) {
                screens.pop().pause().stop().destroy();
                if (!screens.isEmpty()) {
                    screens.peek().resume();
                }
            }
        } while (System.currentTimeMillis() < end);
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private View find(String name) {
        int child = -1;
        if (name.contains("/")) {
            child = Integer.parseInt(name.substring(name.indexOf('/') + 1));
            name = name.substring(0, name.indexOf('/'));
        }
        int id = name.startsWith("android:")
                ? app.getResources().getIdentifier(name.substring(8), "id", "android")
                : app.getResources().getIdentifier(name, "id", app.getPackageName());
        View view = null;
        Dialog dialog = dialog();
        if (id != 0 && dialog != null && dialog.getWindow() != null) {
            view = dialog.getWindow().getDecorView().findViewById(id);
        }
        if (id != 0 && view == null && current() != null) {
            view = current().getWindow().getDecorView().findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + name + " on this screen");
        }
        return child < 0 ? view : ((ViewGroup) view).getChildAt(child);
    }

    /** Prints the screen's visible texts and writes its picture. */
    private void show(String step) throws Exception {
        Activity activity = current();
        System.out.println("=== after " + step + ": " + (activity == null ? "(no screen; the app has ended)"
                : activity.getClass().getSimpleName()));
        if (activity == null) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        Dialog dialog = dialog();
        View over = dialog == null || dialog.getWindow() == null ? null : dialog.getWindow().getDecorView();
        texts(root, "  ");
        if (over != null) {
            System.out.println("  [dialog]");
            texts(over, "    ");
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (over != null && over.getWidth() > 0) {
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - over.getWidth()) / 2f, (root.getHeight() - over.getHeight()) / 2f);
            over.draw(canvas);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d.png", shot++));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  [picture] " + file.getPath());
    }

    private static void texts(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                String id = view.getId() > 0 && view.getResources() != null ? name(view) : "";
                System.out.println(indent + text.toString().trim().replace('\n', ' ') + id);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), indent);
            }
        }
    }

    private static String name(View view) {
        try {
            return "  (" + view.getResources().getResourceEntryName(view.getId()) + ")";
        } catch (Exception e) {
            return "";
        }
    }
}
