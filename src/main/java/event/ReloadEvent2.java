package event;

/**
 * Reloads the main screen's data.
 */
public class ReloadEvent2 {
}
