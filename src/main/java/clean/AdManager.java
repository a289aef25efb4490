package clean;

import org.lorvaria.ssplib.SspAdOffer;

/** Fills the time and IP macros of an SSP offer's tracker urls. */
public class AdManager {
    public static void fillTimestamp(SspAdOffer offer, String macro) {
        offer.replaceMacro(macro, String.valueOf(System.currentTimeMillis()));
    }

    public static void fillIp(String ip, SspAdOffer offer, String macro) {
        offer.replaceMacro(macro, ip);
    }
}
