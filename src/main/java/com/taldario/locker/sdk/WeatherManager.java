/*
 * Singleton front end to the weather SDK that picks a loading route and posts a task for it onto a
 * main-looper Handler. Each route has its own AtomicBoolean, which the tasks use to drop
 * overlapping requests. loadWeather reads the "key_weather_auto_location" setting. When it is
 * true, a saved first city is served from cache through LocalWeatherTask, and an auto fetch runs
 * when no city is saved. When it is false, a build fetch runs. loadWeatherForCity handles a single
 * city, and the query and delete helpers wrap the SDK directly. release() cancels queued work,
 * destroys the SDK and clears the singleton.
 */
package com.taldario.locker.sdk;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.PermissionChecker;

import clean.AppGlobals;

import com.weathersdk.IWeatherCallBack;
import com.weathersdk.WeatherApi;
import com.weathersdk.weather.domain.model.BasicModel;
import com.weathersdk.weather.domain.model.city.CityInfo;

import java.util.concurrent.atomic.AtomicBoolean;

public class WeatherManager {
    /**
     * release() sets this back to null, so the next getInstance builds a new manager and
     * initialises the SDK again.
     */
    public static WeatherManager instance = null;
    /**
     * Tasks are posted here so they run on the main thread.
     */
    public Handler mainHandler;
    public Context appContext;
    /**
     * In-flight flags per route: defaultLoading for loadWeather, and autoLoading for
     * loadWeatherForCity and CityWeatherTask.
     */
    public final AtomicBoolean defaultLoading = new AtomicBoolean(false);
    public final AtomicBoolean autoLoading = new AtomicBoolean(false);
    public final AtomicBoolean cityLoading = new AtomicBoolean(false);
    public final AtomicBoolean buildLoading = new AtomicBoolean(false);
    public WeatherApi weatherApi;

    public WeatherManager(Context context) {
        mainHandler = new Handler(Looper.getMainLooper());
        appContext = context.getApplicationContext();
        weatherApi = WeatherApi.getInstance();
        // The SDK is initialised with the application context, the key from AppConfig and the
        // client id from AppGlobals.
        weatherApi.init(context.getApplicationContext(), AppConfig.getInstance(appContext).getApiKey(), new BasicModel(AppGlobals.getClientId()));
    }

    /**
     * Double-checked creation under the class lock; only the first caller's context is used to
     * build the manager.
     */
    public static WeatherManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WeatherManager.class) {
                if (instance == null) {
                    instance = new WeatherManager(context);
                }
            }
        }
        return instance;
    }

    public WeatherApi getApi() {
        return weatherApi;
    }

    Context getContext() {
        return appContext;
    }

    AtomicBoolean getAutoLoading() {
        return autoLoading;
    }

    void loadAutoWeather(WeatherListener listener, CityInfo cityInfo, AtomicBoolean loading) {
        postAutoWeather(listener, cityInfo, loading);
    }

    public void loadWeather(final WeatherListener listener) {
        // Always forced, so with auto location on and no saved city it still starts a fresh auto
        // fetch.
        loadWeatherInternal(listener, defaultLoading, true);
    }


    private void loadWeatherInternal(final WeatherListener listener,
                                     final AtomicBoolean loading, boolean force) {
        // Without a saved city and without fine-location permission, nothing happens, not even
        // onLoadStart.
        if (!canLocate(appContext)) {
            return;
        }
        if (listener == null) {
            return;
        }
        listener.onLoadStart();
        CityInfo currentCity = CityStore.getFirstCity(appContext);
        // Both the auto and the build tasks write this setting as true when they finish with a
        // listener. So after one such fetch, later calls take this branch.
        if (ChargeSettings.getBoolean(appContext, "key_weather_auto_location", false)) {
            if (currentCity == null) {
                if (force) {
                    postAutoWeather(listener, null, loading);
                } else {
                    loading.set(false);
                    listener.onLoadEnd();
                    listener.onError(null);
                }
            } else {
                mainHandler.post(new LocalWeatherTask(this, listener, currentCity, loading));
            }
        } else {
            // force is true when permission is granted or no city is saved. Because canLocate has
            // passed, it is false only for a saved city without permission.
            loadWeatherBuild(listener, currentCity, loading,
                    hasLocationPermission(appContext) || currentCity == null);
        }
    }

    private synchronized void loadWeatherBuild(final WeatherListener listener,
                                               final CityInfo currentCity,
                                               final AtomicBoolean loading, final boolean force) {
        mainHandler.post(new BuildWeatherTask(this, listener, loading, currentCity, force));
    }

    private synchronized void postAutoWeather(final WeatherListener listener,
                                              final CityInfo currentCity, final AtomicBoolean loading) {
        mainHandler.post(new AutoWeatherTask(this, listener, loading, currentCity));
    }

    public static boolean hasLocationPermission(Context context) {
        return PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * True when a city is saved or fine location is granted; a null context gives false.
     */
    public static boolean canLocate(Context context) {
        if (context == null) {
            return false;
        }
        CityInfo currentCity = CityStore.getFirstCity(context);
        if (currentCity != null || hasLocationPermission(context)) {
            return true;
        }
        return false;
    }

    public void loadWeatherForCity(final WeatherListener listener, final CityInfo cityInfo) {
        if (cityInfo == null) {
            return;
        }
        // Auto cities take the build route without force, and the rest use CityWeatherTask. Both
        // routes share autoLoading, so only one runs at a time.
        if (cityInfo.isAutoLocation()) {
            loadWeatherBuild(listener, cityInfo, autoLoading, false);
        } else {
            mainHandler.post(new CityWeatherTask(this, listener, cityInfo));
        }
    }

    /**
     * Unlike the other helpers, this calls the SDK directly on the caller's thread instead of
     * posting.
     */
    public void queryCityByName(IWeatherCallBack.ICityInfo listener, String cityName) {
        if (weatherApi == null) {
            return;
        }
        weatherApi.getCityInfoByName(listener, cityName);

    }

    public void queryLocalWeather(final IWeatherCallBack.IWeatherCacheInfo listener, final CityInfo cityInfo) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The API is checked when the post runs, not when it is queued.
                if (weatherApi == null) {
                    return;
                }
                weatherApi.getLocalWeatherByCityInfo(listener, cityInfo);
            }
        });
    }

    public void deleteCache(final CityInfo cityInfo) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (weatherApi == null || cityInfo == null) {
                    return;
                }
                weatherApi.deleteCacheInfo(cityInfo);
            }
        });
    }

    /**
     * Drops every task still queued on the handler, destroys the SDK and clears the singleton
     * along with the default, city and auto flags, so the next getInstance starts afresh.
     */
    public void release() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (weatherApi != null) {
            weatherApi.destory();
            weatherApi = null;
        }
        instance = null;
        defaultLoading.set(false);
        cityLoading.set(false);
        autoLoading.set(false);
    }

    public boolean isDefaultLoading() {
        return defaultLoading.get();
    }

}
