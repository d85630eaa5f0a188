/*
 * Shows a rating prompt through one shared instance. Choosing to rate stores the rated flag and
 * then opens the app's store listing, while the later button only closes the dialog.
 */
package com.solrenia.seach.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.solrenia.seach.R;
import com.solrenia.seach.model.ControllerModel;

public class RatingManager {
    private static final RatingManager INSTANCE = new RatingManager();

    public static RatingManager getInstance() {
        return INSTANCE;
    }

    /**
     * Asks for a rating. Rating marks the user as rated and opens the store page; with
     * finishActivity the activity finishes once the dialog closes.
     */
    public void showRatingDialog(Activity activity, boolean finishActivity) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.rating_title)
                .setMessage(R.string.rating_message)
                .setPositiveButton(R.string.rating_rate, (d, which) -> {
                    // The flag is stored before the store page is opened, so it is already set
                    // even if starting the market link throws.
                    ControllerModel.setRating(true);
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                })
                .setNegativeButton(R.string.rating_later, null)
                .create();
        if (finishActivity) {
            // A dismiss listener runs however the dialog closes, by either button or by back, so
            // the activity finishes whichever the user picks.
            dialog.setOnDismissListener(d -> activity.finish());
        }
        dialog.show();
    }
}
