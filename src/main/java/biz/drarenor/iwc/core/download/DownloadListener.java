/*
 * Receives a DownloadTask's progress percentages, its final file path, or a failure.
 */
package biz.drarenor.iwc.core.download;

/**
 * @Operation 下载回调接口定义
 */
public interface DownloadListener
{
    void onSuccess(String filePath);
    
    void onProgress(int progress);
    
    void onFailure();
}
