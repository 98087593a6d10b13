/*
 * Base SpeechSynthesizerListener that only writes the start, finish and error of each utterance,
 * keyed by its utterance id, to the debug log. Subclasses override a callback and can call super
 * to keep the log line.
 */
package service.voice.tts.listener;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;

import uniform.custom.utils.Logger2;

/**
 * Logs the synthesizer's callbacks; subclasses act on the ones they need.
 */
public class MessageListener implements SpeechSynthesizerListener {

    @Override
    public void onSpeechStart(String utteranceId) {
        Logger2.debug("tts speech start " + utteranceId);
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        Logger2.debug("tts speech finish " + utteranceId);
    }

    @Override
    public void onError(String utteranceId, SpeechError error) {
        Logger2.debug("tts error " + utteranceId + " " + error.code + " " + error.description);
    }
}
