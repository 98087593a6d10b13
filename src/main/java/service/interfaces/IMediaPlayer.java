/*
 * Serializable contract reporting the player's current audio id, collection id and whether it is
 * playing.
 */
package service.interfaces;

import java.io.Serializable;

public interface IMediaPlayer extends Serializable{

    String getAudioIdFromPlayer();

    String getColIdFromPlayer();

    boolean isPlaying();

}
