/*
 * Builds encoded request values. encrypt gzips UTF-8 text and returns it as Base64 with no line
 * breaks; sign returns the SHA-1 digest as 40 lowercase hex characters.
 */
package com.cleanerapp.filesgo.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPOutputStream;

/** TuiA request parameters: md is the gzip-compressed, Base64-encoded device JSON; the signature its SHA-1 hex. */
public class EncryptUtils {

    public static String encrypt(String content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed gzip write returns null rather than a partial encoding.
            return null;
        }
        // The try-with-resources has closed the gzip stream by this point, so its trailer is
        // already in out before encoding.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String sign(String content) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(content.getBytes(StandardCharsets.UTF_8))) {
            // %02x prints a negative byte as two unsigned digits, so -1 becomes ff.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
