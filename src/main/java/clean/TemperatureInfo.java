package clean;

/** A temperature reading in degrees Celsius. */
public class TemperatureInfo {

    private final float temperature;

    public TemperatureInfo(float temperature) {
        this.temperature = temperature;
    }

    public float getTemperature() {
        return temperature;
    }
}
