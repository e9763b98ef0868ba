package event;

/**
 * Closes the screens that receive it.
 */
public class CloseEvent {
}
