package dk.kk.bif.stemplet.registerflow;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.AppRule;
import dk.kk.bif.stemplet.MainFragmentActivity;
import dk.kk.bif.stemplet.R;
import dk.kk.bif.stemplet.registerflow.step2.RegisterStep2IncludeSelectorListFragment;
import dk.kk.bif.stemplet.registerflow.step2.RegisterStep2IncludeSubbaseListFragment;
import dk.kk.bif.stemplet.util.model.BaseSelectionItem;
import dk.kk.bif.stemplet.util.model.Data;
import dk.kk.bif.stemplet.util.model.Place;
import dk.kk.bif.stemplet.util.model.Report;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does on the registration screens, for the tests of this package.
 */
class Steps {

    /** Every Geocoder finds this address (two lines) for any position. */
    @Implements(Geocoder.class)
    public static class ShadowFixedGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "Vesterbrogade 1");
            address.setAddressLine(1, "1620 København V");
            return Collections.singletonList(address);
        }
    }

    static MainFragmentActivity mainScreen(AppRule app) throws Exception {
        App.getInstance().setApptourHasBeenShown(true);
        return (MainFragmentActivity) app.launch();
    }

    static View view(MainFragmentActivity main, int id) {
        return main.getFragmentOnTop().getView().findViewById(id);
    }

    static void tap(View v) {
        v.performClick();
        AppRule.idle();
    }

    static void type(MainFragmentActivity main, int id, String text) {
        ((TextView) view(main, id)).setText(text);
        AppRule.idle();
    }

    static void touch(View v) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        AppRule.idle();
    }

    /**
     * Taps row childPosition of the step-2 list's group groupPosition.
     */
    static void tapChild(MainFragmentActivity main, int groupPosition, int childPosition) {
        ExpandableListView elv = (ExpandableListView) view(main, R.id.fragment_register_step2_elv);
        int flat = elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
        elv.performItemClick(elv.getChildAt(flat - elv.getFirstVisiblePosition()), flat, 0);
        AppRule.idle();
    }

    /**
     * In step 2: taps group groupId's "choose" row, then the item with itemId in the selector and
     * OK, or for an item with subbases the subbase with subId.
     */
    static void choose(MainFragmentActivity main, int groupId, int itemId, int subId) {
        tapChild(main, groupId - 1, App.getInstance().getData().getReport().getSelectionGroupList().getGroupById(groupId).getItemList().size() - 1);
        AdapterView<?> selector = overlay(main, RegisterStep2IncludeSelectorListFragment.class);
        pick(selector, itemId);
        if (subId != 0) pick(overlay(main, RegisterStep2IncludeSubbaseListFragment.class), subId);
        else tap(((View) selector.getParent()).findViewById(R.id.include_fragment_register_step2_selector_list_ok_btn));
    }

    /**
     * From the front page to the where/when step: basis 1 with subbase 101, context 27 with
     * subbase 2701 (which turns the place suggestions on) and expose 1.
     */
    static void toWhereAndWhen(MainFragmentActivity main) {
        tap(view(main, R.id.fragment_frontpage_register_incident_btn));
        choose(main, 1, 1, 101);
        choose(main, 2, 27, 2701);
        choose(main, 3, 1, 0);
        tap(view(main, R.id.fragment_register_step2_send_btn));
    }

    /**
     * On the where/when step: types into the place field and picks the one suggestion left.
     */
    static void pickPlace(MainFragmentActivity main, String typed) throws Exception {
        AutoCompleteTextView where = (AutoCompleteTextView) view(main, R.id.fragment_register_step1_map_where_input_et);
        where.setText(typed);
        for (int i = 0; i < 300 && where.getAdapter().getCount() != 1; i++) {
            Thread.sleep(10);
            AppRule.idle();
        }
        where.showDropDown();
        AppRule.idle();
        where.setListSelection(0);
        where.performCompletion();
        AppRule.idle();
    }

    static AdapterView<?> overlay(MainFragmentActivity main, Class<? extends Fragment> type) {
        Fragment overlay = main.getFragmentOnTop().getChildFragmentManager().findFragmentByTag(type.getName());
        return overlay == null || !overlay.isVisible() ? null
                : (AdapterView<?>) overlay.getView().findViewById(R.id.include_fragment_register_step2_selector_list_lv);
    }

    static void pick(AdapterView<?> list, int itemId) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((BaseSelectionItem) adapter.getItem(i)).getId() == itemId) {
                list.performItemClick(adapter.getView(i, null, list), i, i);
                AppRule.idle();
                return;
            }
        }
        throw new AssertionError("no item " + itemId);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static List<String> dialogTexts() {
        return AppRule.texts(dialog().getWindow().getDecorView());
    }

    static ShadowAlarmManager.ScheduledAlarm alarm() {
        return shadowOf((AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    /**
     * The alarm goes off: its broadcast reaches the app's receiver, which posts the notification.
     */
    static Notification fireAlarm() throws Exception {
        alarm().operation.send();
        AppRule.idle();
        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    static int notificationCount() {
        return shadowOf((NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    /**
     * The report as step 1's Send leaves it, current and scheduled under id 7: basis 1 with
     * subbase 101, context 30, expose 1, an address, a date and the pre-report's id.
     */
    static Report scheduledReport(Place place, String description) {
        Data data = App.getInstance().getData();
        data.clearReport();
        data.setSelectionItemChecked(4, 101, true);
        data.setSelectionItemChecked(2, 30, true);
        data.setSelectionItemChecked(3, 1, true);
        Report report = data.getReport();
        report.setChosenAddress("Vesterbrogade 1");
        report.setChosenDateTime(new Date());
        report.setChosenPlace(place);
        report.setDetailedDescription(description);
        report.setPreReportId(1);
        report.setNotificationId(7);
        data.getScheduledReports().put(7, report);
        return report;
    }

    /**
     * How many of the activities started since the last look are of the type.
     */
    static int started(Activity from, Class<? extends Activity> type) {
        int count = 0;
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) count++;
        }
        return count;
    }

    /**
     * Opens what a pending intent of the notification (NotificationActivity.get...Intent) opens.
     */
    static Activity open(PendingIntent intent) throws Exception {
        return AppRule.start(shadowOf(intent).getSavedIntent());
    }
}
