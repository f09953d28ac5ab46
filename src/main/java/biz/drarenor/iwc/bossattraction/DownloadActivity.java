/*
 * Shows progress while a URL passed in the launching intent is downloaded, then finishes with the
 * local file path as its result. On API 23 and later it first asks for storage permission, and
 * finishes if that is denied. The download runs on a background thread. Listener callbacks post
 * progress to the UI thread and record failure in a flag, which is checked after
 * Downloader.download returns.
 */
package biz.drarenor.iwc.bossattraction;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.common.download.DownloadListener;
import biz.drarenor.iwc.bossattraction.common.download.Downloader;

public class DownloadActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView progressText;
    private String downloadUrl = "";
    private String progressPrefix = "";
    /**
     * Volatile because onError may write it from a thread other than the download thread that
     * reads it.
     */
    private volatile boolean downloadFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        progressText = (TextView) findViewById(R.id.text_progress);
        // The prefix is shown alone at first; progress updates then append the percentage, for
        // example prefix followed by "42%".
        progressPrefix = getIntent().getExtras().getString("DOWNLOAD_MESSAGE_KEY", "");
        progressText.setText(progressPrefix);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // SRC_IN with opaque white tints the progress drawable solid white.
        progressBar.getProgressDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
        // A maximum of 100 makes each onProgress value read as a percentage.
        progressBar.setMax(100);
        downloadUrl = getIntent().getExtras().getString("URL_KEY", "");
        // Runtime permission requests exist only from API 23; earlier versions grant permissions
        // at install.
        if (Build.VERSION.SDK_INT >= 23) {
            requestStoragePermission();
        } else {
            startDownload();
        }

    }



    @TargetApi(23)
    private void requestStoragePermission() {
        // Only write permission is checked, but both read and write are requested, under request
        // code 112.
        int permissionCheck = this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    112
            );
        } else {
            startDownload();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 112: {
                // Only the first result is checked, which is READ_EXTERNAL_STORAGE in the
                // requested order. A denial finishes without setting a result, so the caller sees
                // RESULT_CANCELED.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startDownload();
                } else {
                    finish();
                }
                return;
            }
        }
    }

    private void startDownload() {
        // Cleared so a failure from an earlier attempt does not cancel this one.
        downloadFailed = false;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks this background thread and returns the file path. The failure flag is
                // read only after it returns.
                final String filePath = Downloader.download(downloadUrl, new DownloadListener() {
                    @Override
                    public void onSuccess(String message) {

                    }

                    @Override
                    public void onError(Exception error) {
                        downloadFailed = true;
                    }

                    @Override
                    public void onProgress(final int progress) {
                        // Views may only be changed on the UI thread, so each progress value is
                        // posted there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(progress);
                                progressText.setText(progressPrefix + String.valueOf(progress) + "%");
                            }
                        });
                    }
                });
                if (downloadFailed) {
                    // setResult and finish are called from the background thread.
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                Intent intent = new Intent();
                Bundle intentBundle = new Bundle();
                // The caller reads the downloaded file's path under this key.
                intentBundle.putString("FILE_LOCALE_PATH_KEY", filePath);
                intent.putExtras(intentBundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        thread.start();
    }
}
