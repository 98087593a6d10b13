// Stand-in for the speech-synthesis SDK's SpeechSynthesizer (com.baidu.tts.client). Plain: no sound
// is made; each utterance "speaks" for a time that follows its length (150 ms a character) on the
// clock, and the listener hears its start and finish on the looper the synthesizer was set up on.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {
    private static SpeechSynthesizer instance;

    private SpeechSynthesizerListener listener;
    private Handler handler;
    private boolean initialized;
    private Runnable pending;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        handler = new Handler(Looper.getMainLooper());
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int initTts() {
        initialized = handler != null;
        return initialized ? 0 : -1;
    }

    /**
     * 0 when the utterance was queued; an earlier one still speaking is cut off.
     */
    public int speak(String text, final String utteranceId) {
        if (!initialized || listener == null) {
            return -1;
        }
        stop();
        if (text == null || text.length() == 0) {
            listener.onError(utteranceId, new SpeechError(-1, "empty text"));
            return -1;
        }
        listener.onSpeechStart(utteranceId);
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                listener.onSpeechFinish(utteranceId);
            }
        };
        handler.postDelayed(pending, 150L * text.length());
        return 0;
    }

    public int stop() {
        if (handler != null && pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
        return 0;
    }

    public int release() {
        stop();
        initialized = false;
        listener = null;
        return 0;
    }
}
