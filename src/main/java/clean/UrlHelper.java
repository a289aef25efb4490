/*
 * Handles URLs for in-app browsing. extractHost shortens a URL to its host for display. openUrl
 * launches system handlers for dial, mail, intent, map and phone links, and openOrFallback tries
 * UriLauncher, then a resolvable external activity, then a market search for the intent's package.
 * openUrl expects a non-null url.
 */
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
    /**
     * Case-insensitive; group 1 is the scheme part (http, https or file with "://", or inline,
     * data, about or javascript with ":"), group 2 the rest.
     */
    public static final Pattern URL_PATTERN = Pattern.compile(
            "(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|javascript):)(.*)");

    /**
     * Returns "" for null. If no host can be parsed, it falls back to stripScheme.
     */
    public static String extractHost(String url) {
        if (url == null) {
            return "";
        }
        // cut at the first '/' after the scheme
        int slashIndex = url.indexOf(47, 8);
        if (slashIndex != -1) {
            url = url.substring(0, slashIndex);
        }
        URI uri = null;
        try {
            uri = new URI(url);
        } catch (Exception unused) {
        }
        String host = uri != null ? uri.getHost() : null;
        return host != null ? host.startsWith("www.") ? host.substring(4) : host : stripScheme(url);
    }

    public static boolean openUrl(Context context, String url) {
        if (url.startsWith("wtai://wp/")) {
            if (url.startsWith("wtai://wp/mc;")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("tel:" + url.substring(13)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
                return true;
            }
            return openOrFallback(context, url);
        } else if (url.startsWith("mailto:")) {
            // The To address, body, subject and CC go into a SEND intent typed message/rfc822,
            // which opens mail apps. Failures to launch in this and the other direct branches
            // reach the caller.
            MailTo mailTo = MailTo.parse(url);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.EMAIL", new String[]{mailTo.getTo()});
            intent.putExtra("android.intent.extra.TEXT", mailTo.getBody());
            intent.putExtra("android.intent.extra.SUBJECT", mailTo.getSubject());
            intent.putExtra("android.intent.extra.CC", mailTo.getCc());
            intent.setType("message/rfc822");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("intent://")) {
            Intent intent;
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (Exception unused) {
                return false;
            }
            if (intent != null) {
                // Clearing component and selector lets the parsed intent resolve only through its
                // action, data and categories, not an explicit target. The BROWSABLE category
                // limits matches to activities that accept links.
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setComponent(null);
                intent.setSelector(null);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Exception unused2) {
                }
            }
            // Reached when parsing gave null or launching failed.
            return openOrFallback(context, url);
        } else if (url.startsWith("geo:") || url.startsWith("tel:")) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
            return true;
        } else {
            return openOrFallback(context, url);
        }
    }

    /**
     * Only http and https prefixes are removed, after trimming. Other text comes back trimmed but
     * otherwise unchanged, and null stays null.
     */
    public static String stripScheme(String url) {
        if (url == null) {
            return null;
        }
        int i = 0;
        String trim = url.trim();
        if (trim.startsWith("http://")) {
            i = 7;
        } else if (trim.startsWith("https://")) {
            i = 8;
        }
        try {
            return trim.substring(i);
        } catch (Exception unused) {
            return url;
        }
    }

    public static boolean openOrFallback(Context context, String url) {
        // If UriLauncher accepts and opens the URL, the intent route below is skipped.
        if (UriLauncher.canOpen(url) && UriLauncher.open(context, url, true, R.anim.tersearch_window_fade_in, R.anim.tersearch_window_fade_out)) {
            return true;
        }
        Intent uriIntent;
        try {
            uriIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (Exception unused) {
            return false;
        }
        // Nothing can handle the intent. If it names a package, the market is searched for it. A
        // non-http URL with no package is still reported as handled, with nothing launched.
        if (context.getPackageManager().resolveActivity(uriIntent, 0) == null) {
            String packageName = uriIntent.getPackage();
            if (packageName != null) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pname:" + packageName));
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
                return true;
            } else if (url != null && !url.startsWith("http")) {
                return true;
            } else {
                return false;
            }
        } else {
            uriIntent.addCategory("android.intent.category.BROWSABLE");
            uriIntent.setComponent(null);
            uriIntent.setSelector(null);
            // Web, file, data, about and javascript URLs are not launched externally and return
            // false here.
            if (URL_PATTERN.matcher(url).matches()) {
                return false;
            }
            try {
                uriIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                uriIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                if (context instanceof Activity) {
                    // From an Activity, startActivityIfNeeded returns false when that Activity
                    // itself would handle the intent, so no new copy of it is started.
                    return ((Activity) context).startActivityIfNeeded(uriIntent, -1);
                }
                context.startActivity(uriIntent);
                return true;
            } catch (Exception unused) {
            }
            return false;
        }
    }

    static final String[] PLAY_STORE_URLS = new String[]{"https://play.google.com", "http://play.google.com"};
}
