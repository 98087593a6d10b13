/*
 * Checks the about screen reached through the route "/userCenter/about": its version label, and an
 * agreement line with exactly two clickable spans. Each span covers its bracketed title and, when
 * clicked, starts the shared web screen with that agreement's address, and the page fetched from
 * that address repeats the title in its heading. The test starts AppHost itself, and tearDown
 * stops it.
 */
package calranex.business.usercenter.setting.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.CalranexApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import calranex.business.usercenter.R;
import host.AppHost;
import service.web.view.BaseWebActivity;

/**
 * The about screen opened by its route: the app's version, and the two agreement links opening
 * the web screen by its route with their pages, which the stand-in serves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class AboutActivityTest {

    @After
    public void tearDown() {
        // JUnit runs this after each test even when an assertion fails, so the AppHost.start made
        // in the test is always paired with a stop.
        AppHost.stop();
    }

    @Test
    public void showsTheVersionAndOpensTheAgreements() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.start();
        // Navigating with the application as context makes ARouter start the activity from the
        // application, so Robolectric records the intent on the application's shadow, which is
        // where it is read back.
        ARouter.getInstance().build("/userCenter/about").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        // The routed intent is handed to buildActivity so the screen sees whatever extras the
        // route put in; setup takes it through create, start and resume.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();

        assertEquals("版本 1.6.5", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());

        TextView sign = activity.findViewById(R.id.enter_sign);
        // The loop pairs links[i] with words[i] and pages[i] by index, so the test relies on
        // getSpans returning the two links in the order they appear in the sentence.
        ClickableSpan[] links = ((Spanned) sign.getText()).getSpans(0, sign.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] words = {"《用户协议》", "《隐私政策》"};
        String[] pages = {"https://docs.example/rule/protocol", "https://docs.example/rule/privacy"};
        for (int i = 0; i < links.length; i++) {
            // each link is the whole of its title, brackets included
            Spanned text = (Spanned) sign.getText();
            assertEquals(words[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            // Calling onClick on the span with its TextView does what a tap on the linked text
            // does; the intent may be started later, which is why it is awaited below.
            links[i].onClick(sign);
            final Intent[] opened = new Intent[1];
            // The one-element array lets the lambda keep the intent it finally sees, because a
            // lambda can only capture effectively final locals; getNextStartedActivity removes
            // what it returns, so the second pass sees only the second link's intent.
            AppHost.await(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
            Intent page = opened[0];
            assertEquals(BaseWebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i], page.getStringExtra("url"));
            // the page served there carries its title
            assertTrue(AppHost.ask(pages[i]).contains("<h1>" + page.getStringExtra("title") + "</h1>"));
        }
    }
}
