package date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's date in the forms the analytics user properties use.
 */
public class DateUtil {

    private DateUtil() {
    }

    /** Today's day of the week, e.g. "월". */
    public static String getDayOfWeek() {
        return new SimpleDateFormat("E", Locale.KOREAN).format(new Date());
    }
}
