package font;

import android.content.Context;
import android.graphics.Typeface;

import com.ixvotor.core.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's asset fonts, each loaded once. A font that is not in the assets gives the default
 * typeface.
 */
public class TypefaceCache {
    private static final String TAG = "TypefaceCache";
    private static TypefaceCache instance;

    private final Context context;
    private final Map<String, Typeface> fonts = new HashMap<>();

    private TypefaceCache(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TypefaceCache getInstance(Context context) {
        if (instance == null) {
            instance = new TypefaceCache(context);
        }
        return instance;
    }

    public synchronized Typeface getFont(String assetPath) {
        Typeface typeface = fonts.get(assetPath);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            } catch (RuntimeException e) {
                Logger.e(TAG, "getFont() :: no font " + assetPath, e);
                typeface = Typeface.DEFAULT;
            }
            fonts.put(assetPath, typeface);
        }
        return typeface;
    }
}
