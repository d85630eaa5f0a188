/*
 * Opens a mail composer for feedback. It starts the intent from the application context rather
 * than an activity, which is why the new-task flag is added before starting it.
 */
package common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solrenia.seach.App;
import com.solrenia.seach.R;

public class FeedbackHelper {

    /**
     * Opens the mail app with the app name as subject.
     */
    public static void sendFeedback() {
        Context context = App.getContext();
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
