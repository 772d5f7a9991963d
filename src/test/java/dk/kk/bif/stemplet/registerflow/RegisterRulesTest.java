/*
 * Drives the registration screens of a launched main activity under Robolectric, using the helpers
 * in Steps (tap, type, tapChild, choose, overlay, pick), and checks which buttons are enabled,
 * which dialogs appear and what the report in App's Data holds. AppRule supplies the app and a
 * stub server, and the counts kept by app.server show what was posted. The step-1 test points
 * App's WEBSERVICE_URL at a refusing server, then a closed one, then back at the stub, so the
 * order of those assignments decides which server each Send reaches. The later tests build the
 * report with scheduledReport instead of going through the earlier screens.
 */
package dk.kk.bif.stemplet.registerflow;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.AppRule;
import dk.kk.bif.stemplet.MainActivity;
import dk.kk.bif.stemplet.MainFragmentActivity;
import dk.kk.bif.stemplet.NotificationActivity;
import dk.kk.bif.stemplet.R;
import dk.kk.bif.stemplet.frontpage.FrontpageFragment;
import dk.kk.bif.stemplet.registerflow.step1.RegisterStep1MapFragment;
import dk.kk.bif.stemplet.registerflow.step2.RegisterStep2Fragment;
import dk.kk.bif.stemplet.registerflow.step2.RegisterStep2IncludeSelectorListFragment;
import dk.kk.bif.stemplet.registerflow.step2.RegisterStep2IncludeSubbaseListFragment;
import dk.kk.bif.stemplet.registerflow.step3.RegisterStep3Fragment;
import dk.kk.bif.stemplet.util.model.BaseSelectionGroup;
import dk.kk.bif.stemplet.util.model.BaseSelectionItem;
import dk.kk.bif.stemplet.util.model.BaseSelectionItemList;
import dk.kk.bif.stemplet.util.model.Data;
import dk.kk.bif.stemplet.util.model.Report;
import dk.kk.bif.stemplet.util.model.Translation;
import stubserver.StubServer;

import static dk.kk.bif.stemplet.registerflow.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the registration rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterRulesTest {

    /**
     * Each test gets a fresh app and stub server from this rule; preReportCount, reports and
     * smallReports on app.server are counted per test.
     */
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void step2NextNeedsAChoiceInEveryGroupAndChooseOpensTheSelector() throws Exception {
        MainFragmentActivity main = mainScreen(app);
        Translation t = App.getInstance().getData().getTranslation();
        tap(view(main, R.id.fragment_frontpage_register_incident_btn));
        ExpandableListView elv = (ExpandableListView) view(main, R.id.fragment_register_step2_elv);
        ExpandableListAdapter adapter = elv.getExpandableListAdapter();
        // Group positions 0 to 2 hold basis, context and expose in that order, and their ids are
        // the position plus 1, which is why choose takes 1, 2 or 3 as groupId.
        String[] titles = {t.registrationStep2BasisHeader, t.registrationStep2ContextHeader, t.registrationStep2ExposeHeader};
        for (int g = 0; g < 3; g++) {
            assertTrue(elv.isGroupExpanded(g));
            assertEquals(titles[g], ((BaseSelectionGroup) adapter.getGroup(g)).getTitle());
            assertEquals(g + 1, adapter.getGroupId(g));
            // Each group starts with a single child, the "choose" row, whose child id is -1
            // because it stands for no item.
            assertEquals(1, adapter.getChildrenCount(g));
            assertEquals(-1, adapter.getChildId(g, 0));
        }
        assertTrue(AppRule.texts(elv).contains(t.registrationStep2Choose));
        View next = view(main, R.id.fragment_register_step2_send_btn);
        assertFalse(next.isEnabled());

        // "choose" opens the selector, back closes it first
        tapChild(main, 1, 0);
        // Child 0 of group position 1 is still that group's choose row, so the tap opens the
        // selector; overlay returns null once the fragment is missing or hidden.
        assertNotNull(overlay(main, RegisterStep2IncludeSelectorListFragment.class));
        main.onBackPressed();
        AppRule.idle();
        // Back must close the overlay and keep step 2 on top rather than leaving the screen.
        assertNull(overlay(main, RegisterStep2IncludeSelectorListFragment.class));
        assertTrue(main.getFragmentOnTop() instanceof RegisterStep2Fragment);

        // Basis item 5 has no subbases, so choose confirms it with OK; context 27 has subbases, so
        // choose picks subbase 2702 instead. choose taps the last child, whose index is the
        // group's item count, because the choose row follows the chosen items.
        choose(main, 1, 5, 0);
        choose(main, 2, 27, 2702);
        // One basis item is chosen, so the choose row moves to child 1; the context row's value
        // joins the item title and the subbase title with ": ".
        assertEquals(t.registrationStep2Choose, ((BaseSelectionItem) adapter.getChild(0, 1)).getValue());
        assertEquals("In the nightlife: Inside the venue", ((BaseSelectionItem) adapter.getChild(1, 0)).getValue());
        // Expose still has no choice, so Next stays off.
        assertFalse(next.isEnabled());

        // the subbase list, opened again, shows the chosen subbase checked
        tapChild(main, 1, 1);
        // Context now has one item, so child 1 is its choose row, and picking 27 in the selector
        // opens its subbase list.
        pick(overlay(main, RegisterStep2IncludeSelectorListFragment.class), 27);
        AdapterView<?> subbases = overlay(main, RegisterStep2IncludeSubbaseListFragment.class);
        // The chosen subbase 2702 sits in row 1, the only row shown checked.
        assertFalse(((Checkable) subbases.getAdapter().getView(0, null, subbases)).isChecked());
        assertTrue(((Checkable) subbases.getAdapter().getView(1, null, subbases)).isChecked());
        main.onBackPressed();
        AppRule.idle();
        assertNull(overlay(main, RegisterStep2IncludeSubbaseListFragment.class));

        // Once expose 2 is chosen, every group has a choice and Next turns on.
        choose(main, 3, 2, 0);
        assertTrue(next.isEnabled());

        // tapping a chosen row removes it
        tapChild(main, 0, 0);
        // Removing the only basis item leaves group 0 with just its choose row, so Next is off
        // again.
        assertEquals(1, adapter.getChildrenCount(0));
        assertFalse(next.isEnabled());
    }

    @Test
    public void setSelectionItemCheckedKeepsPlainItemsAndSubbasesInTheReport() throws Exception {
        mainScreen(app);
        Data data = App.getInstance().getData();
        BaseSelectionItemList basis = data.getReport().getSelectionGroupList().getGroupById(1).getItemList();

        // Checking the same item twice keeps a single entry, and the checked flag also shows in
        // Data's basis list.
        data.setSelectionItemChecked(1, 5, true);
        data.setSelectionItemChecked(1, 5, true);
        assertEquals(1, basis.size());
        assertTrue(data.getBasisList().getItemById(5).isChecked());
        data.setSelectionItemChecked(1, 5, false);
        assertTrue(basis.isEmpty());
        assertFalse(data.getBasisList().getItemById(5).isChecked());

        // a subbase stores its parent, and choosing another subbase of it replaces the first
        data.setSelectionItemChecked(4, 101, true);
        // Group id 4 addresses basis subbases: 102 after 101 leaves one basis entry, parent item
        // 1, now holding 102.
        data.setSelectionItemChecked(4, 102, true);
        assertEquals(1, basis.size());
        assertEquals(102, basis.get(0).getCheckedSubbasisItemId());
        assertEquals("Ethnic origin or skin colour: Ethnic origin", basis.get(0).getValue());
        data.setSelectionItemChecked(4, 102, false);
        assertTrue(basis.isEmpty());
        // Unchecking the subbase removes the parent's entry and resets the parent's checked
        // subbase to -1.
        assertEquals(-1, data.getBasisList().getItemById(1).getCheckedSubbasisItemId());

        // Group id 5 does the same for context subbases: 2701 is stored on context item 27 in
        // group 2.
        data.setSelectionItemChecked(5, 2701, true);
        assertEquals(2701, data.getReport().getSelectionGroupList().getGroupById(2).getItemList().getItemById(27).getCheckedSubbasisItemId());
    }

    @Test
    public void step1NeedsAnAddressAndHandlesARefusedAddressAndAConnectionError() throws Exception {
        MainFragmentActivity main = mainScreen(app);
        Translation t = App.getInstance().getData().getTranslation();
        // This call puts the step-1 map screen on top, as the view ids used below show.
        main.onRegisterIncidentStep2();
        AppRule.idle();
        View send = view(main, R.id.fragment_register_step1_map_next_btn);
        tap(send);
        assertEquals(t.utilFieldRequired, ((EditText) view(main, R.id.fragment_register_step1_map_address_input_et)).getError().toString());
        // An empty address sets the required-field error and posts no pre-report.
        assertEquals(0, app.server.preReportCount());

        type(main, R.id.fragment_register_step1_map_address_input_et, "Nowhere 1");
        // The status is held in a one-element array so the handler lambda, which can capture only
        // effectively final locals, reads the value the test changes later.
        int[] status = {412};
        // Port 0 lets the system pick a free loopback port; the handler answers every path with
        // the status and no body (length -1).
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status[0], -1);
            exchange.close();
        });
        refusing.start();
        try {
            App.getInstance().WEBSERVICE_URL = "http://127.0.0.1:" + refusing.getAddress().getPort() + "/api/";
            tap(send);
            // A 412 is read as address not found, and Send stays off until the dialog's left
            // button closes the dialog, with step 1 still on top.
            assertTrue(dialogTexts().contains(t.registrationStep1AddressNotFound));
            assertFalse(send.isEnabled());
            tap(dialog().findViewById(R.id.dialog_left_btn));
            assertTrue(send.isEnabled());
            assertTrue(main.getFragmentOnTop() instanceof RegisterStep1MapFragment);

            // any other refusal: the general error, and Send can be tried again
            status[0] = 500;
            tap(send);
            // A 500 shows the general error dialog instead, and Send is left enabled.
            assertTrue(dialogTexts().contains(t.errorRandomErrorAlertText));
            assertTrue(send.isEnabled());
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            refusing.stop(0);
        }

        // A stub server that is started and then stopped gives a URL nothing listens on, so Send
        // meets a connection error.
        StubServer closed = StubServer.start(0);
        closed.stop();
        App.getInstance().WEBSERVICE_URL = closed.baseUrl();
        tap(send);
        assertTrue(dialogTexts().contains(t.errorConnectionAlertText));
        tap(dialog().findViewById(R.id.dialog_left_btn));
        assertTrue("Cancel leaves Send on", send.isEnabled());
        tap(send);
        // The second Send raises the connection dialog again; the URL is switched back to the stub
        // before the right button retries, so exactly one pre-report is posted and step 3 opens.
        App.getInstance().WEBSERVICE_URL = app.server.baseUrl();
        tap(dialog().findViewById(R.id.dialog_right_btn));
        assertEquals(1, app.server.preReportCount());
        assertTrue(main.getFragmentOnTop() instanceof RegisterStep3Fragment);
    }

    @Test
    public void step4NeedsADescriptionAndAPhoneOrAValidEmail() throws Exception {
        MainFragmentActivity main = mainScreen(app);
        // The report has no place and no description, so step 4 opens with an empty description.
        scheduledReport(null, null);
        main.onRegisterIncidentStep4();
        AppRule.idle();
        View send = view(main, R.id.fragment_register_step4_send_btn);
        assertFalse(send.isEnabled());
        type(main, R.id.fragment_register_step4_description_input_et, "He shouted at me");
        assertFalse(send.isEnabled());
        type(main, R.id.fragment_register_step4_email_input_tv, "ann@");
        assertFalse(send.isEnabled());
        // "ann@" fails the email check, so the field shows an error and Send stays off.
        assertNotNull(((EditText) view(main, R.id.fragment_register_step4_email_input_tv)).getError());
        type(main, R.id.fragment_register_step4_email_input_tv, "ann@example.com");
        assertTrue(send.isEnabled());
        type(main, R.id.fragment_register_step4_email_input_tv, "");
        type(main, R.id.fragment_register_step4_phone_input_et, "12345678");
        // With the email cleared, a phone number alone is enough.
        assertTrue(send.isEnabled());
        type(main, R.id.fragment_register_step4_description_input_et, " ");
        // A description of only spaces counts as missing.
        assertFalse(send.isEnabled());

        // Cancel: back to the front page, the report kept
        tap(view(main, R.id.fragment_register_step4_cancel_btn));
        assertTrue(main.getFragmentOnTop() instanceof FrontpageFragment);
        // Cancel keeps what was typed: the phone number stays on the report.
        assertEquals("12345678", App.getInstance().getData().getReport().getPhoneNumber());
    }

    @Test
    public void confirmDescribeNeedsADescriptionAndBothOrNoneOfNameAndEmail() throws Exception {
        mainScreen(app);
        // A chosen place but no description, so describe opens with Send off.
        scheduledReport(App.getInstance().getData().getPlaces().get(0), null);
        Activity describe = AppRule.start(new Intent(App.getInstance(), ConfirmDescribeActivity.class));
        View send = describe.findViewById(R.id.describe_send_btn);
        assertFalse(send.isEnabled());
        ((TextView) describe.findViewById(R.id.describe_description_et)).setText("Refused at the door");
        assertTrue(send.isEnabled());
        ((TextView) describe.findViewById(R.id.describe_contact_name_et)).setText("Ann");
        // A name without an email turns Send off, and adding the email turns it back on.
        assertFalse(send.isEnabled());
        ((TextView) describe.findViewById(R.id.describe_contact_email_et)).setText("ann@example.com");
        assertTrue(send.isEnabled());
        ((TextView) describe.findViewById(R.id.describe_description_et)).setText(" ");
        assertFalse(send.isEnabled());

        // name and email already on the report: the description is not shown, nor asked for
        Report known = scheduledReport(App.getInstance().getData().getPlaces().get(0), null);
        known.setName("Ann");
        known.setEmail("ann@example.com");
        describe = AppRule.start(new Intent(App.getInstance(), ConfirmDescribeActivity.class));
        // With name and email already on the report, Send is enabled although no description was
        // given.
        assertEquals(View.GONE, describe.findViewById(R.id.describe_description_ll).getVisibility());
        ((TextView) describe.findViewById(R.id.describe_contact_name_et)).setText("Ann");
        ((TextView) describe.findViewById(R.id.describe_contact_email_et)).setText("ann@example.com");
        assertTrue(describe.findViewById(R.id.describe_send_btn).isEnabled());

        // without a chosen place there is no contact part; back drops the report and restarts
        scheduledReport(null, null);
        // No place is chosen here.
        describe = AppRule.start(new Intent(App.getInstance(), ConfirmDescribeActivity.class));
        assertEquals(View.GONE, describe.findViewById(R.id.describe_contact_ll).getVisibility());
        describe.onBackPressed();
        assertNull(App.getInstance().getData().getReport().getChosenAddress());
        // started drains the activity starts recorded for describe, so MainActivity must have been
        // started exactly once.
        assertEquals(1, started(describe, MainActivity.class));
    }

    @Test
    public void notificationRoutesAfterThePost() throws Exception {
        mainScreen(app);
        // a place and the contact details already given: the small report, no further screen
        Report report = scheduledReport(App.getInstance().getData().getPlaces().get(0), "Refused at the door");
        report.setName("Ann");
        report.setEmail("ann@example.com");
        // Id 7 matches the notification id under which scheduledReport stores the report.
        Activity summary = open(NotificationActivity.getSummaryIntent(7, System.currentTimeMillis(), App.getInstance()));
        tap(summary.findViewById(R.id.summary_confirm_btn));
        assertEquals(1, app.server.reports().size());
        assertEquals(1, app.server.smallReports().size());
        // With a place plus name and email, the confirm button posts a report and a small report
        // and starts neither the describe screen nor the outro screen.
        assertEquals(0, started(summary, ConfirmDescribeActivity.class) + started(summary, OutroActivity.class));

        // the notification's own Send, nothing to add: posted, and no screen
        scheduledReport(null, null);
        Activity sent = open(NotificationActivity.getSendIntent(7, System.currentTimeMillis(), App.getInstance()));
        // The Send intent posts and finishes the activity at once; the stub server still holds the
        // first report, hence a total of 2.
        assertTrue(sent.isFinishing());
        assertEquals(2, app.server.reports().size());
        assertEquals(0, started(sent, ConfirmDescribeActivity.class));
    }
}
