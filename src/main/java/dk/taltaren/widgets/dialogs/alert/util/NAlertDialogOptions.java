package dk.taltaren.widgets.dialogs.alert.util;

import android.graphics.Typeface;

/**
 * What an NAlertDialog shows: texts (null hides that part), fonts, layout and cancel behaviour.
 */
public class NAlertDialogOptions {

    private String mTitle, mMessage, mLeftBtnText, mRightBtnText;
    private Typeface mTitleFont, mMessageFont, mButtonFont;
    private int mCustomTheme;
    private boolean mCancelable = true;
    private boolean mAutoDismisWhenFocusLost = false;

    public void setStrings(String title, String message, String leftBtnText, String rightBtnText) {
        mTitle = title;
        mMessage = message;
        mLeftBtnText = leftBtnText;
        mRightBtnText = rightBtnText;
    }

    public void setFonts(Typeface titleFont, Typeface messageFont, Typeface buttonFont) {
        mTitleFont = titleFont;
        mMessageFont = messageFont;
        mButtonFont = buttonFont;
    }

    /**
     * @param layoutRes the dialog's layout; it holds the views dialog_title_tv, dialog_message_tv,
     *                  dialog_left_btn and dialog_right_btn
     */
    public void setCustomTheme(int layoutRes) {
        mCustomTheme = layoutRes;
    }

    /**
     * Whether back dismisses the dialog.
     */
    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    /**
     * Whether a touch outside the dialog dismisses it.
     */
    public void setAutoDismisWhenFocusLost(boolean autoDismis) {
        mAutoDismisWhenFocusLost = autoDismis;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getLeftBtnText() {
        return mLeftBtnText;
    }

    public String getRightBtnText() {
        return mRightBtnText;
    }

    public Typeface getTitleFont() {
        return mTitleFont;
    }

    public Typeface getMessageFont() {
        return mMessageFont;
    }

    public Typeface getButtonFont() {
        return mButtonFont;
    }

    public int getCustomTheme() {
        return mCustomTheme;
    }

    public boolean isCancelable() {
        return mCancelable;
    }

    public boolean isAutoDismisWhenFocusLost() {
        return mAutoDismisWhenFocusLost;
    }
}
