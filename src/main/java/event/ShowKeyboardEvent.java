package event;

/**
 * Shows the keyboard on the search screen.
 */
public class ShowKeyboardEvent {
}
