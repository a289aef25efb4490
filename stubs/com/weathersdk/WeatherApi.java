/*
 * Every weather call reads the data file afresh, so edits take effect on the next request. answer
 * uses the given city's id, or the file's "located" id when locating (falling back to the given id
 * if that key is absent). It stamps next_time from next_update_minutes (60 when absent, so 60 ×
 * 60000 ms ahead), writes the entry as that city's cache and posts the bean. Any other exception,
 * such as malformed JSON, reaches onFailure as a ServerException with code 500. A missing or
 * unreadable cache gives null rather than a failure, and deleteCacheInfo needs init to have set a
 * context.
 */
package com.weathersdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.weathersdk.weather.domain.model.BasicModel;
import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.weather.WeatherBean;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the weather SDK client: the weather server is replaced by a data file that the run writes,
 * files/weathersdk/cities.json under the app's files dir:
 * {"located": id of the city that auto location and the build lookup find, "next_update_minutes": 60,
 *  "cities": [{"id": 1, "city_name": "..", "country": "..", "country_code": "..", "state": "..", "lat": 0,
 *              "lon": 0, "code": weather code, "temp": degrees C, "text": ".."}]}
 * Each weather answer is cached per city in files/weathersdk/cache/<id>.json. Answers are posted to the main
 * looper. An unknown city, an unreadable file or a missing api key fail with ServerException.
 */
public class WeatherApi {
    private static WeatherApi instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private String apiKey;

    public static synchronized WeatherApi getInstance() {
        if (instance == null) {
            instance = new WeatherApi();
        }
        return instance;
    }

    public void init(Context context, String apiKey, BasicModel model) {
        this.context = context;
        this.apiKey = apiKey;
    }

    public void destory() {
        context = null;
        instance = null;
    }

    public void getWeatherInfo(IWeatherCallBack.IWeatherInfo callBack, CityInfo city) {
        answer(callBack, city, false);
    }

    public void getAutoWeatherInfo(IWeatherCallBack.IWeatherInfo callBack, CityInfo lastCity) {
        answer(callBack, lastCity, true);
    }

    /** Unforced with a city, asks for that city; otherwise locates like auto location. */
    public void getWeatherByBuild(IWeatherCallBack.IWeatherInfo callBack, CityInfo city, boolean force) {
        answer(callBack, city, force || city == null);
    }

    public void getLocalWeatherByCityInfo(IWeatherCallBack.IWeatherCacheInfo callBack, CityInfo city) {
        WeatherResultBean bean = null;
        try {
            bean = toBean(new JSONObject(read(cacheFile(city.getCityId()))));
        } catch (Exception e) {
        }
        final WeatherResultBean cached = bean;
        handler.post(() -> callBack.onComplete(cached));
    }

    public void deleteCacheInfo(CityInfo city) {
        cacheFile(city.getCityId()).delete();
    }

    public void getCityInfoByName(IWeatherCallBack.ICityInfo callBack, String name) {
        try {
            List<CityInfo> found = new ArrayList<>();
            JSONArray cities = data().getJSONArray("cities");
            for (int i = 0; i < cities.length(); i++) {
                JSONObject city = cities.getJSONObject(i);
                if (city.getString("city_name").toLowerCase().contains(name.toLowerCase())) {
                    found.add(toCity(city));
                }
            }
            if (found.isEmpty()) {
                throw new ServerException(404, "no city named " + name);
            }
            handler.post(() -> callBack.onSuccess(found));
        } catch (Exception e) {
            fail(e, callBack::onFailure);
        }
    }

    private void answer(IWeatherCallBack.IWeatherInfo callBack, CityInfo city, boolean locate) {
        try {
            JSONObject data = data();
            long id = city == null ? -1 : city.getCityId();
            if (locate) {
                id = data.optLong("located", id);
            }
            JSONArray cities = data.getJSONArray("cities");
            for (int i = 0; i < cities.length(); i++) {
                JSONObject entry = cities.getJSONObject(i);
                if (entry.getLong("id") == id) {
                    entry.put("next_time", System.currentTimeMillis() + data.optLong("next_update_minutes", 60) * 60000);
                    File cache = cacheFile(id);
                    cache.getParentFile().mkdirs();
                    Files.write(cache.toPath(), entry.toString().getBytes(StandardCharsets.UTF_8));
                    WeatherResultBean bean = toBean(entry);
                    handler.post(() -> callBack.onSuccess(bean));
                    return;
                }
            }
            throw new ServerException(404, "unknown city " + id);
        } catch (Exception e) {
            fail(e, callBack::onFailure);
        }
    }

    private void fail(Exception e, java.util.function.Consumer<ServerException> onFailure) {
        ServerException error = e instanceof ServerException ? (ServerException) e : new ServerException(500, String.valueOf(e));
        handler.post(() -> onFailure.accept(error));
    }

    private JSONObject data() throws Exception {
        if (context == null || TextUtils.isEmpty(apiKey)) {
            throw new ServerException(401, "not initialised with an api key");
        }
        return new JSONObject(read(new File(context.getFilesDir(), "weathersdk/cities.json")));
    }

    private File cacheFile(long id) {
        return new File(context.getFilesDir(), "weathersdk/cache/" + id + ".json");
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static WeatherResultBean toBean(JSONObject entry) throws Exception {
        return new WeatherResultBean(new WeatherBean(toCity(entry), entry.getInt("code"), entry.getInt("temp"),
                entry.optString("text")), entry.getLong("next_time"));
    }

    private static CityInfo toCity(JSONObject entry) throws Exception {
        CityInfo city = new CityInfo(entry.getLong("id"), entry.getString("city_name"));
        city.setCountry(entry.optString("country"));
        city.setCode(entry.optString("country_code"));
        city.setState(entry.optString("state"));
        city.setLat(entry.optDouble("lat", 360));
        city.setLon(entry.optDouble("lon", 360));
        return city;
    }
}
