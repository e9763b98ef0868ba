package event;

/**
 * Choice made in ArrayActionSheetACT: result is the picked index, requestCode the asker's code.
 */
public class ActionSheetResultEvent {
    public final int result;
    public final int requestCode;
    public final String title;

    public ActionSheetResultEvent(int result, int requestCode, String title) {
        this.result = result;
        this.requestCode = requestCode;
        this.title = title;
    }
}
