package clean;

/** EventBus event: the CPU temperature crossed the overheat line. */
public class TemperatureStateEvent {

    public final int state;

    public TemperatureStateEvent(int state) {
        this.state = state;
    }
}
