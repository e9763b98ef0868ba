package event;

/**
 * SNS login request; type is the SNS code (K, F, N, G, ...).
 */
public class SnsLoginEvent {
    public final String type;

    public SnsLoginEvent(String type) {
        this.type = type;
    }
}
