/*
 * Fetches a patch over HttpURLConnection into a .tmp file beside the target, renames it onto the
 * target and checks its md5 against the config. On success it logs and posts MSG_RETRY_CHECK to
 * PatchManager's handler; otherwise it logs and deletes both files.
 */
package org.quabenia.wrapper.internal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a patch over HTTP; a file that passes the md5 check triggers a new check, which installs it. */
final class PatchDownloader {
    /**
     * Blocking network and file I/O, so it cannot run on Android's main thread.
     */
    static void download(PatchManager.PatchConfig config, File file) {
        // Writing to a separate file keeps a half-finished download from ever sitting under the
        // real name.
        final File tmp = new File(file.getPath() + ".tmp");
        try {
            final HttpURLConnection conn = (HttpURLConnection) new URL(config.url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                final byte[] buf = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                conn.disconnect();
            }
            if (tmp.renameTo(file) && TinkerUtils.isPatchValid(file, config)) {
                ReportLogger.logEvent("DownloadSuccess", config.md5);
                PatchManager.getInstance().handler.sendEmptyMessage(PatchManager.MSG_RETRY_CHECK);
                return;
            }
        } catch (IOException e) {
            ReportLogger.logEvent("DownloadError", e.toString());
        }
        ReportLogger.logEvent("DownloadFail", config.md5);
        // Both files are removed so that a failed or mismatched download leaves nothing behind for
        // a later check.
        tmp.delete();
        file.delete();
    }
}
