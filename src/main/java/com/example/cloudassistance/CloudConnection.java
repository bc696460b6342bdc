/*
 * Runs URL downloads on one shared background thread and reports each result by broadcasting on
 * the application context, so every registered receiver hears it, not only the caller. getInstance
 * keeps a single instance per application context. downloadFileFromCloudByURL queues a task that
 * streams the response into a file named after the URL's last path segment, deletes that file when
 * anything fails, and broadcasts completed true or false either way.
 */
package com.example.cloudassistance;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files one after another on a background thread and broadcasts
 * "DEFUALT_DOWNLOAD_FILE_RECEIVER" with "download_file_single_completed" after each one.
 */
public class CloudConnection {
    private static CloudConnection instance;
    private final Context context;
    /**
     * Static, so downloads from every instance run one at a time in the order they were queued.
     */
    private static final ExecutorService queue = Executors.newSingleThreadExecutor();

    private CloudConnection(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * One instance for the application that asks.
     */
    public static synchronized CloudConnection getInstance(Context context) {
        // The instance is replaced only when the caller's application context differs from the
        // stored one.
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new CloudConnection(context);
        return instance;
    }

    /**
     * Saves the body at url as dir/(text after the last '/'); a failed download leaves no file.
     */
    public void downloadFileFromCloudByURL(final String url, final File dir) {
        queue.execute(new Runnable() {
            @Override
            public void run() {
                // For a link ending in "/audio/track.wav" the file is dir/track.wav, so two links
                // with the same last segment write the same file.
                File file = new File(dir, url.substring(url.lastIndexOf("/") + 1));
                boolean completed = false;
                try {
                    dir.mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // For an error status such as 404, getInputStream throws before the output
                    // file is opened, so completed stays false.
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        // read returns -1 at end of stream, which ends the copy.
                        for (int n; (n = in.read(buffer)) > 0; )
                            out.write(buffer, 0, n);
                        completed = true;
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Removing the file keeps a partial download from looking finished in the folder.
                if (!completed)
                    file.delete();
                // Also sent after a failure, because a waiting screen needs it to close its
                // progress dialog.
                context.sendBroadcast(new Intent("DEFUALT_DOWNLOAD_FILE_RECEIVER")
                        .putExtra("download_file_single_completed", completed));
            }
        });
    }
}
