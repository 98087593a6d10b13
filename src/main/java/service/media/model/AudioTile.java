package service.media.model;

import java.io.Serializable;

/**
 * One entry of the play list: what the player plays and what the notification and the media
 * session show for it. mDuration is in seconds, like AudioEntity.mAudioDuration it is taken from.
 */
public class AudioTile implements Serializable {
    public String mTrackId;
    public String mTrackName;
    public String mTrackArtist;
    public String mAlbumId;
    public String mAlbumName;
    public String mCoverUrl;
    public String mUrl;
    public int mDuration;
}
