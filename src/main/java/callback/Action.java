package callback;

/**
 * A piece of work handed to another class to run later (after a dialog, a login, a layout pass).
 */
public interface Action {
    void execute();
}
