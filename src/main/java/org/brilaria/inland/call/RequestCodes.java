package org.brilaria.inland.call;

/**
 * 引导页 PendingIntent 使用的 requestCode
 */
public class RequestCodes {
    /**
     * Shared by every guide PendingIntent, so a newer launch updates the extras of the existing
     * one.
     */
    public static int REQUEST_CODE = 1113;
}
