/*
 * Carries a download state as its held value, plus a progress figure and a URL that callers set
 * separately through the setters.
 */
package biz.drarenor.iwc.bossattraction.service.download;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class DownloadTask extends ValueHolder<DownloadState> {

    /**
     * Stays 0 until setProgress is called, since the constructor only takes the state.
     */
    private int progress;
    private String url;

    public DownloadTask(DownloadState o) {
        super(o);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
