package service.download.model;

import com.baidu.magirain.method.MagiRain;

import uniform.event.Event;
import uniform.event.EventDispatcher;

public class DownloadAudioEvent {
    /**
     * download item id
     */
    public String audioId;
    /**
     * file path
     */
    public String filePath;

    public int status;

    public DownloadAudioEvent(String audioId, String filePath, int status) {
        this.audioId = audioId;
        this.filePath = filePath;
        this.status = status;
    }

    public DownloadAudioEvent() {

    }

    /**
     * Each call builds a new DownloadAudioEvent from the three values and sends it through the shared
     * EventDispatcher under code 10, unless the interceptor claims the call first.
     */
    public static void sendEvent(String audioId, String filePath, int status) {
        if (MagiRain.interceptMethod(null, new Object[]{audioId, filePath, status}, "service/download/event/DownAudioEvent", "sendEvent",
                "V", "Ljava/lang/String;Ljava/lang/String;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        EventDispatcher.getInstance().sendEvent(new Event(10, new DownloadAudioEvent(audioId, filePath, status)));
    }
}
