/*
 * Thank-you screen shown after a report has been sent; its OK button opens MainActivity and
 * finishes this screen. Every pause clears the stored report and saves the data, so leaving by any
 * route, not only OK, leaves no report behind.
 */
package dk.kk.bif.stemplet.registerflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.MainActivity;
import dk.kk.bif.stemplet.R;
import dk.kk.bif.stemplet.util.model.Translation;
import dk.taltaren.controllers.font.NFontContainer;

public class OutroActivity extends Activity {

    public static final String TAG = OutroActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outro);

        TextView titleTv = (TextView) findViewById(R.id.outro_title_tv);
        TextView textTv = (TextView) findViewById(R.id.outro_tv);
        Button okBtn = (Button) findViewById(R.id.outro_btn);

        // Title and button get the 'b' font, the body text 'r'.
        NFontContainer.getInstance().setFont('b', titleTv, okBtn);
        NFontContainer.getInstance().setFont('r', textTv);

        Translation translation = App.getInstance().getData().getTranslation();

        titleTv.setText(translation.thanksForHelp);
        textTv.setText(translation.withYourHelp);
        okBtn.setText(translation.utilOk);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after the start means back from MainActivity does not return to this
                // screen.
                startActivity(new Intent(OutroActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        // Runs on every pause, including when the app only goes to the background. The clear comes
        // before super.onPause.
        App.getInstance().getData().clearReport();
        App.getInstance().saveDataAsync();
        super.onPause();
    }
}
