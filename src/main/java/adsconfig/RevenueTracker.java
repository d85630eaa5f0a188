package adsconfig;

import android.content.Context;

import com.solrenia.seach.model.ControllerModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import prefs.PrefsHelper;

/**
 * Keeps the day's ad value in micros. The total restarts on the first revenue of a new day.
 */
public class RevenueTracker {
    private static final RevenueTracker INSTANCE = new RevenueTracker();

    public static RevenueTracker getInstance(Context context) {
        return INSTANCE;
    }

    public void addRevenue(long micros) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        long total = today.equals(PrefsHelper.get(ControllerModel.adDayValueTime, ""))
                ? PrefsHelper.get(ControllerModel.adDayValue, 0L) : 0L;
        PrefsHelper.put(ControllerModel.adDayValueTime, today);
        PrefsHelper.put(ControllerModel.adDayValue, total + micros);
    }
}
