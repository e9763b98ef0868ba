package event;

/**
 * Asks the main screen to show the login popup.
 */
public class LoginModalEvent {
}
