/*
 * Tests the developer-mode environment screen: confirming a server address, the request log it
 * lists, and the log file it shows. Screens are reached through ARouter paths with open, or picked
 * up with started after a click; both take the next activity the application was asked to start
 * and build it with Robolectric. The first test writes the server and FE addresses into
 * PreferenceStore, which tearDown clears because the store is shared with later tests. Each test
 * starts AppHost itself and tearDown stops it.
 */
package calranex.business.developmodel.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.CalranexApp;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import calranex.business.developmodel.R;
import calranex.business.discovery.presentation.view.fragment.DiscoveryFragment;
import calranex.business.search.presentation.view.activity.SearchActivity;
import calranex.business.search.presentation.view.widget.SearchHotwordsLayout;
import host.AppHost;
import service.interfaces.ServiceTransfer;
import uniform.custom.utils.FileUtil;
import uniform.custom.utils.PreferenceStore;
import uniform.net.log.FileLogger;

/**
 * Developer mode: the server address chosen and confirmed, the app's own request log and its log
 * file view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class ChangeEnvironmentActivityTest {

    @After
    public void tearDown() {
        AppHost.stop();
        // the store outlives the test: the next tests' requests go to the usual hosts again
        PreferenceStore.getInstance().putString("server_host_address", null);
        PreferenceStore.getInstance().putString("fe_host_address", null);
    }

    @Test
    public void theConfirmedLocalAddressIsWhereRequestsGoAfterTheRestart() throws Exception {
        AppHost.start();
        ChangeEnvironmentActivity activity = open("/develop/change_environment", ChangeEnvironmentActivity.class);
        // an empty address is refused and nothing is stored
        activity.findViewById(R.id.ensure_change_button).performClick();
        // The toast is read from ShadowToast once it exists; its view is a TextView holding the
        // refusal text.
        AppHost.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("输入地址不能为空", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(PreferenceStore.getInstance().getString("server_host_address", null));
        // No process kill was recorded for this pid, so an empty address does not trigger the
        // restart.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // The offline preset buttons fill the address boxes; the server box is then checked for
        // the preset value.
        activity.findViewById(R.id.offline_button).performClick();
        activity.findViewById(R.id.offline_fe_button).performClick();
        assertEquals("http://server-offline.example:8099",
                ((EditText) activity.findViewById(R.id.change_environment_address)).getText().toString());
        activity.findViewById(R.id.ensure_change_button).performClick();
        // the app ends its process to restart; the next start's requests go to the stored addresses
        AppHost.await(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("http://server-offline.example:8099", PreferenceStore.getInstance().getString("server_host_address", null));
        // and are answered there: the search screen's hot words, the discovery tab's page
        final SearchHotwordsLayout hotwords = open("/search/text", SearchActivity.class).findViewById(
                calranex.business.search.R.id.hotwords_view);
        // The hot words layout must reach nine tags, read through its tags field, before the
        // discovery address is checked.
        AppHost.await(() -> hotwords.tags.size() == 9);
        // The base api builds the discovery page address from DISCOVERY_URL, and AppHost.ask
        // fetches it; the answer must mention album a1001.
        String discovery = ServiceTransfer.getInstance().getBaseApi().buildH5Url(DiscoveryFragment.DISCOVERY_URL);
        assertTrue(discovery, AppHost.ask(discovery).contains("albumId=a1001"));
        // a confirm with the FE box left empty keeps the FE address stored
        ((EditText) activity.findViewById(R.id.change_fe_environment_address)).setText("");
        activity.findViewById(R.id.ensure_change_button).performClick();
        // The FE address set by offline_fe_button is still stored after the confirm with that box
        // empty.
        assertEquals("http://fe-offline.example:8082", PreferenceStore.getInstance().getString("fe_host_address", null));
    }

    @Test
    public void theRequestListShowsTheRequestsMadeAndOpensTheirDetail() throws Exception {
        AppHost.start();
        // the search screen asks the stand-in for its hot words
        open("/search/text", SearchActivity.class);
        // The log file must be non-empty before the request list is opened, so at least one
        // request has been written when the list reads it.
        AppHost.await(() -> new File(FileLogger.getLogPath()).length() > 0);

        ChangeEnvironmentActivity activity = open("/develop/change_environment", ChangeEnvironmentActivity.class);
        activity.findViewById(R.id.request_list_button).performClick();
        RequestListActivity list = started(RequestListActivity.class);
        final RecyclerView rows = list.findViewById(R.id.swipe_target);
        // The first child row is checked once rows exist, and the assertions expect it to be the
        // hot words request.
        AppHost.await(() -> rows.getChildCount() > 0);
        View row = rows.getChildAt(0);
        assertEquals("GET", ((TextView) row.findViewById(R.id.request_method)).getText().toString());
        assertEquals("https://api.portal.example/calranex/attopquery",
                ((TextView) row.findViewById(R.id.request__interface)).getText().toString());

        // Tapping a row's layout starts RequestDetailActivity for that request, which started then
        // picks up.
        row.findViewById(R.id.request_layout).performClick();
        RequestDetailActivity detail = started(RequestDetailActivity.class);
        assertEquals("接口：https://api.portal.example/calranex/attopquery",
                ((TextView) detail.findViewById(R.id.request_interface)).getText().toString());
        assertEquals("结果：Success", ((TextView) detail.findViewById(R.id.request_state)).getText().toString());

        // 重新请求 sends the logged address again, its fields in braces as logged, and shows the answer
        detail.findViewById(R.id.request_retry).performClick();
        final TextView result = detail.findViewById(R.id.request_result_json);
        AppHost.await(() -> result.getText().length() > 0);
        String answer = result.getText().toString();
        // The retry answer must carry a code of 0 and a theme_hotwords array, matched as raw JSON
        // text.
        assertTrue(answer, answer.contains("\"code\":0") && answer.contains("\"theme_hotwords\":["));
    }

    @Test
    public void theLogViewShowsWhatWasLoggedSinceTheScreenOpened() throws Exception {
        AppHost.start();
        ChangeEnvironmentActivity activity = open("/develop/change_environment", ChangeEnvironmentActivity.class);
        // the screen runs the device's logcat into logcat.txt; a screen opened now is logged there
        activity.findViewById(R.id.request_list_button).performClick();
        started(RequestListActivity.class);
        final File logcat = new File(FileUtil.getRootPath(RuntimeEnvironment.getApplication()), "logcat.txt");
        // FileUtil.readFile is polled until logcat.txt in the app's root path holds
        // RequestListActivity, the screen opened just above.
        AppHost.await(() -> FileUtil.readFile(logcat).contains("RequestListActivity"));

        activity.findViewById(R.id.check_log_button).performClick();
        CheckLogActivity log = started(CheckLogActivity.class);
        final TextView content = log.findViewById(R.id.log_content);
        // The log screen must show the lifecycle line for RequestListActivity, built from its full
        // class name, and also a line from the app's own onCreate.
        AppHost.await(() -> content.getText().toString().contains("D/LifecycleMonitor: Lifecycle status change: "
                + RequestListActivity.class.getName()));
        assertTrue(content.getText().toString().contains("I/calranex: onCreate"));

        // a search word keeps the lines holding it, in the log file shown
        ((EditText) log.findViewById(R.id.text_search_input)).setText("RequestListActivity");
        // matches needs the whole text to be one or more lines, each starting with
        // D/LifecycleMonitor:, containing RequestListActivity and ending in a newline. Any other
        // line left in, such as the I/calranex one, fails the match.
        AppHost.await(() -> content.getText().toString().matches("(D/LifecycleMonitor: [^\n]*RequestListActivity[^\n]*\n)+"));
    }

    /**
     * Follows an ARouter path from the application and returns the activity it started, built and
     * set up.
     */
    private static <T extends Activity> T open(String path, Class<T> type) {
        ARouter.getInstance().build(path).navigation(RuntimeEnvironment.getApplication());
        return started(type);
    }

    /**
     * Takes the next activity intent Robolectric recorded, checks it targets the expected class
     * and runs the activity through create, start and resume with setup. getNextStartedActivity
     * removes the intent, so each call consumes one launch.
     */
    private static <T extends Activity> T started(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
