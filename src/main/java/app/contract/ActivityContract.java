package app.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract.SynchronousResult;

abstract public class ActivityContract {

    abstract public Intent createIntent(Context context, Object input);

    abstract public Object parseResult(Intent intent, int resultCode);

    /**
     * The default returns null for every input. Subclasses override it to supply a
     * SynchronousResult.
     */
    public SynchronousResult getSynchronousResult(Context context,
                                                Object input) {
        return null;
    }
}
