// Stand-in for the speech-synthesis SDK's SpeechError (com.baidu.tts.client): an error code and text.
package com.baidu.tts.client;

public class SpeechError {
    public int code;
    public String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
