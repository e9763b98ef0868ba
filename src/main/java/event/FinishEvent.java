package event;

/**
 * Finishes the screen that receives it.
 */
public class FinishEvent {
}
