package service.media.protocol;

/**
 * Transport controls. play takes a playlist index, while seekTo takes milliseconds.
 */
public interface PlaybackControls {

    // 播放
    void play(int position);

    // 暂停播放
    void pause();

    // 停止播放
    void stop();

    // 播放或者暂停
    void playOrPause();

    // 设置进度
    void seekTo(int msec);

    // 设置播放音量
    void setVolume(int volume);


    // 刷新音量
    void refreshVolume();

    // 是否有下一首
    boolean hasNext();

    // 是否有上一首
    boolean hasPrev();

    boolean setRate(float rate);

}
