package com.weathersdk;

/** Stand-in for the weather SDK's ServerException: a failed request with the server's code and message. */
public class ServerException extends Exception {
    public ServerException(int code, String message) {
        super(code + ": " + message);
    }
}
