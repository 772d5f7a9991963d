package dk.kk.bif.stemplet.registerflow;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.AppRule;
import dk.kk.bif.stemplet.MainFragmentActivity;
import dk.kk.bif.stemplet.NotificationActivity;
import dk.kk.bif.stemplet.R;
import dk.kk.bif.stemplet.frontpage.FrontpageFragment;
import dk.kk.bif.stemplet.registerflow.step1.RegisterStep1BigMapFragment;
import dk.kk.bif.stemplet.registerflow.step1.RegisterStep1MapFragment;
import dk.kk.bif.stemplet.registerflow.step3.RegisterStep3Fragment;
import dk.kk.bif.stemplet.util.model.Translation;

import static dk.kk.bif.stemplet.registerflow.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 7-12 as a user goes through them: a report from the front page to the server, and the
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
        choose(main, 1, 1, 101);
        choose(main, 2, 30, 0);
        choose(main, 3, 1, 0);
        tap(view(main, R.id.fragment_register_step2_send_btn));
        assertTrue(main.getFragmentOnTop() instanceof RegisterStep1MapFragment);

        // the address from the big map, by reverse geocoding where the user drags it
        touch(view(main, R.id.fragment_register_step1_map_touchable_fl));
        assertTrue(main.getFragmentOnTop() instanceof RegisterStep1BigMapFragment);
        final GoogleMap[] map = new GoogleMap[1];
        for (Fragment f : main.getFragmentOnTop().getChildFragmentManager().getFragments()) {
            if (f instanceof SupportMapFragment) ((SupportMapFragment) f).getMapAsync(m -> map[0] = m);
        }
        AppRule.idle();
        touch(view(main, R.id.fragment_register_step1_bigmap_touchable_fl));
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(55.6731, 12.5638), 15));
        AppRule.idle();
        tap(view(main, R.id.fragment_register_step1_big_map_OK_btn));
        assertTrue(main.getFragmentOnTop() instanceof RegisterStep1MapFragment);
        assertEquals("Vesterbrogade 1, 1620 København V",
                ((TextView) view(main, R.id.fragment_register_step1_map_address_input_et)).getText().toString());

        // place, date and time, then Send posts the pre-report and schedules the notification
        type(main, R.id.fragment_register_step1_map_where_input_et, "Café Nørrebro");
        tap(view(main, R.id.fragment_register_step1_map_date_btn));
        ((DatePickerDialog) dialog()).updateDate(2026, 4, 17);
        tap(((DatePickerDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        tap(view(main, R.id.fragment_register_step1_map_time_btn));
        ((TimePickerDialog) dialog()).updateTime(21, 45);
        tap(((TimePickerDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        long sent = System.currentTimeMillis();
        tap(view(main, R.id.fragment_register_step1_map_next_btn));
        assertEquals(1, app.server.preReportCount());
        assertTrue(main.getFragmentOnTop() instanceof RegisterStep3Fragment);
        assertEquals(sent + 12 * 3600 * 1000L, alarm().triggerAtTime, 60000);

        // step 3's No: back to the front page, the report waits for the alarm
        tap(view(main, R.id.fragment_register_step3_negative_btn));
        assertTrue(main.getFragmentOnTop() instanceof FrontpageFragment);
        assertEquals(0, notificationCount());

        Notification notification = fireAlarm();
        assertEquals(3, notification.actions.length);
        assertEquals(t.notificationSend, notification.actions[0].title.toString());
        assertEquals(t.notificationDescribe, notification.actions[1].title.toString());

        // the notification opens the summary; its confirm posts the report
        Activity summary = AppRule.start(shadowOf(notification.contentIntent).getSavedIntent());
        assertTrue(AppRule.texts(summary.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                t.registrationStep2VictimOthers, "Café Nørrebro", "Vesterbrogade 1, 1620 København V")));
        tap(summary.findViewById(R.id.summary_confirm_btn));
        assertEquals(1, app.server.reports().size());
        Map<String, Object> report = app.server.reports().get(0);
        assertEquals("1", report.get("basis_id"));
        assertEquals("101", report.get("sub_basis_id"));
        assertEquals("30", report.get("context_id"));
        assertEquals("1", report.get("expose_id"));
        assertEquals("Vesterbrogade 1, 1620 København V", report.get("address"));
        assertEquals("Café Nørrebro", report.get("description"));
        assertEquals("2026-05-17 21:45", report.get("date_time").toString().substring(0, 16));
        assertEquals(0, ((Number) report.get("is_victim")).intValue());
        assertEquals(0, notificationCount());
        assertTrue(AppRule.follow(summary) instanceof ConfirmDescribeActivity);
    }
}
