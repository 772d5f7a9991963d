/*
 * Tests of the launch path, each on a fresh stub server. The first start registers one user and
 * loads the data before showing the tour. A failed connection shows a dialog whose right button
 * retries. Saved data is read back when the App is created again.
 */
package dk.kk.bif.stemplet;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dk.kk.bif.stemplet.apptour.AppTourActivity;
import dk.kk.bif.stemplet.util.model.Data;
import dk.kk.bif.stemplet.util.model.Report;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start and the app tour: what the launcher loads, where it goes, its connection error
 * and the data it reads back at a later start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void firstStartLoadsEverythingAndShowsTheTourThenLaterStartsGoToTheMainScreen() throws Exception {
        Activity tour = app.launch();
        assertTrue(tour instanceof AppTourActivity);

        Data data = App.getInstance().getData();
        // The server and the app agree on one registered user, the first on this fresh server.
        assertEquals(1, app.server.userCount());
        assertEquals(1, App.getInstance().getUserNumber());
        assertEquals(1, data.getTotalUserCount());
        assertFalse(data.isTranslationOutdated());
        // A fresh Translation holds the defaults, so a different tour title shows the served
        // translation replaced them.
        assertNotEquals(new dk.kk.bif.stemplet.util.model.Translation().apptourTitle, data.getTranslation().apptourTitle);
        assertNotNull(data.getContextsList().getItemById(27));
        assertFalse(data.getExposesList().isEmpty());
        assertFalse(data.getPlaces().isEmpty());

        tour.findViewById(R.id.activity_intro_ok_btn).performClick();
        assertTrue(AppRule.follow(tour) instanceof MainFragmentActivity);
        // The count is taken right before the destroy, so other animations running at that moment
        // cancel out and only the tour's own must end.
        int animations = ValueAnimator.getCurrentAnimationsCount();
        new Instrumentation().callActivityOnDestroy(tour);
        assertEquals("the tour's background scroll ends with it", animations - 1, ValueAnimator.getCurrentAnimationsCount());

        assertTrue(app.launch() instanceof MainFragmentActivity);
        assertEquals("a later start registers no new user", 1, app.server.userCount());
    }

    @Test
    public void connectionErrorAtStartOffersRetry() throws Exception {
        StubServer running = app.server;
        // A server started and stopped at once leaves a loopback URL that nothing answers, so each
        // request from the app fails to connect.
        StubServer closed = StubServer.start(0);
        closed.stop();
        App.getInstance().WEBSERVICE_URL = closed.baseUrl();
        App.getInstance().TRANSLATION_URL = closed.translationUrl();

        // start() rather than launch(): the launcher activity stays with its dialog instead of
        // being followed.
        Activity main = AppRule.start(App.getInstance().getPackageManager()
                .getLaunchIntentForPackage(App.getInstance().getPackageName()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppRule.texts(dialog.getWindow().getDecorView())
                .contains(App.getInstance().getData().getTranslation().errorConnectionAlertText));

        // The URLs point back at the running server before Retry, so the retried load succeeds and
        // the launcher moves on to the tour.
        App.getInstance().WEBSERVICE_URL = running.baseUrl();
        App.getInstance().TRANSLATION_URL = running.translationUrl();
        dialog.findViewById(R.id.dialog_right_btn).performClick();
        AppRule.idle();
        assertTrue(AppRule.follow(main) instanceof AppTourActivity);
    }

    @Test
    public void dataSurvivesARestart() throws Exception {
        app.launch();
        Report report = App.getInstance().getData().getReport();
        report.setChosenAddress("Nørrebrogade 1");
        App.getInstance().getData().getScheduledReports().put(7, report);
        // AsyncTasks run inline under AppRule, so after this idle the save is written before
        // onCreate reads the data again.
        App.getInstance().saveDataAsync();
        AppRule.idle();

        // Calling onCreate on the same App instance reloads its data; the places are checked too,
        // so the stored data holds more than the report.
        App.getInstance().onCreate();

        Data data = App.getInstance().getData();
        assertEquals("Nørrebrogade 1", data.getReport().getChosenAddress());
        assertEquals("Nørrebrogade 1", data.getScheduledReports().get(7).getChosenAddress());
        assertFalse(data.getPlaces().isEmpty());
    }
}
