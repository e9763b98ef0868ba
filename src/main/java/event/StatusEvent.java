package event;

/**
 * The page asks the screen to check the user status again.
 */
public class StatusEvent {
}
