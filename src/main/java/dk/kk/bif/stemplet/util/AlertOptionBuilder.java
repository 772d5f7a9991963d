package dk.kk.bif.stemplet.util;

import dk.taltaren.widgets.dialogs.alert.util.NAlertDialogOptions;

/**
 * Class used as a base dialog builder.
 * Can be extended to build an implementation specific builder
 */
public class AlertOptionBuilder {

	/**
	 * Returns a new options object on every call, so one dialog's settings never carry over to
	 * another.
	 */
	public static NAlertDialogOptions getInstance(){
		return new NAlertDialogOptions();
	}


}
