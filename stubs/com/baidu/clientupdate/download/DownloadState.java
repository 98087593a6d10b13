// Stand-in for the client-update SDK's download states (com.baidu.clientupdate.download.DownloadState).
package com.baidu.clientupdate.download;

public enum DownloadState {
    DOWNLOADING, PAUSE, CANCEL, FAILED, FINISH, MEAGESTART, MEAGEEND
}
