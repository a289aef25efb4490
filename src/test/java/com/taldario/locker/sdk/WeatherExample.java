/*
 * Prints, rather than asserts, what WeatherManager returns for a lock-screen caller. It covers an
 * automatic load, a search by name, a repeat load served from cache, and a city missing from the
 * data. The data file weathersdk/cities.json is written first with two cities, and location
 * permission is granted so the automatic load runs. Each call is followed by idle, so its
 * callbacks have printed before the next line.
 */
package com.taldario.locker.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.weathersdk.IWeatherCallBack;
import com.weathersdk.ServerException;
import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.weather.WeatherBean;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import clean.AppContextHolder;

/**
 * Runnable example of the weather module, called as a charging/lock screen would (not one of the tests):
 * mvn -q test -Dtest=WeatherExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        // Without this permission, loadWeather calls no listener method at all, as
        // WeatherManagerTest's first load shows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        File data = new File(app.getFilesDir(), "weathersdk/cities.json");
        data.getParentFile().mkdirs();
        // located names the city the automatic lookup picks. next_update_minutes is the gap before
        // a refresh is due, so the second loadWeather is served from cache.
        Files.write(data.toPath(), ("{\"located\": 101, \"next_update_minutes\": 60, \"cities\": ["
                + "{\"id\": 101, \"city_name\": \"Beijing\", \"country\": \"China\", \"country_code\": \"CN\", \"code\": 32, \"temp\": 24, \"text\": \"Sunny\"},"
                + "{\"id\": 202, \"city_name\": \"Shanghai\", \"country\": \"China\", \"country_code\": \"CN\", \"code\": 11, \"temp\": 19, \"text\": \"Showers\"}]}").getBytes());
        WeatherManager manager = WeatherManager.getInstance(app);

        System.out.println("loadWeather (auto city by build):");
        // No city is saved yet, so this call finds one and saves it, as the list printed next
        // shows.
        manager.loadWeather(printer(app));
        idle();
        System.out.println("  saved cities: " + CityStore.getCityList(app));

        manager.queryCityByName(new IWeatherCallBack.ICityInfo() {
            public void onSuccess(List<CityInfo> cities) {
                System.out.println("queryCityByName(shang): " + cities);
                // The first match is saved to CityStore and then loaded straight away, from inside
                // the callback.
                CityStore.addCity(app, cities.get(0));
                manager.loadWeatherForCity(printer(app), cities.get(0));
            }

            public void onFailure(ServerException e) {
                System.out.println("queryCityByName failed: " + e.getMessage());
            }
        }, "shang");
        idle();

        System.out.println("loadWeather again (cached, no refresh due):");
        manager.loadWeather(printer(app));
        idle();

        System.out.println("loadWeatherForCity(Atlantis, not in the data file):");
        // City 999 is not in the data file, so the listener's onError is expected.
        manager.loadWeatherForCity(printer(app), new CityInfo(999, "Atlantis"));
        idle();
        System.out.println("saved cities: " + CityStore.getCityList(app));
        // After release, a later getInstance gives a manager that works normally again.
        manager.release();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WeatherListener printer(Application app) {
        return new WeatherListener() {
            public void onLoadStart() {
            }

            public void onLoadEnd() {
            }

            public void onSuccess(WeatherResultBean bean) {
                WeatherBean w = bean.getWeather();
                // A code with no icon gives 0, and getResourceEntryName throws for it.
                int icon = WeatherIconMapper.getIconResId(app, app.getResources(), w.getCode());
                System.out.println("  " + w.getLocation() + ": " + w.getText() + " " + w.getTemp() + "C, code "
                        + w.getCode() + ", icon " + app.getResources().getResourceEntryName(icon));
            }

            public void onError(ServerException e) {
                // A null exception prints as null instead of being dereferenced.
                System.out.println("  error: " + (e == null ? null : e.getMessage()));
            }
        };
    }
}
