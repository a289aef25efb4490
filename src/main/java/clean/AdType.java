package clean;

/** Ad formats requested from the mediation SDK. */
public enum AdType {
    NATIVE_TYPE_156_100, INTERSTITIAL_TYPE_2_3
}
