/*
 * Last step of incident registration: the user may describe the incident and leave a name and
 * email for the chosen place, then send. Which blocks show depends on the shared report: a valid
 * small report hides the description, and a report with no chosen place hides the contact block.
 * One TextWatcher on all three fields re-runs validateInput, which turns send on or off. On send
 * the trimmed values go onto the report, and either PostSmallReportTask or
 * PatchReportDescriptionTask runs. Success clears and saves the report and opens OutroActivity;
 * back clears it and returns to MainActivity.
 */
package dk.kk.bif.stemplet.registerflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.MainActivity;
import dk.kk.bif.stemplet.R;
import dk.kk.bif.stemplet.util.ErrorHandler;
import dk.kk.bif.stemplet.util.model.Report;
import dk.kk.bif.stemplet.util.model.Translation;
import dk.kk.bif.stemplet.util.tasks.PatchReportDescriptionTask;
import dk.kk.bif.stemplet.util.tasks.PostSmallReportTask;
import dk.taltaren.controllers.font.NFontContainer;
import dk.taltaren.tasks.NAsyncV2;
import dk.taltaren.utils.NLog;

import org.apache.commons.lang3.StringUtils;

public class ConfirmDescribeActivity extends Activity {

    public static final String TAG = ConfirmDescribeActivity.class.getSimpleName();

    TextView titleTv;
    TextView describeHeadingTv;
    TextView describeContentTv;
    TextView descriptionHintTv;
    TextView contactHeadingTv;
    TextView contactMessageTv;
    TextView nameHintTv;
    TextView emailHintTv;

    EditText descriptionEt;
    EditText nameEt;
    EditText emailEt;
    Button sendBtn;

    /**
     * Both fields are read when the activity object is created. Edits made here go to that report
     * object held in App's data.
     */
    Report report = App.getInstance().getData().getReport();
    Translation translation = App.getInstance().getData().getTranslation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_describe);

        titleTv = (TextView) findViewById(R.id.describe_title_tv);
        describeHeadingTv = (TextView) findViewById(R.id.describe_heading_tv);
        describeContentTv = (TextView) findViewById(R.id.describe_content_tv);
        descriptionHintTv = (TextView) findViewById(R.id.describe_hint_tv);
        contactHeadingTv = (TextView) findViewById(R.id.describe_contact_heading_tv);
        contactMessageTv = (TextView) findViewById(R.id.describe_contact_content_tv);
        nameHintTv = (TextView) findViewById(R.id.describe_contact_name_hint_tv);
        emailHintTv = (TextView) findViewById(R.id.describe_contact_email_hint_tv);

        descriptionEt = (EditText) findViewById(R.id.describe_description_et);
        nameEt = (EditText) findViewById(R.id.describe_contact_name_et);
        emailEt = (EditText) findViewById(R.id.describe_contact_email_et);
        sendBtn = (Button) findViewById(R.id.describe_send_btn);

        // Headings, the name and email fields and the button get the 'b' font; body texts and the
        // description field get 'r'.
        NFontContainer.getInstance().setFont('b', describeHeadingTv, titleTv, contactHeadingTv, nameEt, emailEt, sendBtn);
        NFontContainer.getInstance().setFont('r', describeContentTv, descriptionHintTv, descriptionEt, contactMessageTv, nameHintTv, emailHintTv);

        titleTv.setText(translation.thanksForConfirmation);
        describeHeadingTv.setText(translation.elaborateIncident);
        describeContentTv.setText(translation.weHaveReceivedConfirmation);
        descriptionHintTv.setText(translation.elaborateIncidentHere);

        TextWatcher validator = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateInput();
            }
        };

        // The one watcher is shared, so a change in any field re-checks the whole form.
        descriptionEt.addTextChangedListener(validator);
        nameEt.addTextChangedListener(validator);
        emailEt.addTextChangedListener(validator);

        // The layout is decided once, here. validateInput later reads the block's visibility
        // instead of asking the report again.
        if (report.isValidSmallReport()) {
            // Hide description
            findViewById(R.id.describe_description_ll).setVisibility(View.GONE);
            // Removes the background of the contact block when it is the only input left showing.
            findViewById(R.id.describe_contact_ll).setBackgroundResource(0);
        }

        if (report.getChosenPlace() == null)
            // No place chosen -> hide contact
            findViewById(R.id.describe_contact_ll).setVisibility(View.GONE);
        else {
            // Each "[NAME]" becomes the place name. For example, "Be contacted by [NAME]" with
            // place "X" becomes "Be contacted by X".
            contactHeadingTv.setText(translation.beContactedBy.replace("[NAME]", report.getChosenPlace().getName()));
            contactMessageTv.setText(translation.writeYourInformation);
            nameHintTv.setText(translation.myName);
            emailHintTv.setText(translation.myEmail);
        }

        // Send starts off and is only re-checked when a field changes. So it stays off until the
        // first edit, even when the empty form would pass validateInput (description hidden, name
        // and email blank).
        sendBtn.setEnabled(false);
        sendBtn.setText(translation.utilSend);

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed values are stored on the report before the small-report check below runs
                // again. Send stays off until the request has answered, so one tap sends once.
                sendBtn.setEnabled(false);
                report.setDetailedDescription(descriptionEt.getText().toString().trim());
                report.setName(nameEt.getText().toString().trim());
                report.setEmail(emailEt.getText().toString().trim());

                if (report.isValidSmallReport())
                    sendSmallReport();
                else
                    sendDescription();
            }
        });

        NLog.v(TAG, "isValidSmallReport: " + report.isValidSmallReport());
    }

    /**
     * The form is valid when the description, where it is shown, is not blank and name and email
     * are either both blank or both filled. Example: name "A" with an empty email disables send.
     */
    private void validateInput() {
        boolean isValid = true;
        if (findViewById(R.id.describe_description_ll).getVisibility() == View.VISIBLE && StringUtils.isBlank(descriptionEt.getText().toString().trim()))
            isValid = false;
        // The != on two booleans is true when exactly one of name and email is blank.
        if (StringUtils.isBlank(nameEt.getText().toString().trim()) != StringUtils.isBlank(emailEt.getText().toString().trim()))
            isValid = false;
        sendBtn.setEnabled(isValid);
    }

    @Override
    public void onBackPressed() {
        // Back abandons the whole registration: the report is cleared and saved, MainActivity is
        // opened instead of the previous step, and this screen is finished.
        App.getInstance().getData().clearReport();
        App.getInstance().saveDataAsync();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * On success the report is cleared and saved, then OutroActivity replaces this screen. A failed
     * send shows the error dialog, keeps the report and leaves the user here.
     */
    private void sendSmallReport() {
        NLog.i(TAG, "sendSmallReport");
        new PostSmallReportTask(report, new NAsyncV2.NAsyncListener<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                App.getInstance().getData().clearReport();
                App.getInstance().saveDataAsync();
                startActivity(new Intent(ConfirmDescribeActivity.this, OutroActivity.class));
                finish();
            }

            @Override
            public void onConnectionError(int code) {
                // Connection errors and other errors show the same dialog, and the report is kept
                // so the user can try again.
                ErrorHandler.onError(ConfirmDescribeActivity.this, true, null);
            }

            @Override
            public void onError(int code) {
                ErrorHandler.onError(ConfirmDescribeActivity.this, true, null);
            }

            @Override
            public void onAlways() {
                // Runs after either outcome and turns send back on, which allows a retry after a
                // failure.
                sendBtn.setEnabled(true);
            }
        }).execute();
    }

    /**
     * Used when the report is not a valid small report: it sends the report with its description,
     * name and email through PatchReportDescriptionTask. Success, failure and re-enabling work
     * exactly as in sendSmallReport.
     */
    private void sendDescription() {
        NLog.i(TAG, "SendDescription");
        new PatchReportDescriptionTask(report, new NAsyncV2.NAsyncListener<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                App.getInstance().getData().clearReport();
                App.getInstance().saveDataAsync();
                startActivity(new Intent(ConfirmDescribeActivity.this, OutroActivity.class));
                finish();
            }

            @Override
            public void onConnectionError(int code) {
                ErrorHandler.onError(ConfirmDescribeActivity.this, true, null);
            }

            @Override
            public void onError(int code) {
                ErrorHandler.onError(ConfirmDescribeActivity.this, true, null);
            }

            @Override
            public void onAlways() {
                sendBtn.setEnabled(true);
            }
        }).execute();
    }

}
