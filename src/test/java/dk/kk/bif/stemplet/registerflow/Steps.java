package dk.kk.bif.stemplet.registerflow;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.AppRule;
import dk.kk.bif.stemplet.MainFragmentActivity;
import dk.kk.bif.stemplet.NotificationPublisher;
import dk.kk.bif.stemplet.R;
import dk.kk.bif.stemplet.registerflow.step2.RegisterStep2Fragment;
import dk.kk.bif.stemplet.registerflow.step2.RegisterStep2IncludeSelectorListFragment;
import dk.kk.bif.stemplet.registerflow.step2.RegisterStep2IncludeSubbaseListFragment;
import dk.kk.bif.stemplet.util.model.BaseSelectionItem;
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
     * In step 2: taps group groupId's "choose" row, then the item with itemId in the selector and,
     * for an item with subbases, the subbase with subId.
     */
    static void choose(MainFragmentActivity main, int groupId, int itemId, int subId) {
        int groupPosition = groupId - 1;
        tapChild(main, groupPosition, App.getInstance().getData().getReport().getSelectionGroupList().getGroupById(groupId).getItemList().size() - 1);
        pick(overlay(main, RegisterStep2IncludeSelectorListFragment.class), itemId);
        if (subId != 0) pick(overlay(main, RegisterStep2IncludeSubbaseListFragment.class), subId);
    }

    static AdapterView<?> overlay(MainFragmentActivity main, Class<? extends Fragment> type) {
        Fragment overlay = main.getFragmentOnTop().getChildFragmentManager().findFragmentByTag(type.getName());
        return overlay == null || !overlay.isVisible() ? null
                : (AdapterView<?>) overlay.getView().findViewById(R.id.include_fragment_register_step2_selector_list_lv);
    }

    private static void pick(AdapterView<?> list, int itemId) {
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

    static RegisterStep2Fragment step2(MainFragmentActivity main) {
        return (RegisterStep2Fragment) main.getFragmentOnTop();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static List<String> dialogTexts() {
        return AppRule.texts(dialog().getWindow().getDecorView());
    }

    static ShadowAlarmManager.ScheduledAlarm alarm() {
        return shadowOf((AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    /**
     * The alarm goes off: its broadcast reaches the app's receiver, which posts the notification.
     */
    static Notification fireAlarm() throws Exception {
        PendingIntent operation = alarm().operation;
        new NotificationPublisher().onReceive(App.getInstance(), shadowOf(operation).getSavedIntent());
        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        return posted.isEmpty() ? null : posted.get(posted.size() - 1);
    }

    static int notificationCount() {
        return shadowOf((NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    /**
     * A report as the registration leaves it after the pre-report, scheduled under id 7:
     * basis 1 with subbase 101, context 30, expose 1, an address, a date and a pre-report id.
     */
    static Report scheduledReport(AppRule app, Place place, String description) throws Exception {
        mainScreen(app).finish();
        App.getInstance().getData().clearReport();
        App.getInstance().getData().setSelectionItemChecked(4, 101, true);
        App.getInstance().getData().setSelectionItemChecked(2, 30, true);
        App.getInstance().getData().setSelectionItemChecked(3, 1, true);
        Report report = App.getInstance().getData().getReport();
        report.setChosenAddress("Vesterbrogade 1");
        report.setChosenDateTime(new java.util.Date());
        report.setChosenPlace(place);
        report.setDetailedDescription(description);
        report.setPreReportId(1);
        report.setNotificationId(7);
        App.getInstance().getData().getScheduledReports().put(7, report);
        App.getInstance().getData().clearReport();
        return report;
    }
}
