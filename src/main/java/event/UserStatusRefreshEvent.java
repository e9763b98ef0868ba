package event;

/**
 * Checks the user status again.
 */
public class UserStatusRefreshEvent {
}
