/*
 * Sends the finish of task t7 twice through RefreshTaskPresenter and records each callback in one
 * list, in arrival order. A success adds its text and a failure adds its message. The wait after
 * each call lets the second request start only once the first has answered, so outcomes.get(0) and
 * get(1) belong to the first and second call.
 */
package calranex.business.crowdfunding.presentation.presenter;

import static org.junit.Assert.assertEquals;

import com.baidu.calranex.CalranexApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import calranex.business.crowdfunding.presentation.view.callback.RefreshTaskView;
import host.AppHost;

/**
 * Crowdfunding (no screen of the app starts it): a task's finish reaches the backend, which
 * counts a task once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class RefreshTaskPresenterTest {

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void aTaskFinishesOnce() throws Exception {
        AppHost.start();
        final List<String> outcomes = new ArrayList<>();
        RefreshTaskPresenter presenter = new RefreshTaskPresenter(new RefreshTaskView() {
            @Override
            public void taskRefreshOk(String result) {
                outcomes.add(result);
            }

            @Override
            public void taskRefreshFail(Exception exception) {
                // A failure is stored as its message, so both outcomes compare as plain strings
                // below.
                outcomes.add(exception.getMessage());
            }
        });
        presenter.refreshTaskState("t7");
        AppHost.await(() -> outcomes.size() == 1);
        presenter.refreshTaskState("t7");
        AppHost.await(() -> outcomes.size() == 2);
        assertEquals("任务执行完成！", outcomes.get(0));
        assertEquals("任务更新失败，请重新进行任务", outcomes.get(1));
    }
}
