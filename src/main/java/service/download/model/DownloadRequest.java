/*
 * Bundles a URL with an int priority; only the three-argument constructor sets the private
 * audioIds list, keeping the reference passed, otherwise it stays null.
 */
package service.download.model;

import java.util.List;

public class DownloadRequest {

    public String url;

    public int priority;

    private List<String> audioIds;

    public DownloadRequest(String url, int priority) {
        this.url = url;
        this.priority = priority;
    }

    public DownloadRequest(String url, List<String> audioIds, int priority) {
        this.url = url;
        this.audioIds = audioIds;
        this.priority = priority;
    }

    public DownloadRequest() {

    }
}
