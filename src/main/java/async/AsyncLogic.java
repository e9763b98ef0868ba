package async;

import java.util.concurrent.Callable;

import callback.ResultCallback;

/**
 * Work run off the main thread (DownloadExecutor.executeAsyncTaskLogic) whose caller also wants to
 * hear of its failure.
 */
public interface AsyncLogic<T> extends Callable<T> {

    interface Callback<T> extends ResultCallback.ResultListener<T> {
        void exceptionOccurred(Throwable throwable);
    }
}
