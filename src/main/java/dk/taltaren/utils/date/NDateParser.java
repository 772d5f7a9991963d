package dk.taltaren.utils.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts in the local time zone.
 */
public class NDateParser {

    /**
     * @return e.g. "24-12-2016"
     */
    public static String dateMonthYearfromCalendar(Calendar c) {
        return format("dd-MM-yyyy", c.getTime());
    }

    /**
     * @return 24-hour time, e.g. "18:05"
     */
    public static String hoursMinutesFromCalendar(Calendar c) {
        return format("HH:mm", c.getTime());
    }

    /**
     * @return the server's format, e.g. "2016-12-24 18:05:00"
     */
    public static String getDateTimeAsFormattedString(Date date) {
        return format("yyyy-MM-dd HH:mm:ss", date);
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
