/*
 * Shared constants: preference keys, a permission request code, a bundle key, numeric ids 1 to 5,
 * a placeholder item id and time spans in milliseconds. debugInfo builds a three-line text of app
 * version, Android release and device make and model.
 */
package dk.kk.bif.stemplet.util;

import android.os.Build;

public class Constants {

	public final static String SHARED_PREF_USER_NUMBER = "SHARED_PREF_USER_NUMBER";
	public final static String SHARED_PREF_APPTOUR_ALREADY_SHOWN = "SHARED_PREF_APPTOUR_ALREADY_SHOWN";
	public static final int LOCATION_PERMISSION_REQUEST = 354;
	public static final String FROM_FINISHED_REPORT = "FROM_FINISHED_REPORT";
    public final static int BASIS = 1;
    public final static int CONTEXT = 2;
    public final static int EXPOSE = 3;
    public final static int SUBBASE = 4;
    public final static int SUBCONTEXT = 5;

    /**
     * BaseSelectionGroup.initFakeLastItem uses -1 as the id of its added "choose" item, and looks
     * it up by this id to add it only once.
     */
    public final static int FAKE_LAST_ITEM_ID = -1;

    /**
     * One hour is 60 × 60 × 1000 = 3,600,000 ms. It is computed as an int and fits before being
     * widened to long.
     */
    public final static long oneHour = 60 * 60 * 1000;


    /**
     * 24 hours = 86,400,000 ms: the cache time of the selection lists, and how long a confirmation
     * notification can be answered.
     */
    public final static long EXPIRY_TIME = oneHour * 24;
    /**
     * Half the expiry time: 43,200,000 ms, i.e. 12 hours, the wait before the confirmation
     * notification.
     */
    public final static long DELAY_TIME = EXPIRY_TIME / 2;
	
	
	public static String debugInfo(){

        StringBuilder debugString = new StringBuilder("");

        // Each part has its own try, so a failure writes that part's fallback text while the other
        // lines still appear.
        try {
            debugString.append("App version: 1.2.1");
        } catch (Exception e) {
            debugString.append("Unknown App-version");
        }
        debugString.append("\n");

        try {
            debugString.append("Android " + Build.VERSION.RELEASE);
        } catch (Exception e) {
            debugString.append("Unknown Android-version");
        }
        debugString.append("\n");

        try {
            final String manufacturer = Build.MANUFACTURER;
            final String model = Build.MODEL;
            String make_and_model;
            if (model.startsWith(manufacturer)) {
                make_and_model = model;
            } else {
                make_and_model = manufacturer + " " + model;
            }
            StringBuilder phoneInfo = new StringBuilder(make_and_model);
            // An empty make and model throws here. The catch then appends the fallback, since
            // nothing was appended yet.
            phoneInfo.setCharAt(0, Character.toUpperCase(phoneInfo.charAt(0)));
            debugString.append(phoneInfo.toString());
        } catch (Exception e) {
            debugString.append("Unknown Phone make and model");
        }

        return debugString.toString();
	}

}
