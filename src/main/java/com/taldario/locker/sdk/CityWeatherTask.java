/*
 * Fetches fresh weather over the network for one manual city and reports it with that city bound
 * into the result. It guards with the manager's shared autoLoading flag rather than a flag passed
 * in, so it cannot overlap with an auto-city build load. When the API is gone or a load is already
 * running, it returns without calling the listener at all. A successful result refreshes only the
 * WeatherCache update records and leaves the stored city list unchanged.
 */
package com.taldario.locker.sdk;

import com.weathersdk.IWeatherCallBack;
import com.weathersdk.ServerException;
import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

public class CityWeatherTask implements Runnable {
    private final WeatherListener listener;
    private final CityInfo cityInfo;
    private final WeatherManager manager;

    public CityWeatherTask(WeatherManager manager, WeatherListener listener, CityInfo cityInfo) {
        this.manager = manager;
        this.listener = listener;
        this.cityInfo = cityInfo;
    }

    @Override
    public void run() {
        if (manager.getApi() == null) {
            return;
        }
        // The same flag is used by loadWeatherForCity for auto cities, so one busy route silently
        // drops a request on the other.
        if (manager.getAutoLoading().getAndSet(true)) {
            return;
        }
        IWeatherCallBack.IWeatherInfo iWeatherInfo = new IWeatherCallBack.IWeatherInfo() {
            @Override
            public void onSuccess(WeatherResultBean bean) {
                if (listener == null) {
                    manager.getAutoLoading().set(false);
                    return;
                }
                if (bean != null && bean.getWeather() != null) {
                    WeatherCache.markUpdated(manager.getContext(), cityInfo);
                    WeatherCache.saveUpdateTime(manager.getContext(), cityInfo);
                    WeatherCache.saveNextUpdateTime(manager.getContext(), cityInfo, bean.getNextTime());
                    // The flag is reset before onSuccess so the listener can queue another load
                    // right away.
                    manager.getAutoLoading().set(false);
                    listener.onLoadEnd();
                    listener.onSuccess(WeatherMapper.bindCity(cityInfo, bean));
                } else {
                    // A response with no weather is reported as a failure with a null exception.
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(ServerException exception) {
                manager.getAutoLoading().set(false);
                if (listener == null) {
                    return;
                }
                listener.onLoadEnd();
                listener.onError(exception);
            }
        };
        manager.getApi().getWeatherInfo(iWeatherInfo, cityInfo);

    }
}
