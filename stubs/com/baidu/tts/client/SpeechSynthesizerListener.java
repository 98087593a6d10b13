// Stand-in for the speech-synthesis SDK's listener (com.baidu.tts.client): the callbacks the app handles.
package com.baidu.tts.client;

public interface SpeechSynthesizerListener {
    void onSpeechStart(String utteranceId);

    void onSpeechFinish(String utteranceId);

    void onError(String utteranceId, SpeechError error);
}
