package clean;

/** Global ad switch: key {@code ads_enable} of main_ads_config.prop (1 = on, the default). */
public class AdSwitch {
    private static final AdSwitch INSTANCE = new AdSwitch();

    public static AdSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return PropUtils.getInt(AppContextHolder.getContext(), "main_ads_config.prop", "ads_enable", 1) == 1;
    }
}
