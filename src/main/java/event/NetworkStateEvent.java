package event;

/**
 * Network came back or went away.
 */
public class NetworkStateEvent {
    public final boolean isNetworkOk;

    public NetworkStateEvent(boolean isNetworkOk) {
        this.isNetworkOk = isNetworkOk;
    }
}
