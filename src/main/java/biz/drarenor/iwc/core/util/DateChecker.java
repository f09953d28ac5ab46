/*
 * Tells whether more than a calendar day has passed since a given time: noon yesterday gives true
 * once it is past noon today.
 */
package biz.drarenor.iwc.core.util;

import java.util.Calendar;
import java.util.Date;

public class DateChecker {

    public static boolean isOlderThanOneDay(long timeInMilliseconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeInMilliseconds);
        c.add(Calendar.DAY_OF_YEAR, 1);

        Date date = new Date();
        return date.getTime() > c.getTimeInMillis();
    }

}
