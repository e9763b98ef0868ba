package event;

/**
 * The withdrawal page asks to leave.
 */
public class LeaveActionEvent {
}
