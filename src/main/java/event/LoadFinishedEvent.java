package event;

/**
 * A web page finished or started loading.
 */
public class LoadFinishedEvent {
    public final boolean finished;

    public LoadFinishedEvent(boolean finished) {
        this.finished = finished;
    }
}
