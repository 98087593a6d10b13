// Stand-in for the speech-recognition SDK's EventListener (com.baidu.speech).
package com.baidu.speech;

public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
