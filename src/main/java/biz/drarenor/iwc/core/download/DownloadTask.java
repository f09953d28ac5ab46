/*
 * Downloads one URL to disk on whichever thread runs it. run reads the directory, final path and
 * URL from a DownloadTarget, makes sure the directory exists, and streams the response into the
 * final path plus ".tmp". Only after the whole body is copied is the temp file renamed to the
 * final path and onSuccess called; a non-200 status or any exception ends in onFailure. Listener
 * calls happen on the downloading thread and are skipped when the listener is null.
 */
package biz.drarenor.iwc.core.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Operation 下载任务，可在独立线程中运行
 */
public class DownloadTask implements Runnable
{
    private DownloadTarget downloadDirectory;
    private DownloadListener target;
    private boolean cancelled = false;
    private String tempSuffix = ".tmp";
    
    public DownloadTask(DownloadTarget downloadDirectory,
            DownloadListener target)
    {
        super();
        this.downloadDirectory = downloadDirectory;
        this.target = target;
    }
    
    @Override
    public void run()
    {
        if (cancelled)
            return;
        
        // 若目录不存在，建立该目录
        File storeDirectory = new File(downloadDirectory.getDirectory());
        // mkdir creates only the last path element, so the parent of the store directory has to
        // exist already.
        if (!storeDirectory.exists())
            storeDirectory.mkdir();
            
        String storeFilePath = downloadDirectory.getFilePath();
        // 先缓存为一个临时文件，后期确保下载完整后再改回其原始命名
        File storeFile = new File(storeFilePath + tempSuffix);
        String requestUrl = downloadDirectory.getUrl();
        downloadFile(requestUrl, storeFile);
    }
    
    public void downloadFile(String url, File targetFile)
    {
        if (cancelled)
            return;
        
        try
        {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200, including other 2xx codes, counts as failure; the
            // connection is released before the failure is reported.
            if (conn.getResponseCode() != 200)
            {
                conn.disconnect();
                notifyFailure();
                return;
            }
            
            // Content length is -1 when the server does not send it; then no progress is reported,
            // but the file is still written.
            int maxLen = conn.getContentLength();
            InputStream input = null;
            FileOutputStream output = null;
            try
            {
                input = conn.getInputStream();
                output = new FileOutputStream(targetFile);
                int totalLength = 0;
                byte[] buffer = new byte[4 * 1024];
                
                for (int len = 0; (len = input.read(buffer)) != -1;)
                {
                    if (cancelled)
                        return;
                        
                    if (maxLen > 0)
                    {
                        totalLength += len;
                        // Multiplying as a long before dividing keeps the percentage from
                        // overflowing int: 2048 bytes of 8192 gives 2048*100/8192 = 25.
                        notifyProgress((int) (totalLength * 100L / maxLen));
                    }
                    output.write(buffer, 0, len);
                }
                
                // Reached only when read returns -1, so a partial body never gets the final name;
                // the finally block closes both streams and disconnects whether copying ends
                // normally or by an exception.
                finishDownload(targetFile);
            }
            finally
            {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
                    
                conn.disconnect();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            notifyFailure();
        }
    }
    
    private void finishDownload(File tempFile)
    {
        // The final path is recomputed from the target; it is the same path run used, without the
        // ".tmp" suffix.
        File finalFile = new File(downloadDirectory.getFilePath());
        tempFile.renameTo(finalFile);
        notifySuccess(finalFile.getAbsolutePath());
    }
    
    private void notifySuccess(String filePath)
    {
        if (target != null)
        {
            target.onSuccess(filePath);
        }
    }
    
    private void notifyFailure()
    {
        if (target != null)
        {
            target.onFailure();
        }
    }
    
    private void notifyProgress(int progress)
    {
        if (target != null)
        {
            target.onProgress(progress);
        }
    }
}
