/*
 * Thin wrapper that returns wall-clock time in milliseconds since the epoch.
 */
package timing;

public class TimeUtils {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
