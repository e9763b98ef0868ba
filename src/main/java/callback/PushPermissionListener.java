package callback;

/**
 * Told the user's answer of the push permission dialog.
 */
public interface PushPermissionListener {
    void onPushPermission(Boolean agree);
}
