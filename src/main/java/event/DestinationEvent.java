package event;

/**
 * Asks the screen in front to go to a destination url.
 */
public class DestinationEvent {
    private final String destinationUrl;

    public DestinationEvent(String destinationUrl) {
        this.destinationUrl = destinationUrl;
    }

    public String getDestinationUrl() {
        return destinationUrl;
    }
}
