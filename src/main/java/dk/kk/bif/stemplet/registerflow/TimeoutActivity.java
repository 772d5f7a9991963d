/*
 * Tells the user that a registration has expired. It reuses OutroActivity's layout and view ids
 * with the expired title and text. OK opens MainActivity and finishes this screen. Every pause
 * clears the stored report and saves the data, so the expired registration is gone whichever way
 * the user leaves.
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

public class TimeoutActivity extends Activity {

    public static final String TAG = TimeoutActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares activity_outro with OutroActivity, so changes to that layout or its ids affect
        // both screens.
        setContentView(R.layout.activity_outro);

        TextView titleTv = (TextView) findViewById(R.id.outro_title_tv);
        TextView textTv = (TextView) findViewById(R.id.outro_tv);
        Button okBtn = (Button) findViewById(R.id.outro_btn);

        NFontContainer.getInstance().setFont('b', titleTv, okBtn);
        NFontContainer.getInstance().setFont('r', textTv);

        Translation translation = App.getInstance().getData().getTranslation();

        // Only the texts differ from OutroActivity: the expired title and explanation.
        titleTv.setText(translation.registrationExpiredTitle);
        textTv.setText(translation.registrationExpiredText);
        okBtn.setText(translation.utilOk);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after the start keeps this screen out of the back stack.
                startActivity(new Intent(TimeoutActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        // Clears and saves on every pause, including a move to the background, before calling
        // super.
        App.getInstance().getData().clearReport();
        App.getInstance().saveDataAsync();
        super.onPause();
    }
}
