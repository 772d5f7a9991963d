/*
 * Tests NLoginButton and NFacebookPermissions against the Facebook SDK's static active session,
 * with no network. openSession builds a session, opens it from a token that carries the given
 * permissions and makes it the active one. clearSession resets the active session after each test
 * so none carries into the next. The button's text and the permission checks both read that active
 * session.
 */
package dk.taltaren.facebook;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** NLoginButton and NFacebookPermissions against a real Session opened from a token (no network). */
@RunWith(RobolectricTestRunner.class)
public class NFacebookTest {

    private Session openSession(String... permissions) {
        Session session = new Session.Builder(RuntimeEnvironment.getApplication()).setApplicationId("1234").build();
        // Creating the token directly opens the session without a login screen; the permission
        // list passed in is all the checks below can see.
        session.open(AccessToken.createFromExistingAccessToken("token", null, null, AccessTokenSource.TEST_USER, asList(permissions)), null);
        Session.setActiveSession(session);
        return session;
    }

    @After
    public void clearSession() {
        Session.setActiveSession(null);
    }

    @Test
    public void loginButtonFollowsTheActiveSession() {
        NLoginButton button = new NLoginButton(RuntimeEnvironment.getApplication());
        // With no active session, setStateAuto shows the login text.
        button.setStateAuto();
        assertEquals("Log in with Facebook", button.getText().toString());

        Session session = openSession(NFacebookPermissions.READ_EMAIL);
        button.setStateAuto();
        assertEquals("Log out of Facebook", button.getText().toString());

        session.closeAndClearTokenInformation();
        button.setLogoutText("Bye");
        // The session is closed, so after setLogoutText the login text is still the one shown.
        assertEquals("Log in with Facebook", button.getText().toString());
    }

    @Test
    public void permissionsAreCheckedAgainstTheSession() {
        assertFalse(NFacebookPermissions.isPermissionInSession(NFacebookPermissions.READ_EMAIL));

        openSession(NFacebookPermissions.READ_EMAIL, NFacebookPermissions.READ_USER_FRIENDS);
        assertTrue(NFacebookPermissions.isPermissionInSession(NFacebookPermissions.READ_EMAIL));
        assertFalse(NFacebookPermissions.isPermissionInSession(NFacebookPermissions.READ_USER_LIKES));
        // isPermissionsInSession is true when every listed permission is held, in any order; the
        // second call is false because user likes is not held.
        assertTrue(NFacebookPermissions.isPermissionsInSession(NFacebookPermissions.getPermissionList(
                NFacebookPermissions.READ_USER_FRIENDS, NFacebookPermissions.READ_EMAIL)));
        assertFalse(NFacebookPermissions.isPermissionsInSession(NFacebookPermissions.getPermissionList(
                NFacebookPermissions.READ_EMAIL, NFacebookPermissions.READ_USER_LIKES)));
    }
}
