package dk.taltaren.tmpcheck;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dk.taltaren.controllers.NScreenParameters;
import dk.taltaren.controllers.web.NTagHandler;
import dk.taltaren.utils.NQuitToaster;
import dk.taltaren.utils.date.NDateParser;
import dk.taltaren.widgets.dialogs.alert.NAlertDialog;
import dk.taltaren.widgets.dialogs.alert.util.NAlertDialogOptions;
import dk.taltaren.widgets.dialogs.alert.util.NAlertListener;

@RunWith(RobolectricTestRunner.class)
public class TmpCheckTest {
    @Test
    public void dialog() {
        Activity a = Robolectric.setupActivity(Activity.class);
        NAlertDialogOptions o = new NAlertDialogOptions();
        o.setStrings(null, "msg", "L", "R");
        int layout = a.getResources().getIdentifier("dialog_two_buttons", "layout", a.getPackageName());
        o.setCustomTheme(layout);
        final StringBuilder sb = new StringBuilder();
        new NAlertDialog(a, o, new NAlertListener() {
            public void onLeftClicked() { sb.append("left"); }
            public void onRightClicked() { sb.append("right"); }
        }).show();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        int t = a.getResources().getIdentifier("dialog_title_tv", "id", a.getPackageName());
        assertEquals(View.GONE, d.findViewById(t).getVisibility());
        d.findViewById(a.getResources().getIdentifier("dialog_left_btn", "id", a.getPackageName())).performClick();
        assertEquals("left", sb.toString());
        assertFalse(d.isShowing());
    }

    @Test
    public void quit() {
        NQuitToaster.getInstance().onBackClicked(RuntimeEnvironment.getApplication());
        assertEquals("Tryk tilbage igen for at lukke appen", ShadowToast.getTextOfLatestToast());
        NQuitToaster.getInstance().onBackClicked(RuntimeEnvironment.getApplication());
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(i.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void misc() {
        System.out.println("TAG " + NTagHandler.fixAhrefTags("<a href=http://x.dk>x</a> <a  href='y'>y</a> <a href=\"z\">z</a>"));
        System.out.println("HTML [" + Html.fromHtml("<p>Hi</p><ul><li>one</li><li>two</li></ul><ol><li>a</li><li>b</li></ol>", null, new NTagHandler()) + "]");
        System.out.println("NAV " + NScreenParameters.getNavigationBarHeight(RuntimeEnvironment.getApplication()) + " " + NScreenParameters.screenWidth + "x" + NScreenParameters.screenHeight);
        java.util.Calendar c = java.util.Calendar.getInstance(); c.set(2016, 11, 24, 18, 5, 0);
        System.out.println("DATE " + NDateParser.dateMonthYearfromCalendar(c) + " " + NDateParser.hoursMinutesFromCalendar(c) + " " + NDateParser.getDateTimeAsFormattedString(c.getTime()));
    }
}
