/*
 * Read-only player queries: current audio and its list index, playing and paused flags, current
 * and maximum volume, and audio lookup by index.
 */
package service.media.protocol;

import service.media.model.AudioTile;

public interface PlaybackState {
    // 当前音频
    AudioTile getPlayingAudio();

    // 正在播放
    boolean isPlaying();

    // 是否暂停
    boolean isPausing();

    // 最大播放音量
    int getMaxVolume();

    // 当前播放音量
    int getVolume();

    // 获取当前播放的位置
    int getCurrentAudioPosition();

    // 获取当前索引的音频
    AudioTile getAudioByPosition(int position);

}
