/*
 * Final screen of the registration flow. It shows a header, a tappable text that opens a
 * translated Facebook link in a browser, and an OK button. initResources looks up the views,
 * tracks the screen view and attaches the click handlers. setFragment fills in the translated
 * texts, so it needs initResources to have run first or the view fields are still null. Both the
 * OK button and back call jumpToFrontPage, which clears the report and returns to the front page.
 */
package dk.kk.bif.stemplet.registerflow.step5;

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

public class RegisterStep5Fragment extends BaseFragment{
	private TextView headerTv,fbFollowTv;
	private Button positiveBtn;
	
	@Override
	public int getLayoutResource() {
		return R.layout.fragment_register_step5;
	}

	@Override
	public void initResources(View v) {
		headerTv = (TextView) v.findViewById(R.id.fragment_register_step5_header_tv);
		positiveBtn =(Button) v.findViewById(R.id.fragment_register_step5_ok_btn);
		fbFollowTv = (TextView) v.findViewById(R.id.fb_follow_tv);

        // The analytics view is recorded each time the views are set up, not on each click.
        NGoogleAnalytics.trackView(getMainFragmentActivity(),"Bliv kontaktet Færdig");
		fbFollowTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The URL comes from the step 3 Facebook translation, so the link changes with the
				// translation data and not in this class.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(App.getInstance().getData()
								.getTranslation().registrationStep3FacebookButtonLink));
				startActivity(browserIntent);
			}
		});
		
		positiveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpToFrontPage();
			}
		});
		
		// Only the button and the header get the 'b' font; the Facebook text is left as laid out.
		NFontContainer.getInstance().setFont('b', positiveBtn, headerTv);
		
		// Padding is added so the bottom button is not hidden behind the navigation bar.
		getMainFragmentActivity().addNavBarPadding(positiveBtn);
	}

	@Override
	protected String getTitle() {
		return null;
	}

	@Override
	protected boolean isActionBarVisible() {
		return false;
	}

	@Override
	public void setFragment() {
		headerTv.setText(App.getInstance().getData()
				.getTranslation().registrationStep5Header);
		fbFollowTv.setText(App.getInstance().getData().getTranslation().registrationStep3FacebookButtonTitle);
		positiveBtn.setText(App.getInstance().getData()
				.getTranslation().utilOk);
	}

	@Override
	public boolean onBackClicked() {
		// Back does the same as OK, and true is returned after navigating here.
		jumpToFrontPage();
		return true;
	}
	
	private void jumpToFrontPage(){
        // The report stays only in the scheduled reports, so a new registration starts afresh.
        App.getInstance().getData().clearReport();
        //Send user to frontpage
        Bundle mBundle = new Bundle();
        mBundle.putBoolean(Constants.FROM_FINISHED_REPORT, true);
        // The bundle carries FROM_FINISHED_REPORT = true, so the front page can tell it was
        // reached from a finished report.
        getMainFragmentActivity().popBackStackToTransactionName(FrontpageFragment.class.getName(),mBundle,false);
	}
}
