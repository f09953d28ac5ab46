/*
 * Enumerates the states a download can report, including a setup step before it starts.
 */
package biz.drarenor.iwc.bossattraction.service.download;

public enum DownloadState {
    NEED_ENABLE_INSTALL_UNKNOWN_APP,
    DOWNLOAD_START,
    DOWNLOAD_FINISHED,
    DOWNLOAD_PROGRESS_CHANGE,
    DOWNLOAD_FAIL,
}
