package event;

/**
 * Reward action from a web page.
 */
public class ActionRewardEvent {
    public final String kind;

    public ActionRewardEvent(String kind) {
        this.kind = kind;
    }
}
