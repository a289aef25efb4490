/*
 * Runs Tinker hot-patch checks on one HandlerThread. init registers a callback for the online
 * tinker.prop config and posts MSG_APPLY_PATCH. Applying caches the app signature, logs patch info
 * and, once the app context is ready, applies pending tasks and schedules a check. A check reads
 * url and md5 under a version prefix. A disabled config clears installed patches, a valid cached
 * file is installed, and anything else starts a download. applicationLike and versionName are
 * public fields that must be set before checks run. scheduleCheck throttles checks to at most one
 * per ten minutes.
 */
package org.quabenia.wrapper.internal;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import clean.AppContextHolder;
import clean.AppSignatureHelper;
import clean.ConfigStore;
import clean.FileNameUtils;
import clean.PatchInstaller;

import com.tencent.tinker.entry.ApplicationLike;

import java.io.File;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

/**
 * 补丁管理类，负责订阅在线参数。
 *
 */
public final class PatchManager implements Handler.Callback {
    private static final String TINKER_CONFIG_FILE_NAME = "tinker.prop";

    private static final int MSG_APPLY_PATCH = 1;
    private static final int MSG_CHECK_AND_UPDATE_PATCH = 2;
    private static final int MSG_SCHEDULE_CHECK = 3;
    /**
     * Package-visible, unlike the other codes, so other classes here can post a retry. It runs the
     * same check as the other check messages.
     */
    static final int MSG_RETRY_CHECK = 4;
    private static final int MSG_CLEAR_PATCH = 5;

    /**
     * The thread is started and never quit, so the handler lives for the rest of the process.
     */
    private PatchManager() {
        final HandlerThread thread = new HandlerThread("TWW");
        thread.start();
        handler = new Handler(thread.getLooper(), this);
    }

    /**
     * Uses files/tpf. A failed mkdirs is only logged, and the directory is returned anyway.
     */
    private static File ensurePatchDir(final Context context) {
        final File dir = new File(context.getFilesDir(), "tpf");
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                ReportLogger.logEvent("LocalDirMakeFail", null);
            }
        }

        return dir;
    }

    public static PatchManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void installPatch(final File file) {
        // Clearing lastCheckTime means the next scheduleCheck is not throttled.
        if (TinkerUtils.isPatchDisabled()) {
            lastCheckTime = 0;
            return;
        }

        // The properties are read only for the log, and a missing result is logged as null.
        final Properties prop = TinkerUtils.readProperties(file);
        ReportLogger.logEvent("InstallStart",
                (prop != null) ? prop.toString() : null);
        PatchInstaller.install(AppContextHolder.getAppContext(), file.getAbsolutePath());
    }

    public static void init() {
        ConfigStore.registerCallback(new ConfigCallback(), TINKER_CONFIG_FILE_NAME);
        getInstance().handler.sendEmptyMessage(MSG_APPLY_PATCH);
    }

    private PatchConfig loadConfig() {
        final String prefix = getConfigPrefix();
        // Keys are the prefix plus ".url" and ".md5". If either value is empty, no config is
        // returned.
        final String url = ConfigStore.getString(TINKER_CONFIG_FILE_NAME,
                prefix + ".url", null);
        final String md5 = ConfigStore.getString(TINKER_CONFIG_FILE_NAME,
                prefix + ".md5", null);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            return null;
        }

        // versionName fills PatchConfig's signature argument, so the enabled test also compares
        // md5 against it.
        return new PatchConfig(applicationLike, url, md5, versionName);
    }

    /**
     * 从在线配置读取补丁信息，检查并安装补丁。
     */
    private void checkAndUpdate() {
        final PatchConfig config = loadConfig();
        if (config != null) {
            ReportLogger.log("ConfigCheck", String.valueOf(config.enabled),
                    config.url + '_' + config.md5 + '_'
                            + config.baseMd5 + '_'
                            + config.signature);
        }

        // A config that loadConfig returns always has url and md5 set, but it is still disabled
        // when md5 equals baseMd5 or signature, and then the installed patches are cleared.
        if ((config == null) || !config.enabled) {
            if (config != null) handler.sendEmptyMessage(MSG_CLEAR_PATCH);
            return;
        }

        final Context appCtx = AppContextHolder.getAppContext();
        final File patchDir = ensurePatchDir(appCtx);
        // The file name is derived from the url, so the same url maps to the same local file and a
        // valid copy installs without downloading again.
        final String fileName = FileNameUtils.toFileName(config.url);
        final File file = new File(patchDir, fileName);
        if (TinkerUtils.isPatchValid(file, config)) {
            installPatch(file);
        } else {
            PatchDownloader.download(config, file);
            ReportLogger.logEvent("DownloadStart", config.md5);
        }
    }

    private String getConfigPrefix() {
        // If getPatchVersion returns null, nothing is cached and the next call asks again.
        if (configPrefix != null) {
            return configPrefix;
        }

        configPrefix = TinkerUtils.getPatchVersion();
        return configPrefix;
    }

    /*package*/
    void scheduleCheck() {
        if (!AppContextHolder.isReady()) {
            return;
        }

        // Uses elapsedRealtime, so changes to the wall clock don't affect throttling. For example,
        // last check at 1,000,000 ms and a call at 1,300,000 ms is 300,000 ms apart, below
        // 600,000, so the call is dropped.
        final long interval = TimeUnit.MINUTES.toMillis(10);
        final long currentTime = SystemClock.elapsedRealtime();
        //Too frequent, 10 min at least
        if ((lastCheckTime > 0) && ((currentTime - lastCheckTime) < interval)) {
            return;
        }

        lastCheckTime = currentTime;
        // Only one delayed check stays queued: a new schedule replaces a pending one and waits
        // 5000 ms again.
        handler.removeMessages(MSG_CHECK_AND_UPDATE_PATCH);
        handler.sendEmptyMessageDelayed(MSG_CHECK_AND_UPDATE_PATCH, 5000);
    }

    @Override
    public boolean handleMessage(final Message msg) {
        switch (msg.what) {
            case MSG_APPLY_PATCH: {
                final String prefix = getConfigPrefix();
                if (cachedSignature == null) {
                    cachedSignature = TinkerUtils.getApplicationSignature(applicationLike);
                }
                ReportLogger.logPatchInfo(prefix, cachedSignature);
                // Before the app context is ready only the patch info is logged, and no tasks or
                // checks run.
                if (AppContextHolder.isReady()) {
                    PatchTasks.applyPending();
                    scheduleCheck();
                }
                break;
            }

            case MSG_CHECK_AND_UPDATE_PATCH:
            case MSG_SCHEDULE_CHECK:
            case MSG_RETRY_CHECK:
                checkAndUpdate();
                break;

            case MSG_CLEAR_PATCH:
                PatchTasks.clearPatches();
                break;

            default:
                // An unknown code throws on the handler thread.
                throw new UnsupportedOperationException("Unsupported message " + msg.what);
        }

        return true;
    }

    public ApplicationLike applicationLike;
    public String versionName;

    /**
     * Milliseconds of elapsedRealtime at the last scheduled check. 0 means none yet, or reset by a
     * disabled patch.
     */
    private long lastCheckTime;
    private String configPrefix;
    private String cachedSignature;
    public final Handler handler;

    /**
     * enabled needs non-empty url and md5, and requires md5 to differ from both baseMd5 and
     * signature. An empty baseMd5 or signature skips that comparison. For example, md5 equal to
     * the app's base signature disables the config, and checkAndUpdate then clears patches.
     */
    public static final class PatchConfig {
        PatchConfig(final ApplicationLike applicationLike, final String url,
                    final String md5, final String signature) {
            this.url = url;
            this.md5 = md5;
            baseMd5 = AppSignatureHelper.getSignature(applicationLike);
            this.signature = signature;

            enabled =
                    !TextUtils.isEmpty(url)
                            && !TextUtils.isEmpty(md5)
                            && (TextUtils.isEmpty(baseMd5) || !(baseMd5.equals(md5)))
                            && (TextUtils.isEmpty(signature) || !(signature.equals(md5)));
        }

        @Override
        public final String toString() {
            // Concatenating or logging a PatchConfig shows nothing.
            return "";
        }

        public final String url;
        public final String md5;
        final String baseMd5;
        String signature;
        public final boolean enabled;
    }

    /*package*/
    static final class InstanceHolder {
        /**
         * Created on the first getInstance call. JVM class initialization guarantees this runs
         * exactly once, even across threads.
         */
        static final PatchManager INSTANCE = new PatchManager();
    }
}
