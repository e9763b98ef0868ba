package event;

/**
 * Shows the viewer controls.
 */
public class ShowControlsEvent {
}
