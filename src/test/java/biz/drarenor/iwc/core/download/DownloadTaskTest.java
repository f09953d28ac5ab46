/*
 * Runs a DownloadTask against a local RecordingServer and records what its DownloadListener
 * reports. The listener's callbacks fill the test's fields with the saved path, each progress
 * percentage and a failure count. Each test reads those fields only after the download thread has
 * been joined. One test checks that a 10000-byte body lands intact under the target name, with no
 * .tmp file left beside it and a final progress of 100. The other checks that a path with no reply
 * set up ends in one failure and no file.
 */
package biz.drarenor.iwc.core.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import biz.drarenor.iwc.restfulengine.RecordingServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The certificate download as CertificationManager runs it: a DownloadTarget of folder, address
 * and file name, and a DownloadTask run on a thread of its own.
 */
public class DownloadTaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A fresh server for each test, closed again in stopServer.
     */
    private RecordingServer server;
    private final List<Integer> progress = new ArrayList<>();
    private String savedTo;
    private int failures;

    /**
     * The callbacks run on the download thread. The test reads these fields after join, which
     * makes the writes visible once that thread has ended.
     */
    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onSuccess(String filePath) {
            savedTo = filePath;
        }

        @Override
        public void onProgress(int percent) {
            progress.add(percent);
        }

        @Override
        public void onFailure() {
            failures++;
        }
    };

    @Before
    public void startServer() throws Exception {
        server = RecordingServer.http();
    }

    @After
    public void stopServer() {
        server.close();
    }

    private void download(String path) throws InterruptedException {
        // The test never creates the certs subfolder, so the file the first test finds there sits
        // in a folder the download made itself.
        String directory = new File(folder.getRoot(), "certs").getPath();
        Thread thread = new Thread(new DownloadTask(new DownloadTarget(directory, server.url(path), "example.cer"), listener));
        thread.start();
        // join waits at most ten seconds. If the task is still running by then, the asserts see
        // only what the listener recorded so far.
        thread.join(10000);
    }

    @Test
    public void savesTheFileUnderItsNameAndReportsProgress() throws Exception {
        // Casting i to byte wraps every 256 values, so the body repeats 0..127, -128..-1. A
        // dropped or reordered chunk would therefore change the bytes compared below.
        byte[] certificate = new byte[10000];
        for (int i = 0; i < certificate.length; i++) {
            certificate[i] = (byte) i;
        }
        server.reply("/cert/all", 200, certificate, "application/x-x509-ca-cert");

        download("/cert/all");

        File saved = new File(folder.getRoot(), "certs/example.cer");
        assertEquals(saved.getAbsolutePath(), savedTo);
        assertArrayEquals(certificate, Files.readAllBytes(saved.toPath()));
        // A leftover example.cer.tmp would show the task had left a partial file next to the
        // result.
        assertFalse(new File(saved.getPath() + ".tmp").exists());
        // Only the last progress value is pinned, so the earlier steps may be any percentages.
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        assertEquals(0, failures);
    }

    @Test
    public void aStatusOtherThanOkIsAFailureAndLeavesNoFile() throws Exception {
        // The server has no reply registered for this path.
        download("/cert/missing");

        assertEquals(1, failures);
        assertNull(savedTo);
        assertFalse(new File(folder.getRoot(), "certs/example.cer").exists());
    }
}
