package dk.taltaren.facebook;

import com.facebook.Session;

public class NFacebook {

    /**
     * @return true when there is an active Facebook session and it is open
     */
    public static boolean isFacebookActivity() {
        Session session = Session.getActiveSession();
        return session != null && session.isOpened();
    }
}
