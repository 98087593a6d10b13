package service.media.protocol;

import java.util.List;

import service.media.model.AudioTile;

/**
 * Playlist side of a player: replacing or refreshing the list for a channel, reading it back,
 * registering event listeners, and reading the current track's duration and progress.
 */
public interface PlaylistPlayer {

    /**
     * 设置播放列表
     */
    void setSource(String channelId, List<AudioTile> playingList);

    /**
     *刷新播放列表
     */
    void refreshSource(String channelId, List<AudioTile> playingList);

    /**
     * 获取播放列表
     */
    List<AudioTile> getPlayingList();

    /**
     * Listeners added here receive the OnPlayerEventListener callbacks.
     */
    void addListener(OnPlayerEventListener listener);

    void removeListener(OnPlayerEventListener listener);

    /**
     * 获取当前播放歌曲时长
     */
    int getDuration();

    /**
     * 获取当前播放进度
     */
    int getCurrentPosition();
}
