package calranex.business.mediaplay.recognition.presentation.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.baidu.calranex.CalranexApp;
import com.baidu.speech.EventManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import calranex.business.mediaplay.recognition.data.model.RecognitionResult;
import calranex.business.mediaplay.recognition.presentation.view.Injection;
import calranex.business.mediaplay.recognition.presentation.view.callback.RecognitionView;
import host.AppHost;

/**
 * Voice commands: a phrase the speech stand-in recognises is looked up on the stand-in's query path
 * and becomes the operation handed back to the play screen. (The voice screen's own animations run
 * for as long as the host's looper is let run, so its presenter is driven here as the screen drives
 * it.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalranexApp.class)
public class RecognitionPresenterTest {

    @After
    public void tearDown() {
        AppHost.stop();
    }
    private RecognitionPresenter presenter;
    private final List<Intent> exits = new ArrayList<>();
    private final List<Integer> codes = new ArrayList<>();

    /** Does with each callback what the voice screen does with it. */
    private final RecognitionView screen = new RecognitionView() {
        @Override
        public void reStartRecognition() {
            presenter.startRecognition();
        }

        @Override
        public void showRecogResultOnView(String speechOut) {
        }

        @Override
        public void showStartRecogView(String query) {
            presenter.loadRecognitionBySelect(query);
        }

        @Override
        public void onAsrBegin() {
        }

        @Override
        public void onAsrVolumeChange(int currentVolume) {
        }

        @Override
        public void onAsrPartial(String sn) {
        }

        @Override
        public void onAsrFinish() {
        }

        @Override
        public void getRecognitionResult(RecognitionResult data) {
            if (data != null && data.isValidResult()) {
                presenter.recogFinishWithOk(RuntimeEnvironment.getApplication(), data);
            }
        }

        @Override
        public void exit(Intent intent, int requestCode) {
            exits.add(intent);
            codes.add(requestCode);
        }
    };

    @Test
    public void aRecognisedPhraseBecomesItsOperation() throws Exception {
        AppHost.start();
        presenter = new RecognitionPresenter(screen, Injection.provideGetPlayAudioList(RuntimeEnvironment.getApplication()));
        presenter.setColId("a1001");
        presenter.setPlayModel("normal");
        presenter.startRecognition();

        AppHost.await(() -> EventManager.hear("下一集"));
        AppHost.await(() -> !exits.isEmpty());
        assertEquals(Integer.valueOf(2), codes.get(0));
        assertEquals("user_ctr_next", exits.get(0).getStringExtra("extras_recog_action"));
        assertEquals("normal", exits.get(0).getStringExtra("mode"));
        presenter.onRelease();
    }
}
