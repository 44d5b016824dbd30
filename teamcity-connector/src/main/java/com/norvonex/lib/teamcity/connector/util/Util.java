/*
 * Converts TeamCity timestamps to Dates and display strings, and formats the time between two
 * timestamps as a colon-separated duration.
 */
package com.norvonex.lib.teamcity.connector.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.Period;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

/**
 * Utility class for date, time, formatting conversion.
 *
 */
public class Util {
    /**
     * Zero fields are skipped, so 2 hours and 5 minutes prints as 2h:5m.
     */
    public static final PeriodFormatter durationFormatter = new PeriodFormatterBuilder()
            .appendWeeks().appendSuffix("w")
            .appendSeparator(":")
            .appendDays().appendSuffix("d")
            .appendSeparator(":")
            .appendHours().appendSuffix("h")
            .appendSeparator(":")
            .appendMinutes().appendSuffix("m")
            .appendSeparator(":")
            .appendSeconds().appendSuffix("s")
            .toFormatter();


    public static Date getDate(String s) {
        try {
            return s != null ? getTcDateFormat().parse(s) : null;
        } catch (ParseException e) {
            e.printStackTrace();
            // Prints the parse error and hides it from callers, who see only null.
            return null;
        }
    }

    public static String reformatDate(String s) {
        Date d = getDate(s);
        return d != null ? getConflDateFormat().format(d) : null;
    }

    public static String formatToTCDate(Date d) {
        return d != null ? getTcDateFormat().format(d) : null;
    }

    public static String getTimeDuration(String startDateStr, String finishDateStr) {
        // Both timestamps must parse, since a null from getDate throws NullPointerException here.
        Period period = new Period(Util.getDate(startDateStr).getTime(), Util.getDate(finishDateStr).getTime());
        String[] s = durationFormatter.print(period).split(":");
        String result = s[0];
        for (int i = 1; i < s.length; i++) {
            result += ":";
            // Pads each later field to two digits plus its suffix: 2h:5m becomes 2h:05m, while 12m
            // stays as it is.
            if (s[i].length() <= 2) {
                result += "0";
            }
            result += s[i];
        }
        return result;
    }

    public static String getDateWithFormat(String dateString, DateFormat format) {
        try {
            // Re-expresses a date given in the caller's format in TeamCity format; a parse failure
            // returns null.
            return dateString != null ? Util.formatToTCDate(format.parse(dateString)) : null;
        } catch (ParseException e) {
            return null;
        }
    }

    public static DateFormat getTcDateFormat() {
        // Year, month and day, a literal T, hours, minutes and seconds, then a numeric zone
        // offset; each call returns a fresh instance because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyyMMdd'T'HHmmssZ");
    }

    public static DateFormat getConflDateFormat() {
        return new SimpleDateFormat("dd MMM yy HH:mm", Locale.US);
    }
}
