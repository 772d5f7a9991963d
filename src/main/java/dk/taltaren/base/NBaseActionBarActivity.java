package dk.taltaren.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the fragment activities (support fragments, the platform action bar of the theme).
 */
public class NBaseActionBarActivity extends FragmentActivity {

    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }
}
