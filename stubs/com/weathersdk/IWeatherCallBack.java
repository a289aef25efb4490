package com.weathersdk;

import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

import java.util.List;

/** Stand-in for the weather SDK's callback interfaces. */
public interface IWeatherCallBack {
    interface IWeatherInfo {
        void onSuccess(WeatherResultBean bean);

        void onFailure(ServerException exception);
    }

    interface IWeatherCacheInfo {
        /** bean is null when nothing is cached for the city. */
        void onComplete(WeatherResultBean bean);
    }

    interface ICityInfo {
        void onSuccess(List<CityInfo> cities);

        void onFailure(ServerException exception);
    }
}
