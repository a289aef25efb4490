/*
 * Reads values from named prop configs through AppGlobals and applies defaults to them.
 */
package org.brilaria.inland.call;

import android.text.TextUtils;

import clean.AppGlobals;

public class ConfigReader {

    public static  String readConfig(String configName,String key){
        String ret;
        try{
            ret=AppGlobals.getPropValue(configName,key,null);
        }catch (Exception e){
            ret = null;
        }
        return ret;
    }

    public static boolean readBooleanConfig(String configName, String key, boolean defaultValue){
        final String ret = readConfig(configName,key);
        // With a default of true, any value but "0" is true, including a missing one; with a
        // default of false, only "1" is true. So "yes" reads true in the first case and false in
        // the second.
        if(defaultValue){
            return !TextUtils.equals(ret,"0");
        }else{
            return TextUtils.equals(ret,"1");
        }
    }


    public static String readStringConfig(String configName,String key,String defaultValue){
        String ret = readConfig(configName,key);
        // An empty string counts as missing.
        if(TextUtils.isEmpty(ret)){
            ret = defaultValue;
        }
        return ret;
    }
}
