/*
 * Shows a summary of a scheduled report when a notification action opens this screen, and sends or
 * discards that report. onCreate takes the report scheduled under the notification id out of the
 * app data and makes it the current report. It then shows the timeout screen if the notification
 * has expired, or sends the report, or clears it, or leaves the screen open, in which case
 * onResume rebuilds the summary rows from the report. The four static factories build the
 * PendingIntents a notification uses; each action is a prefix plus the notification id, which
 * onCreate matches. sendReport posts the report and, by the result, chains to a description patch,
 * a small-report post or a follow-up screen; the shouldCloseImmediately flag set in onCreate
 * decides whether that screen is started.
 */
package dk.kk.bif.stemplet;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dk.kk.bif.stemplet.registerflow.ConfirmDescribeActivity;
import dk.kk.bif.stemplet.registerflow.OutroActivity;
import dk.kk.bif.stemplet.registerflow.TimeoutActivity;
import dk.kk.bif.stemplet.util.Constants;
import dk.kk.bif.stemplet.util.model.BaseSelectionGroup;
import dk.kk.bif.stemplet.util.model.BaseSelectionItem;
import dk.kk.bif.stemplet.util.model.Report;
import dk.kk.bif.stemplet.util.model.SubbaseSelectionItem;
import dk.kk.bif.stemplet.util.model.Translation;
import dk.kk.bif.stemplet.util.tasks.PatchReportDescriptionTask;
import dk.kk.bif.stemplet.util.tasks.PostReportTask;
import dk.kk.bif.stemplet.util.tasks.PostSmallReportTask;
import dk.taltaren.controllers.font.NFontContainer;
import dk.taltaren.tasks.NAsyncV2;
import dk.taltaren.utils.NLog;
import dk.taltaren.utils.date.NDateParser;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class NotificationActivity extends Activity{
	/**
	 * Intent extra keys and action prefixes; each action prefix gets the notification id appended
	 * before use. ACTION_DESCRIBE and ACTION_SUMMARY are not matched in onCreate, so they leave
	 * this screen open on the summary.
	 */
	public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
	public static final String ACTION_SEND = "ACTION_SEND";
	public static final String ACTION_DISMISS = "ACTION_DISMISS";
	public static final String ACTION_DESCRIBE = "ACTION_DESCRIBE";
	public static final String ACTION_SUMMARY = "ACTION_SUMMARY";
	public static final String NOTIFICATION_TIME = "NOTIFICATION_TIME";
	
	public static final String TAG = NotificationActivity.class.getSimpleName();

	/**
	 * The views are looked up again in onResume, not in onCreate.
	 */
	LinearLayout baseLayout;
	TextView titleTv;
	/**
	 * The report shown and sent here, also stored as the app's current report in onCreate.
	 */
	Report report;
	
	Button dismissBtn;
	Button confirmBtn;
	/**
	 * Set true by the send and dismiss actions; sendReport's onSuccess reads it to choose between
	 * starting a follow-up screen and clearing the report.
	 */
	boolean shouldCloseImmediately = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_summary);
		int id = getIntent().getIntExtra(NOTIFICATION_ID, -1);
		String action = getIntent().getAction();
		
		NLog.i(TAG, "Intent action: "+action);
		
		// The entry is removed before the expiry check, so even an expired notification drops its
		// scheduled report, and the saveDataAsync call on either path persists that removal.
		report = App.getInstance().getData().getScheduledReports().remove(Integer.valueOf(id));
		// A second delivery finds the entry gone: a recreated screen goes on with the current
		// report it made, a repeated action has nothing left to do.
		if(report == null) {
			if(savedInstanceState == null) {
				finish();
				return;
			}
			report = App.getInstance().getData().getReport();
		}
		// From here on, clearReport calls from the buttons and send callbacks act on this report.
		App.getInstance().getData().setReport(report);
		shouldCloseImmediately  = false;
		try{
			// A missing time extra reads as 0, the start of the epoch.
			Date notificationTime = new Date(getIntent().getLongExtra(NOTIFICATION_TIME, 0)); 
			// notifications expire after 24 hours
			Date timeoutTime = new Date(notificationTime.getTime() + Constants.EXPIRY_TIME);
			Date currentTime = new Date(System.currentTimeMillis());
	
			NLog.i(TAG, "Time N: "+notificationTime);
			NLog.v(TAG, "Time T: "+timeoutTime);
			NLog.d(TAG, "Time C: "+currentTime);
			
			// after is strict: for a notification at time N, opening it at exactly N plus
			// EXPIRY_TIME still counts as valid, while one millisecond later takes the timeout
			// path.
			if(currentTime.after(timeoutTime)){
				NLog.i(TAG, "message timed out");
				App.getInstance().saveDataAsync();
				NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				manager.cancel(id);
				startActivity(new Intent(this, TimeoutActivity.class));
				finish();
				return;
			}
		} catch(Exception e){} //ignore.
		NLog.v(TAG, "isValidSmallReport: "+report.isValidSmallReport());
		
		// The action must match the prefix plus this exact id: with id 7, "ACTION_SEND7" matches,
		// but an action built for id 70, "ACTION_SEND70", does not, because equals compares the
		// whole string.
		if((ACTION_SEND+id).equals(action)){
			sendReport();
			// The flag is set after sendReport is called; onSuccess reads it when the post
			// completes.
			shouldCloseImmediately = true;
		}
		if((ACTION_DISMISS+id).equals(action)){
			App.getInstance().getData().clearReport();
			shouldCloseImmediately = true;
		}
		//clear Notification
		App.getInstance().saveDataAsync();
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(id);
		
		// With neither flag set, the activity stays open and onResume shows the summary with the
		// send and dismiss buttons.
		if(shouldCloseImmediately) {
			finish();
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		Translation translation = App.getInstance().getData().getTranslation();
		
		baseLayout = (LinearLayout) findViewById(R.id.summary_base_ll);
		titleTv = (TextView) findViewById(R.id.summary_title_tv);
		dismissBtn = (Button) findViewById(R.id.summary_dismiss_btn);
		confirmBtn = (Button) findViewById(R.id.summary_confirm_btn);
		// Sections are built anew on every resume.
		baseLayout.removeAllViews();

		NFontContainer.getInstance().setFont('b', titleTv);
		titleTv.setText(App.getInstance().getData().getTranslation().summaryOfRegistration);

		BaseSelectionItem bsi = null;
		BaseSelectionGroup bsg = null;

		// The first section is always who was affected, chosen from report.isVictim().
		bsg = new BaseSelectionGroup(0, translation.whoWasDiscriminated);
		bsi = new BaseSelectionItem(0, report.isVictim()?translation.registrationStep2VictimMe:translation.registrationStep2VictimOthers);

		baseLayout.addView(sectionHeader(bsg));
		baseLayout.addView(sectionContent(bsi));

		for ( BaseSelectionGroup group : report.getSelectionGroupList()) {
			bsg = group;
			NLog.d(TAG, bsg.getId()+": "+bsg.getTitle());
			baseLayout.addView(sectionHeader(bsg));
			if(bsg.getItemList()!=null) {
				for (BaseSelectionItem item : bsg.getItemList()) {
					bsi = item;
					NLog.d(TAG, "   "+bsi.getId()+": "+bsi.getValue());
					// Items with FAKE_LAST_ITEM_ID are skipped, and no row is added for them.
					if(bsi.getId()!=Constants.FAKE_LAST_ITEM_ID) {
						baseLayout.addView(sectionContent(bsi));
						// Subbase items for ids 27 and 30 in the CONTEXT group are only logged,
						// not added as rows.
						if(bsi.getSubbasis()!=null && bsg.getId()==Constants.CONTEXT && (bsi.getId()==27 || bsi.getId()==30)) {
							for (SubbaseSelectionItem sbsi : bsi.getSubbasis()) {
								if(sbsi!=null)
									NLog.v(TAG, "      "+sbsi.getId()+": "+sbsi.getValue());
							}
						}
					}
				} 
			}
		}
		
		if(StringUtils.isNotBlank(report.getPlaceName())) {
			bsg = new BaseSelectionGroup(0, translation.experienceLocation);
			baseLayout.addView(sectionHeader(bsg));
			bsi = new BaseSelectionItem(0, report.getPlaceName());	
			baseLayout.addView(sectionContent(bsi));
		}
		
		// The address section is added even when getChosenAddress() is empty.
		bsg = new BaseSelectionGroup(0, translation.registrationStep1AddressHeader);
		baseLayout.addView(sectionHeader(bsg));
		bsi = new BaseSelectionItem(0, report.getChosenAddress());
		baseLayout.addView(sectionContent(bsi));
		
		Date date = report.getChosenDateTime();
		if(date!=null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// Date's getters read local time, as Calendar.getInstance() does; getMonth() is
			// zero-based like Calendar.MONTH, so May gives 4 and needs no offset.
			cal.set(Calendar.HOUR_OF_DAY, date.getHours());
			cal.set(Calendar.MINUTE, date.getMinutes());
			cal.set(Calendar.DATE, date.getDate());
			cal.set(Calendar.MONTH, date.getMonth());
			// Date.getYear() is relative to 1900
			cal.set(Calendar.YEAR, date.getYear() + 1900);
			
			bsg = new BaseSelectionGroup(0, translation.date);
			baseLayout.addView(sectionHeader(bsg));
			bsi = new BaseSelectionItem(0, NDateParser.dateMonthYearfromCalendar(cal));
			baseLayout.addView(sectionContent(bsi));
			
			bsg = new BaseSelectionGroup(0, translation.time);
			baseLayout.addView(sectionHeader(bsg));
			bsi = new BaseSelectionItem(0, NDateParser.hoursMinutesFromCalendar(cal));
			baseLayout.addView(sectionContent(bsi));
		}
		
		NLog.v(TAG, "Description: "+report.getDetailedDescription()+", "+report.getPhoneNumber()+", "+report.getEmail());
		// The phone, email and description rows appear only for a valid small report, after the
		// date and time rows.
		if(report.isValidSmallReport()) {
			showSmallReport();
		}

		baseLayout.requestLayout();
		
		NFontContainer.getInstance().setFont('b', dismissBtn, confirmBtn);
		dismissBtn.setText(translation.noThanks);
		dismissBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Discards the current report and persists that; no request is sent.
				App.getInstance().getData().clearReport();
				App.getInstance().saveDataAsync();
				finish();
			}
		});
		confirmBtn.setText(translation.notificationSend);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() runs right after the post starts; because shouldCloseImmediately is
				// still false on this path, onSuccess can still start ConfirmDescribeActivity.
				sendReport();
				finish();
			}
		});
	}
	
	/**
	 * The same validity check is repeated here, so a call for an invalid small report adds no
	 * rows.
	 */
	private void showSmallReport() {
		NLog.i(TAG, "showSmallReport()");
		BaseSelectionItem bsi = null;

		BaseSelectionGroup bsg = null;
		if(report.isValidSmallReport()) {
			Translation translation = App.getInstance().getData().getTranslation();
			bsg = new BaseSelectionGroup(0, translation.phone);
			baseLayout.addView(sectionHeader(bsg));
			bsi = new BaseSelectionItem(0, report.getPhoneNumber());
			baseLayout.addView(sectionContent(bsi));

			bsg = new BaseSelectionGroup(0, translation.email);
			baseLayout.addView(sectionHeader(bsg));
			bsi = new BaseSelectionItem(0, report.getEmail());
			baseLayout.addView(sectionContent(bsi));

			bsg = new BaseSelectionGroup(0, translation.experienceDescription);
			baseLayout.addView(sectionHeader(bsg));
			bsi = new BaseSelectionItem(0, report.getDetailedDescription());
			baseLayout.addView(sectionContent(bsi));
		}
	}

	/**
	 * Inflating with a null parent drops the root's layout_ attributes, so the row gets the
	 * LinearLayout defaults when added; headers use font key 'r'.
	 */
	private View sectionHeader(BaseSelectionGroup bsg) {
		View v = LayoutInflater.from(this).inflate(R.layout.resume_tv_label,
				null);
		TextView title = (TextView) v.findViewById(R.id.resume_lbl_tv);
		title.setText(bsg.getTitle());
		NFontContainer.getInstance().setFont('r', title);
		return v;
	}

	/**
	 * Value rows use font key 'b', the same key as the title and buttons.
	 */
	private View sectionContent(BaseSelectionItem bsi) {
		View v = LayoutInflater.from(this).inflate(R.layout.resume_tv_item,
				null);
		TextView item = (TextView) v.findViewById(R.id.resume_item_tv);
		item.setText(bsi.getValue());
		NFontContainer.getInstance().setFont('b', item);
		return v;
	}
	/**
	 * The id suffix on the action keeps intents for different notifications distinct when they
	 * share request code 0; FLAG_CANCEL_CURRENT replaces any matching earlier PendingIntent so the
	 * newest time extra is delivered. For id 7 the action is "ACTION_DISMISS7".
	 */
	public static PendingIntent getDismissIntent(int notificationId, long time,
			Context context) {
		Intent intent = new Intent(context, NotificationActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(ACTION_DISMISS + notificationId);
		intent.putExtra(NOTIFICATION_TIME, time);
		intent.putExtra(NOTIFICATION_ID, notificationId);
		return PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
	}

	/**
	 * Built like getDismissIntent, with the ACTION_DESCRIBE prefix; onCreate matches no such
	 * action, so the summary stays on screen.
	 */
	public static PendingIntent getDescribeIntent(int notificationId,
			long time, Context context) {
		Intent intent = new Intent(context, NotificationActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(ACTION_DESCRIBE + notificationId);
		intent.putExtra(NOTIFICATION_TIME, time);
		intent.putExtra(NOTIFICATION_ID, notificationId);
		return PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
	}

	/**
	 * Built like getDismissIntent, with the ACTION_SUMMARY prefix; like the describe action, it
	 * leaves the summary open.
	 */
	public static PendingIntent getSummaryIntent(int notificationId,
			long time, Context context) {
		Intent intent = new Intent(context, NotificationActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(ACTION_SUMMARY + notificationId);
		intent.putExtra(NOTIFICATION_TIME, time);
		intent.putExtra(NOTIFICATION_ID, notificationId);
		return PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
	}

	/**
	 * Built like getDismissIntent, with the ACTION_SEND prefix; onCreate sends the report at once
	 * and closes the screen.
	 */
	public static PendingIntent getSendIntent(int notificationId, long time,
			Context context) {
		Intent intent = new Intent(context, NotificationActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(ACTION_SEND + notificationId);
		intent.putExtra(NOTIFICATION_TIME, time);
		intent.putExtra(NOTIFICATION_ID, notificationId);
		return PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
	}
	
	
	/**
	 * Routing after a successful post: with no chosen place, a non-blank description is patched
	 * and OutroActivity follows, otherwise ConfirmDescribeActivity. With a place, a valid small
	 * report is posted with no new screen, otherwise ConfirmDescribeActivity. Connection and other
	 * errors are shown in a toast, and the current report is kept. When the send action closed this screen,
	 * no ConfirmDescribeActivity follows and the report is cleared and saved instead.
	 */
	private void sendReport() {
		// Posts the report held in this activity's field, which may differ from the store's
		// current report if that has since been cleared or replaced.
		new PostReportTask(report, new NAsyncV2.NAsyncListener<Integer>() {
			@Override
			public void onSuccess(Integer report_id) {
				Intent i = null;
				if(NotificationActivity.this.report.getChosenPlace()==null) {
					//only description
					if(StringUtils.isNotBlank(NotificationActivity.this.report.getDetailedDescription())) {
						// sendDescription opens OutroActivity once the patch succeeds.
						sendDescription();
					} else {
						i = new Intent(NotificationActivity.this, ConfirmDescribeActivity.class);
					}
				} else {
					if(NotificationActivity.this.report.isValidSmallReport())
						NotificationActivity.this.sendSmallReport();
					else
						i = new Intent(NotificationActivity.this, ConfirmDescribeActivity.class);
				}
				// i stays null on the branches that hand off to sendDescription or
				// sendSmallReport, which clear the report themselves on success, so this block
				// does nothing for them.
				if(!shouldCloseImmediately && i!=null) {
					NotificationActivity.this.startActivity(i);
				} else if(i!=null) {
					App.getInstance().getData().clearReport();
					App.getInstance().saveDataAsync();
				}
				
			}
			@Override
			public void onConnectionError(int code) {
				Toast.makeText(App.getInstance(), App.getInstance().getData().getTranslation().errorConnectionAlertText, Toast.LENGTH_LONG).show();
			}
			@Override
			public void onError(int code) {
				Toast.makeText(App.getInstance(), App.getInstance().getData().getTranslation().errorRandomErrorAlertText, Toast.LENGTH_LONG).show();
			}
			@Override
			public void onAlways() {
			}
		}).execute();
	}

	/**
	 * The current report is cleared and saved only on success. After a failure, shown in a toast,
	 * it stays as the current report.
	 */
	private void sendSmallReport() {
		// Called only from sendReport's onSuccess, so the small report is sent only after the main
		// post has succeeded.
		new PostSmallReportTask(report, new NAsyncV2.NAsyncListener<Integer>() {
			@Override
			public void onSuccess(Integer obj) {
				App.getInstance().getData().clearReport();
				App.getInstance().saveDataAsync();
			}
			@Override
			public void onConnectionError(int code) {
				Toast.makeText(App.getInstance(), App.getInstance().getData().getTranslation().errorConnectionAlertText, Toast.LENGTH_LONG).show();
			}
			@Override
			public void onError(int code) {
				Toast.makeText(App.getInstance(), App.getInstance().getData().getTranslation().errorRandomErrorAlertText, Toast.LENGTH_LONG).show();
			}
			@Override
			public void onAlways() {}
		}).execute();
	}

	/**
	 * Patches the detailed description onto the report that sendReport posted; on success it
	 * clears and saves the report, then replaces this screen with OutroActivity, while errors show
	 * a toast and keep the report.
	 */
	private void sendDescription() {
		NLog.i(TAG, "SendDescription");
		new PatchReportDescriptionTask(report, new NAsyncV2.NAsyncListener<Integer>() {
			@Override
			public void onSuccess(Integer obj) {
				App.getInstance().getData().clearReport();
				App.getInstance().saveDataAsync();
				startActivity(new Intent(NotificationActivity.this, OutroActivity.class));
				finish();
			}
			@Override
			public void onConnectionError(int code) {
				Toast.makeText(App.getInstance(), App.getInstance().getData().getTranslation().errorConnectionAlertText, Toast.LENGTH_LONG).show();
			}
			@Override
			public void onError(int code) {
				Toast.makeText(App.getInstance(), App.getInstance().getData().getTranslation().errorRandomErrorAlertText, Toast.LENGTH_LONG).show();
			}
			@Override
			public void onAlways() {}
		}).execute();
	}
}
