/*
 * Downloads a file over HTTP into an iwc_download folder on external storage, blocking the calling
 * thread and reporting progress, success or failure through a DownloadListener. download takes the
 * file name from the URL's last path segment and skips the network when a file of that name
 * already exists. downloadTo does the transfer into a given file and returns its absolute path, or
 * an empty string when an exception occurs.
 */
package biz.drarenor.iwc.bossattraction.common.download;

import android.os.Environment;

import biz.drarenor.iwc.restfulengine.ServiceException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {

    /**
     * download builds the same path itself rather than reading this field, so changing the field
     * does not change where download saves.
     */
    public static String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/iwc_download";


    /**
     * 下載檔案到指定的目錄
     * 如果檔案已經存在，不會重複下載，會直接返回File的絕對位置
     *
     * @param url            網路檔案連結
     * @param downloadListener 下載的監聽器
     */
    public static String download(String url, DownloadListener downloadListener) {
        String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/iwc_download";
        File file = new File(saveDir);
        boolean exists = file.exists();
        if (!exists) {
            file.mkdir();
        }
        String fileName = fileNameFromUrl(url);
        // When the URL yields no name, nothing is fetched and an empty path is returned.
        if (fileName.equals("")) {
            return "";
        }
        File downloadFile = new File(file, fileName);
        // Any file with that name counts as already done; a failed run removes its partial file.
        if (downloadFile.exists()) {// 當已存在相同檔案，就直接回傳檔案位置，停止往下執行
            return downloadFile.getAbsolutePath();
        }
        return downloadTo(url, downloadFile, downloadListener);
    }

    public static String downloadTo(String fileURL, File saveFile, DownloadListener downloadListener) {

        try {
            URL url = new URL(fileURL);
            HttpURLConnection httpConn = (HttpURLConnection) url
                    .openConnection();
            // getResponseCode sends the request and waits for the status; only 200 leads to the
            // file being written.
            int responseCode = httpConn.getResponseCode();

            // always check HTTP response code first
            if (responseCode == HttpURLConnection.HTTP_OK) {

                // getContentLength returns -1 when the server sends no length, and then no
                // progress is reported.
                int contentLength = httpConn.getContentLength();

                // opens input stream from the HTTP connection
                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                // completed turns true only after the last write, so the finally block deletes the
                // file only when the copy stopped early after the file was opened.
                boolean completed = false;
                try {
                    inputStream = httpConn.getInputStream();

                    // opens an output stream to save into file
                    outputStream = new FileOutputStream(saveFile);
                    int bytesRead = -1;
                    byte[] buffer = new byte[4096];
                    int percent = 0;
                    int total = 0;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        if (contentLength > 0) {
                            // total * 100 is computed as a long so that totals above about 21 MB
                            // do not overflow int.
                            total += bytesRead;
                            // 2048 of 4096 bytes gives 50.
                            percent = (int) (total * 100L / contentLength);
                            downloadListener.onProgress(percent);
                        }
                        outputStream.write(buffer, 0, bytesRead);
                    }
                    completed = true;
                } finally {
                    if (outputStream != null)
                        outputStream.close();
                    if (inputStream != null)
                        inputStream.close();
                    if (!completed && outputStream != null)
                        saveFile.delete();
                }
                // An exception during the copy skips this call, passes through the finally block
                // and reaches the outer catch, which calls onError and returns an empty string.
                downloadListener.onSuccess(saveFile.getAbsolutePath());

            } else {
                System.out.println("No file to download. Server replied HTTP code: " + responseCode);
                downloadListener.onError(new ServiceException("No file to download. Server replied HTTP code: " + responseCode, responseCode));
            }
            httpConn.disconnect();
            return saveFile.getAbsolutePath();

        } catch (Exception e) {
            downloadListener.onError(e);
            e.printStackTrace();
            return "";
        }
    }

    public static String fileNameFromUrl(String fileURL) {
        // Example: "a/b/c.pdf" gives "c.pdf"; split drops trailing empty parts, so "a/b/" gives
        // "b".
        String[] split = fileURL.split("/");
        if (split.length > 0) {
            return split[split.length - 1];
        }
        return "";
    }
}
