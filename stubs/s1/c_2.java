package s1;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for a second analytics SDK whose published name the code does not show: it logs each
 * event with its parameters to logcat.
 */
public class c_2 {

    public static void s(String eventName, Map<String, String> params) {
        Log.i("Analytics", eventName + " " + params);
    }
}
