package dk.taltaren.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the plain activities; keeps a reference to itself for code that needs the activity.
 */
public class NBaseActivity extends Activity {

    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }
}
