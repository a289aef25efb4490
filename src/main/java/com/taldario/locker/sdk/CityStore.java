/*
 * Persists the user's cities in Prefs. One JSON array under "key_weather_city_ids" holds the
 * ordered keys, and each key maps to that city's own JSON, written by toJson and read back by
 * parseCityInfo. A key is the city id as text, with "auto" appended for the auto-located city;
 * that city's id is also kept under "key_weather_auto_city_id", where -1 means none. Each list
 * change reads the keys with getCityKeys, edits the returned LinkedHashSet and writes the whole
 * array back, so insertion order holds and getFirstCity returns the earliest key.
 */
package com.taldario.locker.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.weathersdk.weather.domain.model.city.CityInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityStore {
    /**
     * 添加一个城市
     */
    public static void addCity(Context context, CityInfo city) {
        if (city == null) {
            return;
        }
        // 当前无自动地址时默认第一个为自动定位
        if (!hasAutoCity(context)) {
            setAutoCity(context, city);
        }
        // The plain key is added even when the city has just become the auto city. So the first
        // city added, say id 1234, is stored under both "1234auto" and "1234".
        String cityKey = ""+city.getCityId();
        addCityKey(context, cityKey);
        saveCityJson(context, city, cityKey);
    }

    /**
     * The key is appended after the existing ones. A key already present keeps its position, and
     * the rewritten array has the same content.
     */
    public static void addCityKey(Context context, String key) {
        Set<String> ids = getCityKeys(context);
        ids.add(key);
        Prefs.putString(context, "key_weather_city_ids", new JSONArray(ids).toString());
    }

    /**
     * Puts newKey in oldKey's position. If oldKey is absent, indexOf gives -1, remove throws, and
     * the catch leaves the stored list untouched. If newKey is already listed, the rebuilt set
     * keeps only its earliest position.
     */
    public static void replaceCityKey(Context context, String oldKey, String newKey) {
        try {
            Set<String> ids = getCityKeys(context);
            List<String> list = new LinkedList<>(ids);
            int index = list.indexOf(oldKey);
            list.remove(index);
            list.add(index, newKey);
            ids.clear();
            ids.addAll(list);
            Prefs.putString(context, "key_weather_city_ids", new JSONArray(ids).toString());
        } catch (Exception e) {
        }
    }

    /**
     * 删除一个城市
     */
   public static void removeCity(Context context, CityInfo city) {
        if (city == null) {
            return;
        }
        Set<String> cityKeys = getCityKeys(context);
        // Only the plain key and its JSON are removed. An "auto" entry for the same id stays in
        // the list.
        String cityKey = ""+city.getCityId();
        cityKeys.remove(cityKey);
        Prefs.putString(context, "key_weather_city_ids", new JSONArray(cityKeys).toString());
        Prefs.remove(context, cityKey);
        WeatherCache.removeCity(context, city);
        boolean hasOther = false;
        // A remaining auto key of the id, "1234auto", keeps the shared SDK cache for that city.
        for(String key : cityKeys) {
            if (key.equals(cityKey + "auto")) {
                hasOther = true;
                break;
            }
        }
        if (!hasOther) {
            WeatherManager.getInstance(context).deleteCache(city);
        }
    }

    public static CityInfo getCityInfo(Context context, String cityKey) {
        String json = Prefs.getString(context, cityKey, null);
        return parseCityInfo(json);
    }

   /**
    * Rewrites only the key order from the list given; for example, an auto city 1234 followed by
    * 5678 gives ["1234auto","5678"]. Per-city JSON entries are not touched, and duplicate keys
    * collapse in the set.
    */
   public static void saveCityList(Context context, List<CityInfo> cities) {
        Set<String> ids = new LinkedHashSet<>();
        Iterator<CityInfo> iterator = cities.iterator();
        while (iterator.hasNext()) {
            CityInfo cityInfo = iterator.next();
            if (cityInfo.isAutoLocation()) {
                ids.add(cityInfo.getCityId()+"auto");
            } else {
                ids.add(""+cityInfo.getCityId());
            }
        }
        Prefs.putString(context, "key_weather_city_ids", new JSONArray(ids).toString());
    }

    /**
     * Builds the storage key format: "1234" for a manual city, "1234auto" for an auto-located one,
     * or null for a null city.
     */
    public static String getCityKey(CityInfo cityInfo) {
        if (cityInfo == null) {
            return null;
        }
        String cityKey = ""+cityInfo.getCityId();
        if (cityInfo.isAutoLocation()) {
            cityKey = cityInfo.getCityId() + "auto";
        }
        return cityKey;
    }

    public static void saveCityJson(Context context, CityInfo city, String cityKey) {
        Prefs.putString(context, cityKey, toJson(city));
    }

   public static void setAutoCity(Context context, CityInfo city) {
        if (city == null) {
            return;
        }
        // The stored auto city carries only the id, the name and the auto flag taken from the
        // given city.
        CityInfo autoCity = new CityInfo(city.getCityId(), city.getName());
        autoCity.setAutoLocation(true);
        String cityKey = autoCity.getCityId() + "auto";
        // An existing auto entry is swapped in place, so the auto city keeps its slot in the list;
        // otherwise the new key is appended at the end.
        if (hasAutoCity(context)) {
            long autoCityId = Prefs.getLong(context, "key_weather_auto_city_id", -1L);
            // 已有自动定位地址
            String oldKey = autoCityId + "auto";
            replaceCityKey(context, oldKey, cityKey);
        } else {
            // 无自动定位地址,设置第一个
            addCityKey(context, cityKey);
        }
        saveCityJson(context, autoCity, cityKey);
        // Writing the id last makes hasAutoCity true, and lets the next call find this entry's key
        // as the id plus "auto".
        Prefs.putLong(context, "key_weather_auto_city_id", city.getCityId());
    }

    public static boolean hasAutoCity(Context context) {
        return Prefs.getLong(context, "key_weather_auto_city_id", -1L) != -1L;
    }

    public static CityInfo getFirstCity(Context context) {
        List<CityInfo> cities = getCityList(context);
        // Returns null for an empty list. It can also return null when the first key has no
        // readable JSON.
        return (cities.size() > 0) ? cities.get(0) : null;
    }

    public static List<CityInfo> getCityList(Context context) {
        Set<String> sets = getCityKeys(context);
       List<CityInfo> cityInfos = new ArrayList<>();
        Iterator<String> iterator = sets.iterator();
        while (iterator.hasNext()) {
            // A key with missing or unparsable JSON contributes a null element, so the returned
            // list may contain nulls.
            cityInfos.add(getCityInfo(context, iterator.next()));
        }
        return cityInfos;
    }


    /**
     * Returns a new mutable set in stored order. Absent, empty or unparsable JSON gives an empty
     * set.
     */
    public static Set<String> getCityKeys(Context context) {
        String json = Prefs.getString(context, "key_weather_city_ids", null);
        Set<String> sets = new LinkedHashSet<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    sets.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
            }
        }
        return sets;
    }

    /**
     * Any exception, such as a null city, makes this return null instead of a JSON string.
     */
    public static String toJson(CityInfo city) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", city.getCityId());
            jsonObject.put("city_name", city.getName());
            jsonObject.put("country", city.getCountry());
            jsonObject.put("country_code", city.getCode());
            jsonObject.put("state", city.getState());
            jsonObject.put("town", city.getTown());
            jsonObject.put("placeType", city.getPlaceType());
            jsonObject.put("lat", city.getLat());
            jsonObject.put("lon", city.getLon());
            jsonObject.put("isAuto", city.isAutoLocation());
            return jsonObject.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * id and city_name are required. If either is missing, or json is null or malformed, the catch
     * returns null. Missing lat and lon become 360, and the other optional strings become empty.
     */
    public static CityInfo parseCityInfo(String json) {
        CityInfo city;
        try {
            JSONObject jsonObject = new JSONObject(json);
            long id = jsonObject.getLong("id");
            String cityName = jsonObject.getString("city_name");
            city = new CityInfo(id, cityName);
            city.setCountry(jsonObject.optString("country"));
            city.setCode(jsonObject.optString("country_code"));
            city.setLat(jsonObject.optDouble("lat", 360));
            city.setLon(jsonObject.optDouble("lon", 360));
            city.setPlaceType(jsonObject.optString("placeType"));
            city.setAutoLocation(jsonObject.optBoolean("isAuto", false));
            city.setTown(jsonObject.optString("town"));
            city.setState(jsonObject.optString("state"));
            return city;
        } catch (Exception e) {
        }
        return null;
    }
}
