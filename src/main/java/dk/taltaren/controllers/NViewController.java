package dk.taltaren.controllers;

import android.view.Gravity;
import android.widget.TextView;

public class NViewController {

    /**
     * Centers the text of each view both ways.
     */
    public static void forceCenterText(TextView... views) {
        for (TextView view : views) {
            if (view != null)
                view.setGravity(Gravity.CENTER);
        }
    }
}
