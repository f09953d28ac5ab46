/*
 * Holds three strings for a download: getFilePath joins the first and third constructor arguments
 * into an absolute path, getDirectory returns the first, and getUrl returns the second.
 */
package biz.drarenor.iwc.core.download;

import java.io.File;

/**
 * @Operation 待下载的目标信息
 */
public class DownloadTarget
{
    private String filePath;
    private String directory;
    private String fileName;
    
    public DownloadTarget(String filePath, String directory, String fileName)
    {
        this.filePath = filePath;
        this.directory = directory;
        this.fileName = fileName;
    }
    
    public String getFilePath()
    {
        File targetFile = new File(filePath, fileName);
        return targetFile.getAbsolutePath();
    }
    
    public String getDirectory()
    {
        return filePath;
    }
    
    public String getUrl()
    {
        return directory;
    }
}
