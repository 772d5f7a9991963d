package dk.taltaren.facebook;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import dk.taltaren.nfacebookconnect.R;

/**
 * A plain Button styled after the Facebook login button, which only switches between two text
 * strings. It sets no click listener and does not open or close any session itself.
 */
public class NLoginButton extends Button {

	private String loginText = "Log in with Facebook";
	private String logoutText = "Log out of Facebook";

	public NLoginButton(Context context) {
		super(context);
		init(context);
	}

	public NLoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NLoginButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	

	/**
	 * Shared by all three constructors and runs after super, so the text color, size, typeface,
	 * background and padding set here replace any values given in XML attributes.
	 */
	private void init(Context context)
	{
		// Center the button text
		setGravity(Gravity.CENTER);

		setTextColor(getResources().getColor(R.color.com_facebook_loginview_text_color));
		
		// getDimension already returns pixels, so the unit has to be PX. The default sp unit would
		// scale the size a second time.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.com_facebook_loginview_text_size));

		setTypeface(Typeface.DEFAULT_BOLD);

		// The layout editor preview gets a flat color instead of the drawables.
		if (isInEditMode()) {
			// Just show a background for in edit mode.
			setBackgroundColor(getResources().getColor(R.color.com_facebook_blue));
		} else {
			setBackgroundResource(R.drawable.com_facebook_button_blue);
			setCompoundDrawablesWithIntrinsicBounds(R.drawable.com_facebook_inverse_icon, 0, 0, 0);
			setCompoundDrawablePadding(
					getResources().getDimensionPixelSize(R.dimen.com_facebook_loginview_compound_drawable_padding));
			setPadding(
					getResources().getDimensionPixelSize(R.dimen.com_facebook_loginview_padding_left),
					getResources().getDimensionPixelSize(R.dimen.com_facebook_loginview_padding_top),
					getResources().getDimensionPixelSize(R.dimen.com_facebook_loginview_padding_right),
					getResources().getDimensionPixelSize(R.dimen.com_facebook_loginview_padding_bottom));
		}
		
		// Every new button starts in the login state. The logout text appears only after
		// setStateAuto, setLogoutState, setLoginText or setLogoutText is called.
		setLoginState();
	
	}

	/**
	 * Set the state automatically between login and logout state
	 */
	public void setStateAuto()
	{
		// Shows the logout text exactly when NFacebook.isFacebookActivity() returns true.
		if(NFacebook.isFacebookActivity())
			setLogoutState();
		else
			setLoginState();
	}
	
	/**
	 * Set the state of the button to login
	 */
	public void setLoginState()
	{
		setText(loginText);
	}
	
	/**
	 * Set the state of the button to logout
	 */
	public void setLogoutState()
	{
		setText(logoutText);
	}
	
	/**
	 * Set the text used when displaying login state
	 */
	public void setLoginText(String loginText)
	{
		// Changing either text refreshes the button at once through setStateAuto. That call can
		// also switch which text is shown, even if the state was set by hand earlier.
		this.loginText = loginText;
		setStateAuto();
	}
	
	/**
	 * Set the text used when displaying logout state
	 */
	public void setLogoutText(String logoutText)
	{
		this.logoutText = logoutText;
		setStateAuto();

	}

}
