/*
 * Object exposed to WebView JavaScript through @JavascriptInterface methods. cacheClean runs
 * CacheCleaner on ThreadPool, at most once per minute. getInfo reads a query-string style
 * parameter text from DeviceInfoProvider, splits it with parseQuery and returns the non-empty
 * fields, plus the description, as a JSON string. isPackageInstalled asks PackageUtils about one
 * package name.
 */
package clean;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import java.util.HashMap;

import org.json.JSONObject;

public class JsBridge {

    private Context context;

    public JsBridge(Context context) {
        this.context = context;
    }

    /**
     * Keeps only pieces with exactly one '='. For "sdk=30&net=wifi" it gives sdk→30 and net→wifi,
     * while "a=b=c" and "a=" are dropped. A repeated key keeps its last value, and values are not
     * URL-decoded.
     */
    private HashMap<String, String> parseQuery(String query) {
        HashMap<String, String> map = new HashMap<>();
        String[] params = query.split("&");
        if (params != null) {
            for (String param : params) {
                String[] pair = param.split("=");
                if (pair != null && pair.length == 2) {
                    map.put(pair[0], pair[1]);
                }
            }
        }
        return map;
    }

    /**
     * Time in milliseconds of the last clean that was let through; 0 lets the first call pass.
     */
    private long lastCleanTime = 0;

    /**
     * 清理缓存
     */
    @JavascriptInterface
    public void cacheClean() {
        if (context != null) {
            long time = System.currentTimeMillis();
            // Example: a clean accepted at 100000 ms blocks calls until 160000 ms, so one at
            // 130000 returns at once. A negative difference, from a clock moved back, is let
            // through.
            long sub = time - lastCleanTime;
            if (sub >= 0 && sub < 60000) {
                return;
            }
            // The time is stored before the work is queued, so calls arriving while a clean is
            // still running are also throttled.
            lastCleanTime = time;
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Cleaning runs on the pool with the application context, off the calling
                    // thread.
                    CacheCleaner.clean(context.getApplicationContext());
                }
            });
        }
    }

    /**
     * 获取app信息
     */
    @JavascriptInterface
    public String getInfo() {
        String deviceInfoDesc = DeviceInfoProvider.getInstance().getDescription(context);
        String deviceInfo = DeviceInfoProvider.getInstance().getParams(context);
        // If the parameter text is empty, the description alone is not returned either; the result
        // is "".
        if (!TextUtils.isEmpty(deviceInfo)) {
            HashMap<String, String> params = parseQuery(deviceInfo);
            try {
                String versionCode = params.get("versionCode");
                String versionName = params.get("versionName");
                String model = params.get("model");
                String manufacturer = params.get("manufacturer");
                String sdk = params.get("sdk");
                String net = params.get("net");
                String ccode = params.get("ccode");
                String locale = params.get("locale");
                String packageName = params.get("packageName");
                String screenWidth = params.get("screenWidth");
                String screenHeight = params.get("screenHeight");
                String screenDpi = params.get("screenDpi");
                String localTime = params.get("localTime");
                String localZone = params.get("localZone");

                // Only keys present and non-empty are written, so the JSON may lack any field. All
                // values stay strings, even numeric ones.
                JSONObject jsonObject = new JSONObject();
                if (!TextUtils.isEmpty(deviceInfoDesc)) {
                    jsonObject.put("desp", deviceInfoDesc);
                }

                if (!TextUtils.isEmpty(versionCode)) {
                    jsonObject.put("versionCode", versionCode);
                }

                if (!TextUtils.isEmpty(versionName)) {
                    jsonObject.put("versionName", versionName);
                }

                if (!TextUtils.isEmpty(model)) {
                    jsonObject.put("model", model);
                }

                if (!TextUtils.isEmpty(manufacturer)) {
                    jsonObject.put("manufacturer", manufacturer);
                }

                if (!TextUtils.isEmpty(sdk)) {
                    jsonObject.put("sdk", sdk);
                }

                if (!TextUtils.isEmpty(net)) {
                    jsonObject.put("net", net);
                }

                if (!TextUtils.isEmpty(ccode)) {
                    jsonObject.put("ccode", ccode);
                }

                if (!TextUtils.isEmpty(locale)) {
                    jsonObject.put("locale", locale);
                }

                if (!TextUtils.isEmpty(packageName)) {
                    jsonObject.put("packageName", packageName);
                }

                if (!TextUtils.isEmpty(screenWidth)) {
                    jsonObject.put("screenWidth", screenWidth);
                }

                if (!TextUtils.isEmpty(screenHeight)) {
                    jsonObject.put("screenHeight", screenHeight);
                }

                if (!TextUtils.isEmpty(screenDpi)) {
                    jsonObject.put("screenDpi", screenDpi);
                }

                if (!TextUtils.isEmpty(localTime)) {
                    jsonObject.put("localTime", localTime);
                }

                if (!TextUtils.isEmpty(localZone)) {
                    jsonObject.put("localZone", localZone);
                }

                return jsonObject.toString();
            } catch (Exception e) {
                // Any failure while building the JSON yields an empty string rather than partial
                // JSON.
                return "";
            }
        }

        return "";
    }

    /**
     * 判断是否安装该包
     */
    @JavascriptInterface
    public boolean isPackageInstalled(String packageName) {
        boolean installed = false;
        // Null or empty names give false without checking.
        if(!TextUtils.isEmpty(packageName)) {
            installed = PackageUtils.isInstalled(context.getApplicationContext(), packageName);
        }
        return installed;
    }
}
