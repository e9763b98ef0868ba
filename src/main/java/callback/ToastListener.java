package callback;

/**
 * Shows a message (a purchase's result, a refusal) as the screen's toast.
 */
public interface ToastListener {
    void onShowToast(String msg);
}
