package callback;

/**
 * What the edit list (LibraryEditListLayout) tells its screen: how many works are checked, and a
 * pull to refresh.
 */
public interface LibraryEditCallback {

    void onChangedChecked(int checkCount);

    void onRefresh();
}
