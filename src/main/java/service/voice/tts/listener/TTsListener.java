package service.voice.tts.listener;

public interface TTsListener {

    public void onStart();

    public void onFinish();

}
