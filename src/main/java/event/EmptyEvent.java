package event;

/**
 * Tells a list screen that its page has nothing to show.
 */
public class EmptyEvent {
}
