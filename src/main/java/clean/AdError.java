package clean;

/** Why an ad request failed; {@code code} is the SDK error code. */
public class AdError {
    public final String code;

    public AdError(String code) {
        this.code = code;
    }
}
