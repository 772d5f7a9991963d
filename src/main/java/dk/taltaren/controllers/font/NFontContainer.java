package dk.taltaren.controllers.font;

import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;

/**
 * The app's typefaces under one-character keys (e.g. 'b' bold, 'r' regular).
 */
public class NFontContainer {

    private static NFontContainer instance;

    private final HashMap<Character, Typeface> mFonts = new HashMap<>();

    public static NFontContainer getInstance() {
        if (instance == null)
            instance = new NFontContainer();
        return instance;
    }

    public void addFont(char key, Typeface typeface) {
        mFonts.put(key, typeface);
    }

    /**
     * Sets the typeface registered under key on each view; an unknown key changes nothing.
     */
    public void setFont(char key, TextView... views) {
        Typeface typeface = mFonts.get(key);
        if (typeface == null)
            return;
        for (TextView view : views) {
            if (view != null)
                view.setTypeface(typeface);
        }
    }
}
