package asynctask;

/**
 * Background work whose outcome comes back to the caller.
 */
public final class AsyncTaskRunner {
    private AsyncTaskRunner() {
    }

    /** The outcome of background work: its result, or what it threw. */
    public interface AsyncResultCallback<T> {
        void onResult(T result);

        void exceptionOccurred(Throwable e);
    }
}
