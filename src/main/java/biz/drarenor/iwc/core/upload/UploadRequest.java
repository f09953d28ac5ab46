/*
 * Carries the upload URL, the listener and extra HTTP headers for UploadTask, which reads the URL
 * and listener once when the task is constructed and reads the headers when it opens the
 * connection.
 */
package biz.drarenor.iwc.core.upload;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

/**
 * 上传参数
 */
public class UploadRequest implements Serializable
{
    @SerializedName("uploadUrl")
    private String uploadUrl;
    
    @SerializedName("uploadListener")
    private UploadListener listener;
    
    @SerializedName("header")
    private HashMap<String, String> headers = new HashMap<String, String>();
    
    private String requestId = UUID.randomUUID().toString();
    
    public String getUploadUrl()
    {
        return uploadUrl;
    }
    
    public void setUploadUrl(String uploadUrl)
    {
        this.uploadUrl = uploadUrl;
    }
    
    public UploadListener getListener()
    {
        return listener;
    }
    
    public void setListener(UploadListener listener)
    {
        this.listener = listener;
    }
    
    /**
     * A key that already exists gets its value replaced; getHeaders hands out this same map, so
     * changes made through it reach the request.
     */
    public void addHeader(String key, String value)
    {
        headers.put(key, value);
    }
    
    public HashMap<String, String> getHeaders()
    {
        return headers;
    }
    
}
