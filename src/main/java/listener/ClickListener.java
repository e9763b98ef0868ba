package listener;

/**
 * A plain click callback (the permission request dialog's confirm button).
 */
public interface ClickListener {
    void onClick();
}
