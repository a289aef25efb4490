package clean;

/** Reads the ROM version from the system properties. */
public class RomUtils {
    public static String getRomVersion() {
        try {
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class)
                    .invoke(null, "ro.vivo.os.version");
        } catch (Exception e) {
            return "";
        }
    }
}
