/*
 * Shows the front page: a subtitle with the user's own number, a button that starts incident
 * registration, and an animated counter of the total user count. initResources looks up the views,
 * pads them and wires the button. setFragment then fills in the translated texts, so it needs the
 * views that initResources has found. onResume replays the counter animation each time the
 * fragment comes back into view. All texts come from the translation held by App.
 */
package dk.kk.bif.stemplet.frontpage;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.R;
import dk.kk.bif.stemplet.base.BaseFragment;
import dk.kk.bif.stemplet.util.widgets.CustomCounterView;
import dk.taltaren.controllers.NViewController;
import dk.taltaren.controllers.analytics.NGoogleAnalytics;
import dk.taltaren.controllers.font.NFontContainer;

public class FrontpageFragment extends BaseFragment {

    private TextView totalSubtextTv;
    private Button registerIncidentBtn;
    private CustomCounterView ccv;

    @Override
    public void initResources(final View v) {
        totalSubtextTv = (TextView) v.findViewById(R.id.fragment_frontpage_total_subtext_tv);
        registerIncidentBtn = (Button) v.findViewById(R.id.fragment_frontpage_register_incident_btn);
        ccv = (CustomCounterView) v.findViewById(R.id.fragment_frontpage_total_ccv);

        getMainFragmentActivity().addNavBarPadding(registerIncidentBtn);
        getMainFragmentActivity().addStatusBarPadding(v);

        // Records a screen view under the name "Forside" each time the views are set up.
        NGoogleAnalytics.trackView(getMainFragmentActivity(), "Forside");

        registerIncidentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap only hands control to the host activity, which opens the first step of
                // the registration flow.
                getMainFragmentActivity().onRegisterIncidentStep1();
            }
        });

        NViewController.forceCenterText(registerIncidentBtn);

        // Applies the 'b' font to both the subtitle and the button.
        NFontContainer.getInstance().setFont('b', totalSubtextTv, registerIncidentBtn);
    }

    @Override
    public void setFragment() {

        // String.replace swaps every "[usernumber]" token for the user's number. For example, "You
        // are number [usernumber]" with number 42 becomes "You are number 42".
        totalSubtextTv.setText(App.getInstance().getData().getTranslation().frontpageUserNumberText
                .replace("[usernumber]", String.valueOf(App.getInstance().getUserNumber())));
        registerIncidentBtn.setText(App.getInstance().getData().getTranslation().frontpageRegisterIncidentBtn);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the animation when the counter view was not found or has not been looked up yet.
        if (ccv != null) {
            // The total is read once per resume and shared by both runnables, so a changed total
            // only shows after the next resume.
            final int userCount = App.getInstance().getData().getTotalUserCount();
            // Sets 0 with false at once, then after 800 ms sets the total with true, so each visit
            // shows the counter starting from zero.
            ccv.setNumber(0, false);
            ccv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ccv.setNumber(userCount, true);
                }
            }, 800);

            // A tap replays the same run from zero after a shorter 100 ms delay. Setting the
            // listener again on each resume replaces the old one, so only one is attached.
            ccv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ccv.setNumber(0, false);
                    ccv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ccv.setNumber(userCount, true);
                        }
                    }, 100);
                }
            });
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_frontpage;
    }

    @Override
    protected String getTitle() {
        // The same translated string is the first entry in MenuAdapter's list.
        return App.getInstance().getData().getTranslation().frontpageTitle;
    }

    @Override
    protected boolean isActionBarVisible() {
        return true;
    }

}
