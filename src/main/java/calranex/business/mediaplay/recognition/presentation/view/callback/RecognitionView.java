/*
 * Callbacks through which the recognition presenter drives the screen: ASR progress, starting a
 * search for a query, delivering its result, restarting listening, and exiting with a result
 * intent.
 */
package calranex.business.mediaplay.recognition.presentation.view.callback;

import calranex.business.mediaplay.recognition.data.model.RecognitionResult;

import android.content.Intent;

public interface RecognitionView {
    void reStartRecognition();

    void showRecogResultOnView(String speechOut);

    void showStartRecogView(String query);

    void onAsrBegin();

    void onAsrVolumeChange(int currentVolume);

	void onAsrPartial(String sn);

    void onAsrFinish();

    void getRecognitionResult(RecognitionResult data);

	void exit(Intent intent, int requestCode);
}
