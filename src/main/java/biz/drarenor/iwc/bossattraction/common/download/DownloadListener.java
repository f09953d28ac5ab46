/*
 * Receives a download's progress percentage, its failure, or the saved file's absolute path.
 */
package biz.drarenor.iwc.bossattraction.common.download;

/**
 * @describe 檔案下載的監聽器
 */
public interface DownloadListener {

    void onProgress(int progress);

    void onError(Exception e);

    void onSuccess(String absolutePath);

}
