/*
 * Runs one SDK build-based weather fetch, forwarding the force flag, and does the same bookkeeping
 * as the auto fetch. A shared AtomicBoolean is set before the request and reset in both callbacks,
 * so overlapping fetches on the same flag are dropped silently. With weather present, the result
 * is stored as the auto-located city. The auto-location setting is set to true, and the cache
 * update time and next update time are written before onLoadEnd and onSuccess. A null or empty
 * result is handled as a failure.
 */
package com.taldario.locker.sdk;

import com.weathersdk.IWeatherCallBack;
import com.weathersdk.ServerException;
import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

import java.util.concurrent.atomic.AtomicBoolean;

public class BuildWeatherTask implements Runnable {
    private final WeatherListener listener;
    private final AtomicBoolean loading;
    private final CityInfo cityInfo;
    private final boolean force;
    private final WeatherManager manager;

    public BuildWeatherTask(WeatherManager manager, WeatherListener listener,
                            AtomicBoolean loading, CityInfo cityInfo, boolean force) {
        this.manager = manager;
        this.listener = listener;
        this.loading = loading;
        this.cityInfo = cityInfo;
        this.force = force;
    }

    @Override
    public void run() {
        // This path is reached after release(). It calls the listener without a null check.
        if (manager.getApi() == null) {
            listener.onLoadEnd();
            listener.onError(null);
            return;
        }
        // A second run while the flag is already set returns with no callbacks, so its listener
        // never sees onLoadEnd.
        if (loading.getAndSet(true)) {
            return;
        }
        manager.getApi().getWeatherByBuild(new IWeatherCallBack.IWeatherInfo() {
            @Override
            public void onSuccess(WeatherResultBean bean) {
                if (listener == null) {
                    loading.set(false);
                    return;
                }
                if (bean != null && bean.getWeather() != null) {
                    // The mapped city is flagged auto by the true argument, and setAutoCity stores
                    // it under its id plus "auto".
                    final CityInfo cityInfo = WeatherMapper.toCityInfo(true, bean);
                    CityStore.setAutoCity(manager.getContext(), cityInfo);
                    ChargeSettings.putBoolean(manager.getContext(), "key_weather_auto_location", true);
                    WeatherCache.markUpdated(manager.getContext(), cityInfo);
                    WeatherCache.saveUpdateTime(manager.getContext(), cityInfo);
                    WeatherCache.saveNextUpdateTime(manager.getContext(), cityInfo, bean.getNextTime());
                    // The flag is cleared before the listener runs, so a reload triggered from
                    // onSuccess can proceed.
                    loading.set(false);
                    listener.onLoadEnd();
                    listener.onSuccess(bean);
                } else {
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(ServerException exception) {
                loading.set(false);
                if (listener == null) {
                    return;
                }
                CityStore.getFirstCity(manager.getContext());
                ChargeSettings.putBoolean(manager.getContext(), "key_weather_auto_location", true);
                listener.onLoadEnd();
                listener.onError(exception);
            }
        }, cityInfo, force);
    }

}
