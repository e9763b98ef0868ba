package event;

/**
 * The app theme changed.
 */
public class ThemeChangeEvent {
}
