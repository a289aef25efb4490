/*
 * Covers WeatherManager loading, city search and cache calls, plus the stores around them. These
 * are refresh timing in WeatherMapper and WeatherCache, the saved city list in CityStore, icon
 * mapping in WeatherIconMapper, and ChargeSettings. Each test starts from a data file with two
 * cities and ends by releasing the singleton. Listener calls are collected in events as short
 * strings. load runs one call, idles the main looper and returns a copy of what arrived.
 */
package com.taldario.locker.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.res.Resources;
import android.os.Looper;

import com.weathersdk.IWeatherCallBack;
import com.weathersdk.ServerException;
import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import clean.AppContextHolder;
import clean.PrefsConfig;

@RunWith(RobolectricTestRunner.class)
public class WeatherManagerTest {
    private Application app;
    private final List<String> events = new ArrayList<>();
    /**
     * A success is recorded as city name plus temperature. An error is recorded as "error" when
     * null, otherwise as "ServerException".
     */
    private final WeatherListener listener = new WeatherListener() {
        public void onLoadStart() { events.add("start"); }
        public void onLoadEnd() { events.add("end"); }
        public void onSuccess(WeatherResultBean bean) {
            events.add(bean.getWeather().getLocation().getName() + " " + bean.getWeather().getTemp());
        }
        public void onError(ServerException e) { events.add(e == null ? "error" : "ServerException"); }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        // Beijing is at 24 degrees, and a refresh falls due 60 minutes after each fetch.
        writeData(24, 60);
    }

    @After
    public void tearDown() {
        WeatherManager.getInstance(app).release();
    }

    /** The server's data file: auto location and the build lookup find Beijing; Shanghai can be asked for. */
    private void writeData(int beijingTemp, int nextUpdateMinutes) throws Exception {
        // The file is overwritten in place, so a test can change the data between calls.
        File data = new File(app.getFilesDir(), "weathersdk/cities.json");
        data.getParentFile().mkdirs();
        Files.write(data.toPath(), ("{\"located\": 101, \"next_update_minutes\": " + nextUpdateMinutes + ", \"cities\": ["
                + "{\"id\": 101, \"city_name\": \"Beijing\", \"code\": 32, \"temp\": " + beijingTemp + "},"
                + "{\"id\": 202, \"city_name\": \"Shanghai\", \"code\": 11, \"temp\": 19}]}").getBytes());
    }

    private List<String> load(Runnable call) {
        events.clear();
        call.run();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns a copy, so the next load's clear doesn't change a list already returned.
        return new ArrayList<>(events);
    }

    @Test
    public void loadWeatherLocatesByBuildThenServesTheCacheUntilARefreshIsDue() throws Exception {
        WeatherManager manager = WeatherManager.getInstance(app);
        // With a zero-minute gap, a refresh is due as soon as the first fetch is done.
        writeData(24, 0);
        // Location permission isn't granted yet, so nothing at all is reported.
        assertEquals(List.of(), load(() -> manager.loadWeather(listener)));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // No city is saved, so the build lookup finds Beijing and saves it under key 101auto. It
        // also turns the automatic-location setting on.
        assertEquals(List.of("start", "end", "Beijing 24"), load(() -> manager.loadWeather(listener)));
        assertEquals("[101auto]", CityStore.getCityKeys(app).toString());
        assertTrue(ChargeSettings.getBoolean(app, "key_weather_auto_location", false));

        writeData(30, 60);
        // The cached 24 is delivered first. The zero-minute gap has passed, so a refresh then
        // delivers 30 with its own end call.
        assertEquals(List.of("start", "end", "Beijing 24", "end", "Beijing 30"), load(() -> manager.loadWeather(listener)));
        writeData(35, 60);
        // The 60-minute gap from the last fetch hasn't passed, so only the cache is delivered and
        // 35 is never read.
        assertEquals(List.of("start", "end", "Beijing 30"), load(() -> manager.loadWeather(listener)));
    }

    @Test
    public void loadWeatherForCityAsksForThatCityAndALoadWithNoListenerBlocksNoOther() {
        WeatherManager manager = WeatherManager.getInstance(app);
        CityInfo shanghai = new CityInfo(202, "Shanghai");
        // A load with a null listener runs first. The listener load right after still gets its
        // result, and loadWeatherForCity is expected to send no start event.
        load(() -> manager.loadWeatherForCity(null, shanghai));
        assertEquals(List.of("end", "Shanghai 19"), load(() -> manager.loadWeatherForCity(listener, shanghai)));
        // City 999 isn't in the data, so the listener gets end and then a ServerException.
        assertEquals(List.of("end", "ServerException"), load(() -> manager.loadWeatherForCity(listener, new CityInfo(999, "Atlantis"))));

        // Only the auto-flagged load is expected to leave a saved city, 202auto. The earlier loads
        // of the unflagged city saved nothing.
        shanghai.setAutoLocation(true);
        load(() -> manager.loadWeatherForCity(null, shanghai));
        assertEquals(List.of("end", "Shanghai 19"), load(() -> manager.loadWeatherForCity(listener, shanghai)));
        assertEquals("[202auto]", CityStore.getCityKeys(app).toString());
    }

    @Test
    public void queriesCacheAndRelease() {
        WeatherManager manager = WeatherManager.getInstance(app);
        List<String> found = new ArrayList<>();
        IWeatherCallBack.ICityInfo byName = new IWeatherCallBack.ICityInfo() {
            public void onSuccess(List<CityInfo> cities) { cities.forEach(c -> found.add(c.getCityId() + " " + c.getName())); }
            public void onFailure(ServerException e) { found.add("ServerException"); }
        };
        // A lower-case part of the name finds Shanghai. A name missing from the data reports
        // onFailure.
        load(() -> manager.queryCityByName(byName, "shang"));
        load(() -> manager.queryCityByName(byName, "Paris"));
        assertEquals(List.of("202 Shanghai", "ServerException"), found);

        CityInfo shanghai = new CityInfo(202, "Shanghai");
        WeatherResultBean[] cached = new WeatherResultBean[1];
        // Captures whatever the cache holds. After deleteCache, the callback is expected to get
        // null.
        IWeatherCallBack.IWeatherCacheInfo local = bean -> cached[0] = bean;
        load(() -> manager.loadWeatherForCity(listener, shanghai));
        // The loadWeatherForCity before it fills the cache this query reads.
        load(() -> manager.queryLocalWeather(local, shanghai));
        assertEquals(19, cached[0].getWeather().getTemp());
        load(() -> manager.deleteCache(shanghai));
        load(() -> manager.queryLocalWeather(local, shanghai));
        assertNull(cached[0]);

        CityStore.addCity(app, shanghai);
        // release comes before idling, so the load has already sent start but its result never
        // arrives.
        assertEquals(List.of("start"), load(() -> { manager.loadWeather(listener); manager.release(); }));
        // getInstance after release gives a manager that loads normally, using the saved Shanghai.
        assertEquals(List.of("start", "end", "Shanghai 19"), load(() -> WeatherManager.getInstance(app).loadWeather(listener)));
    }

    @Test
    public void needsUpdateWhenNeverFetchedDueOrTheClockWentBack() {
        CityInfo city = new CityInfo(101, "Beijing");
        // No update time has been saved yet, so an update is needed.
        assertTrue(WeatherMapper.needsUpdate(app, city));
        long now = System.currentTimeMillis();
        WeatherCache.saveUpdateTime(app, city);
        // The next update is an hour ahead, so none is due.
        WeatherCache.saveNextUpdateTime(app, city, now + 3600000);
        assertFalse(WeatherMapper.needsUpdate(app, city));
        // A next-update time that has already been reached counts as due.
        WeatherCache.saveNextUpdateTime(app, city, now);
        assertTrue(WeatherMapper.needsUpdate(app, city));
        WeatherCache.saveNextUpdateTime(app, city, Long.MAX_VALUE);
        // The next update never comes, but the saved last-update time is one second in the future,
        // as if the clock went back. needsUpdate must still say true. The key is UPDATE plus the
        // city id.
        Prefs.putLong(app, WeatherCache.UPDATE + "101", System.currentTimeMillis() + 1000);
        assertTrue(WeatherMapper.needsUpdate(app, city));
    }

    @Test
    public void cityStoreKeepsAutoCityListOrderAndJson() {
        CityInfo beijing = new CityInfo(101, "Beijing");
        CityStore.addCity(app, beijing);
        CityStore.addCity(app, new CityInfo(202, "Shanghai"));
        CityStore.addCity(app, new CityInfo(303, "Guangzhou"));
        // The first city added also gets an auto entry at the front. Later cities are appended in
        // the order added.
        assertEquals("[101auto, 101, 202, 303]", CityStore.getCityKeys(app).toString());
        assertTrue(CityStore.getFirstCity(app).isAutoLocation());

        // setAutoCity swaps the auto entry from 101auto to 202auto. removeCity then takes out only
        // the plain 101 entry.
        CityStore.setAutoCity(app, new CityInfo(202, "Shanghai"));
        CityStore.removeCity(app, beijing);
        assertEquals("[202auto, 202, 303]", CityStore.getCityKeys(app).toString());
        List<CityInfo> cities = CityStore.getCityList(app);
        Collections.reverse(cities);
        // saveCityList keeps the given order even with the auto entry last. getFirstCity then
        // returns the head of the saved list.
        CityStore.saveCityList(app, cities);
        assertEquals("[303, 202, 202auto]", CityStore.getCityKeys(app).toString());
        assertEquals("Guangzhou", CityStore.getFirstCity(app).getName());

        CityInfo city = new CityInfo(404, "Lhasa");
        city.setLat(29.65);
        city.setAutoLocation(true);
        // A round trip through toJson is expected to keep the id, name, latitude and auto flag.
        CityInfo back = CityStore.parseCityInfo(CityStore.toJson(city));
        assertEquals("404 Lhasa 29.65 true", back.getCityId() + " " + back.getName() + " " + back.getLat() + " " + back.isAutoLocation());
        // JSON holding only an id parses to null.
        assertNull(CityStore.parseCityInfo("{\"id\": 1}"));
    }

    @Test
    public void weatherCodesFoldOntoTheShippedIcons() {
        Resources res = app.getResources();
        // Every code from 0 to 47 must map to a real icon, and several codes share one. Code 3200
        // gives 0.
        for (int code = 0; code <= 47; code++) {
            assertNotEquals("code " + code, 0, WeatherIconMapper.getIconResId(app, res, code));
        }
        assertEquals("weather_25", res.getResourceEntryName(WeatherIconMapper.getIconResId(app, res, 32)));
        assertEquals("weather_6", res.getResourceEntryName(WeatherIconMapper.getIconResId(app, res, 35)));
        assertEquals(0, WeatherIconMapper.getIconResId(app, res, 3200));
    }

    @Test
    public void chargeSettingsKeepValuesInTheChargingModule() {
        // saveConfig writes each entry of the config's map into the mod_charg preferences, keeping
        // the boolean and int types.
        PrefsConfig config = () -> Map.of("key_weather_auto_location", true, "key_style", 2);
        ChargeSettings.putInt(app, "key_other", 5);
        ChargeSettings.saveConfig(app, config);
        assertTrue(ChargeSettings.getBoolean(app, "key_weather_auto_location", false));
        assertEquals(2, ChargeSettings.getInt(app, "key_style", 0));
        assertTrue(app.getSharedPreferences("mod_charg", 0).getBoolean("key_weather_auto_location", false));

        // removeConfig deletes only the config's own keys. key_other, written on its own, keeps
        // its value of 5.
        ChargeSettings.removeConfig(app, config);
        assertFalse(ChargeSettings.getBoolean(app, "key_weather_auto_location", false));
        assertEquals(0, ChargeSettings.getInt(app, "key_style", 0));
        assertEquals(5, ChargeSettings.getInt(app, "key_other", 0));
    }
}
