/*
 * Posts one file as a multipart/form-data body with a single part named "file", on whatever thread
 * runs the task. run goes in a fixed order: openConnection sets the method and headers; writeBody
 * sends the part head, the bytes from the subclass's openStream and the closing boundary; then the
 * status is read and, only for 200, the response text. A write, status or response failure each
 * ends in one onFailure call; otherwise the listener gets onSuccess with the raw response.
 * Subclasses provide the data through openStream and may name it through getFileName.
 */
package biz.drarenor.iwc.core.upload;

import biz.drarenor.iwc.core.config.ServerConfig;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.SessionStore;
import biz.drarenor.iwc.core.util.ErrorMapper;
import biz.drarenor.iwc.core.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public abstract class UploadTask implements Runnable
{
    private UploadRequest request;
    private String uploadUrl;
    private UploadListener listener;
    /**
     * Used as the read length in writeBody, so it must not exceed that method's buffer, which is
     * allocated at the same 1 MB.
     */
    private final int bufferSize = 1024 * 1024;
    
    private final String boundaryPrefix = "--";
    /**
     * The same text goes into the Content-Type header and into every delimiter line, so both uses
     * have to change together, and the uploaded data must not contain it.
     */
    private final String boundary = "123456"; /* 数据分隔线 */
    private final String lineEnd = "\r\n";
    
    public UploadTask(UploadRequest request)
    {
        this.request = request;
        // URL and listener are copied now, so setting them on the request after construction has
        // no effect; headers are read later, in openConnection.
        this.uploadUrl = request.getUploadUrl();
        this.listener = request.getListener();
    }
    
    @Override
    public void run()
    {
        // A null connection ends the run without any listener call.
        HttpURLConnection connection = openConnection(uploadUrl);
        if (connection == null)
            return;
            
        // write body to request
        boolean writeSuccess = writeBody(connection);
        if (!writeSuccess)
        {
            listener.onFailure(RestErrorType.WEB_IO_ERROR);
            return;
        }
        // fetch response JSON string
        int responseCode = readResponseCode(connection);
        if (responseCode != 200)
        {
            listener.onFailure(ErrorMapper.fromStatusCode(responseCode));
            return;
        }
        
        String responseJson = readResponse(connection);
        // This also covers a readResponse failure, since readResponse returns an empty string on
        // IOException.
        if (StringUtils.isEmpty(responseJson))
        {
            listener.onFailure(RestErrorType.WEB_IO_ERROR);
            return;
        }
        listener.onSuccess(responseJson);
    }
    
    private int readResponseCode(HttpURLConnection connection)
    {
        try
        {
            return connection.getResponseCode();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return HttpURLConnection.HTTP_BAD_REQUEST;
    }
    
    private HttpURLConnection openConnection(String urlText)
    {
        try
        {
            URL url = new URL(urlText);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Client", ServerConfig.clientId);
            connection.setRequestProperty("Authorization", "Bearer "
                    + SessionStore.getInstance().getToken().getAccessToken());
            connection.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + boundary);
                    
            // Extra headers are set after the defaults, so a request header named Client,
            // Authorization or Content-Type replaces the default value.
            if (request.getHeaders() != null)
            {
                HashMap<String, String> headers = request.getHeaders();
                for (String key : headers.keySet())
                {
                    connection.setRequestProperty(key, headers.get(key));
                }
            }
            
            // Waits 15 seconds to connect; it is set before writeBody opens the connection, which
            // is when it takes effect.
            connection.setConnectTimeout(15000);
            return connection;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }
    
    private boolean writeBody(HttpURLConnection connection)
    {
        byte[] buffer = new byte[1024 * 1024];
        InputStream input = openStream();
        DataOutputStream output;
        try
        {
            final int totalSize = input.available();
            output = new DataOutputStream(connection.getOutputStream());
            
            // 头
            StringBuilder head = new StringBuilder();
            // For getFileName "a.jpg" the head is "--123456", CRLF,
            // "Content-Disposition:form-data; name="file";filename="a.jpg"", then two CRLFs, which
            // make the blank line separating the part headers from the data.
            head.append(boundaryPrefix).append(boundary).append(lineEnd);
            
            head.append("Content-Disposition")
                    .append(":")
                    .append("form-data; name=\"file\";filename=\"")
                    .append(getFileName())
                    .append("\"")
                    .append(lineEnd)
                    .append(lineEnd);
                    
            output.writeBytes(head.toString());
            
            // Fires after the part head is sent and before any file bytes.
            listener.onUploadStart();
            
            // 主体
            while (true)
            {
                int length = bufferSize;
                int readLength = input.read(buffer, 0, length);
                if (readLength < 0)
                    break;
                    
                output.write(buffer, 0, readLength);
                
                int progress = readLength / totalSize * 80;
                listener.onProgress(progress);
            }
            
            // 尾部
            output.writeBytes(lineEnd);
            // The closing delimiter carries an extra "--" to mark the last part: CRLF,
            // "--123456--", CRLF.
            output.writeBytes(boundaryPrefix + boundary + boundaryPrefix
                    + lineEnd);
                    
            input.close();
            
            // 关闭输出流
            output.flush();
            output.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
        
        return true;
    }
    
    private String readResponse(HttpURLConnection connection)
    {
        StringBuilder response = new StringBuilder();
        try
        {
            DataInputStream in = new DataInputStream(connection.getInputStream());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            
            int readedByte = -1;
            while ((readedByte = in.read()) != -1)
            {
                // Bytes are collected and decoded as UTF-8 once the stream ends.
                bytes.write(readedByte);
            }
            response.append(bytes.toString("UTF-8"));
            in.close();
            // Progress reaches 100 only here, after the whole response has been read.
            listener.onProgress(100);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return "";
        }
        
        return response.toString();
    }
    
    /*
     * 获取待上传的文件流
     */
    protected abstract InputStream openStream();
    
    /**
     * The default is an empty name, which gives filename="" in the part head; subclasses override
     * it.
     */
    protected String getFileName()
    {
        return "";
    }
}
