/*
 * Holds a city whose id and name are fixed at construction; the other fields stay unset until a
 * setter runs, and toString marks auto-located cities.
 */
package com.weathersdk.weather.domain.model.city;

/** Stand-in for the weather SDK's CityInfo: a city as the weather server knows it. */
public class CityInfo {
    private final long cityId;
    private final String name;
    private String country, code, state, town, placeType;
    private double lat, lon;
    private boolean autoLocation;

    public CityInfo(long cityId, String name) {
        this.cityId = cityId;
        this.name = name;
    }

    public long getCityId() { return cityId; }
    public String getName() { return name; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getTown() { return town; }
    public void setTown(String town) { this.town = town; }
    public String getPlaceType() { return placeType; }
    public void setPlaceType(String placeType) { this.placeType = placeType; }
    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLon() { return lon; }
    public void setLon(double lon) { this.lon = lon; }
    public boolean isAutoLocation() { return autoLocation; }
    public void setAutoLocation(boolean autoLocation) { this.autoLocation = autoLocation; }

    @Override
    public String toString() {
        return name + " (" + cityId + (autoLocation ? ", auto" : "") + ")";
    }
}
