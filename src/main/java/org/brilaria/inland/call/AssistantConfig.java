/*
 * Reads three values from the c_a_n_a.prop config: two strings that fall back to empty, and a flag
 * that stays true unless set to "0".
 */
package org.brilaria.inland.call;

public class AssistantConfig {

    public static String getPrimaryValue() {
        return ConfigReader.readStringConfig("c_a_n_a.prop","c.a.n.a.p","");
    }

    public static String getSecondaryValue() {
        return ConfigReader.readStringConfig("c_a_n_a.prop","c.a.n.a.s","");
    }

    public static boolean isEnabledFlag() {
        return ConfigReader.readBooleanConfig("c_a_n_a.prop","c.a.n.a.e",true);
    }
}
