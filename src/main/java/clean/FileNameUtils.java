package clean;

/** Turns a url into a local file name (one file per url). */
public class FileNameUtils {
    public static String toFileName(String url) {
        return url.replaceAll("[^\\w.-]", "_");
    }
}
