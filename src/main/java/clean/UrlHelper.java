package clean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;

import com.cleanerapp.filesgo.R;

import java.net.URI;
import java.util.regex.Pattern;

public class UrlHelper {
    public static final Pattern URL_PATTERN = Pattern.compile(
            "(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|javascript):)(.*)");

    public static String extractHost(String str) {
        if (str == null) {
            return "";
        }
        // cut at the first '/' after the scheme
        int indexOf = str.indexOf(47, 8);
        if (indexOf != -1) {
            str = str.substring(0, indexOf);
        }
        URI uri = null;
        try {
            uri = new URI(str);
        } catch (Exception unused) {
        }
        String host = uri != null ? uri.getHost() : null;
        return host != null ? host.startsWith("www.") ? host.substring(4) : host : stripScheme(str);
    }

    public static boolean openUrl(Context context, String str) {
        if (str.startsWith("wtai://wp/")) {
            if (str.startsWith("wtai://wp/mc;")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("tel:" + str.substring(13)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
                return true;
            }
            return openOrFallback(context, str);
        } else if (str.startsWith("mailto:")) {
            MailTo parse = MailTo.parse(str);
            Intent intent2 = new Intent("android.intent.action.SEND");
            intent2.putExtra("android.intent.extra.EMAIL", new String[]{parse.getTo()});
            intent2.putExtra("android.intent.extra.TEXT", parse.getBody());
            intent2.putExtra("android.intent.extra.SUBJECT", parse.getSubject());
            intent2.putExtra("android.intent.extra.CC", parse.getCc());
            intent2.setType("message/rfc822");
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent2);
            return true;
        } else if (str.startsWith("intent://")) {
            Intent intent3;
            try {
                intent3 = Intent.parseUri(str, Intent.URI_INTENT_SCHEME);
            } catch (Exception unused) {
                return false;
            }
            if (intent3 != null) {
                intent3.addCategory("android.intent.category.BROWSABLE");
                intent3.setComponent(null);
                intent3.setSelector(null);
                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent3.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                try {
                    context.startActivity(intent3);
                    return true;
                } catch (Exception unused2) {
                }
            }
            return openOrFallback(context, str);
        } else if (str.startsWith("geo:") || str.startsWith("tel:")) {
            Intent intent4 = new Intent("android.intent.action.VIEW", Uri.parse(str));
            intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent4.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent4);
            return true;
        } else {
            return openOrFallback(context, str);
        }
    }

    public static String stripScheme(String str) {
        if (str == null) {
            return null;
        }
        int i = 0;
        String trim = str.trim();
        if (trim.startsWith("http://")) {
            i = 7;
        } else if (trim.startsWith("https://")) {
            i = 8;
        }
        try {
            return trim.substring(i);
        } catch (Exception unused) {
            return str;
        }
    }

    public static boolean openOrFallback(Context context, String str) {
        if (UriLauncher.canOpen(str) && UriLauncher.open(context, str, true, R.anim.tersearch_window_fade_in, R.anim.tersearch_window_fade_out)) {
            return true;
        }
        Intent parseUri;
        try {
            parseUri = Intent.parseUri(str, Intent.URI_INTENT_SCHEME);
        } catch (Exception unused) {
            return false;
        }
        if (context.getPackageManager().resolveActivity(parseUri, 0) == null) {
            String str2 = parseUri.getPackage();
            if (str2 != null) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pname:" + str2));
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
                return true;
            } else if (str != null && !str.startsWith("http")) {
                return true;
            } else {
                return false;
            }
        } else {
            parseUri.addCategory("android.intent.category.BROWSABLE");
            parseUri.setComponent(null);
            parseUri.setSelector(null);
            if (URL_PATTERN.matcher(str).matches()) {
                return false;
            }
            try {
                parseUri.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                parseUri.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                if (context instanceof Activity) {
                    return ((Activity) context).startActivityIfNeeded(parseUri, -1);
                }
                context.startActivity(parseUri);
                return true;
            } catch (Exception unused) {
            }
            return false;
        }
    }

    static final String[] PLAY_STORE_URLS = new String[]{"https://play.google.com", "http://play.google.com"};
}
