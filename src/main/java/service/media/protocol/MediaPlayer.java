/*
 * Joins the playlist, control and state interfaces into one player type.
 */
package service.media.protocol;

public interface MediaPlayer extends PlaylistPlayer, PlaybackControls, PlaybackState {
}
