/*
 * Fills the thank-you screen from the translation strings in the app data and wires its actions.
 * initResources finds the views, logs the screen view, and sets listeners, fonts and
 * navigation-bar padding. setFragment then copies the translated texts into those same views, so
 * it depends on initResources having assigned them first. The follow link opens a translated URL
 * in whatever app handles it, while both the negative-button path and the back path go through
 * jumpToFrontPage.
 */
package dk.kk.bif.stemplet.registerflow.step3;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.R;
import dk.kk.bif.stemplet.base.BaseFragment;
import dk.kk.bif.stemplet.frontpage.FrontpageFragment;
import dk.kk.bif.stemplet.util.Constants;
import dk.taltaren.controllers.analytics.NGoogleAnalytics;
import dk.taltaren.controllers.font.NFontContainer;

/**
 * The thanks screen after step 1's Send. The negative button and back both return to the front page
 * with the report cleared. The positive button moves on to step 4.
 */
public class RegisterStep3Fragment extends BaseFragment
{


    private TextView headerTv;
    private TextView bodyTv;
    private TextView fbFollowTv;
    private TextView footerTv;

    private Button negativeBtn;
    private Button positiveBtn;

    @Override
    public void initResources(View v)
    {
        headerTv = (TextView) v.findViewById(R.id.fragment_register_step3_header_tv);
        bodyTv = (TextView) v.findViewById(R.id.fragment_register_step3_body_tv);
        fbFollowTv = (TextView) v.findViewById(R.id.fb_follow_tv);
        footerTv = (TextView) v.findViewById(R.id.fragment_register_step3_footer_tv);
        negativeBtn = (Button) v.findViewById(R.id.fragment_register_step3_negative_btn);
        positiveBtn = (Button) v.findViewById(R.id.fragment_register_step3_positive_btn);

        NGoogleAnalytics.trackView(getMainFragmentActivity(), "Registrér Færdig");

        fbFollowTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The URL comes from translation data rather than the layout, and ACTION_VIEW lets
                // the system choose the app that opens it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(App.getInstance().getData().getTranslation().registrationStep3FacebookButtonLink));
                startActivity(browserIntent);
            }
        });

        negativeBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                jumpToFrontPage();
            }
        });

        positiveBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getMainFragmentActivity().onRegisterIncidentStep4();
            }
        });

        NFontContainer.getInstance().setFont('r', bodyTv, footerTv);
        NFontContainer.getInstance().setFont('b', negativeBtn, positiveBtn, headerTv);

        // Both buttons get the padding so they sit above the system navigation bar.
        getMainFragmentActivity().addNavBarPadding(negativeBtn);
        getMainFragmentActivity().addNavBarPadding(positiveBtn);
    }

    /**
     * Clears the shared report before navigating, so the next registration starts empty. It then
     * pops back to the front page's transaction, passing FROM_FINISHED_REPORT set to true, so the
     * front page can tell it was reached from a completed report.
     */
    private void jumpToFrontPage()
    {
        App.getInstance().getData().clearReport();
        Bundle mBundle = new Bundle();
        mBundle.putBoolean(Constants.FROM_FINISHED_REPORT, true);
        getMainFragmentActivity().popBackStackToTransactionName(FrontpageFragment.class.getName(), mBundle, false);
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.fragment_register_step3;
    }

    @Override
    protected String getTitle()
    {
        // No title is needed, since isActionBarVisible hides the action bar on this screen.
        return null;
    }

    @Override
    public boolean onBackClicked()
    {
        jumpToFrontPage();
        // Returns true after the jump; the button and back share jumpToFrontPage, so both reset
        // the report in exactly the same way.
        return true;
    }

    @Override
    public void setFragment()
    {
        headerTv.setText(App.getInstance().getData().getTranslation().registrationStep3Header);
        bodyTv.setText(App.getInstance().getData().getTranslation().registrationStep3Body);
        fbFollowTv.setText(App.getInstance().getData().getTranslation().registrationStep3FacebookButtonTitle);
        footerTv.setText(App.getInstance().getData().getTranslation().registrationStep3Footer);
        negativeBtn.setText(App.getInstance().getData().getTranslation().registrationStep3Negative);
        positiveBtn.setText(App.getInstance().getData().getTranslation().registrationStep3Positive);
    }

    @Override
    protected boolean isActionBarVisible()
    {
        return false;
    }
}
