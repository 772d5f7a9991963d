package dk.kk.bif.stemplet.util;

import android.app.Activity;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.R;
import dk.taltaren.widgets.dialogs.alert.NAlertDialog;
import dk.taltaren.widgets.dialogs.alert.util.NAlertDialogOptions;
import dk.taltaren.widgets.dialogs.alert.util.NAlertListener;

/**
 * Helper class to show error and generic dialogs.
 * Add helper methods here to display common dialogs
 */
public class ErrorHandler {
	public interface TwoButtonDialogListener{
		public void onRight();
		public void onLeft();
	}
	
	/**
	 * Bring up a generic dialog with any supplied strings and running the
	 * passed in listener on press of a button.
	 */
	public static void showGeneralDialog(Activity mActivity, String title, String message,
							String leftBtnText, String rightBtnText, boolean cancelable, NAlertListener listener){
		// Shared fonts and two-button layout; the listener is passed straight to the dialog.
		NAlertDialogOptions mAlertOptions = createOptions();
		mAlertOptions.setStrings(title, message, leftBtnText, rightBtnText);
		mAlertOptions.setCancelable(cancelable);

		new NAlertDialog(mActivity, mAlertOptions, listener).show();
	}
	/**
	 * Defaults to a cancelable dialog.
	 */
	public static void onAPIConnectionError(Activity mActivity, OnRetryDialogListener mOnRetryDialog){
		onAPIConnectionError(mActivity, true, mOnRetryDialog);
	}

	public interface OnOkDialogListener{
		public void onOk();
	}
	public interface OnRetryDialogListener{
		public void onRetry();
		public void onCancel();
	}

	/**
	 * A null listener is allowed; the buttons then call nothing.
	 */
	public static void onAPIConnectionError(Activity mActivity, boolean cancelable, final OnRetryDialogListener mOnRetryDialog){
		NAlertDialogOptions mAlertOptions = createOptions();
		// No title; the left button is Cancel and the right button is Retry.
		mAlertOptions.setStrings(null, App.getInstance().getData().getTranslation().errorConnectionAlertText,
				App.getInstance().getData().getTranslation().utilCancel,
				App.getInstance().getData().getTranslation().utilRetry);

		// Should the dialog be dismissable by clicking outside?
		mAlertOptions.setCancelable(cancelable);
		// Should it auto dismiss on focus lost?
		mAlertOptions.setAutoDismisWhenFocusLost(cancelable);

		NAlertDialog alertDialog = new NAlertDialog(mActivity, mAlertOptions, new NAlertListener() {
			
			@Override
			public void onRightClicked() {
				if(mOnRetryDialog!=null)
					mOnRetryDialog.onRetry();
			}
			
			@Override
			public void onLeftClicked() {
				if(mOnRetryDialog!=null)
					mOnRetryDialog.onCancel();
			}
		});
		alertDialog.show();
	}
	
	/**
	 * One-button error dialog: the OK text sits on the left button and the right text is null.
	 * Options are set up inline rather than through createOptions.
	 */
	public static void onError(Activity mActivity, boolean cancelable, final OnOkDialogListener mOnOkDialogListener){
		NAlertDialogOptions mAlertOptions = AlertOptionBuilder.getInstance();
		mAlertOptions.setStrings(null, App.getInstance().getData().getTranslation().errorRandomErrorAlertText, 
				App.getInstance().getData().getTranslation().utilOk, null);
		mAlertOptions.setFonts(App.bold, App.regular, App.bold);
		mAlertOptions.setCustomTheme(R.layout.dialog_two_buttons);

		// Should the dialog be dismissable by clicking outside?
		mAlertOptions.setCancelable(cancelable);
				
		NAlertDialog alertDialog = new NAlertDialog(mActivity, mAlertOptions, new NAlertListener() {

			@Override
			public void onRightClicked() {
				
			}

			@Override
			public void onLeftClicked() {
				if(mOnOkDialogListener!=null)
					mOnOkDialogListener.onOk();
			}
		});
		alertDialog.show();
	}
	
	/**
	 * Fresh options with the app's bold and regular fonts and the two-button layout.
	 */
	private static NAlertDialogOptions createOptions(){
		NAlertDialogOptions mAlertOptions = AlertOptionBuilder.getInstance();
		// Set the fonts to be used in the dialog
		mAlertOptions.setFonts(App.bold, App.regular, App.bold);
		// Sets the theme for the dialog
		mAlertOptions.setCustomTheme(R.layout.dialog_two_buttons);
		return mAlertOptions;
	}
}
