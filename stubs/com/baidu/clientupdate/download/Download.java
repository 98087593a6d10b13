// Stand-in for the client-update SDK's download record (com.baidu.clientupdate.download.Download),
// carried by its STATUS_CHANGE broadcasts.
package com.baidu.clientupdate.download;

import java.io.Serializable;

public class Download implements Serializable {
    public String mUrl;
    public String mFileName;
    public String mSavedPath;
    private DownloadState state;

    public Download(String url, String fileName, String savedPath) {
        mUrl = url;
        mFileName = fileName;
        mSavedPath = savedPath;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "Download{" + mFileName + ", " + mSavedPath + ", " + state + "}";
    }
}
