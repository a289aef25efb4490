package com.taldario.locker.sdk;

import com.weathersdk.ServerException;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

/** Told of a weather load's progress and outcome; exception may be null. */
public interface WeatherListener {
    void onLoadStart();

    void onLoadEnd();

    void onSuccess(WeatherResultBean bean);

    void onError(ServerException exception);
}
