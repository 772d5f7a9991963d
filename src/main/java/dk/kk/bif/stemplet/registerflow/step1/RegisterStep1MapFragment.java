/*
 * Runs the first step of registering an incident, where the user gives a place name, an address, a
 * date and a time, helped by a map whose center is turned into an address. All of this state lives
 * in the report held by the App singleton, which the text watchers, pickers and map callbacks edit
 * directly. initResources binds the views once, and setFragment then fills them from the report,
 * re-installs the address watcher and calls initMap, which attaches a SupportMapFragment and runs
 * setMap once the map is ready. The Next button sends a pre-report; on success the report is
 * stored under a random notification id, a delayed notification is scheduled, and the flow moves
 * to step 3.
 */
package dk.kk.bif.stemplet.registerflow.step1;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.NotificationCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.NotificationActivity;
import dk.kk.bif.stemplet.R;
import dk.kk.bif.stemplet.base.BaseFragment;
import dk.kk.bif.stemplet.util.AlertOptionBuilder;
import dk.kk.bif.stemplet.util.Constants;
import dk.kk.bif.stemplet.util.ErrorHandler;
import dk.kk.bif.stemplet.util.model.BaseSelectionGroup;
import dk.kk.bif.stemplet.util.model.BaseSelectionItem;
import dk.kk.bif.stemplet.util.model.Place;
import dk.kk.bif.stemplet.util.model.Report;
import dk.kk.bif.stemplet.util.model.SubbaseSelectionItem;
import dk.kk.bif.stemplet.util.tasks.PostPreReportTask;
import dk.taltaren.controllers.NKeyboardController;
import dk.taltaren.controllers.NProgressDialogManager;
import dk.taltaren.controllers.NViewController;
import dk.taltaren.controllers.analytics.NGoogleAnalytics;
import dk.taltaren.controllers.font.NFontContainer;
import dk.taltaren.map.geocoder.NGeoCoderLocationToAddressAsync;
import dk.taltaren.models.NSerialLatLng;
import dk.taltaren.tasks.NAsyncV2;
import dk.taltaren.utils.NConnectivity;
import dk.taltaren.utils.NLog;
import dk.taltaren.utils.date.NDateParser;
import dk.taltaren.widgets.dialogs.alert.NAlertDialog;
import dk.taltaren.widgets.dialogs.alert.util.NAlertDialogOptions;
import dk.taltaren.widgets.dialogs.alert.util.NAlertListener;
import dk.taltaren.widgets.framelayout.NTouchableFrameLayout;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the map-ready callback, which triggers setMap, and as the my-location listener, which
 * makes a single initial camera move. onStop detaches the map fragment and the next setFragment
 * attaches it again.
 */
public class RegisterStep1MapFragment extends BaseFragment implements
		GoogleMap.OnMyLocationChangeListener, OnMapReadyCallback {

	private static String TAG = RegisterStep1MapFragment.class.getSimpleName();

	private SupportMapFragment mapFragment;
	private GoogleMap googleMap;

	private Button nextBtn, backBtn, dateBtn, timeBtn;
	private TextView headerTv, whereHeaderTv, addressHeaderTv, dateHeaderTv, timeHeaderTv;
	private AutoCompleteTextView whereInputTv;
	private EditText addressInputTv;
	private FrameLayout headerParentFl;

	/**
	 * Set once the camera has been moved, either to the report's saved LatLng in setMap or on the
	 * first location fix. After that, onMyLocationChange no longer moves the camera.
	 */
	private boolean hasMovedToInitialLocation = false;
	/**
	 * When true, an in-range camera change writes the geocoded address into the address field even
	 * if the field already holds text. It is reset to false after each in-range camera change.
	 */
	private boolean mMapIsTouched = false;

	private NTouchableFrameLayout mNTouchableFrameLayout;

	/**
	 * Separates edits made by this class from typing. The code sets it to false just before its
	 * own setText. The address watcher clears the chosen LatLng only while the flag is true, and
	 * always sets it back to true. So a programmatic setText keeps the LatLng, and every edit
	 * after it clears the LatLng.
	 */
	private boolean addressChangedByHuman = false;

	private TextWatcher addressWatcher;

	/**
	 * Recomputed on each setFragment from the report's selection groups. It decides whether the
	 * place field gets an autocomplete adapter.
	 */
	boolean showPlaceSuggestions = false;

	/**
	 * Guards the snap-back animation. While it is true, camera changes neither start another snap
	 * nor geocode. It is reset in both onFinish and onCancel, so an interrupted animation does not
	 * leave the map stuck.
	 */
	private boolean animatingCameraBackToCenter = false;

	/**
	 * Serves as the center of the 7000 m drag limit in the camera listener. It is also the snap
	 * target when the report has no chosen LatLng.
	 */
	private LatLng centerOfCopenhagen = new LatLng(55.67566, 12.557068);

	private ImageView pinIv;

	private OverscrollHandler mOverscrollHandler = new OverscrollHandler();

	private Handler mHandler = new Handler();

	/**
	 * The south-west and north-east corners that getLatLngCorrection keeps the visible region
	 * inside.
	 */
	private final LatLngBounds BOUNDS = new LatLngBounds(new LatLng(55.613916, 12.451319), new LatLng(55.731048, 12.654566));
	/**
	 * Together with MIN_ZOOM, this is the zoom range that OverscrollHandler clamps the camera to.
	 */
	private final int MAX_ZOOM = 18;
	private final int MIN_ZOOM = 14;

	/**
	 * The single pin marker. showAddressOnPin removes the previous marker before adding a new one,
	 * so at most one is on the map at a time.
	 */
	private Marker ghostMarker;

	public RegisterStep1MapFragment()
	{

	}

	/**
	 * Binds the views and installs the click and text listeners. No report values are shown here;
	 * setFragment does that. The date and time listeners read the report only when they are
	 * tapped.
	 */
	@Override
	public void initResources(View layout)
	{
		mNTouchableFrameLayout = (NTouchableFrameLayout) layout.findViewById(R.id.fragment_register_step1_map_touchable_fl);
		headerParentFl = (FrameLayout)layout.findViewById(R.id.fragment_register_step1_map_header_parent_fl);

		pinIv = (ImageView) layout.findViewById(R.id.fragment_register_step1_map_pin_iv);
		headerTv = (TextView) layout.findViewById(R.id.fragment_register_step1_map_header_tv);
		whereHeaderTv = (TextView) layout.findViewById(R.id.fragment_register_step1_map_where_header_tv);
		addressHeaderTv = (TextView) layout.findViewById(R.id.fragment_register_step1_map_address_header_tv);
		dateHeaderTv = (TextView) layout.findViewById(R.id.fragment_register_step1_map_date_header_tv);
		timeHeaderTv = (TextView) layout.findViewById(R.id.fragment_register_step1_map_time_header_tv);
		whereInputTv = (AutoCompleteTextView) layout.findViewById(R.id.fragment_register_step1_map_where_input_et);
		addressInputTv = (EditText) layout.findViewById(R.id.fragment_register_step1_map_address_input_et);
		dateBtn = (Button) layout.findViewById(R.id.fragment_register_step1_map_date_btn);
		timeBtn = (Button) layout.findViewById(R.id.fragment_register_step1_map_time_btn);
		backBtn = (Button) layout.findViewById(R.id.fragment_register_step1_map_back_btn);
		nextBtn = (Button) layout.findViewById(R.id.fragment_register_step1_map_next_btn);		
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				getMainFragmentActivity().onBackPressed();				
			}
		});
				
		NGoogleAnalytics.trackView(getMainFragmentActivity(), "Registrér 1");
				
		dateBtn.setOnClickListener(new View.OnClickListener() {
			
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {
				// The picker opens at the report's chosen date and time, or at the current time
				// when none is set.
				Calendar c = Calendar.getInstance();
				
				if(App.getInstance().getData().getReport().getChosenDateTime() != null)
					c.setTime(App.getInstance().getData().getReport().getChosenDateTime());
				
				DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener()
				{
					@Override
					public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth)
					{
						// monthOfYear is zero-based, like Calendar.MONTH, so it is passed to
						// Calendar.set unchanged. The true argument saves the result to the
						// report.
						onDateSelected(dayOfMonth, monthOfYear, year, true);
					}
				};
				
				// The constructor that takes the dark Holo theme is used only from Honeycomb on.
				// Older devices get the default-themed dialog.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{
					new DatePickerDialog(getActivity(),
							AlertDialog.THEME_HOLO_DARK,
							dateListener, c.get(Calendar.YEAR),
							c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
							.show();
				} else
				{
					new DatePickerDialog(getActivity(), dateListener,
							c.get(Calendar.YEAR), c.get(Calendar.MONTH),
							c.get(Calendar.DAY_OF_MONTH)).show();
				}
				}
		});
		
		timeBtn.setOnClickListener(new View.OnClickListener() {
			
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				
				if(App.getInstance().getData().getReport().getChosenDateTime() != null)
					c.setTime(App.getInstance().getData().getReport().getChosenDateTime());
				
				TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener()
				{
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,int minute)
					{
					// Saves the picked time into the report while keeping the stored day.
					onTimeSelected(hourOfDay, minute, true);
					}
				};

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// The final true sets 24-hour display, in both branches.
					new TimePickerDialog(getActivity(),
							AlertDialog.THEME_HOLO_DARK,
							timeListener, c.get(Calendar.HOUR_OF_DAY),
							c.get(Calendar.MINUTE), true).show();
				} else {
					new TimePickerDialog(getActivity(), timeListener,
							c.get(Calendar.HOUR_OF_DAY),
							c.get(Calendar.MINUTE), true).show();
				}
			}
		});

		whereInputTv.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any text change clears the chosen Place, including setText calls made by this
				// class, unless the text is the chosen Place's name, as when the view state and
				// setFragment restore the name on resume. AutoCompleteTextView replaces the text
				// before it calls onItemClick, so a picked suggestion is stored again after this runs.
				Place chosenPlace = App.getInstance().getData().getReport().getChosenPlace();
				if(chosenPlace == null || !s.toString().equals(chosenPlace.getName()))
					App.getInstance().getData().getReport().setChosenPlace(null);
				// The place name is stored on every change, so it survives even when no Place is
				// chosen from the suggestions.
				App.getInstance().getData().getReport().setPlaceName(s.toString());
				// The field switches to the bold font when it holds text and to the regular font
				// when it is empty.
				updateEditTextFont(whereInputTv);				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		
		nextBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onNext();				
			}
		});

		// Fonts are set by style letter: 'r' for the field labels, 'b' for the buttons and header.
		NViewController.forceCenterText(backBtn, nextBtn);
		NFontContainer.getInstance().setFont('r', new TextView[]{whereHeaderTv, addressHeaderTv, dateHeaderTv, timeHeaderTv});
		NFontContainer.getInstance().setFont('b', new TextView[]{backBtn, nextBtn, headerTv, dateBtn, timeBtn});

		// Padding keeps the bottom buttons clear of the navigation bar and the header clear of the
		// status bar.
		getMainFragmentActivity().addNavBarPadding(backBtn);
		getMainFragmentActivity().addNavBarPadding(nextBtn);
		getMainFragmentActivity().addStatusBarPadding(headerParentFl);
	}

	/**
	 * The place name is copied only when it is non-empty, so an empty field leaves the stored name
	 * as the watcher set it. The address is required. With an empty address, the field shows the
	 * translated "required" error and nothing is sent.
	 */
	private void onNext()
	{
		if(whereInputTv.getText() != null && whereInputTv.getText().length() > 0)
		{
			App.getInstance().getData().getReport().setPlaceName(whereInputTv.getText().toString());					
		}
		
		if(addressInputTv.getText() != null && addressInputTv.getText().length() > 0)
		{
			App.getInstance().getData().getReport().setChosenAddress(addressInputTv.getText().toString());
			// Attempt to pre-report the crime
			sendPreReport();
		}
		else
		{
			addressInputTv.setError(App.getInstance().getData().getTranslation().utilFieldRequired);				
		}		
	}

	/**
	 * Sends the whole current report. Every callback first checks isActivityInitilized, so a
	 * response that arrives after the fragment has left its activity does not touch views or show
	 * dialogs. The progress dialog opened here is closed in onAlways.
	 */
	public void sendPreReport()
	{
		NProgressDialogManager.getInstance().showProgress(getActivity());

		// Disabled for the whole request. It is enabled again on success, by the left button of
		// the address error dialog, or when a connection error or any other error code is shown.
		nextBtn.setEnabled(false);

		new PostPreReportTask(App.getInstance().getData().getReport(), new NAsyncV2.NAsyncListener<Report>() {

			@Override
			public void onSuccess(Report result) {

				NLog.i(TAG, "onSuccess");

				if(isActivityInitilized())
				{
					// scheduleNotification also navigates to step 3, so success leaves this
					// screen.
					scheduleNotification();
					nextBtn.setEnabled(true);
				}

			}

			@Override
			public void onConnectionError(int code) {

				NLog.e(TAG, "onConnectionError " + code);

				if(isActivityInitilized())
				{
					nextBtn.setEnabled(true);
					// Retry calls sendPreReport again, which shows the progress dialog and
					// disables Next once more. Cancel does nothing further.
					ErrorHandler.onAPIConnectionError(getActivity(), new ErrorHandler.OnRetryDialogListener() {
						@Override
						public void onRetry() {
							sendPreReport();
						}

						@Override
						public void onCancel() {

						}
					});
				}

			}

			@Override
			public void onError(int code) {

				NLog.e(TAG, "onError " + code);

				if(isActivityInitilized())
				{				
					// Code 412 is handled as an address that could not be resolved. Next stays
					// disabled until the left button of the address dialog re-enables it. Every
					// other code re-enables Next and shows the generic error.
					if(code == 412)
					{
						onAddressError();
					}
					else
					{
						nextBtn.setEnabled(true);
						ErrorHandler.onError(getActivity(), true, null);
					}

				}

			}

			@Override
			public void onAlways() {

				NLog.v(TAG, "onAlways");

				if(isActivityInitilized())
				{
					NProgressDialogManager.getInstance().dismiss();
				}

			}
		}).execute();
	}


	/**
	 * Picks a random int, which may be negative, as the notification id. It stores the current
	 * report under that id in the scheduled reports and saves asynchronously. It then builds a
	 * notification whose Send, optional Describe and Cancel actions carry that id, hands the
	 * notification to the activity to post after Constants.DELAY_TIME, and moves on to step 3.
	 */
	public void scheduleNotification()
	{
		// Random desired to create a new id for each time it is scheduled
		int notificationId = new Random().nextInt();

		// Define when the notification will be active
		long notificationTime = System.currentTimeMillis();

		// Save present report to scheduled reports.
		App.getInstance().getData().getReport().setNotificationId(notificationId);
		App.getInstance().getData().getScheduledReports().put(notificationId, App.getInstance().getData().getReport());
		App.getInstance().saveDataAsync();

		// Create pending intents
		PendingIntent dismissIntent = NotificationActivity.getDismissIntent(notificationId, notificationTime, getContext());
		// All four intents carry the same id and timestamp, so whichever one fires can look up the
		// stored report by that id.
		PendingIntent describeIntent = NotificationActivity.getDescribeIntent(notificationId, notificationTime, getContext());
		PendingIntent summaryIntent = NotificationActivity.getSummaryIntent(notificationId, notificationTime, getContext());
		PendingIntent sendIntent = NotificationActivity.getSendIntent(notificationId, notificationTime, getContext());


		// Full icon
		Bitmap largeBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification);

		// Build notification object
		NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext());
		// Auto-cancel removes the notification once it is tapped. Tapping the body opens the
		// summary intent. The Send action is always added first.
		builder.setSmallIcon(R.drawable.ic_status_bar)
				.setLargeIcon(largeBmp)
				.setContentTitle(App.getInstance().getData().getTranslation().apptourTitle)
				.setContentText(App.getInstance().getData().getTranslation().notificationText)
				.setDefaults(Notification.DEFAULT_ALL)
				.setAutoCancel(true)
				.setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle()
						.bigText(App.getInstance().getData().getTranslation().notificationLongText))
				.setContentIntent(summaryIntent)
				.setPriority(Notification.PRIORITY_DEFAULT)
				.addAction(0, App.getInstance().getData().getTranslation().notificationSend, sendIntent);

		// Only add describe action if there is no saved detailed description
		if(StringUtils.isBlank(App.getInstance().getData().getReport().getDetailedDescription()))
		{
			builder.addAction(0, App.getInstance().getData().getTranslation().notificationDescribe, describeIntent);
		}

		// Add the last action: Cancel
		builder.addAction(0, App.getInstance().getData().getTranslation().notificationCancel, dismissIntent);

		// Schedule the notification 12 hours ahead and continue to the next step
		getMainFragmentActivity().scheduleNotification(notificationId, builder.build(), Constants.DELAY_TIME);
		// Navigation happens at once. Only the notification itself waits for the delay.
		getMainFragmentActivity().onRegisterIncidentStep3();
	}

	/**
	 * Shows the "address not found" message. Only the left button does anything: it pops the back
	 * stack to this fragment's transaction and re-enables Next. The right button and cancelling
	 * leave Next disabled.
	 */
	public void onAddressError()
	{
		final NAlertDialogOptions mAlertOptions = AlertOptionBuilder.getInstance();
		mAlertOptions.setStrings(null, App.getInstance().getData().getTranslation().registrationStep1AddressNotFound, App.getInstance().getData().getTranslation().utilOk, null);
		mAlertOptions.setFonts(App.bold, App.regular, App.bold);		
		mAlertOptions.setCustomTheme(R.layout.dialog_two_buttons);
		mAlertOptions.setCancelable(true);		

		new NAlertDialog(getContext(), mAlertOptions, new NAlertListener() {

			@Override
			public void onRightClicked() {	
			}

			@Override
			public void onLeftClicked() {
				getMainFragmentActivity().popBackStackImmediateToTransactionName(RegisterStep1MapFragment.class.getName(), false);
				nextBtn.setEnabled(true);
			}
		}).show();
	}

	/**
	 * Saves the report on every pause, so picker values and typed text survive the app being left.
	 */
	@Override
	public void onPause() {

		App.getInstance().saveDataAsync();
		super.onPause();
	}

	/**
	 * Merges hour and minute into the report's stored date and time, or into now when none is
	 * stored, so the day is kept. For example, a stored day at 10:15 with 18:40 picked gives the
	 * same day at 18:40. With saveData false, only the button text changes.
	 */
	private void onTimeSelected(int hour, int minute, boolean saveData)
	{
		Calendar c = Calendar.getInstance();
		
		if(App.getInstance().getData().getReport().getChosenDateTime() != null)
			c.setTime(App.getInstance().getData().getReport().getChosenDateTime());
		
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		timeBtn.setText(NDateParser.hoursMinutesFromCalendar(c));
		
		if(saveData)
		{
			App.getInstance().getData().getReport().setChosenDateTime(c.getTime());
			App.getInstance().saveDataAsync();
		}
	}

	/**
	 * Like onTimeSelected, but replaces day, month and year while keeping the stored time of day.
	 * The month is zero-based.
	 */
	private void onDateSelected(int dateOfMonth, int month, int year, boolean saveData)
	{
		Calendar c = Calendar.getInstance();
		
		if(App.getInstance().getData().getReport().getChosenDateTime() != null)
			c.setTime(App.getInstance().getData().getReport().getChosenDateTime());
		
		c.set(Calendar.DAY_OF_MONTH, dateOfMonth);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.YEAR, year);
		dateBtn.setText(NDateParser.dateMonthYearfromCalendar(c));
		if(saveData)
		{
			App.getInstance().getData().getReport().setChosenDateTime(c.getTime());
			App.getInstance().saveDataAsync();
		}
	}

	/**
	 * Applies the bold font to each non-empty field and the regular font to each empty one, so a
	 * filled field stands out.
	 */
	private void updateEditTextFont(EditText... etList)
	{

		for(EditText et : etList)
		{
			if(et.getText() != null && et.getText().length() != 0)
			{
				NFontContainer.getInstance().setFont('b', new TextView[] {et});
			}
			else
			{
				NFontContainer.getInstance().setFont('r', new TextView[] {et});
			}
		}
	}


	/**
	 * Runs on every resume. It sets the translated texts, makes sure the report has a date and
	 * time, restores the place and address fields, replaces the address watcher, decides on place
	 * suggestions, attaches the map and shows the map tip the first time.
	 */
	@Override
	public void setFragment()
	{
		// Reset so that restoring the address below is not counted as typing and does not clear
		// the saved LatLng.
		addressChangedByHuman = false;

		headerTv.setText(App.getInstance().getData().getTranslation().registrationStep1Header);
		whereHeaderTv.setText(App.getInstance().getData().getTranslation().registrationStep1WhereHeader);
		addressHeaderTv.setText(App.getInstance().getData().getTranslation().registrationStep1AddressHeader);
		dateHeaderTv.setText(App.getInstance().getData().getTranslation().registrationStep1DateHeader);
		timeHeaderTv.setText(App.getInstance().getData().getTranslation().registrationStep1TimeHeader);
		whereInputTv.setHint(App.getInstance().getData().getTranslation().registrationStep1WhereHint);
		addressInputTv.setHint(App.getInstance().getData().getTranslation().registrationStep1AddressHint);

		backBtn.setText(App.getInstance().getData().getTranslation().utilBack);
		nextBtn.setText(App.getInstance().getData().getTranslation().utilSend);

		if(App.getInstance().getData() != null)
		{			
			Calendar c = Calendar.getInstance();

			if(App.getInstance().getData().getReport().getChosenDateTime() != null)
				c.setTime(App.getInstance().getData().getReport().getChosenDateTime());
			
			// Datetime has been automatically set to new datetime. Mark as chosen.
			if(App.getInstance().getData().getReport().getChosenDateTime() == null)
			{
				// When the report has no date and time, the current date and time are saved as
				// chosen, so after this call the report always holds one.
				onDateSelected(c.get(Calendar.DATE), c.get(Calendar.MONTH), c.get(Calendar.YEAR), true);			
				onTimeSelected(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
								
			}
			else
			{
				// When a date and time is already stored, it is only displayed and not saved
				// again.
				onDateSelected(c.get(Calendar.DATE), c.get(Calendar.MONTH), c.get(Calendar.YEAR), false);			
				onTimeSelected(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
			}
						
			onTimeSelected(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);

			// There is a location name, set to text input.
			if(App.getInstance().getData().getReport().getPlaceName() != null && App.getInstance().getData().getReport().getPlaceName().length() > 0)
			{
				whereInputTv.setText(App.getInstance().getData().getReport().getPlaceName());
			}

			// There is a chosen address string
			if(App.getInstance().getData().getReport().getChosenAddress() != null)
			{
				addressChangedByHuman = false;
				// On a later resume, the previous resume's watcher is still attached here, because
				// it is replaced only further down. With the flag false, it stores the text and
				// sets the flag to true, and the chosen LatLng is kept.
				addressInputTv.setText(App.getInstance().getData().getReport().getChosenAddress());
			}
		}

		updateEditTextFont(whereInputTv, addressInputTv);		

		// setFragment runs on every resume with the same view, so the watcher of the last resume is
		// replaced, not joined.
		addressInputTv.removeTextChangedListener(addressWatcher);
		// Every change stores the text as the chosen address. If addressChangedByHuman is true,
		// the change also drops the chosen LatLng and dims the pin, marking the address as not
		// tied to the map. For example, after the map fills "A", typing one more character clears
		// the LatLng. The map's own fill did not clear it.
		addressWatcher = new TextWatcher() {

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {				

				App.getInstance().getData().getReport().setChosenAddress(s.toString());

				if(addressChangedByHuman)
				{
					App.getInstance().getData().getReport().setChosenLatLng(null);
					dimPin(true);
				}

				updateEditTextFont(addressInputTv);

				addressChangedByHuman = true;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		};
		addressInputTv.addTextChangedListener(addressWatcher);

		// Show autocomplete suggestions for whereInputTv only if certain selection items are chosen, otherwise remove autocomplete.
		showPlaceSuggestions = false;
		// Scans every selection group and item. Only an item with id 27 or 30 in the CONTEXT group
		// turns suggestions on. The inner loops otherwise only log what is selected.
		for (BaseSelectionGroup bsg : App.getInstance().getData().getReport().getSelectionGroupList())
		{
			NLog.i(TAG, bsg.getId() + ": " + bsg.getTitle());

			if(bsg.getItemList() == null)
				continue;

			for(BaseSelectionItem bsi : bsg.getItemList())
			{
				NLog.d(TAG, "   " + bsi.getId() + ": " + bsi.getValue());

				if(bsg.getId() == Constants.CONTEXT && (bsi.getId() == 27 || bsi.getId() == 30))
				{
					showPlaceSuggestions = true;
					NLog.i(TAG,"selection: " + showPlaceSuggestions);
				}

				if(bsi.getSubbasis() == null)
					continue;

				for(SubbaseSelectionItem sbsi : bsi.getSubbasis())
				{
					if(sbsi != null)
						NLog.v(TAG, "      " + sbsi.getId() + ": " + sbsi.getValue());
				}
			}
		}

		if(!showPlaceSuggestions)
		{
			// Without an adapter, the field shows no suggestions.
			whereInputTv.setAdapter(null);			
		}
		else
		{			
			// Suggests from the App's list of places, starting after the first typed character.
			final AutoSuggestAdapter adapter = new AutoSuggestAdapter(getContext(), R.layout.list_item_autosuggest, App.getInstance().getData().getPlaces());
			whereInputTv.setAdapter(adapter);
			whereInputTv.setThreshold(1);
			// A picked Place becomes the report's chosen place, and its address string fills the
			// address field. If addressChangedByHuman is true at that point, this setText clears
			// the chosen LatLng and dims the pin, just as typing would.
			whereInputTv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					Object item = parent.getItemAtPosition(position);
					if (item instanceof Place) {
						Place p = (Place) item;
						NLog.d(TAG, "Place clicked:  " + p);

						App.getInstance().getData().getReport().setChosenPlace(p);
						addressInputTv.setText(p.getAddressString());
						addressInputTv.clearFocus();

						NKeyboardController.hideKeyboard(getActivity());
					}
				}
			});
		}

		// Init map and set initial position if not available
		initMap();

		// Shown once. The flag is set in the shared data, so later calls skip the tip.
		if(!App.getInstance().getData().hasShownMapTip)
		{
			ErrorHandler.showGeneralDialog(getActivity(), App.getInstance().getData().getTranslation().registrationStep1TipHeader, App.getInstance().getData().getTranslation().registrationStep1TipBody, null, App.getInstance().getData().getTranslation().utilOk, true, null);
			App.getInstance().getData().hasShownMapTip = true;
		}
	}

	/**
	 * Does nothing unless the fragment is attached and resumed. When the map fragment has to be
	 * added, googleMap is reset so that getMapAsync is requested and setMap runs from onMapReady.
	 * Otherwise setMap runs at once on the map already held.
	 */
	protected void initMap() 
	{
		if(getActivity() == null || !isResumed())
			return;

		removeMap();

		if (mapFragment == null) 
		{
			mapFragment = new SupportMapFragment();
		}

		if(!mapFragment.isAdded())
		{
			googleMap = null;
			getChildFragmentManager()
			.beginTransaction()
			.add(R.id.fragment_register_step1_map_touchable_fl,
					mapFragment).commitAllowingStateLoss();
		}

		if (googleMap == null) 
		{
			mapFragment.getMapAsync(this);
		}
		else
		{
			setMap();
		}

		// Both a touch-down and a move on the map container call the activity's
		// onRegisterIncidentStep1_Map.
		mNTouchableFrameLayout.setOnTouchListener(new NTouchableFrameLayout.NTouchableFrameLayoutOnTouchListener()
		{
			@Override
			public void onTouchDown() {         	
				getMainFragmentActivity().onRegisterIncidentStep1_Map();
			}

			@Override
			public void onTouchCancel(boolean actionMoveFired) {
			}
		});

		mNTouchableFrameLayout.setOnMoveListener(new NTouchableFrameLayout.NTouchableFrameLayoutOnMoveListener() {

			@Override
			public void onMove(boolean firstMoveCallback) {
				getMainFragmentActivity().onRegisterIncidentStep1_Map();
			}
		});

	}

	/**
	 * Only acts when the views are bound and the map fragment is added, so it is harmless before
	 * initResources or after a previous removal.
	 */
	private void removeMap()
	{
		if(mNTouchableFrameLayout != null && mapFragment != null && mapFragment.isAdded())
		{
			getChildFragmentManager().beginTransaction().remove(mapFragment).commitAllowingStateLoss();
		}
	}

	/**
	 * Detaching on stop means initMap adds the map fragment again on the next resume.
	 */
	@Override
	public void onStop() {
		super.onStop();

		removeMap();
	}

	/**
	 * Keeps the map for later setMap calls and configures it right away.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.googleMap = googleMap;
		setMap();
	}


	/**
	 * A dimmed pin shows that the address text has no LatLng behind it. The alpha is 0.3 as a
	 * float on Honeycomb and later, or 80 out of 255 through the int setter on older devices.
	 */
	private void dimPin(boolean dim)
	{
		if(pinIv != null)
		{
			if(dim)
			{
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					pinIv.setAlpha(0.3f);
				else
					pinIv.setAlpha(80);
			}
			else
			{
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					pinIv.setAlpha(1.0f);
				else
					pinIv.setAlpha(255);
			}
		}
	}

	/**
	 * Configures the map and installs the camera listener that keeps the camera within 7000 m of
	 * the center and geocodes the target. It then positions the map in one of three ways,
	 * depending on whether the report has a LatLng, an address, or only a known device location.
	 */
	protected void setMap()
	{		

		// Enabling my-location throws SecurityException without the location permission. The map
		// is then used without the location layer.
		try
		{
			// enable location
			googleMap.setMyLocationEnabled(true);
		}
		catch (SecurityException e1) {
			NLog.w(TAG, "No permission");
		}
		
		googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		googleMap.setBuildingsEnabled(true);		
		googleMap.setIndoorEnabled(true);

		googleMap.getUiSettings().setCompassEnabled(false);

		googleMap.setOnMyLocationChangeListener(RegisterStep1MapFragment.this);

		// Zoom buttons are shown only on devices without multitouch, where pinch zoom is not
		// available.
		if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH)) {
			googleMap.getUiSettings().setZoomControlsEnabled(false);
		} else {
			googleMap.getUiSettings().setZoomControlsEnabled(true);
		}

		// Removes every marker, including any that ghostMarker still references, before markers
		// are added again below.
		googleMap.clear();

		googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onCameraChange(final CameraPosition position) {

				// Forbid the user to drag to far away from Copenhagen
				Location lCopenhagen = new Location("");
				lCopenhagen.setLatitude(centerOfCopenhagen.latitude);
				lCopenhagen.setLongitude(centerOfCopenhagen.longitude);

				Location lTarget = new Location("");
				lTarget.setLatitude(position.target.latitude);
				lTarget.setLongitude(position.target.longitude);

				// The distance is in metres, so 7000 means 7 km from the center.
				double distance = lCopenhagen.distanceTo(lTarget);

				// Beyond the limit, the camera animates back to the report's chosen LatLng. When
				// there is none, the exception from the null LatLng is caught and the center is
				// used. Zoom, tilt and bearing are kept. For example, a target 9 km out snaps
				// back, and one 5 km out is accepted.
				if (!animatingCameraBackToCenter && distance > 7000) {

					animatingCameraBackToCenter = true;

					// Snap to last valid location
					LatLng snapToLocation = centerOfCopenhagen;

					try
					{
						snapToLocation = App.getInstance().getData().getReport().getChosenLatLng().getLatLng();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}

					CameraPosition newPosition = new CameraPosition(snapToLocation, position.zoom, position.tilt, position.bearing);
					CameraUpdate update = CameraUpdateFactory.newCameraPosition(newPosition);

					googleMap.animateCamera(update, new GoogleMap.CancelableCallback() {

						@Override
						public void onFinish() {
							animatingCameraBackToCenter = false;

						}
						@Override
						public void onCancel() {
							animatingCameraBackToCenter = false;

						}
					});

				} else {

					// This is the same as being within range and not snapping back, so camera
					// changes fired by the snap animation itself are ignored.
					if (!animatingCameraBackToCenter && !(distance > 7000)) {

						// The camera writes into the address field only when it is empty or the
						// map was touched, so a typed address is not overwritten by camera
						// movements.
						if (mMapIsTouched || addressInputTv.getText() == null || addressInputTv.getText().length() == 0) {

							getAddressFromLatLng(position.target, new OnAddressFoundInterface() {

								@Override
								public void onAddressFound(String address) {

									// Cleared first so that the watcher keeps the LatLng. The
									// LatLng is then replaced with this camera target, and the pin
									// is shown at full strength.
									addressChangedByHuman = false;
									addressInputTv.setText(address);
									App.getInstance().getData().getReport().setChosenAddress(address);

									NSerialLatLng chosenLatLng = new NSerialLatLng(position.target.latitude, position.target.longitude);
									App.getInstance().getData().getReport().setChosenLatLng(chosenLatLng);

									notifyAddressChangeAnimation();

									dimPin(false);
								}
							});
						}

						// The pin marker follows every accepted camera target, even when the
						// address field is left unchanged.
						showAddressOnPin(position.target);

						mMapIsTouched = false;
					}
				}
			}
		});

		try
		{
			// With a saved LatLng, a pin titled with the saved address is placed, the camera moves
			// there at zoom 14, and the initial-location flag is set so the first location fix
			// does not move the camera away.
			if (App.getInstance().getData().getReport().getChosenLatLng() != null){

				// Set ghost marker content
				if(App.getInstance().getData().getReport().getChosenAddress() != null)
				{
					ghostMarker = googleMap.addMarker(new MarkerOptions()
					.position(App.getInstance().getData().getReport().getChosenLatLng().getLatLng())
					.title(App.getInstance().getData().getReport().getChosenAddress())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_pin_placeholder)));

					ghostMarker.showInfoWindow();
				}
				// Move camera
				googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(App.getInstance().getData().getReport().getChosenLatLng().getLatLng(), 14));
				hasMovedToInitialLocation = true;
				showAddressOnPin(App.getInstance().getData().getReport().getChosenLatLng().getLatLng());
			}
			else if((App.getInstance().getData().getReport().getChosenAddress() != null && App.getInstance().getData().getReport().getChosenAddress().length() != 0) || (App.getInstance().mNMyLocationV2 == null || App.getInstance().mNMyLocationV2.getLatLng() == null))
			{
				if(App.getInstance().mNMyLocationV2 != null && App.getInstance().mNMyLocationV2.getLatLng() != null)
				{					
					showAddressOnPin(App.getInstance().mNMyLocationV2.getLatLng());  
					dimPin(true);
				}         
			}
			else
			{
				// Otherwise the camera moves to the last known device location at zoom 14 and the
				// pin is placed there.
				googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(App.getInstance().mNMyLocationV2.getLatLng(), 14));
				showAddressOnPin(App.getInstance().mNMyLocationV2.getLatLng());
			} 
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	// Briefly flash the address text color to signal that the address changed
	private void notifyAddressChangeAnimation()
	{
		if(addressInputTv != null)
		{
			// The color changes between the primary color and the field's current color, in 200 ms
			// passes with one repeat.
			int duration = 200;
			int startTextColor = addressInputTv.getCurrentTextColor();
			ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), getResources().getColor(R.color.colorPrimary), startTextColor);
			anim.setDuration(duration);
			anim.setRepeatCount(1);
			anim.reverse();

			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// Each frame writes the interpolated color into the field.
					addressInputTv.setTextColor(((Integer)animation.getAnimatedValue()).intValue());
				}

			});

			anim.start();
		}
	}	



	/**
	 * The marker changes only when an address string arrives. Offline, that happens at once with
	 * the "not found" text. If geocoding yields no single result, no callback runs and the old
	 * marker stays.
	 */
	private void showAddressOnPin(final LatLng position) {
		// Resolve the address displayed on the pin.
		getAddressFromLatLng(position, new OnAddressFoundInterface() {

			@Override
			public void onAddressFound(String address) {
				try
				{
					// remove existing marker
					if(ghostMarker != null)
						ghostMarker.remove();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				// Add a new marker
				ghostMarker = googleMap.addMarker(new MarkerOptions().position(position).title(address).icon(BitmapDescriptorFactory.fromResource(R.drawable.img_pin_placeholder)));
				ghostMarker.showInfoWindow();

			}
		});
	}

	/**
	 * Turns a map position into one display string and passes it to the callback. Offline, the
	 * translated "not found" text is passed at once. Online, an asynchronous reverse geocode runs,
	 * and only its single-address callback produces a result. The list, empty and error callbacks
	 * call nothing, so callers keep their current state.
	 */
	private void getAddressFromLatLng(LatLng location, final OnAddressFoundInterface mOnAddressFoundInterface){

		// No internet
		if(!NConnectivity.isConnected(getActivity()))
		{
			if(mOnAddressFoundInterface != null)
			{
				mOnAddressFoundInterface.onAddressFound(App.getInstance().getData().getTranslation().registrationStep1AddressNotFound);
			}
		}
		else
		{
			// Has internet
			Location lLocation = new Location("new location");
			lLocation.setLatitude(location.latitude);
			lLocation.setLongitude(location.longitude);			

			new NGeoCoderLocationToAddressAsync(getActivity(), lLocation, 1, new NGeoCoderLocationToAddressAsync.NGeoCoderLocationToAddressAsyncListener() {

				@Override
				public void onGeoCoderLocationToAddressSuccessSingle(Address mAddress) {
					// Build the address string from the first two address lines
					try
					{
						// The first two address lines are joined with a comma. Lines "A" and "B"
						// give "A, B". A missing first line gives the "not found" text followed by
						// ", B", and a missing second line gives just "A".
						String address = mAddress.getAddressLine(0);
						String city = mAddress.getAddressLine(1);

						String output = App.getInstance().getData().getTranslation().registrationStep1AddressNotFound;

						if(address != null)
							output = address;

						if(city != null)
							output = output + ", " + city;

						if(mOnAddressFoundInterface != null)
						{
							mOnAddressFoundInterface.onAddressFound(output);
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}

				@Override
				public void onGeoCoderLocationToAddressSuccessList(List<Address> listAddress) {


				}

				@Override
				public void onGeoCoderLocationToAddressSuccessEmpty() {

				}

				@Override
				public void onGeoCoderLocationToAddressError() {

				}
			}).execute();
		}

	}

	@Override
	public int getLayoutResource() {

		return R.layout.fragment_register_step1_map;
	}

	@Override
	protected String getTitle() {

		return null;
	}

	/**
	 * Only the first location fix matters. The camera moves to it at zoom 14 only when the report
	 * has no chosen LatLng, and the flag is set either way.
	 */
	@Override
	public void onMyLocationChange(Location location) {

		// Initial positioning of map.
		if(!hasMovedToInitialLocation)
		{
			// No chosen lat lng is yet set
			if(App.getInstance().getData().getReport().getChosenLatLng() == null)
			{
				LatLng newLatLng = new LatLng(location.getLatitude(), location.getLongitude());				
				googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(newLatLng, 14));
			}
			hasMovedToInitialLocation = true;
		}
	}

	@Override
	protected boolean isActionBarVisible()
	{
		return false;
	}

	/**
	 * Called once with the address string from getAddressFromLatLng, and only in the offline case
	 * or on a single geocoding result.
	 */
	public interface OnAddressFoundInterface{

		public void onAddressFound(String address);
	}

	/**
	 * Each message clamps the zoom into MIN_ZOOM to MAX_ZOOM and shifts the camera target by
	 * getLatLngCorrection, so the visible region stays inside BOUNDS. It then posts itself again
	 * after 100 ms, so once a message is sent it keeps repeating.
	 */
	private class OverscrollHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			CameraPosition position = googleMap.getCameraPosition();
			VisibleRegion region = googleMap.getProjection().getVisibleRegion();

			// Zero means the zoom is already in range. For example, zoom 12 becomes 14, zoom 20
			// becomes 18, and zoom 16 stays 0 and is replaced by the current zoom only if a
			// position correction is needed.
			float zoom = 0;

			if (position.zoom < MIN_ZOOM) {
				zoom = MIN_ZOOM;
			}
			if(position.zoom > MAX_ZOOM) {
				zoom = MAX_ZOOM;
			}

			LatLng correction = getLatLngCorrection(region.latLngBounds);
			// The camera is moved only when the zoom or the position needs correcting. moveCamera
			// is used rather than animating, so the clamp happens without delay.
			if(zoom != 0 || correction.latitude != 0 || correction.longitude != 0) {
				if(zoom == 0) {
					zoom = position.zoom;
				}
				double lat = position.target.latitude + correction.latitude;
				double lon = position.target.longitude + correction.longitude;

				CameraPosition newPosition = new CameraPosition(
						new LatLng(lat, lon),
						zoom,
						position.tilt,
						position.bearing);
				CameraUpdate update = CameraUpdateFactory.newCameraPosition(newPosition);
				googleMap.moveCamera(update);
			}
			sendEmptyMessageDelayed(0, 100);
		}
	}

	/**
	 * Returns the offset that brings each edge of the visible region back inside BOUNDS, or zero
	 * for an axis already inside. For example, a south-west latitude of 55.600000 gives a latitude
	 * offset of +0.013916. When the region sticks out on both sides of an axis, the north or east
	 * correction overwrites the south or west one.
	 */
	private LatLng getLatLngCorrection(LatLngBounds cameraBounds) {
		double latitude = 0;
		double longitude = 0;
		if(cameraBounds.southwest.latitude < BOUNDS.southwest.latitude) {
			latitude = BOUNDS.southwest.latitude - cameraBounds.southwest.latitude;
		}
		if(cameraBounds.southwest.longitude < BOUNDS.southwest.longitude) {
			longitude = BOUNDS.southwest.longitude - cameraBounds.southwest.longitude;
		}
		if(cameraBounds.northeast.latitude > BOUNDS.northeast.latitude) {
			latitude = BOUNDS.northeast.latitude - cameraBounds.northeast.latitude;
		}
		if(cameraBounds.northeast.longitude > BOUNDS.northeast.longitude) {
			longitude = BOUNDS.northeast.longitude - cameraBounds.northeast.longitude;
		}
		return new LatLng(latitude, longitude);
	}
}
