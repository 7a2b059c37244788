package com.ixnevex.assembly.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.ixnevex.assemblyl.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateParse {

    /**
     * How long ago a news item was published: "just now", minutes, hours or days ago up to a
     * week, then its date. Text that does not match pattern is returned as it is.
     */
    public static String newsdays(String date, String pattern, Context context) {
        Date d;
        try {
            d = new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (Exception e) {
            return date;
        }
        long minutes = (System.currentTimeMillis() - d.getTime()) / DateUtils.MINUTE_IN_MILLIS;
        if (minutes < 1) return context.getString(R.string.date_just_now);
        if (minutes < 60) return context.getString(R.string.date_minutes_ago, minutes);
        if (minutes < 24 * 60) return context.getString(R.string.date_hours_ago, minutes / 60);
        if (minutes < 7 * 24 * 60) return context.getString(R.string.date_days_ago, minutes / 60 / 24);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(d);
    }
}
