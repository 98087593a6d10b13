/*
 * Callback contract with one method for an error and one for a finish.
 */
package service.voice.tts.listener;

public interface TTsListener {

    public void onError();

    public void onFinish();

}
