package com.weathersdk.weather.domain.model;

/** Stand-in for the weather SDK's BasicModel: the client identity sent with each request. */
public class BasicModel {
    final String clientId;

    public BasicModel(String clientId) {
        this.clientId = clientId;
    }
}
