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

    private long lastCleanTime = 0;

    /**
     * 清理缓存
     */
    @JavascriptInterface
    public void cacheClean() {
        if (context != null) {
            long time = System.currentTimeMillis();
            long sub = time - lastCleanTime;
            if (sub >= 0 && sub < 60000) {
                return;
            }
            lastCleanTime = time;
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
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
        if (!TextUtils.isEmpty(deviceInfo)) {
            HashMap<String, String> hashMap = parseQuery(deviceInfo);
            try {
                String versionCode = hashMap.get("versionCode");
                String versionName = hashMap.get("versionName");
                String model = hashMap.get("model");
                String manufacturer = hashMap.get("manufacturer");
                String sdk = hashMap.get("sdk");
                String net = hashMap.get("net");
                String ccode = hashMap.get("ccode");
                String locale = hashMap.get("locale");
                String packageName = hashMap.get("packageName");
                String screenWidth = hashMap.get("screenWidth");
                String screenHeight = hashMap.get("screenHeight");
                String screenDpi = hashMap.get("screenDpi");
                String localTime = hashMap.get("localTime");
                String localZone = hashMap.get("localZone");

                JSONObject jSONObject = new JSONObject();
                if (!TextUtils.isEmpty(deviceInfoDesc)) {
                    jSONObject.put("desp", deviceInfoDesc);
                }

                if (!TextUtils.isEmpty(versionCode)) {
                    jSONObject.put("versionCode", versionCode);
                }

                if (!TextUtils.isEmpty(versionName)) {
                    jSONObject.put("versionName", versionName);
                }

                if (!TextUtils.isEmpty(model)) {
                    jSONObject.put("model", model);
                }

                if (!TextUtils.isEmpty(manufacturer)) {
                    jSONObject.put("manufacturer", manufacturer);
                }

                if (!TextUtils.isEmpty(sdk)) {
                    jSONObject.put("sdk", sdk);
                }

                if (!TextUtils.isEmpty(net)) {
                    jSONObject.put("net", net);
                }

                if (!TextUtils.isEmpty(ccode)) {
                    jSONObject.put("ccode", ccode);
                }

                if (!TextUtils.isEmpty(locale)) {
                    jSONObject.put("locale", locale);
                }

                if (!TextUtils.isEmpty(packageName)) {
                    jSONObject.put("packageName", packageName);
                }

                if (!TextUtils.isEmpty(screenWidth)) {
                    jSONObject.put("screenWidth", screenWidth);
                }

                if (!TextUtils.isEmpty(screenHeight)) {
                    jSONObject.put("screenHeight", screenHeight);
                }

                if (!TextUtils.isEmpty(screenDpi)) {
                    jSONObject.put("screenDpi", screenDpi);
                }

                if (!TextUtils.isEmpty(localTime)) {
                    jSONObject.put("localTime", localTime);
                }

                if (!TextUtils.isEmpty(localZone)) {
                    jSONObject.put("localZone", localZone);
                }

                return jSONObject.toString();
            } catch (Exception e) {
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
        if(!TextUtils.isEmpty(packageName)) {
            installed = PackageUtils.isInstalled(context.getApplicationContext(), packageName);
        }
        return installed;
    }
}
