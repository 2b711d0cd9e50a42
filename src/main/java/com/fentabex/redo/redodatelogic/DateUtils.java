/*
 * Static helpers that combine, shift, compare and format dates through Calendar and
 * SimpleDateFormat. Most shifting helpers take an explicit TimeZone, while isSameDay, isToday,
 * addDays and the formatters use the device default zone. The formatting helpers log exceptions
 * with Timber and return null, and getDayBeforeToday returns 0 instead.
 */
package com.fentabex.redo.redodatelogic;

import android.content.Context;

import com.fentabex.redo.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class DateUtils {

  /**
   * The US locale means day names are always English, such as Monday.
   */
  private static final SimpleDateFormat dayFormatter = new SimpleDateFormat("EEEE", Locale.US);

  public static Date mixDates(Date date, Date time, TimeZone timeZone) {
    Calendar calendar = Calendar.getInstance(timeZone);
    calendar.setTime(date);

    Calendar calendar2 = Calendar.getInstance(timeZone);
    calendar2.setTime(time);

    // Only time-of-day fields are copied, so the first argument's day combined with a second
    // argument at 19:30:15 gives that day at 19:30:15.
    int[] timeFields = new int[] { Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND };
    for (int timeField : timeFields) {
      calendar.set(timeField, calendar2.get(timeField));
    }

    return calendar.getTime();
  }

  public static Date operation(Date date, TimeZone timeZone, int field, int amount) {
    Calendar calendar = Calendar.getInstance(timeZone);
    calendar.setTime(date);
    // Calendar.add carries into larger fields, so one day before the first of a month is the
    // previous month's last day.
    calendar.add(field, amount);
    return calendar.getTime();
  }

  public static Date yesterday(Date date, TimeZone timeZone) {
    return operation(date, timeZone, Calendar.DAY_OF_MONTH, -1);
  }

  public static Date tomorrow(Date date, TimeZone timeZone) {
    return operation(date, timeZone, Calendar.DAY_OF_MONTH, 1);
  }

  public static String parseNameOfDateOfWeek(RedoDateLogic redoDateLogic, YearMonthDay date) {
    String dayOfWeek;
    try {
      // The weekday comes from that day's 09:00 instant in the region zone, but is formatted in
      // the device default zone.
      Date reservationDate = redoDateLogic.getRedoStartTimeForDate(date);
      dayOfWeek = dayFormatter.format(reservationDate);
    } catch (Exception e) {
      Timber.w(e, "Date parse error");
      return null;
    }
    return dayOfWeek;
  }

  public static String parseNameOfDateOfWeek(Date date) {
    String dayOfWeek;
    try {
      dayOfWeek = dayFormatter.format(date);
    } catch (Exception e) {
      Timber.w(e, "Week day name parse error");
      return null;
    }
    return dayOfWeek;
  }

  public static String parseTime(Date date) {
    String strTime;
    try {
      SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
      strTime = formatter.format(date);
    } catch (Exception e) {
      Timber.w(e, "Date parse time error");
      return null;
    }
    return strTime;
  }

  public static String formatTimeInterval(long mTimeInterval) {
    long hours = TimeUnit.MILLISECONDS.toHours(mTimeInterval);
    // Each whole unit is removed before the next: 3,725,000 ms gives 1 h, leaving 125,000 ms for 2
    // min and 5 s, so 01:02:05; hours may exceed 24.
    mTimeInterval -= TimeUnit.HOURS.toMillis(hours);

    long minutes = TimeUnit.MILLISECONDS.toMinutes(mTimeInterval);
    mTimeInterval -= TimeUnit.MINUTES.toMillis(minutes);

    long seconds = TimeUnit.MILLISECONDS.toSeconds(mTimeInterval);
    return String.format(Locale.getDefault(), "%02d:%02d:%02d",hours, minutes, seconds);
  }

  public static int getDayBeforeToday(Date start, Date today) {
    int numberOfDays;
    try {
      // Division truncates toward zero, so 36 hours ahead gives 1 and 36 hours behind gives -1; a
      // null argument lands in the catch.
      numberOfDays = (int) ((start.getTime() - today.getTime()) / (1000 * 60 * 60 * 24));
    } catch (Exception e) {
      Timber.w(e, "Date parse error");
      return 0;
    }
    return numberOfDays;
  }

  public static void setCalendatToClosestPastDay(Calendar date, int day) {
    // E.g. today Wednesday (4) and day Friday (6): (4-6)%7 is -2, plus 7 is 5, so the calendar
    // moves five days back to Friday; the same weekday gives 0.
    int today = date.get(Calendar.DAY_OF_WEEK);
    // Keep the offset non-negative so the calendar only moves backwards
    int dayToChange = ((today - day) % 7 + 7) % 7;
    date.add(Calendar.DAY_OF_YEAR, -dayToChange);
  }

  public static int daysSince(Date date, TimeUtils timeUtils) {
    long reservationTimestamp = date.getTime();
    long currentTimestamp = timeUtils.getCurrentDate().getTime();
    // The absolute value counts past and future alike, and the conversion truncates, so 47 hours
    // gives 1.
    long diff = Math.abs(reservationTimestamp - currentTimestamp);
    return (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
  }

  public static String verboseSince(Context context, Date date, TimeUtils timeUtils) {
    String mVerboseSince = "";
    int days = daysSince(date, timeUtils);
    // Cases use whole 24-hour spans, so an instant from last evening that is under 24 hours ago
    // gives today.
    switch (days) {
    case 0: {
      mVerboseSince = context.getString(R.string.today);
      break;
    }
    case 1: {
      mVerboseSince = context.getString(R.string.yesterday);
      break;
    }
    default: {
      mVerboseSince = String.format(context.getString(R.string.since), days);
      break;
    }
    }
    return mVerboseSince;
  }

  public static boolean isSameDay(Date date1, Date date2) {
    Calendar calendar1 = Calendar.getInstance();
    calendar1.setTime(date1);
    Calendar calendar2 = Calendar.getInstance();
    calendar2.setTime(date2);
    return isSameDay(calendar1, calendar2);
  }

  public static boolean isToday(Date date) {
    return isSameDay(date, Calendar.getInstance().getTime());
  }

  public static boolean isSameDay(Calendar cal1, Calendar cal2) {
    return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1.get(Calendar.YEAR) == cal2.get(Calendar
        .YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
  }

  public static Date addDays(Date date, int amount) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    calendar.add(Calendar.DAY_OF_MONTH, amount);
    return calendar.getTime();
  }

  public static Date nextDateAtHour(TimeZone timezone, Date date, int hour) {
    Calendar calendar = Calendar.getInstance(timezone);
    calendar.setTime(date);
    // For hour 9, 08:15 gives 09:00 that day and 09:00 gives 09:00 the next day; seconds and
    // milliseconds are kept.
    if (calendar.get(Calendar.HOUR_OF_DAY) >= hour) {
      calendar.add(Calendar.DAY_OF_MONTH, 1);
    }
    calendar.set(Calendar.HOUR_OF_DAY, hour);
    calendar.set(Calendar.MINUTE, 0);

    return calendar.getTime();
  }

}
