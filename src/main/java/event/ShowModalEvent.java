package event;

/**
 * Shows a modal named by target.
 */
public class ShowModalEvent {
    public final String target;

    public ShowModalEvent(String target) {
        this.target = target;
    }
}
