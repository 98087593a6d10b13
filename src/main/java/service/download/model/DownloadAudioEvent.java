package service.download.model;

import com.baidu.magirain.method.MagiRain;

import uniform.event.Event;
import uniform.event.EventDispatcher;

public class DownloadAudioEvent {
    /**
     * id of the album the audio belongs to
     */
    public String albumId;
    /**
     * id of the audio
     */
    public String audioId;

    public int status;

    public DownloadAudioEvent(String albumId, String audioId, int status) {
        this.albumId = albumId;
        this.audioId = audioId;
        this.status = status;
    }

    public DownloadAudioEvent() {

    }

    /**
     * Each call builds a new DownloadAudioEvent from the three values and sends it through the shared
     * EventDispatcher under code 10, unless the interceptor claims the call first.
     */
    public static void sendEvent(String albumId, String audioId, int status) {
        if (MagiRain.interceptMethod(null, new Object[]{albumId, audioId, status}, "service/download/event/DownAudioEvent", "sendEvent",
                "V", "Ljava/lang/String;Ljava/lang/String;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        EventDispatcher.getInstance().sendEvent(new Event(10, new DownloadAudioEvent(albumId, audioId, status)));
    }
}
