/*
 * Robolectric tests of the main screen, each begun with the app tour marked as seen so the
 * launcher ends on MainFragmentActivity. Expected titles and texts come from the translation
 * loaded at launch, not from fixed strings. The menu is driven by ListView item clicks followed by
 * a looper idle. The user counter is read through the digit values kept as tags on its child
 * views, once looper time has passed.
 */
package dk.kk.bif.stemplet;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import dk.kk.bif.stemplet.base.BaseAboutFragment;
import dk.kk.bif.stemplet.frontpage.FrontpageFragment;
import dk.kk.bif.stemplet.menu.MenuAdapter;
import dk.kk.bif.stemplet.places.PlacesFragment;
import dk.kk.bif.stemplet.registerflow.step2.RegisterStep2Fragment;
import dk.kk.bif.stemplet.util.model.Place;
import dk.kk.bif.stemplet.util.model.Translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The front page, the menu, the info screens, the places and back on the root.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Rule
    public AppRule app = new AppRule();

    private MainFragmentActivity main;
    private Translation t;

    @Before
    public void startOnTheMainScreen() throws Exception {
        // Without this flag the first launch ends on AppTourActivity, as StartTest shows, and the
        // cast on the next line fails.
        App.getInstance().setApptourHasBeenShown(true);
        main = (MainFragmentActivity) app.launch();
        // Read after launch(), which loads the translation from the stub server.
        t = App.getInstance().getData().getTranslation();
    }

    private String title() {
        return main.getActionBar().getTitle().toString();
    }

    /**
     * Positions count the list's header row, so the adapter index is one less: position 2 selects
     * MenuAdapter item 1. The idle runs the queued main-thread work before the caller asserts.
     */
    private void tapMenu(int position) {
        ListView lv = (ListView) main.findViewById(R.id.fragment_menu_lv);
        shadowOf(lv).performItemClick(position);
        AppRule.idle();
    }

    @Test
    public void frontPageShowsTheUserNumberAndRegisterOpensTheDescribeStep() {
        assertTrue(main.getFragmentOnTop() instanceof FrontpageFragment);
        assertEquals(t.frontpageTitle, title());
        assertTrue(AppRule.texts(main.findViewById(R.id.activity_main_fragment_content_fl))
                .contains(t.frontpageUserNumberText.replace("[usernumber]", "1")));

        assertCounterShowsTheUserCount();

        main.findViewById(R.id.fragment_frontpage_register_incident_btn).performClick();
        AppRule.idle();
        assertTrue(main.getFragmentOnTop() instanceof RegisterStep2Fragment);
    }

    /**
     * Three seconds of looper time let the counter run to its end before its digits are read.
     */
    private void assertCounterShowsTheUserCount() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ViewGroup ccv = (ViewGroup) main.findViewById(R.id.fragment_frontpage_total_ccv);
        // getTag() returns Object, so this is assertEquals on objects and the tag must be the
        // Integer 1; a Long or String 1 would fail. The ones digit is the last child and the
        // highest digit the first.
        assertEquals("ones digit of the user count", 1, ccv.getChildAt(ccv.getChildCount() - 1).getTag());
        assertEquals(0, ccv.getChildAt(0).getTag());
    }

    @Test
    public void theCounterFlipsEachStepOnceAndShowsItsUnfoldingHalf() {
        ViewGroup ccv = (ViewGroup) main.findViewById(R.id.fragment_frontpage_total_ccv);
        ViewGroup ones = (ViewGroup) ccv.getChildAt(ccv.getChildCount() - 1);
        // Each digit has two halves, and index 1 inside each half is the view watched as its
        // front; these indexes follow the counter's layout, so changing that layout breaks them.
        View topFront = ((ViewGroup) ones.getChildAt(0)).getChildAt(1);
        View bottomFront = ((ViewGroup) ones.getChildAt(1)).getChildAt(1);
        // A paused choreographer only draws frames as looper time passes, one every 16 ms, so
        // stepping in 10 ms slices leaves a sample after every frame of the animation.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // Animation does not override equals, so the set counts distinct Animation objects: one
        // flip seen over many samples adds a single entry, and a second flip would add another.
        Set<Animation> flips = new HashSet<>();
        boolean unfolded = false;
        for (int ms = 0; ms < 3000; ms += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (topFront.getAnimation() != null) flips.add(topFront.getAnimation());
            unfolded |= bottomFront.getVisibility() == View.VISIBLE;
        }
        assertEquals("one flip from 0 to 1", 1, flips.size());
        assertTrue("the bottom half unfolds", unfolded);
        assertEquals(1, ones.getTag());
    }

    @Test
    public void menuOpensEachScreenAndMarksTheCurrentEntry() {
        ListView lv = (ListView) main.findViewById(R.id.fragment_menu_lv);
        // The header row makes the ListView wrap its adapter in a HeaderViewListAdapter;
        // unwrapping it reaches MenuAdapter and its selected index.
        MenuAdapter adapter = (MenuAdapter) ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        String[][] infos = {
                {t.policeReportsTitle, t.policeReportsHeader},
                {t.counselingTitle, t.counselingHeader},
                {t.aboutRegistrationTitle, t.aboutRegistrationHeader}};
        for (int i = 0; i < infos.length; i++) {
            tapMenu(i + 2);
            assertTrue(main.getFragmentOnTop() instanceof BaseAboutFragment);
            assertEquals(infos[i][0], title());
            assertEquals(infos[i][1], ((TextView) main.findViewById(R.id.fragment_base_about_header_tv)).getText().toString());
            // Only the about-app screen at position 6 shows the version line; the three info
            // screens keep it hidden.
            assertFalse(main.findViewById(R.id.fragment_base_about_version_tv).isShown());
            assertEquals(i + 1, adapter.getSelectedItem());
        }

        tapMenu(6);
        assertEquals(t.aboutAppTitle, title());
        assertTrue(main.findViewById(R.id.fragment_base_about_version_tv).isShown());

        tapMenu(5);
        assertTrue(main.getFragmentOnTop() instanceof PlacesFragment);
        assertEquals(t.placesTitle, title());
        List<Marker> markers = new ArrayList<>();
        ((SupportMapFragment) main.getFragmentOnTop().getChildFragmentManager().getFragments().get(0))
                .getMapAsync(map -> markers.addAll(map.getMarkers()));
        // The getMapAsync callback runs during this idle, so markers stays empty until here.
        AppRule.idle();
        Place place = App.getInstance().getData().getPlaces().get(0);
        // One marker per place, and the first marker matches the first place, so the markers keep
        // the places' order.
        assertEquals(App.getInstance().getData().getPlaces().size(), markers.size());
        assertEquals(place.getName(), markers.get(0).getTitle());
        assertEquals(place.getAddressString(), markers.get(0).getSnippet());

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.activity_main_fragment_dl);
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        tapMenu(5);
        assertFalse("tapping the current entry closes the drawer", drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(main.getFragmentOnTop() instanceof PlacesFragment);

        tapMenu(1);
        assertTrue(main.getFragmentOnTop() instanceof FrontpageFragment);
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void backReturnsToTheFrontPageThenAsksBeforeLeaving() {
        // Drops the activities started so far, so the null check after the first back on the root
        // sees only what that press started.
        shadowOf(main).clearNextStartedActivities();
        tapMenu(2);
        main.onBackPressed();
        AppRule.idle();
        assertTrue(main.getFragmentOnTop() instanceof FrontpageFragment);
        assertCounterShowsTheUserCount();

        ListView lv = (ListView) main.findViewById(R.id.fragment_menu_lv);
        // Child 0 of the ListView is the header row, so child 1 is the front page entry; the
        // current entry's title is drawn disabled.
        assertFalse("front page drawn as current", lv.getChildAt(1).findViewById(R.id.title).isEnabled());
        assertTrue(lv.getChildAt(2).findViewById(R.id.title).isEnabled());
        tapMenu(2);
        assertEquals(t.policeReportsTitle, title());
        main.onBackPressed();
        AppRule.idle();

        // On the root the first back shows the quit toast and starts nothing; the second starts
        // the home screen.
        main.onBackPressed();
        assertEquals(t.utilPressBackToQuit, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.onBackPressed();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
