/*
 * Supplies an in-memory byte array as the body of an UploadTask upload, opening a new stream over
 * it on each call and always naming the part uploadImage.jpg.
 */
package biz.drarenor.iwc.core.upload;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ByteArrayUploadTask extends UploadTask
{
    private byte[] data;
    
    public ByteArrayUploadTask(UploadRequest request, byte[] data)
    {
        super(request);
        this.data = data;
    }
    
    @Override
    protected InputStream openStream()
    {
        return new ByteArrayInputStream(data);
    }
    
    @Override
    protected String getFileName()
    {
        return "uploadImage.jpg";
    }
}
