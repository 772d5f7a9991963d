package dk.taltaren.widgets.dialogs.alert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import dk.taltaren.widgets.dialogs.alert.util.NAlertDialogOptions;
import dk.taltaren.widgets.dialogs.alert.util.NAlertListener;

/**
 * A dialog on the app's layout (options.setCustomTheme), which holds the views
 * dialog_title_tv, dialog_message_tv, dialog_left_btn and dialog_right_btn. A null text
 * hides its view; a button click calls the listener and then dismisses the dialog.
 */
public class NAlertDialog extends Dialog {

    public NAlertDialog(Context context, NAlertDialogOptions options, final NAlertListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(options.getCustomTheme());
        setCanceledOnTouchOutside(options.isAutoDismisWhenFocusLost());
        setCancelable(options.isCancelable());

        bind("dialog_title_tv", options.getTitle(), options.getTitleFont());
        bind("dialog_message_tv", options.getMessage(), options.getMessageFont());
        TextView left = bind("dialog_left_btn", options.getLeftBtnText(), options.getButtonFont());
        TextView right = bind("dialog_right_btn", options.getRightBtnText(), options.getButtonFont());

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onLeftClicked();
                dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onRightClicked();
                dismiss();
            }
        });
    }

    /**
     * Finds the app's view by id name (a library can't see the app's R) and shows text in it.
     */
    private TextView bind(String idName, String text, Typeface font) {
        Context context = getContext();
        TextView view = (TextView) findViewById(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
        if (text == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
            if (font != null)
                view.setTypeface(font);
        }
        return view;
    }
}
