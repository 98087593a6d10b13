// Stand-in for the speech-recognition SDK's EventManagerFactory (com.baidu.speech).
package com.baidu.speech;

import android.content.Context;

public class EventManagerFactory {
    public static EventManager create(Context context, String name) {
        return new EventManager();
    }
}
