/*
 * Checks used by the patch code: whether Tinker is off, the app's versionCode used as the patch
 * version, the signature through AppSignatureHelper, a patch file's meta properties read from its
 * zip, and a file's md5 compared with the configured one. Most of them turn failures into null or
 * false instead of throwing.
 */
package org.quabenia.wrapper.internal;

import android.content.Context;

import clean.AppContextHolder;
import clean.AppSignatureHelper;

import com.tencent.tinker.entry.ApplicationLike;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Patch checks: Tinker state, patch version, md5 and the patch's meta properties. */
public final class TinkerUtils {
    static boolean isPatchDisabled() {
        final ApplicationLike app = PatchManager.getInstance().applicationLike;
        // App.onCreate sets an ApplicationLike with flags 7, so once it has run this reports the
        // patch as enabled.
        return (app == null) || (app.getTinkerFlags() == 0);
    }

    /** The patch's assets/package_meta.txt, or null. */
    static Properties readProperties(File file) {
        // Try-with-resources closes the zip on every path, including the early null return.
        try (ZipFile zip = new ZipFile(file)) {
            final ZipEntry entry = zip.getEntry("assets/package_meta.txt");
            if (entry == null) {
                return null;
            }
            final Properties prop = new Properties();
            try (InputStream in = zip.getInputStream(entry)) {
                prop.load(in);
            }
            return prop;
        } catch (IOException e) {
            return null;
        }
    }

    static boolean isPatchValid(File file, PatchManager.PatchConfig config) {
        // A missing path or a directory fails here without opening a stream.
        if (!file.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            // Case-insensitive, so an upper-case md5 in the config still matches the lowercase
            // result of md5 below.
            return config.md5.equalsIgnoreCase(md5(in));
        } catch (IOException e) {
            return false;
        }
    }

    /** The app's versionCode, or null when it cannot be read. */
    static String getPatchVersion() {
        try {
            final Context context = AppContextHolder.getAppContext();
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return null;
        }
    }

    static String getApplicationSignature(ApplicationLike applicationLike) {
        return AppSignatureHelper.getSignature(applicationLike);
    }

    public static String md5(InputStream in) throws IOException {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            final byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                digest.update(buf, 0, n);
            }
            // BigInteger drops leading zero bytes, so %032x pads the result back to 32 hex digits;
            // a digest starting with byte 0x0a still prints "0a...".
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (java.security.NoSuchAlgorithmException e) {
            // Wrapped so that callers only have to handle IOException.
            throw new IOException(e);
        }
    }
}
