// Stand-in for the speech-recognition SDK's EventManager (com.baidu.speech). Plain: there is no
// microphone or recognizer behind it. "asr.start" reports ready and begin; "asr.stop" reports end
// and a finish that heard nothing (error 4); "asr.cancel" ends quietly.
package com.baidu.speech;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventManager {
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean listening;

    public void registerListener(EventListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void send(String name, String params, byte[] data, int offset, int length) {
        if ("asr.start".equals(name) && !listening) {
            listening = true;
            fire("asr.ready", "{}");
            fire("asr.begin", "{}");
        } else if ("asr.stop".equals(name) && listening) {
            listening = false;
            fire("asr.end", "{}");
            fire("asr.finish", "{\"error\":4,\"sub_error\":4001,\"desc\":\"no speech heard\"}");
        } else if ("asr.cancel".equals(name)) {
            listening = false;
        }
    }

    private void fire(String name, String params) {
        for (EventListener l : listeners) {
            l.onEvent(name, params, null, 0, 0);
        }
    }
}
