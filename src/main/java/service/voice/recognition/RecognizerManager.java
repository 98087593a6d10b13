package service.voice.recognition;

import android.content.Context;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;

/**
 * Hands out speech recognizers that report to the listener given.
 */
public class RecognizerManager {

    public static REMP getRecognizer(Context context, EventListener listener) {
        return new REMP(context, listener);
    }

    /**
     * One recognizer: start listens, stop ends listening and lets the result come, release
     * cancels and detaches the listener.
     */
    public static class REMP {
        private final EventManager asr;
        private EventListener listener;

        REMP(Context context, EventListener listener) {
            this.listener = listener;
            asr = EventManagerFactory.create(context.getApplicationContext(), "asr");
            asr.registerListener(listener);
        }

        public void start() {
            asr.send("asr.start", "{\"accept-audio-volume\":true}", null, 0, 0);
        }

        public void stop() {
            asr.send("asr.stop", "{}", null, 0, 0);
        }

        public void release() {
            asr.send("asr.cancel", "{}", null, 0, 0);
            if (listener != null) {
                asr.unregisterListener(listener);
                listener = null;
            }
        }
    }
}
