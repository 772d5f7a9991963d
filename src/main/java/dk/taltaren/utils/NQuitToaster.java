package dk.taltaren.utils;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * Back on the root screen: the first press shows a toast, a second press within 2 seconds
 * leaves the app to the home screen.
 */
public class NQuitToaster {

    private static final long QUIT_INTERVAL = 2000;

    private static NQuitToaster instance;

    private long mLastBackClick;
    private String mText;

    public static NQuitToaster getInstance() {
        if (instance == null)
            instance = new NQuitToaster();
        return instance;
    }

    /**
     * The toast's text, handed in by the app in its own language.
     */
    public void setText(String text) {
        mText = text;
    }

    public void onBackClicked(Context context) {
        long now = SystemClock.elapsedRealtime();
        if (mLastBackClick != 0 && now - mLastBackClick <= QUIT_INTERVAL) {
            mLastBackClick = 0;
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(home);
        } else {
            mLastBackClick = now;
            Toast.makeText(context, mText, Toast.LENGTH_SHORT).show();
        }
    }
}
