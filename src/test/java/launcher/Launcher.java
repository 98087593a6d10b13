package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.calranex.CalranexApp;
import com.igexin.sdk.GTServiceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.Base64;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import host.AppHost;

/**
 * Starts the app as its host does: the backend stand-in, the app object from the manifest, the
 * launcher activity; then follows each screen the app opens and plays the steps given in the
 * "steps" property, separated by ';':
 * <pre>
 *   tap NAME          taps the view of id NAME (android:NAME for the platform's ids; NAME/N taps
 *                     the N-th child of that view, for list rows)
 *   press TEXT        taps the view that shows TEXT, or its nearest clickable parent, as a finger would;
 *                     a clickable span of a text whose words are TEXT; else a link that shows TEXT
 *                     on a shown web page
 *   type NAME TEXT    types TEXT into the view of id NAME
 *   back              presses back
 *   launch            starts the launcher activity again, as a user's later start (after the app has
 *                     killed its own process, which ends every screen and service, a start anew)
 *   open URI          follows a link to URI as a browser does (VIEW, BROWSABLE, resolved by the manifest)
 *   push MESSAGE      the push service delivers the pass-through MESSAGE (the app's JSON) to the device
 *   notification TITLE  taps the shown notification titled TITLE (a custom view's first text)
 *   notification TITLE BUTTON  taps the button of id BUTTON in that notification's custom view
 *   screen off|on     the screen goes off or on
 *   unplug            the headphones are pulled out
 *   network wifi|mobile|none  the active connection becomes that
 *   key NAME          a headset's key (KEYCODE_NAME) pressed and released
 *   say PHRASE        the microphone hears PHRASE while the voice screen listens
 *   wait N            lets N seconds pass
 *   longpress NAME|TEXT  a finger held on the view of id NAME (or that shows TEXT), or on its
 *                     nearest parent that takes long clicks, until the long press, then lifted
 *   pull down|up NAME the finger drags the content of the layout of id NAME to its top (its end),
 *                     then on past it, and lets go
 *   seek NAME FRACTION  the finger drags the thumb of the bar of id NAME to FRACTION (0 to 1) and lets go
 *   swipe left|right|up|down [NAME]  a quick move of the finger across the view of id NAME (without
 *                     NAME, across the middle of the screen)
 * </pre>
 * tap, press and longpress reach a view only as the window's touch dispatch does (it and its
 * parents VISIBLE or animating; else "[step not played]"), and a disabled view does nothing.
 * The finger's moves ({@link Finger}) are touch events delivered to the window, so whichever view
 * takes them acts. After the start and after each step it prints each toast shown since
 * ("[toast] TEXT"), the texts of the views the screen draws and writes
 * target/screens/NN.png; a shown WebView prints its page's text, its links marked [link] (the
 * launcher plays the page engine's part there: {@link PageEngine}). The system's permission
 * request is answered "allow", as a user would.
 * The app's clock follows real time, as a device's does, and every service the app starts runs;
 * the device starts on wifi with the app's settings at their defaults.
 * Not a test: run it by name (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class, qualifiers = "w360dp-h640dp-xhdpi", shadows = {PageEngine.class, Device.Sessions.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private Application app;
    private int shot;
    private ShadowActivity.PermissionsRequest answered;
    /** The real time up to which the app's clock has been moved. */
    private long clock;
    /** Whether the app has killed its own process (and not been launched since). */
    private boolean ended;
    private Device device;
    /** The screen each screen was started from, with the intent that started it: a result goes back there. */
    private final Map<Activity, Map.Entry<Activity, Intent>> startedFrom = new HashMap<>();

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        device = new Device(app);
        AppHost.boot();
        // the device is on wifi (Robolectric's active network is a mobile one)
        device.network("wifi");
        // a device shows a status bar (Robolectric's screen has none): screens that fit the
        // system windows lay their content out below it
        Class<?> systemUi = ReflectionHelpers.loadClass(getClass().getClassLoader(), "org.robolectric.shadows.SystemUi");
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callStaticMethod(systemUi, "systemUiForDefaultDisplay"),
                "setStatusBarBehavior", ReflectionHelpers.ClassParameter.from(
                        ReflectionHelpers.loadClass(getClass().getClassLoader(), systemUi.getName() + "$StatusBarBehavior"),
                        ReflectionHelpers.getStaticField(systemUi, "STANDARD_STATUS_BAR")));
        // frames come as the clock moves, rather than moving it on by themselves (a running
        // animation would otherwise make the app's clock leap ahead of real time)
        ShadowChoreographer.setPaused(true);
        // the display draws each frame, as a device's does (Robolectric draws none by default)
        ShadowView.setUseRealDrawTraversals(true);
        clock = System.currentTimeMillis();
        if (System.getProperty("stamp") != null) {
            stamp(System.getProperty("stamp"));
        }
        open(launchIntent());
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
        if (!ended) {
            AppHost.stop();
        }
    }

    /**
     * Installs a copy of the app's package stamped as the download page's packager does: the JSON
     * in Base64, its length in two little-endian bytes and two more, as the zip's comment, so the
     * package stays a valid zip.
     */
    private void stamp(String json) throws Exception {
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        byte[] apk = Files.readAllBytes(Paths.get(info.sourceDir));
        byte[] data = Base64.getEncoder().encode(json.getBytes(StandardCharsets.UTF_8));
        int end = apk.length - 22; // the end record, with no comment yet
        if (ByteBuffer.wrap(apk, end, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != 0x06054b50) {
            throw new IllegalStateException(info.sourceDir + " already has a comment");
        }
        ByteBuffer stamped = ByteBuffer.allocate(apk.length + data.length + 4).order(ByteOrder.LITTLE_ENDIAN);
        stamped.put(apk).putShort(apk.length - 2, (short) (data.length + 4)).put(data).putShort((short) data.length).putShort((short) 0);
        File copy = new File("target/stamped.apk");
        Files.write(copy.toPath(), stamped.array());
        info.sourceDir = info.publicSourceDir = copy.getAbsolutePath();
        app.getApplicationInfo().sourceDir = app.getApplicationInfo().publicSourceDir = info.sourceDir;
        System.out.println("[package] stamped with " + json + ": " + copy.getPath());
    }

    private void play(String[] words, String step) throws Exception {
        switch (words[0]) {
            case "tap":
                touch(reached(find(words[1]), words[1]));
                settle(1);
                break;
            case "press":
                touch(press(step.substring(words[0].length()).trim()));
                settle(1);
                break;
            case "launch":
                if (ended) {
                    // a new process: the playback service the app binds to is there again
                    ended = false;
                    AppHost.boot();
                }
                open(launchIntent());
                settle(1);
                break;
            case "open":
                follow(words[1]);
                settle(1);
                break;
            case "push":
                // the push service delivers the app's pass-through message to this device
                String message = step.substring(words[0].length()).trim();
                if (!GTServiceManager.getInstance().receiveTransmit(app, "launcher", String.valueOf(shot),
                        message.getBytes(StandardCharsets.UTF_8))) {
                    throw new IllegalArgumentException("push is off or the device is not registered");
                }
                settle(1);
                break;
            case "notification":
                notification(step.substring(words[0].length()).trim());
                settle(1);
                break;
            case "screen":
                device.screen(words.length > 1 && "on".equals(words[1]));
                settle(1);
                break;
            case "unplug":
                device.unplug();
                settle(1);
                break;
            case "network":
                device.network(words.length > 1 ? words[1] : "");
                settle(1);
                break;
            case "key":
                device.key(words.length > 1 ? words[1] : "");
                settle(1);
                break;
            case "say":
                device.say(step.substring(words[0].length()).trim());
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
            case "longpress":
                longpress(step.substring(words[0].length()).trim());
                settle(1);
                break;
            case "pull":
                pull(words[1], words[2]);
                settle(1);
                break;
            case "seek":
                seek(words[1], Float.parseFloat(words[2]));
                settle(1);
                break;
            case "swipe":
                swipe(words[1], words.length > 2 ? words[2] : null);
                settle(1);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    private Intent launchIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private Activity current() {
        return screens.isEmpty() ? null : screens.peek().get();
    }

    /**
     * Starts a screen as the platform does: a screen whose launch mode (singleTask, singleInstance;
     * singleTop or SINGLE_TOP when it is on top) or CLEAR_TOP finds it started already gets the
     * intent in onNewIntent, and the screens above it finish; else a new one opens on top.
     */
    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        int mode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        boolean singleTop = mode == ActivityInfo.LAUNCH_SINGLE_TOP || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        ActivityController<? extends Activity> started = null;
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get().getClass() == type && !screen.get().isFinishing()) {
                started = screen;
                break;
            }
        }
        boolean reused = started != null && (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                || clearTop || singleTop && started == screens.peek());
        ActivityController<? extends Activity> covered = screens.peek();
        if (covered != null) {
            covered.pause();
        }
        if (reused) {
            while (screens.peek() != started) {
                finish(screens.pop());
            }
            if (clearTop && mode == ActivityInfo.LAUNCH_MULTIPLE && !singleTop) {
                // a standard screen cleared to is started again
                finish(screens.pop());
            } else {
                restarted(started).newIntent(intent).resume();
                return;
            }
        }
        screens.push(Robolectric.buildActivity(type, intent).setup());
        // a screen that the new one covers whole is stopped (one under a see-through screen stays started)
        if (covered != null && screens.contains(covered) && !covered.get().isFinishing() && !seeThrough(current())) {
            covered.stop();
        }
    }

    /** Shows a screen again: one that was stopped starts again first, as the platform does. */
    private static ActivityController<? extends Activity> restarted(ActivityController<? extends Activity> screen) {
        return (boolean) ReflectionHelpers.getField(screen.get(), "mStopped") ? screen.restart() : screen;
    }

    /** Whether the screen's window is floating or translucent, so that the screen under it shows. */
    private static boolean seeThrough(Activity activity) {
        TypedArray window = activity.getTheme().obtainStyledAttributes(
                new int[] {android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent});
        try {
            return window.getBoolean(0, false) || window.getBoolean(1, false);
        } finally {
            window.recycle();
        }
    }

    /**
     * Taps the shown notification titled TITLE, as the notification shade lists it (a custom view's
     * title is a text it shows), or with "TITLE BUTTON" the button of id BUTTON in its custom view.
     */
    private void notification(String words) throws Exception {
        for (Notification shown : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            String title = shown.extras.getString(Notification.EXTRA_TITLE);
            if (title == null && shown.contentView != null) {
                title = device.title(shown.contentView);
            }
            if (words.equals(title)) {
                shown.contentIntent.send();
                return;
            } else if (title != null && words.startsWith(title + " ")) {
                device.tap(shown, words.substring(title.length() + 1).trim());
                return;
            }
        }
        throw new IllegalArgumentException("no notification " + words);
    }

    /** Ends a paused screen, as the platform does a screen it clears. */
    private static void finish(ActivityController<? extends Activity> screen) {
        screen.get().finish();
        screen.stop().destroy();
    }

    /**
     * Ends the app as the platform does when it kills its own process: every screen and service
     * goes (each destroyed, so that nothing of it runs on in this JVM).
     */
    private void end() throws Exception {
        if (!screens.isEmpty()) {
            screens.peek().pause();
        }
        while (!screens.isEmpty()) {
            screens.pop().stop().destroy();
        }
        // the services get the commands the screens' ends sent them, then go too
        AppHost.runServices();
        AppHost.stop();
        ended = true;
        System.out.println("[process] the app has killed its own process");
    }

    /** Follows a link as a browser does: a VIEW intent for the URI, to the screen the manifest gives it. */
    private void follow(String uri) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ResolveInfo found = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (found == null) {
            throw new IllegalArgumentException("no screen takes " + uri);
        }
        open(intent.setClassName(found.activityInfo.packageName, found.activityInfo.name));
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
            AppHost.runServices();
            catchUp();
            Thread.sleep(20);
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
                Activity from = current();
                Activity caller = caller(from);
                if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())
                        && app.getPackageManager().resolveActivity(next, 0) != null) {
                    open(next);
                    if (current() != from) {
                        startedFrom.put(current(), new AbstractMap.SimpleEntry<>(caller, next));
                    }
                } else {
                    System.out.println("[outside the app] " + next);
                }
            }
            if (ShadowProcess.wasKilled(Process.myPid())) {
                // once ended, a kill that the ended app posted (its main screen's end posts one) finds nothing to end
                ShadowProcess.clearKilledProcesses();
                if (!ended) {
                    end();
                }
            }
            while (!screens.isEmpty() && current().isFinishing()) {
                // the screen under a finished one starts again and gets its result before it resumes
                ActivityController<? extends Activity> finished = screens.pop().pause();
                if (!screens.isEmpty()) {
                    restarted(screens.peek());
                }
                returnResult(finished.get());
                if (!screens.isEmpty()) {
                    screens.peek().resume();
                }
                finished.stop().destroy();
            }
            // a screen that finishes under another is destroyed too
            for (Iterator<ActivityController<? extends Activity>> below = screens.iterator(); below.hasNext(); ) {
                ActivityController<? extends Activity> screen = below.next();
                if (screen.get().isFinishing()) {
                    below.remove();
                    screen.stop().destroy();
                    returnResult(screen.get());
                }
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * The screen that started an activity for a result, which the platform gives the result to
     * even when another screen is on top; else the top one.
     */
    private Activity caller(Activity top) {
        for (ActivityController<? extends Activity> screen : screens) {
            if ((boolean) ReflectionHelpers.getField(screen.get(), "mStartedActivity")) {
                ReflectionHelpers.setField(screen.get(), "mStartedActivity", false);
                return screen.get();
            }
        }
        return top;
    }

    /**
     * Hands a finished screen's result to the screen that started it for one (a request code of 0
     * or more), as the platform does: to that screen, or the fragment of it that asked.
     */
    private void returnResult(Activity finished) {
        Map.Entry<Activity, Intent> from = startedFrom.remove(finished);
        if (from == null || from.getKey() == null || from.getKey().isDestroyed()) {
            return;
        }
        Object asked = ReflectionHelpers.callInstanceMethod(Shadow.extract(ShadowInstrumentation.getInstrumentation()),
                "getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(Intent.class, from.getValue()));
        if ((int) ReflectionHelpers.getField(asked, "requestCode") >= 0) {
            shadowOf(from.getKey()).receiveResult(from.getValue(), shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
        }
    }

    /** The latest dialog shown over the top screen: one that screen owns. */
    private Dialog dialog() {
        Dialog over = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (dialog.isShowing() && owner == current() && owner != null) {
                over = dialog;
            }
        }
        return over;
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

    /**
     * The view as the window's touch dispatch reaches it: it and each of its parents drawn, in a
     * window that is shown; else the step is not played.
     */
    private static View reached(View view, String name) {
        for (View each = view; each != null; each = each.getParent() instanceof View ? (View) each.getParent() : null) {
            if (!draws(each) || each.getParent() == null) {
                throw new IllegalArgumentException(name + " is not shown: a finger can't reach it");
            }
        }
        return view;
    }

    /**
     * Whether the platform draws the view inside a drawn parent and hands it touches: when it is
     * VISIBLE, or while an animation of it runs (one that keeps its end state stays on).
     */
    private static boolean draws(View view) {
        return view.getVisibility() == View.VISIBLE || view.getAnimation() != null;
    }

    /** A finger's tap on a view it reaches: a disabled view takes it and does nothing. */
    private static void touch(View view) {
        if (view.isEnabled()) {
            view.performClick();
        }
    }

    /** The shown view whose text is TEXT (else the first that contains it), or its nearest clickable parent. */
    private View press(String text) {
        View root = window();
        View view = showing(root, text, true);
        if (view == null) {
            view = span(root, text);
        }
        if (view == null) {
            view = showing(root, text, false);
        }
        if (view == null) {
            view = PageEngine.link(root, text);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view shows " + text + " on this screen");
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * The clickable span of a shown TextView whose text is TEXT, as a view whose click is a finger
     * on those words: the span's onClick with its TextView.
     */
    private static View span(View view, String text) {
        if (!draws(view)) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned shown = (Spanned) ((TextView) view).getText();
            for (ClickableSpan span : shown.getSpans(0, shown.length(), ClickableSpan.class)) {
                if (shown.subSequence(shown.getSpanStart(span), shown.getSpanEnd(span)).toString().trim().equals(text)) {
                    View words = new View(view.getContext());
                    words.setOnClickListener(v -> span.onClick(view));
                    return words;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = span(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View showing(View view, String text, boolean whole) {
        if (!draws(view)) {
            return null;
        }
        if (view instanceof TextView) {
            String shown = String.valueOf(((TextView) view).getText()).trim();
            if (whole ? shown.equals(text) : shown.contains(text)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = showing(group.getChildAt(i), text, whole);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Prints the screen's visible texts and writes its picture. */
    private void show(String step) throws Exception {
        Activity activity = current();
        System.out.println("=== after " + step + ": " + (activity == null ? "(no screen; the app has ended)"
                : activity.getClass().getSimpleName()));
        toasts();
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
        if (!draws(view)) {
            return;
        }
        if (view instanceof WebView) {
            PageEngine.print((WebView) view, indent);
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

    /** The finger of the steps longpress, pull, seek and swipe. */
    private final Finger finger = new Finger(this::pass);
    /** How many of the toasts shown have been printed. */
    private int toastsPrinted;

    /** Lets real time pass between the finger's moves: the app's clock and main looper go on by as much. */
    private void pass(long millis) throws InterruptedException {
        Thread.sleep(millis);
        catchUp();
    }

    /** Moves the app's clock and main looper on to real time. */
    private void catchUp() {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
        clock = now;
    }

    /** The window on top: the dialog over the screen, else the screen. */
    private View window() {
        Dialog dialog = dialog();
        return dialog != null && dialog.getWindow() != null ? dialog.getWindow().getDecorView()
                : current().getWindow().getDecorView();
    }

    /** A finger held on the view of id NAME or that shows TEXT (or its nearest parent that takes long clicks). */
    private void longpress(String target) throws Exception {
        View view;
        try {
            view = find(target);
        } catch (IllegalArgumentException notAnId) {
            view = showing(window(), target, true);
            if (view == null) {
                view = showing(window(), target, false);
            }
            if (view == null) {
                throw new IllegalArgumentException("no view shows " + target + " on this screen");
            }
        }
        reached(view, target);
        while (!view.isLongClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        finger.hold(view, 0.5f, 0.5f, ViewConfiguration.getLongPressTimeout() * 3 / 2);
    }

    /**
     * The finger drags the layout's content down to its top (up to its end) as far as it scrolls,
     * then once more, past it, by half the screen, and lets go.
     */
    private void pull(String direction, String name) throws Exception {
        View layout = find(name);
        int way = "up".equals(direction) ? 1 : "down".equals(direction) ? -1 : 0;
        if (way == 0) {
            throw new IllegalArgumentException("pull down or pull up, not " + direction);
        }
        float reach = -way * layout.getRootView().getHeight() / 2f;
        for (int i = 0; i < 30 && scrolls(layout, way); i++) {
            finger.drag(layout, 0.5f, 0.5f, 0, reach, true);
            settle(0.3);
        }
        finger.drag(layout, 0.5f, 0.5f, 0, reach, true);
    }

    /** Whether the view, or a shown view inside it, can still scroll that way (1 up to the end, -1 to the top). */
    private static boolean scrolls(View view, int way) {
        if (!view.isShown()) {
            return false;
        }
        if (view.canScrollVertically(way)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (scrolls(((ViewGroup) view).getChildAt(i), way)) {
                return true;
            }
        }
        return false;
    }

    /** The finger drags the bar's thumb from where it is to FRACTION of the bar's track and lets go. */
    private void seek(String name, float fraction) throws Exception {
        SeekBar bar = (SeekBar) find(name);
        float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float from = bar.getPaddingLeft() + track * bar.getProgress() / bar.getMax();
        float to = bar.getPaddingLeft() + track * fraction;
        finger.drag(bar, from / bar.getWidth(), 0.5f, to - from, 0, true);
    }

    /**
     * A quick move of the finger across the middle of the view of id NAME (without NAME, of the
     * window on top), over 40% of its width or height.
     */
    private void swipe(String direction, String name) throws Exception {
        View view = name == null ? window() : find(name);
        switch (direction) {
            case "right":
                finger.drag(view, 0.3f, 0.5f, view.getWidth() * 0.4f, 0, false);
                break;
            case "left":
                finger.drag(view, 0.7f, 0.5f, -view.getWidth() * 0.4f, 0, false);
                break;
            case "up":
                finger.drag(view, 0.5f, 0.7f, 0, -view.getHeight() * 0.4f, false);
                break;
            case "down":
                finger.drag(view, 0.5f, 0.3f, 0, view.getHeight() * 0.4f, false);
                break;
            default:
                throw new IllegalArgumentException("swipe left, right, up or down, not " + direction);
        }
    }

    /** Prints each toast shown since the last step: its text, or the texts of its own view. */
    private void toasts() {
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (; toastsPrinted < shown.size(); toastsPrinted++) {
            Toast toast = shown.get(toastsPrinted);
            System.out.println("  [toast] " + (toast.getView() == null
                    ? ReflectionHelpers.getField(Shadow.extract(toast), "text") : words(toast.getView()).trim()));
        }
    }

    /** The texts of the TextViews in VIEW, in order. */
    private static String words(View view) {
        if (view instanceof TextView) {
            return " " + ((TextView) view).getText();
        }
        StringBuilder words = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            words.append(words(((ViewGroup) view).getChildAt(i)));
        }
        return words.toString();
    }
}
