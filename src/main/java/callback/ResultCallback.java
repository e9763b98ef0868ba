package callback;

/**
 * A result handed back when background work ends (the DB writes of the library, the viewers' saves).
 */
public interface ResultCallback {

    void onResult(Object result);

    interface ResultListener<T> {
        void onResult(T result);
    }
}
