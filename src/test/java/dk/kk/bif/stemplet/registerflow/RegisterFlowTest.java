/*
 * Tests of the report registration through the Steps helpers. One full run goes from the front
 * page through step 2's lists, the step 1 maps, date and time, the scheduled alarm and its
 * notification to the summary and the describe screen. Shorter runs start from a report scheduled
 * under id 7 and open NotificationActivity's intents directly. The geocoder is the shadow named in
 * @Config, and the stub server records the pre-reports, reports and small reports that the
 * assertions read back.
 */
package dk.kk.bif.stemplet.registerflow;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.AppRule;
import dk.kk.bif.stemplet.MainActivity;
import dk.kk.bif.stemplet.MainFragmentActivity;
import dk.kk.bif.stemplet.NotificationActivity;
import dk.kk.bif.stemplet.R;
import dk.kk.bif.stemplet.frontpage.FrontpageFragment;
import dk.kk.bif.stemplet.registerflow.step1.RegisterStep1BigMapFragment;
import dk.kk.bif.stemplet.registerflow.step1.RegisterStep1MapFragment;
import dk.kk.bif.stemplet.registerflow.step3.RegisterStep3Fragment;
import dk.kk.bif.stemplet.registerflow.step5.RegisterStep5Fragment;
import dk.kk.bif.stemplet.util.model.Place;
import dk.kk.bif.stemplet.util.model.Report;
import dk.kk.bif.stemplet.util.model.Translation;
import stubserver.StubServer;

import static dk.kk.bif.stemplet.registerflow.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The registration as a user goes through it: a report from the front page to the server, and the
 * notification's other routes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Steps.ShadowFixedGeocoder.class)
public class RegisterFlowTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void reportFromTheFrontPageIsStoredWhenConfirmedFromTheNotification() throws Exception {
        MainFragmentActivity main = mainScreen(app);
        Translation t = App.getInstance().getData().getTranslation();
        tap(view(main, R.id.fragment_frontpage_register_incident_btn));

        // step 2: others, basis 1 through its subbase 101, context 30, expose 1
        tap(view(main, R.id.list_selection_header_others_tb));
        // Going by the step comment and the posted ids below, the second argument picks the list
        // (basis, context, expose), the third the item id and the fourth the sub-item id, 0 for
        // none.
        choose(main, 1, 1, 101);
        choose(main, 2, 30, 0);
        choose(main, 3, 1, 0);
        tap(view(main, R.id.fragment_register_step2_send_btn));
        assertTrue(main.getFragmentOnTop() instanceof RegisterStep1MapFragment);

        // the address from the big map, by reverse geocoding where the user drags it
        touch(view(main, R.id.fragment_register_step1_map_touchable_fl));
        assertTrue(main.getFragmentOnTop() instanceof RegisterStep1BigMapFragment);
        // A one-element array lets the getMapAsync lambda hand the map out; map[0] is null until
        // the idle below runs the callback.
        final GoogleMap[] map = new GoogleMap[1];
        for (Fragment f : main.getFragmentOnTop().getChildFragmentManager().getFragments()) {
            if (f instanceof SupportMapFragment) ((SupportMapFragment) f).getMapAsync(m -> map[0] = m);
        }
        AppRule.idle();
        // The touch comes before the camera move, the order in which a drag reaches the big map.
        touch(view(main, R.id.fragment_register_step1_bigmap_touchable_fl));
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(55.6731, 12.5638), 15));
        AppRule.idle();
        tap(view(main, R.id.fragment_register_step1_big_map_OK_btn));
        assertTrue(main.getFragmentOnTop() instanceof RegisterStep1MapFragment);
        // The expected address depends on what Steps.ShadowFixedGeocoder returns for the camera
        // target.
        assertEquals("Vesterbrogade 1, 1620 København V",
                ((TextView) view(main, R.id.fragment_register_step1_map_address_input_et)).getText().toString());

        // context 30 turns on the place suggestions: the chosen place brings its own address
        int places = App.getInstance().getData().getPlaces().size();
        // pickPlace with the query "nat" chooses a matching suggestion and fills the where field;
        // the places count checked next shows that the pick adds no new place.
        pickPlace(main, "nat");
        assertEquals("Natklub Enghave", ((TextView) view(main, R.id.fragment_register_step1_map_where_input_et)).getText().toString());
        assertEquals(places, App.getInstance().getData().getPlaces().size());

        // date and time, then Send posts the pre-report and schedules the notification
        tap(view(main, R.id.fragment_register_step1_map_date_btn));
        ((DatePickerDialog) dialog()).updateDate(2026, 4, 17);
        // The picker's months are zero-based, so the 4 set just above reaches the server as the
        // fifth month, as the date_time check expects.
        tap(((DatePickerDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        tap(view(main, R.id.fragment_register_step1_map_time_btn));
        ((TimePickerDialog) dialog()).updateTime(21, 45);
        tap(((TimePickerDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        long sent = System.currentTimeMillis();
        tap(view(main, R.id.fragment_register_step1_map_next_btn));
        assertEquals(1, app.server.preReportCount());
        assertTrue(main.getFragmentOnTop() instanceof RegisterStep3Fragment);
        // 12 * 3600 * 1000 is 43,200,000 ms, twelve hours after Next; the delta of 60000 ms allows
        // one minute for the step itself.
        assertEquals(sent + 12 * 3600 * 1000L, alarm().triggerAtTime, 60000);

        // step 3's No: back to the front page, the report waits for the alarm
        tap(view(main, R.id.fragment_register_step3_negative_btn));
        assertTrue(main.getFragmentOnTop() instanceof FrontpageFragment);
        // Nothing is shown before the alarm fires; fireAlarm then yields the notification with its
        // three actions, send first and describe second.
        assertEquals(0, notificationCount());

        Notification notification = fireAlarm();
        assertEquals(3, notification.actions.length);
        assertEquals(t.notificationSend, notification.actions[0].title.toString());
        assertEquals(t.notificationDescribe, notification.actions[1].title.toString());

        // the notification opens the summary; its confirm posts the report
        Activity summary = open(notification.contentIntent);
        // The summary shows the place's own address, not the one from the big map, because picking
        // the place replaced it.
        assertTrue(AppRule.texts(summary.getWindow().getDecorView()).containsAll(Arrays.asList(
                t.registrationStep2VictimOthers, "Natklub Enghave", "Enghavevej 40, 1674 København V")));
        tap(summary.findViewById(R.id.summary_confirm_btn));
        assertEquals(1, app.server.reports().size());
        Map<String, Object> report = app.server.reports().get(0);
        // Ids arrive as strings while place_id and is_victim are numbers, hence the Number casts;
        // is_victim 0 matches the others toggle tapped in step 2.
        assertEquals("1", report.get("basis_id"));
        assertEquals("101", report.get("sub_basis_id"));
        assertEquals("30", report.get("context_id"));
        assertEquals("1", report.get("expose_id"));
        assertEquals("Enghavevej 40, 1674 København V", report.get("address"));
        assertEquals("Natklub Enghave", report.get("description"));
        assertEquals(1, ((Number) report.get("place_id")).intValue());
        // Only the first 16 characters are compared, so seconds and anything after them don't
        // matter.
        assertEquals("2026-05-17 21:45", report.get("date_time").toString().substring(0, 16));
        assertEquals(0, ((Number) report.get("is_victim")).intValue());
        assertEquals(0, notificationCount());

        // without a description it asks for one, sent as the report's patch when no contact is given
        Activity describe = AppRule.follow(summary);
        // The report had no description, so the summary goes on to the describe screen; the text
        // typed there updates the first stored report rather than adding a second.
        assertTrue(describe instanceof ConfirmDescribeActivity);
        ((TextView) describe.findViewById(R.id.describe_description_et)).setText("He shouted at me");
        tap(describe.findViewById(R.id.describe_send_btn));
        assertEquals("He shouted at me", app.server.reports().get(0).get("description"));
        assertTrue(AppRule.follow(describe) instanceof OutroActivity);
    }

    /**
     * After a place is picked, opening the big map and pressing OK without moving it must leave
     * the where field and the place id as they were.
     */
    @Test
    public void aPickedPlaceSurvivesTheBigMapAndReachesTheServer() throws Exception {
        MainFragmentActivity main = mainScreen(app);
        toWhereAndWhen(main);
        pickPlace(main, "klub");
        touch(view(main, R.id.fragment_register_step1_map_touchable_fl));
        tap(view(main, R.id.fragment_register_step1_big_map_OK_btn));
        assertEquals("Natklub Enghave", ((TextView) view(main, R.id.fragment_register_step1_map_where_input_et)).getText().toString());
        tap(view(main, R.id.fragment_register_step1_map_next_btn));
        // Action 0 is the send action, as the first test's titles show; opening it posts the
        // report directly.
        open(fireAlarm().actions[0].actionIntent);
        assertEquals(1, ((Number) app.server.reports().get(0).get("place_id")).intValue());
    }

    /**
     * Two cycles, so whatever the first resume writes back is the input of the second; the
     * latitude must still be the camera target's at the end.
     */
    @Test
    public void theMapsPositionSurvivesTheStepsResumes() throws Exception {
        MainFragmentActivity main = mainScreen(app);
        toWhereAndWhen(main);
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) main.getFragmentOnTop().getChildFragmentManager().getFragments().get(0)).getMapAsync(m -> map[0] = m);
        AppRule.idle();
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(55.6731, 12.5638), 15));
        AppRule.idle();
        // Moving the camera alone sets the chosen address, before any OK.
        assertEquals("Vesterbrogade 1, 1620 København V", App.getInstance().getData().getReport().getChosenAddress());
        for (int i = 0; i < 2; i++) {
            new Instrumentation().callActivityOnPause(main);
            new Instrumentation().callActivityOnResume(main);
            AppRule.idle();
        }
        assertEquals(55.6731, App.getInstance().getData().getReport().getChosenLatLng().getLatLng().latitude, 1e-6);
    }

    @Test
    public void theNotificationsSendActionEndsTheReport() throws Exception {
        MainFragmentActivity main = mainScreen(app);
        // Steps' scheduledReport stores a report under id 7, the id each NotificationActivity
        // intent below names; both arguments are null here.
        scheduledReport(null, null);
        // The send action posts and finishes at once.
        assertTrue(open(NotificationActivity.getSendIntent(7, System.currentTimeMillis(), App.getInstance())).isFinishing());
        assertEquals(1, app.server.reports().size());
        tap(view(main, R.id.fragment_frontpage_register_incident_btn));
        // With the report ended, step 2 starts with no selection, so its send button is disabled.
        assertFalse("the next registration starts empty", view(main, R.id.fragment_register_step2_send_btn).isEnabled());
    }

    @Test
    public void theSummaryKeepsItsReportThroughAResumeARecreationAndAFailedPost() throws Exception {
        mainScreen(app);
        Report report = scheduledReport(null, null);
        // getSummaryIntent gives a PendingIntent; its saved Intent lets the activity be built with
        // a controller that can pause, resume and recreate it.
        Intent intent = shadowOf(NotificationActivity.getSummaryIntent(7, System.currentTimeMillis(), App.getInstance())).getSavedIntent();
        ActivityController<NotificationActivity> summary = Robolectric.buildActivity(NotificationActivity.class, intent).setup();
        List<String> shown = AppRule.texts(summary.get().getWindow().getDecorView());
        summary.pause().resume();
        // The visible texts are compared as ordered lists, so a section added twice on resume
        // would fail this.
        assertEquals("each section once", shown, AppRule.texts(summary.get().getWindow().getDecorView()));
        summary.recreate();
        assertEquals(shown, AppRule.texts(summary.get().getWindow().getDecorView()));
        // A second activity for the same intent finishes during create, so one notification action
        // is handled only once.
        assertTrue("the same action again", Robolectric.buildActivity(NotificationActivity.class, intent).create().get().isFinishing());
        assertSame(report, App.getInstance().getData().getReport());

        // Only WEBSERVICE_URL points at the closed server; the failed post shows the connection
        // toast and leaves the report in place for another try.
        StubServer closed = StubServer.start(0);
        closed.stop();
        App.getInstance().WEBSERVICE_URL = closed.baseUrl();
        tap(summary.get().findViewById(R.id.summary_confirm_btn));
        assertEquals(App.getInstance().getData().getTranslation().errorConnectionAlertText, ShadowToast.getTextOfLatestToast());
        assertSame(report, App.getInstance().getData().getReport());
    }

    @Test
    public void stepsFourAndFiveDescribeTheReportWhichConfirmingPatchesIn() throws Exception {
        MainFragmentActivity main = mainScreen(app);
        scheduledReport(null, null);
        // Called directly to show step 3 for the scheduled report without firing the alarm.
        main.onRegisterIncidentStep3();
        AppRule.idle();
        tap(view(main, R.id.fb_follow_tv));
        assertEquals(App.getInstance().getData().getTranslation().registrationStep3FacebookButtonLink,
                shadowOf(main).getNextStartedActivity().getDataString());
        // Step 3's positive button leads to step 4, where phone and description are entered.
        tap(view(main, R.id.fragment_register_step3_positive_btn));
        type(main, R.id.fragment_register_step4_phone_input_et, "12345678");
        type(main, R.id.fragment_register_step4_description_input_et, "He shouted at me");
        tap(view(main, R.id.fragment_register_step4_send_btn));
        assertTrue(main.getFragmentOnTop() instanceof RegisterStep5Fragment);
        tap(view(main, R.id.fragment_register_step5_ok_btn));
        assertTrue(main.getFragmentOnTop() instanceof FrontpageFragment);
        // The phone number lands on the scheduled report under id 7, while the app's current
        // report is replaced by another object.
        Report scheduled = App.getInstance().getData().getScheduledReports().get(7);
        assertEquals("12345678", scheduled.getPhoneNumber());
        assertNotSame("a new registration starts afresh", scheduled, App.getInstance().getData().getReport());

        Activity summary = open(NotificationActivity.getSummaryIntent(7, System.currentTimeMillis(), App.getInstance()));
        assertTrue(AppRule.texts(summary.getWindow().getDecorView()).contains("Vesterbrogade 1"));
        tap(summary.findViewById(R.id.summary_confirm_btn));
        assertEquals("He shouted at me", app.server.reports().get(0).get("description"));
        // Confirming with a description already given leads to one OutroActivity start, counted by
        // started.
        assertEquals("the thanks come once", 1, started(summary, OutroActivity.class));
    }

    @Test
    public void contactDetailsForAChosenPlaceGoAsTheSmallReport() throws Exception {
        mainScreen(app);
        Place place = App.getInstance().getData().getPlaces().get(0);
        // A place and a null second value: the post carries that place's id.
        scheduledReport(place, null);
        Activity summary = open(NotificationActivity.getSummaryIntent(7, System.currentTimeMillis(), App.getInstance()));
        tap(summary.findViewById(R.id.summary_confirm_btn));
        assertEquals(place.getId(), ((Number) app.server.reports().get(0).get("place_id")).intValue());

        Activity describe = AppRule.follow(summary);
        assertTrue(AppRule.texts(describe.getWindow().getDecorView()).toString().contains(place.getName()));
        ((TextView) describe.findViewById(R.id.describe_description_et)).setText("Refused at the door");
        ((TextView) describe.findViewById(R.id.describe_contact_name_et)).setText("Ann");
        ((TextView) describe.findViewById(R.id.describe_contact_email_et)).setText("ann@example.com");
        // With contact name and email filled in, the describe screen posts a small report with the
        // contact, description and place id, unlike the first test's patch without contact.
        tap(describe.findViewById(R.id.describe_send_btn));
        assertEquals(1, app.server.smallReports().size());
        Map<String, Object> small = app.server.smallReports().get(0);
        assertEquals("Ann", small.get("name"));
        assertEquals("ann@example.com", small.get("email"));
        assertEquals("Refused at the door", small.get("description"));
        assertEquals(place.getId(), ((Number) small.get("place_id")).intValue());
        assertTrue(AppRule.follow(describe) instanceof OutroActivity);
    }

    @Test
    public void cancelFromTheNotificationOrTheSummaryDropsTheReport() throws Exception {
        mainScreen(app);
        scheduledReport(null, null);
        // The dismiss action finishes at once, removes the scheduled report and clears the current
        // one.
        Activity cancelled = open(NotificationActivity.getDismissIntent(7, System.currentTimeMillis(), App.getInstance()));
        assertTrue(cancelled.isFinishing());
        assertTrue(App.getInstance().getData().getScheduledReports().isEmpty());
        assertNull(App.getInstance().getData().getReport().getChosenAddress());

        scheduledReport(null, null);
        Activity summary = open(NotificationActivity.getSummaryIntent(7, System.currentTimeMillis(), App.getInstance()));
        // The summary's dismiss button drops the report the same way, and no report is posted.
        tap(summary.findViewById(R.id.summary_dismiss_btn));
        assertTrue(summary.isFinishing());
        assertNull(App.getInstance().getData().getReport().getChosenAddress());
        assertTrue(app.server.reports().isEmpty());
    }

    @Test
    public void past24HoursTheNotificationShowsTheTimeoutAndSendsNothing() throws Exception {
        mainScreen(app);
        scheduledReport(null, null);
        // 25 * 3600 * 1000 is 90,000,000 ms, one hour past the 24 hours (86,400,000 ms) the test
        // name sets as the limit.
        Activity late = open(NotificationActivity.getSendIntent(7, System.currentTimeMillis() - 25 * 3600 * 1000L, App.getInstance()));
        assertTrue(late.isFinishing());
        assertTrue(app.server.reports().isEmpty());

        Intent next = shadowOf(late).getNextStartedActivity();
        // While finishing, the late action starts TimeoutActivity instead of posting.
        assertEquals(TimeoutActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<TimeoutActivity> timeout = Robolectric.buildActivity(TimeoutActivity.class, next).setup();
        assertTrue(AppRule.texts(timeout.get().getWindow().getDecorView())
                .contains(App.getInstance().getData().getTranslation().registrationExpiredTitle));
        tap(timeout.get().findViewById(R.id.outro_btn));
        assertEquals(1, started(timeout.get(), MainActivity.class));
        // The current report is checked only after pause, so its clearing is expected by then.
        timeout.pause();
        assertNull(App.getInstance().getData().getReport().getChosenAddress());
    }
}
