/*
 * Reads the c_a.prop switches, each true unless its key is set to "0". The c.a.e and c.b.r.e
 * values also seed the stored switches in CallAssistantManager.
 */
package org.brilaria.inland.call;

public class FeatureFlags {
    public static boolean isAssistantEnabled() {
        return ConfigReader.readBooleanConfig("c_a.prop","c.a.e",true);
    }

    public static boolean isRemindEnabledDefault() {
        return ConfigReader.readBooleanConfig("c_a.prop","c.b.r.e",true);
    }

    public static boolean isCallLogEnabled(){
        return ConfigReader.readBooleanConfig("c_a.prop", "c.a.r.c.l.e",true);
    }

    public static boolean isTopPageEnabled(){
        return ConfigReader.readBooleanConfig("c_a.prop", "c.a.t.p.t.e",true);
    }
}
