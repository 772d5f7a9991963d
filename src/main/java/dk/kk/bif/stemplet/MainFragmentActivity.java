package dk.kk.bif.stemplet;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import dk.kk.bif.stemplet.base.BaseAboutFragment;
import dk.kk.bif.stemplet.base.BaseActionBarFragmentActivity;
import dk.kk.bif.stemplet.frontpage.FrontpageFragment;
import dk.kk.bif.stemplet.menu.MenuFragment;
import dk.kk.bif.stemplet.places.PlacesFragment;
import dk.kk.bif.stemplet.registerflow.step1.RegisterStep1BigMapFragment;
import dk.kk.bif.stemplet.registerflow.step1.RegisterStep1MapFragment;
import dk.kk.bif.stemplet.registerflow.step2.RegisterStep2Fragment;
import dk.kk.bif.stemplet.registerflow.step3.RegisterStep3Fragment;
import dk.kk.bif.stemplet.registerflow.step4.RegisterStep4Fragment;
import dk.kk.bif.stemplet.registerflow.step5.RegisterStep5Fragment;
import dk.kk.bif.stemplet.util.Constants;
import dk.kk.bif.stemplet.util.model.Translation;
import dk.taltaren.base.NBaseFragment;
import dk.taltaren.controllers.NScreenParameters;

/**
 * The main screen: the menu in a drawer and the screens in the content container, starting on
 * the front page. Every screen goes on the back stack under its class name.
 */
public class MainFragmentActivity extends BaseActionBarFragmentActivity {

    /**
     * The running main screen, for the static title and drawer calls of the fragments.
     */
    private static MainFragmentActivity instance;

    private DrawerLayout drawerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main_fragment);

        fragmentResource = R.id.activity_main_fragment_content_fl;
        leftMenuFragmentResource = R.id.activity_main_fragment_menu_fl;
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_main_fragment_dl);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(leftMenuFragmentResource, new MenuFragment()).commit();
            replaceFragment(new FrontpageFragment(), null, FrontpageFragment.class.getName());
        }
        // Back and the flow's pops bring the front page back without a tap in the menu. The front page
        // is the root entry; the listener is also told of a new entry before its fragment is on top.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 1 && getFragmentOnTop() instanceof FrontpageFragment)
                    ((MenuFragment) getSupportFragmentManager().findFragmentById(leftMenuFragmentResource)).onFrontpageShown();
            }
        });

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, Constants.LOCATION_PERMISSION_REQUEST);
        }
    }

    @Override
    protected void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }

    /**
     * The home button opens and closes the menu.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) drawerLayout.closeDrawers();
            else drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null title leaves the current one.
     */
    public static void setActionbarTitle(String title) {
        if (instance != null && title != null) instance.getActionBar().setTitle(title);
    }

    public static void closeDrawer() {
        if (instance != null) instance.drawerLayout.closeDrawer(GravityCompat.START, false);
    }

    public void setActionBarVisible(boolean visible) {
        if (visible) getActionBar().show();
        else getActionBar().hide();
    }

    /**
     * Pads the view by the action bar's height when the bar lies over the content.
     */
    public void addActionBarPadding(View v) {
        if (!getWindow().hasFeature(Window.FEATURE_ACTION_BAR_OVERLAY)) return;
        TypedArray a = obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        addPadding(v, a.getDimensionPixelSize(0, 0), 0);
        a.recycle();
    }

    /**
     * Pads the view by the navigation bar's height when the bar lies over the content.
     */
    public void addNavBarPadding(View v) {
        if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) == 0) return;
        addPadding(v, 0, NScreenParameters.getNavigationBarHeight(this));
    }

    /**
     * Pads the view by the status bar's height when the bar lies over the content.
     */
    public void addStatusBarPadding(View v) {
        if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) return;
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        addPadding(v, id > 0 ? getResources().getDimensionPixelSize(id) : 0, 0);
    }

    private void addPadding(View v, int top, int bottom) {
        v.setPadding(v.getPaddingLeft(), v.getPaddingTop() + top, v.getPaddingRight(), v.getPaddingBottom() + bottom);
    }

    /**
     * Shows a menu screen on top of the front page.
     */
    private void showMenuScreen(NBaseFragment fragment, Bundle data) {
        closeDrawer();
        popBackStackImmediateToTransactionName(FrontpageFragment.class.getName(), false);
        replaceFragment(fragment, data, fragment.getClass().getName(), true);
    }

    private void showAbout(String title, String header, String body, int icon, boolean showVersion) {
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("header", header);
        data.putString("body", body);
        data.putInt("icon", icon);
        data.putBoolean("show_version", showVersion);
        showMenuScreen(new BaseAboutFragment(), data);
    }

    public void onFrontpage() {
        closeDrawer();
        popBackStackImmediateToTransactionName(FrontpageFragment.class.getName(), false);
    }

    public void onPoliceReports() {
        Translation t = App.getInstance().getData().getTranslation();
        showAbout(t.policeReportsTitle, t.policeReportsHeader, t.policeReportsBody_wysiwyg, R.drawable.ic_menu_police_reports, false);
    }

    public void onCounseling() {
        Translation t = App.getInstance().getData().getTranslation();
        showAbout(t.counselingTitle, t.counselingHeader, t.counselingBody_wysiwyg, R.drawable.ic_menu_counseling, false);
    }

    public void onRegistration() {
        Translation t = App.getInstance().getData().getTranslation();
        showAbout(t.aboutRegistrationTitle, t.aboutRegistrationHeader, t.aboutRegistrationBody_wysiwyg, R.drawable.ic_menu_register, false);
    }

    public void onAboutApp() {
        Translation t = App.getInstance().getData().getTranslation();
        showAbout(t.aboutAppTitle, t.aboutAppHeader, t.aboutAppBody_wysiwyg, R.drawable.ic_menu_about_app, true);
    }

    public void onPlaces() {
        showMenuScreen(new PlacesFragment(), null);
    }

    /**
     * Front page's Register: the describe step.
     */
    public void onRegisterIncidentStep1() {
        replaceFragment(new RegisterStep2Fragment(), null, RegisterStep2Fragment.class.getName());
    }

    /**
     * The describe step's Next: the where/when step.
     */
    public void onRegisterIncidentStep2() {
        replaceFragment(new RegisterStep1MapFragment(), null, RegisterStep1MapFragment.class.getName());
    }

    public void onRegisterIncidentStep1_Map() {
        replaceFragment(new RegisterStep1BigMapFragment(), null, RegisterStep1BigMapFragment.class.getName());
    }

    public void onRegisterIncidentStep3() {
        replaceFragment(new RegisterStep3Fragment(), null, RegisterStep3Fragment.class.getName());
    }

    public void onRegisterIncidentStep4() {
        replaceFragment(new RegisterStep4Fragment(), null, RegisterStep4Fragment.class.getName());
    }

    public void onRegisterIncidentStep5() {
        replaceFragment(new RegisterStep5Fragment(), null, RegisterStep5Fragment.class.getName());
    }

    /**
     * Posts the notification under its id when the delay has passed (NotificationPublisher).
     */
    public void scheduleNotification(int id, Notification notification, long delayMillis) {
        Intent intent = new Intent(this, NotificationPublisher.class);
        intent.putExtra(NotificationPublisher.NOTIFICATION_ID, id);
        intent.putExtra(NotificationPublisher.NOTIFICATION, notification);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, pendingIntent);
    }
}
