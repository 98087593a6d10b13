// Stand-in for the speech-recognition SDK's EventManager (com.baidu.speech). Plain: there is no
// microphone or recognizer behind it. "asr.start" reports ready (listening); "asr.stop" reports end
// and a finish that heard nothing (error 4); "asr.cancel" ends quietly. Only a test's own call to
// hear(phrase), or the launcher's "say" step (the microphone hearing it), makes the listening
// recognizer hear a phrase: the start of speech (begin), its final result, the end and a finish.
package com.baidu.speech;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventManager {
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean listening;
    private static volatile EventManager lastListening;

    public void registerListener(EventListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void send(String name, String params, byte[] data, int offset, int length) {
        if ("asr.start".equals(name) && !listening) {
            listening = true;
            lastListening = this;
            // as the engine does, readiness arrives after the start call
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    fire("asr.ready", "{}");
                }
            });
        } else if ("asr.stop".equals(name) && listening) {
            listening = false;
            fire("asr.end", "{}");
            fire("asr.finish", "{\"error\":4,\"sub_error\":4001,\"desc\":\"no speech heard\"}");
        } else if ("asr.cancel".equals(name)) {
            listening = false;
        }
    }

    /**
     * The recognizer that listens now hears the phrase; false when none listens.
     */
    public static boolean hear(String phrase) {
        EventManager manager = lastListening;
        if (manager == null || !manager.listening) {
            return false;
        }
        manager.listening = false;
        manager.fire("asr.begin", "{}");
        String quoted = com.alibaba.fastjson.JSON.toJSONString(phrase);
        manager.fire("asr.partial", "{\"result_type\":\"final_result\",\"best_result\":" + quoted
                + ",\"results_recognition\":[" + quoted + "]}");
        manager.fire("asr.end", "{}");
        manager.fire("asr.finish", "{\"error\":0}");
        return true;
    }

    private void fire(String name, String params) {
        for (EventListener l : listeners) {
            l.onEvent(name, params, null, 0, 0);
        }
    }
}
