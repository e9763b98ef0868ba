package event;

/**
 * Moves the screen to a target.
 */
public class TargetEvent {
    private final String target;

    public TargetEvent(String target) {
        this.target = target;
    }

    public String getTarget() {
        return target;
    }
}
