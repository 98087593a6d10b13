/*
 * Forwards speech-synthesis finish and error callbacks to the thread behind a Handler as messages
 * carrying the utterance id.
 */
package service.voice.tts.listener;

import android.os.Handler;

import com.baidu.magirain.method.MagiRain;
import com.baidu.tts.client.SpeechError;

/**
 * 将TTS回调消息传递给UI。
 */

public class UiMessageListener extends MessageListener {

    /**
     * Messages go to the thread that owns this handler's looper; it must not be null.
     */
    private Handler uiHandler;

    public UiMessageListener(Handler handler) {
        super();
        this.uiHandler = handler;
    }

    /**
     * 合成结束后，通过handler传递给UI线程
     */
    @Override
    public void onSpeechFinish(String utteranceId) {
        // If MagiRain.interceptMethod returns true, MagiRain handles the call and the body below
        // is skipped.
        if(MagiRain.interceptMethod(this, new Object[]{utteranceId}, "service/voice/tts/listener/UiMessageListener", "onSpeechFinish", "V", "Ljava/lang/String;")){
            MagiRain.doElseIfBody();
            return;
        }
        // Message what 1 marks a finished utterance, and obj is the utterance id.
        uiHandler.sendMessage(uiHandler.obtainMessage(1, utteranceId));
    }


    /**
     * 错误结束后，通过handler传递给UI线程
     */
    @Override
    public void onError(String utteranceId, SpeechError error) {
        if(MagiRain.interceptMethod(this, new Object[]{utteranceId, error}, "service/voice/tts/listener/UiMessageListener", "onError", "V", "Ljava/lang/String;Lcom/baidu/tts/client/SpeechError;")){
            MagiRain.doElseIfBody();
            return;
        }
        // Message what 2 marks a failed utterance; only the id is sent on, not the SpeechError.
        uiHandler.sendMessage(uiHandler.obtainMessage(2, utteranceId));
    }

}
