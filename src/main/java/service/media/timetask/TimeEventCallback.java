/*
 * Listener that TimeTask notifies after each countdown tick, start and stop.
 */
package service.media.timetask;

public interface TimeEventCallback {
    void onTimeEvent();

}
