/*
 * Pairs a chunk index with an optional list of file names; the index-only and empty constructors
 * leave fileNames null.
 */
package service.download.model;

import java.util.List;

public class DownloadChunk {

    public List<String> fileNames;

    public int index;

    public DownloadChunk(List<String> fileNames, int index) {
        this.fileNames = fileNames;
        this.index = index;
    }

    public DownloadChunk(int index) {
        this.index = index;
    }

    public DownloadChunk(){

    }
}
