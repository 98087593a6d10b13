/*
 * Keeps one SpeechSynthesizer behind a lazily made singleton and ties each speak call to a
 * numbered utterance id. The synthesizer's listener reports through uiHandler, which only acts on
 * a message whose id is still the current one. stop and any later speak clear that id, so late
 * callbacks for an older utterance are dropped.
 */
package service.voice.tts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.tts.client.SpeechSynthesizer;

import service.voice.tts.listener.TTsListener;
import service.voice.tts.listener.UiMessageListener;
import uniform.custom.utils.ApplicationHolder;

/**
 * Speaks short texts. One utterance at a time: a new speak cuts off the one before, whose listener
 * then hears nothing more. The listener hears, on the main thread, onFinish when speaking ends and
 * onError when it fails.
 */
public class TTSManager {
    private static TTSManager instance;

    private SpeechSynthesizer synthesizer;
    private TTsListener currentListener;
    private String currentUtterance;
    /**
     * Counter behind the utterance ids: the first speak uses "1", the next "2".
     */
    private int utteranceCount;

    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 1 finished, 2 failed: either way the utterance is over.
            if (msg.obj != null && msg.obj.equals(currentUtterance)) {
                // The fields are cleared before the listener is called, so it fires once, and a
                // listener that starts a new speak does not have that speak wiped afterwards.
                TTsListener listener = currentListener;
                currentListener = null;
                currentUtterance = null;
                if (listener != null) {
                    if (msg.what == 2) {
                        listener.onError();
                    } else {
                        listener.onFinish();
                    }
                }
            }
        }
    };

    public static synchronized TTSManager getInstance() {
        if (instance == null) {
            instance = new TTSManager();
        }
        return instance;
    }

    public void initialTts(Context context) {
        if (synthesizer != null) {
            return;
        }
        synthesizer = SpeechSynthesizer.getInstance();
        synthesizer.setContext(context.getApplicationContext());
        synthesizer.setSpeechSynthesizerListener(new UiMessageListener(uiHandler));
        // A non-zero init result leaves synthesizer null, so the next speak tries to initialise
        // again.
        if (synthesizer.initTts() != 0) {
            synthesizer = null;
        }
    }

    public void speak(String text, TTsListener listener) {
        if (synthesizer == null) {
            initialTts(ApplicationHolder.getInstance().application);
        }
        stop();
        currentListener = listener;
        currentUtterance = String.valueOf(++utteranceCount);
        // A synthesizer that is missing or refuses the text still reaches the listener, as onError
        // on a later main-thread turn.
        if (synthesizer == null || synthesizer.speak(text, currentUtterance) != 0) {
            uiHandler.sendMessage(uiHandler.obtainMessage(2, currentUtterance));
        }
    }

    public void stop() {
        currentListener = null;
        currentUtterance = null;
        if (synthesizer != null) {
            synthesizer.stop();
        }
    }

    public void release() {
        // After release, the next speak initialises a fresh synthesizer.
        stop();
        if (synthesizer != null) {
            synthesizer.release();
            synthesizer = null;
        }
    }
}
