/*
 * Serves a city's cached weather first, then decides whether a network refresh is due. The cache
 * read is not guarded by the loading flag, and any cached result with weather goes straight to the
 * listener. WeatherMapper.needsUpdate then picks one of three outcomes. If no refresh is due, an
 * error is reported only when nothing was cached. For an auto-located city, the manager posts a
 * new AutoWeatherTask with the same flag. For any other city, a flag-guarded getWeatherInfo call
 * is made. A listener can therefore get onLoadEnd and onSuccess twice, once from the cache and
 * once from the refresh.
 */
package com.taldario.locker.sdk;

import com.weathersdk.IWeatherCallBack;
import com.weathersdk.ServerException;
import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

import java.util.concurrent.atomic.AtomicBoolean;

public class LocalWeatherTask implements Runnable {
    private final WeatherListener listener;
    private final CityInfo cityInfo;
    private final AtomicBoolean loading;
    private final WeatherManager manager;

    public LocalWeatherTask(WeatherManager manager, WeatherListener listener, CityInfo cityInfo, AtomicBoolean loading) {
        this.manager = manager;
        this.listener = listener;
        this.cityInfo = cityInfo;
        this.loading = loading;
    }

    @Override
    public void run() {
        // Here a null listener is tolerated, and the error carries a ServerException with code 0.
        if (manager.getApi() == null) {
            if (listener != null) {
                listener.onLoadEnd();
                listener.onError(new ServerException(0, "weatherApi == null"));
            }
            return;
        }
        manager.getApi().getLocalWeatherByCityInfo(new IWeatherCallBack.IWeatherCacheInfo() {
            @Override
            public void onComplete(WeatherResultBean bean) {
                if (listener == null) {
                    return;
                }
                if (bean != null && bean.getWeather() != null) {
                    listener.onLoadEnd();
                    listener.onSuccess(WeatherMapper.bindCity(cityInfo, bean));
                }

                if (!WeatherMapper.needsUpdate(manager.getContext(), cityInfo)) {
                    if (bean == null || bean.getWeather() == null) {
                        listener.onLoadEnd();
                        listener.onError(null);
                    }

                } else if (cityInfo.isAutoLocation()) {
                    // This posts an AutoWeatherTask rather than running one inline; that task does
                    // its own flag check.
                    manager.loadAutoWeather(listener, cityInfo, loading);
                } else {
                    IWeatherCallBack.IWeatherInfo iWeatherInfo = new IWeatherCallBack.IWeatherInfo() {
                        @Override
                        public void onFailure(ServerException exception) {
                            if (listener == null) {
                                return;
                            }
                            loading.set(false);
                            listener.onLoadEnd();
                            listener.onError(exception);
                        }

                        @Override
                        public void onSuccess(WeatherResultBean bean) {
                            if (listener == null) {
                                return;
                            }
                            if (bean != null && bean.getWeather() != null) {
                                WeatherCache.markUpdated(manager.getContext(), cityInfo);
                                WeatherCache.saveUpdateTime(manager.getContext(), cityInfo);
                                WeatherCache.saveNextUpdateTime(manager.getContext(), cityInfo, bean.getNextTime());
                                loading.set(false);
                                listener.onLoadEnd();
                                listener.onSuccess(WeatherMapper.bindCity(cityInfo, bean));
                            } else {
                                onFailure(null);
                            }
                        }
                    };

                // Checked again because the cache callback can arrive after release() has nulled
                // the API.
                if (manager.getApi() == null) {
                    return;
                }
                    // A refresh already in flight on this flag suppresses this one, after any
                    // cached result has been delivered.
                    if (loading.getAndSet(true)) {
                        return;
                    }
                    manager.getApi().getWeatherInfo(iWeatherInfo, cityInfo);
                }
            }
        }, cityInfo);

    }
}
