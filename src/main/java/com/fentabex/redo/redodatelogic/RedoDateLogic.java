/*
 * Formats dates and maps instants to business days in the user's region time zone. Instants before
 * a cutoff hour count as the previous day: the cutoff is 5 for redo dates, and 2 for booking dates
 * after 20 minutes are added. getRedoEndTimeForDate closes a day at 02:00 the next morning. The
 * formatters are built once with the user's locale and receive the region zone at construction, on
 * each OnSelectedRegion bus event, and through notifyNewCountry. The calendar methods instead read
 * the zone from userPreferences on every call.
 */
package com.fentabex.redo.redodatelogic;

import com.fentabex.redo.controller.event.OnSelectedRegion;
import com.fentabex.redo.model.RegionWithCountry;
import com.fentabex.redo.utils.CapitalizeUtils;
import com.fentabex.redo.utils.UserPreferences;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import timber.log.Timber;

public class RedoDateLogic {

  public static final int TIME_INTERVAL = 30;
  public static final int EXTRA_MINUTES_FOR_BOOK = 20;
  public static final int MAX_HOUR_TO_CONSIDERATE_SAME_DAY = 5;
  public static final int MAX_HOUR_TO_BOOK = 2;
  public static final int DEFAULT_DINERS = 2;

  private final UserPreferences userPreferences;

  /**
   * Each formatter keeps the zone last given by setFormattersTimezone, and uses the device default
   * zone until one is set.
   */
  private final SimpleDateFormat simpleDateFormat;
  private final SimpleDateFormat simpleLongDayFormat;
  private final SimpleDateFormat simpleTimeFormat;
  private final SimpleDateFormat shortDateFormatter;
  private final SimpleDateFormat longDateFormatter;
  private final SimpleDateFormat monthFormatter;
  private final SimpleDateFormat dayFormatter;
  private final SimpleDateFormat simpleDayNumberFormat;
  private final SimpleDateFormat longDayPlusNumberFormat;
  private final SimpleDateFormat summaryFormat;
  private final SimpleDateFormat descriptionDateFormat;

  public RedoDateLogic(UserPreferences userPreferences, Bus bus) {
    this.userPreferences = userPreferences;

    Locale currentLocale = userPreferences.getCurrentLocale();

    simpleDateFormat = new SimpleDateFormat("EEE d MMM", currentLocale);
    simpleLongDayFormat = new SimpleDateFormat("EEEE d", currentLocale);
    simpleTimeFormat = new SimpleDateFormat("H':'mm", currentLocale);
    shortDateFormatter = new SimpleDateFormat("EEE d", currentLocale);
    longDateFormatter = new SimpleDateFormat("EEEE d MMMM - H':'mm", currentLocale);
    monthFormatter = new SimpleDateFormat("MMMM", currentLocale);
    dayFormatter = new SimpleDateFormat("EEEE", currentLocale);
    simpleDayNumberFormat = new SimpleDateFormat("d", currentLocale);
    longDayPlusNumberFormat = new SimpleDateFormat("EEEE d", currentLocale);
    summaryFormat = new SimpleDateFormat("EEE d MMM H':'mm", currentLocale);
    descriptionDateFormat = new SimpleDateFormat("d MMM H':'mm", currentLocale);

    TimeZone timeZone = userPreferences.getCurrentRegionTimezone();
    if (timeZone != null) {
      setFormattersTimezone(timeZone);
    }

    // Registering last lets onSelectRegion reach this object; nothing here unregisters it.
    bus.register(this);
  }

  @Subscribe
  public void onSelectRegion(OnSelectedRegion event) {
    setFormattersTimezone(event.getRegionWithCountry().getRegion().getTimeZone());
  }

  private void setFormattersTimezone(TimeZone timeZone) {
    // A null zone leaves every formatter unchanged rather than resetting it.
    if (timeZone != null) {
      List<SimpleDateFormat> dateFormats = Arrays
          .asList(simpleDateFormat, simpleLongDayFormat, simpleTimeFormat, shortDateFormatter, longDateFormatter,
              monthFormatter, dayFormatter, simpleDayNumberFormat, longDayPlusNumberFormat, summaryFormat,
              descriptionDateFormat);

      for (SimpleDateFormat dateFormat : dateFormats) {
        dateFormat.setTimeZone(timeZone);
      }
    }
  }

  public void notifyNewCountry(RegionWithCountry regionWithCountry) {
    setFormattersTimezone(regionWithCountry.getRegion().getTimeZone());
  }

  public String formatDate(Date date) {
    return CapitalizeUtils.capitalizeWords(simpleDateFormat.format(transformRedoDate(date)));
  }

  public String formatSimpleLongDay(Date date) {
    return CapitalizeUtils.capitalizeWords(simpleLongDayFormat.format(transformRedoDate(date)));
  }

  public String formatShortDate(Date date) {
    return CapitalizeUtils.capitalizeWords(shortDateFormatter.format(transformRedoDate(date)));
  }

  /**
   * This method and the last three formatters use the raw instant with no cutoff shift, so 01:30
   * shows on its own calendar day, while formatDate puts it on the previous day.
   */
  public String formatTime(Date date) {
    return simpleTimeFormat.format(date);
  }

  public String formatLongDate(Date date) {
    return CapitalizeUtils.capitalizeWords(longDateFormatter.format(transformRedoDate(date)));
  }

  public String formatMonth(Date date) {
    return CapitalizeUtils.capitalizeWords(monthFormatter.format(transformRedoDate(date)));
  }

  public String formatDay(Date date) {
    return CapitalizeUtils.capitalizeWords(dayFormatter.format(transformRedoDate(date)));
  }

  public String formatDayNumber(Date date) {
    return simpleDayNumberFormat.format(transformRedoDate(date));
  }

  /**
   * Without transformRedoDate, an instant before 05:00 names its own calendar day, unlike
   * formatSimpleLongDay, which uses the same pattern.
   */
  public String formatLongDayPlusNumberFormat(Date date) {
    return CapitalizeUtils.capitalizeWords(longDayPlusNumberFormat.format(date));
  }

  public String formatSummaryDate(Date date) {
    return CapitalizeUtils.capitalizeWords(summaryFormat.format(date));
  }

  public String formatDescriptionDate(Date date) {
    return descriptionDateFormat.format(date);
  }

  public YearMonthDay getRedoDateRepresentation(Date date) {
    Calendar cal = Calendar.getInstance(userPreferences.getCurrentRegionTimezone());
    // E.g. 03:00 becomes the previous day's YearMonthDay while 05:00 stays, and the month is
    // zero-based as Calendar gives it.
    cal.setTime(transformRedoDate(date));
    return new YearMonthDay(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
  }

  public YearMonthDay getBookDateRepresentation(Date date) {
    Calendar cal = Calendar.getInstance(userPreferences.getCurrentRegionTimezone());
    // The 20-minute lead comes before the 2 o'clock cutoff: 01:30 becomes 01:50 and stays on the
    // previous day, while 01:45 becomes 02:05 and counts as its own day.
    cal.setTime(transformBookDate(date));
    return new YearMonthDay(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
  }

  private Date transformRedoDate(Date date) {
    return transform(date, MAX_HOUR_TO_CONSIDERATE_SAME_DAY);
  }

  private Date transformBookDate(Date date) {
    return transform(addExtraMinutesForBook(date), MAX_HOUR_TO_BOOK);
  }

  private Date transform(Date date, int maxHour) {
    Calendar cal = Calendar.getInstance(userPreferences.getCurrentRegionTimezone());
    cal.setTime(date);
    // Only the day moves back and the time of day is kept, so 03:00 becomes 03:00 on the previous
    // day.
    if (cal.get(Calendar.HOUR_OF_DAY) < maxHour) {
      cal.add(Calendar.DATE, -1);
    }
    return cal.getTime();
  }

  public Date getRedoStartTimeForDate(YearMonthDay redoDate) {
    Calendar cal = Calendar.getInstance(userPreferences.getCurrentRegionTimezone());
    cal.set(Calendar.YEAR, redoDate.year);
    cal.set(Calendar.MONTH, redoDate.month);
    cal.set(Calendar.DAY_OF_MONTH, redoDate.day);
    // A redo day starts at 09:00 region time; seconds and milliseconds are zeroed so that equal
    // days give equal instants.
    cal.set(Calendar.HOUR_OF_DAY, 9);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);

    return cal.getTime();
  }

  public Date getRedoEndTimeForDate(YearMonthDay redoDate) {
    Calendar cal = Calendar.getInstance(userPreferences.getCurrentRegionTimezone());
    cal.set(Calendar.YEAR, redoDate.year);
    cal.set(Calendar.MONTH, redoDate.month);
    cal.set(Calendar.DAY_OF_MONTH, redoDate.day);
    // Setting the hour and then adding a day gives 02:00 on the following calendar day, matching
    // the booking cutoff in transformBookDate.
    cal.set(Calendar.HOUR_OF_DAY, MAX_HOUR_TO_BOOK);
    cal.add(Calendar.DATE, 1);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);

    return cal.getTime();
  }

  public Date addExtraMinutesForBook(Date date) {
    return DateUtils.operation(date, userPreferences.getCurrentRegionTimezone(), Calendar.MINUTE, EXTRA_MINUTES_FOR_BOOK);
  }

  public Date getValidLogicDate(YearMonthDay date, Date timeIfInvalid) {
    return mixYearMonthDayWithTime(date, timeIfInvalid);
  }

  public Date mixYearMonthDayWithTime(YearMonthDay date, Date time) {
    Calendar calToChoose = Calendar.getInstance(userPreferences.getCurrentRegionTimezone());
    calToChoose.setTime(time);
    calToChoose.set(Calendar.YEAR, date.year);
    calToChoose.set(Calendar.MONTH, date.month);
    calToChoose.set(Calendar.DAY_OF_MONTH, date.day);

    // This reverses transformRedoDate: a time before 05:00 belongs to the next calendar day, so
    // day D with 01:00 gives D+1 at 01:00, while 23:00 stays on D.
    if (calToChoose.get(Calendar.HOUR_OF_DAY) < MAX_HOUR_TO_CONSIDERATE_SAME_DAY) {
      calToChoose.add(Calendar.DAY_OF_MONTH, 1);
    }

    return calToChoose.getTime();
  }

  /**
   * Each interval is read as from and to, its first two elements. A date strictly inside one jumps
   * to that interval's end, and the endpoints themselves stay. The first match wins, and the new
   * date is not rechecked against later intervals.
   */
  public Date warpIfNeeded(Date dateToChoose, List<List<Date>> intervals) {
    for (List<Date> interval : intervals) {
      Date fromTime = interval.get(0);
      Date toTime = interval.get(1);

      if (dateToChoose.after(fromTime) && dateToChoose.before(toTime)) {
        return toTime;
      }
    }

    return dateToChoose;
  }

  public Date getDefaultDate(Date dateToChoose) {
    // Returns null when no region is selected, so callers must handle that case.
    RegionWithCountry regionWithCountry = userPreferences.getCurrentRegionWithCountry();

    if (regionWithCountry != null) {
      return warpIfNeeded(dateToChoose, regionWithCountry.getRegion().getIgnoredIntervals(dateToChoose));
    }

    Timber.e("Calling get default date without a selected country.");
    return null;
  }

  public Date getRoundedDate(Date date) {
    Calendar calendar = Calendar.getInstance(userPreferences.getCurrentRegionTimezone());
    calendar.setTime(date);

    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    // E.g. 18:05:40 becomes 18:25:00 after the lead, which is under 30, so 18:30; 18:15 becomes
    // 18:35, so 19:00. The hour add rolls into the next day after 23:00.
    calendar.add(Calendar.MINUTE, RedoDateLogic.EXTRA_MINUTES_FOR_BOOK);

    if (calendar.get(Calendar.MINUTE) < RedoDateLogic.TIME_INTERVAL) {
      calendar.set(Calendar.MINUTE, RedoDateLogic.TIME_INTERVAL);
    } else {
      calendar.set(Calendar.MINUTE, 0);
      calendar.add(Calendar.HOUR, 1);
    }

    return calendar.getTime();
  }

  public Date getRoundedDateWarpingIfLate(Date date) {
    // Applies only the 05:00 previous-day shift; minutes and seconds are left as given.
    return transformRedoDate(date);
  }
}
