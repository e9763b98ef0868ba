package event;

/**
 * An app protocol uri (ixvotor://act=...) called by a page; hybrid tells a hybrid call.
 */
public class ProtocolCallEvent {
    public final String uri;
    public final boolean hybrid;

    public ProtocolCallEvent(String uri, boolean hybrid) {
        this.uri = uri;
        this.hybrid = hybrid;
    }
}
