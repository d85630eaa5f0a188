package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.GsonUtils;
import com.solrenia.seach.App;

/**
 * The app's one SharedPreferences file. Values are read back typed by the default given; doubles
 * are kept as their raw long bits, and any other object as JSON.
 */
public class PrefsHelper {
    private static final String NAME = "app_prefs";

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored value when it has the type of def, else def.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T def) {
        Object value = get(key);
        if (def instanceof Double && value instanceof Long) {
            return (T) Double.valueOf(Double.longBitsToDouble((Long) value));
        }
        return def != null && def.getClass().isInstance(value) ? (T) value : def;
    }

    /**
     * The raw stored value, or null.
     */
    public static Object get(String key) {
        return prefs().getAll().get(key);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Double) {
            editor.putLong(key, Double.doubleToRawLongBits((Double) value));
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            editor.putString(key, GsonUtils.toJson(value));
        }
        editor.apply();
    }
}
