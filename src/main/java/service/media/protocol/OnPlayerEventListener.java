/*
 * Callback contract a player uses to report playback events to listeners: track changes, start,
 * pause, stop, completion and release, plus progress, buffering, volume and seek updates, data
 * errors, data source resets and out-of-range play positions. Most callbacks carry the AudioTile
 * concerned; listeners are added and removed through PlaylistPlayer.
 */
package service.media.protocol;

import service.media.model.AudioTile;

public interface OnPlayerEventListener {
    // 正在播放的歌曲发生变化
    void trackChange(AudioTile audioTile);

    // 获取播放数据错误
    void error(String errorMsg);

    // 开始播放
    void start(AudioTile audioTile);

    // 暂停播放
    void paused(AudioTile audioTile);

    // 播放停止
    void stopped(AudioTile audioTile);

    // 播放结束
    void completion(AudioTile audioTile);

    // 释放播放器
    void release();

    // 播放进度
    void progressChange(AudioTile audioTile, int position, int totalDuration);

    // 缓冲更新
    void bufferingUpdate(AudioTile audioTile, int percent);

    // 音量改变
    void volumeChange(AudioTile audioTile, int maxVolume, int volume);

    // 进度变化
    void seekTo(AudioTile audioTile);

    void dataSourceReset(String message);

    // 播放位置越界
    void playPositionOutOfIndex(int position);
}
