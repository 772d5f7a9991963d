/*
 * Callbacks for a two-button alert, one per button: left and right.
 */
package dk.taltaren.widgets.dialogs.alert.util;

public interface NAlertListener {

    void onLeftClicked();

    void onRightClicked();
}
