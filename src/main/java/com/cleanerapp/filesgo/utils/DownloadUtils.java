/*
 * Wraps the system DownloadManager. startDownload queues a URL and returns the download id, which
 * cancelDownload takes to remove that download again.
 */
package com.cleanerapp.filesgo.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/** Downloads through the system DownloadManager into the app's external Download folder. */
public class DownloadUtils {

    public static long startDownload(Context context, String url) {
        Uri uri = Uri.parse(url);
        // The file is named after the URL's last path segment, so a/b/x.apk is saved as x.apk. The
        // notification stays visible after the download completes.
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        return manager(context).enqueue(request);
    }

    public static void cancelDownload(Context context, long id) {
        manager(context).remove(id);
    }

    private static DownloadManager manager(Context context) {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }
}
