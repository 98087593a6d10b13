/*
 * Playback-control events: playback starts, the current audio within a queue changes, and playback
 * stops.
 */
package calranex.business.mediaplay.play.backplay;

import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;

import uniform.custom.bean.AudioEntity;

public interface PlayControlCallback {

    void onPlayStart();

    void onAudioChanged(PlayQueueListEntity audioList,
                        AudioEntity audioEntity);

    void onPlayStop();
}
