/*
 * Turns the "date:" and "time:" parts of a '+'-separated deeplink segment into a booking day and a
 * clock time. The constructor picks one time strategy and one date strategy from the text. Time
 * strategies fix their clock time when they are built. Date strategies are resolved on each call
 * against the current time from TimeUtils and the region timezone from UserPreferences. getDate
 * calls getYearMonthDay, which itself calls getTime, and merges the two through RedoDateLogic;
 * slots earlier than the booking margin from addExtraMinutesForBook roll forward.
 */
package com.fentabex.redo.deeplinking;

import com.fentabex.redo.redodatelogic.DateUtils;
import com.fentabex.redo.redodatelogic.RedoDateLogic;
import com.fentabex.redo.redodatelogic.TimeUtils;
import com.fentabex.redo.redodatelogic.YearMonthDay;
import com.fentabex.redo.utils.UserPreferences;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Parses a date and turn it into a YearMonthDay and a time
 */
public class DateFilter implements Serializable {

	//time filter
	public static final String LUNCH = "lunch";
	public static final String DINNER = "dinner";

	//date filter
	public static final String TODAY = "today";
	public static final String TOMORROW = "tomorrow";
	public static final String MONDAY = "monday";
	public static final String TUESDAY = "tuesday";
	public static final String WEDNESDAY = "wednesday";
	public static final String THURSDAY = "thursday";
	public static final String FRIDAY = "friday";
	public static final String SATURDAY = "saturday";
	public static final String SUNDAY = "sunday";
	public static final String EMPTY = "";

	public static final String TIME = "time:";
	public static final String DATE = "date:";
	private final DateTransformation dateTransformation;
	private final Transformation timeTransformation;

	private final TimeUtils timeUtils;

	private final UserPreferences userPreferences;



	private final RedoDateLogic redoDateLogic;


	public DateFilter(String deeplinkPart, RedoDateLogic redoDateLogic,
			UserPreferences preferences, TimeUtils timeUtils) {
		String dateValue = "";
		String timeValue = "";
		// For "date:tomorrow+time:20_30+diners:2" this yields dateValue "tomorrow" and timeValue
		// "20_30"; other keys are ignored here. A repeated key keeps its last value, and an absent
		// key leaves "", which later means today and dinner.
		for (String arg : deeplinkPart.split("\\+")) {
			if (arg.startsWith(DATE)) {
				dateValue = arg.substring(DATE.length());
			} else if (arg.startsWith(TIME)) {
				timeValue = arg.substring(TIME.length());
			}
		}

		// These assignments must come before the two builders below, because the inner strategy
		// classes read timeUtils and userPreferences from this outer instance in their
		// constructors.
		this.redoDateLogic = redoDateLogic;
		this.timeUtils = timeUtils;
		userPreferences = preferences;
		dateTransformation = buildDateTransformation(dateValue);
		timeTransformation = buildTimeTransformation(timeValue);

	}

	private DateTransformation buildDateTransformation(String dateValue) {
		// Unrecognised text goes to CustomDateTransformation, which itself falls back to today's
		// behaviour when the text is not Y-M-D.
		switch (dateValue) {
			case EMPTY:
			case TODAY:
				return new TodayDateTransformation();
			case TOMORROW:
				return new TomorrowDateTransformation();
			case MONDAY:
			case TUESDAY:
			case WEDNESDAY:
			case THURSDAY:
			case FRIDAY:
			case SATURDAY:
			case SUNDAY:
				return new SpecificDateTransformation(dateValue);
			default:
				return new CustomDateTransformation(dateValue);
		}
	}

	/**
	 * Every time strategy extends CustomTimeTransformation and returns the Date stored at
	 * construction, so the arguments here do not change the result.
	 */
	public Date getTime() {
		final Date time = timeUtils.getCurrentDate();
		TimeZone timeZone = userPreferences.getCurrentRegionTimezone();
		return timeTransformation.transform(time, timeZone, redoDateLogic);
	}

	/**
	 * The date strategies receive the requested clock time so they can tell whether that slot has
	 * already passed today.
	 */
	public YearMonthDay getYearMonthDay() {
		final Date time = timeUtils.getCurrentDate();
		TimeZone timeZone = userPreferences.getCurrentRegionTimezone();
		return dateTransformation.transform(time, getTime(), timeZone, redoDateLogic);
	}


	/**
	 * getTime is also evaluated inside getYearMonthDay, and both calls return the same stored
	 * Date.
	 */
	public Date getDate() {
		return redoDateLogic.mixYearMonthDayWithTime(getYearMonthDay(), getTime());
	}

	private Transformation buildTimeTransformation(String timeValue) {
		switch (timeValue) {
			case LUNCH:
			case DINNER:
				return new SpecificTimeTransformation(timeValue);

			case EMPTY:
				return new NoFilterTimeTransformation();

			default:
				return new CustomTimeTransformation(timeValue);
		}
	}

	/**
	 * Serializable because DateFilter keeps an instance in a field and is itself Serializable.
	 */
	private interface DateTransformation extends Serializable {
		YearMonthDay transform(Date currentTime, Date resultTime, TimeZone timeZone,
				RedoDateLogic redoDateLogic);
	}

	private interface Transformation extends Serializable {
		Date transform(Date date, TimeZone timeZone, RedoDateLogic redoDateLogic);
	}


	/**
	 * Fixes a clock time once, on the current day in the region timezone, and returns it from
	 * every transform call.
	 */
	private class CustomTimeTransformation implements Transformation {
		private Date time;

		public CustomTimeTransformation(String timeValue) {
			// Expects "H_M". For example, "20_30" gives 20:30:00.000 today in the region timezone.
			// If the text does not match, the region's dinner start is used. Calendar is
			// lenient by default, so "25_00" rolls over to 01:00 the next day.
			Matcher matcher = Pattern.compile("([0-9]+)_([0-9]+)").matcher(timeValue);

			if (matcher.matches() && matcher.groupCount() == 2) {

				// The calendar uses the region timezone, so the parsed hour is the region's local
				// hour rather than the device's.
				Calendar now = Calendar.getInstance(userPreferences.getCurrentRegionTimezone());
				now.setTime(timeUtils.getCurrentDate());
				// A digit run too long for an int makes parseInt throw NumberFormatException out
				// of the DateFilter constructor.
				now.set(Calendar.HOUR_OF_DAY, Integer.parseInt(matcher.group(1)));
				now.set(Calendar.MINUTE, Integer.parseInt(matcher.group(2)));
				now.set(Calendar.SECOND, 0);
				now.set(Calendar.MILLISECOND, 0);
				time = now.getTime();

			} else {
				time = DateUtils.mixDates(timeUtils.getCurrentDate(),
						userPreferences.getCurrentRegion().getStartDinner(),
						userPreferences.getCurrentRegionTimezone());
			}

		}

		public CustomTimeTransformation(Date date) {
			//we put the right date to the whole date.
			time = DateUtils.mixDates(timeUtils.getCurrentDate(), date, userPreferences.getCurrentRegionTimezone());

		}


		@Override
		public Date transform(Date currentTime, TimeZone timeZone, RedoDateLogic redoDateLogic) {
			return time;
		}

	}

	/**
	 * For LUNCH the region's lunch start is used; any other value, in practice DINNER, takes the
	 * dinner start, and the Date constructor of the parent applies it to the current day.
	 */
	private class SpecificTimeTransformation extends CustomTimeTransformation {


		public SpecificTimeTransformation(String timeValue) {
			super(timeValue.equals(LUNCH)
					? userPreferences.getCurrentRegionWithCountry().getRegion().getStartLunch()
					: userPreferences.getCurrentRegion().getStartDinner());

		}


	}

	/**
	 * Used when the link has no time part, so the region's dinner start becomes the default time.
	 */
	private class NoFilterTimeTransformation extends SpecificTimeTransformation {

		public NoFilterTimeTransformation() {
			super(DINNER);
		}
	}

	/**
	 * Resolves a weekday name to the coming booking day on that weekday, at the requested clock
	 * time.
	 */
	private class SpecificDateTransformation implements DateTransformation {
		/**
		 * A Calendar day-of-week constant, or 0 for unknown text; buildDateTransformation only
		 * routes the seven names here.
		 */
		private final int day;

		public SpecificDateTransformation(String dateValue) {

			switch (dateValue) {
				case MONDAY:
					day = Calendar.MONDAY;
					break;
				case TUESDAY:
					day = Calendar.TUESDAY;
					break;
				case WEDNESDAY:
					day = Calendar.WEDNESDAY;
					break;
				case THURSDAY:
					day = Calendar.THURSDAY;
					break;
				case FRIDAY:
					day = Calendar.FRIDAY;
					break;
				case SATURDAY:
					day = Calendar.SATURDAY;
					break;
				case SUNDAY:
					day = Calendar.SUNDAY;
					break;
				default:
					Timber.e("Error in day " + dateValue);
					day = 0;
					break;
			}
		}

		@Override
		public YearMonthDay transform(Date currentTime, Date resultTime, TimeZone timeZone,
				RedoDateLogic redoDateLogic) {
			final YearMonthDay currentYearMonthDay = redoDateLogic.getBookDateRepresentation(
					currentTime);
			Calendar resultTimeCalendar = Calendar.getInstance(timeZone, Locale.US);
			resultTimeCalendar.setTime(resultTime);

			Calendar calendar = Calendar.getInstance(timeZone, Locale.US);
			// YearMonthDay months are 0-based like Calendar's, so they are passed through
			// unchanged; seconds and milliseconds are zeroed so the comparison below depends only
			// on the hour and minute.
			calendar.set(currentYearMonthDay.year, currentYearMonthDay.month, currentYearMonthDay.day,
					resultTimeCalendar.get(Calendar.HOUR_OF_DAY), resultTimeCalendar.get(Calendar.MINUTE),
					0);
			calendar.set(Calendar.MILLISECOND, 0);
			DateUtils.setCalendatToClosestPastDay(calendar, day);

			Date nextDay = calendar.getTime();

			// If the candidate slot is earlier than the first bookable moment, a week is added, so
			// a weekday whose slot has passed resolves to the same weekday next week.
			if (nextDay.before(redoDateLogic.addExtraMinutesForBook(currentTime))) {
				calendar.add(Calendar.WEEK_OF_YEAR, 1);
			}


			return redoDateLogic.getBookDateRepresentation(calendar.getTime());
		}
	}

	/**
	 * Today's booking day at the requested time, or the next day when that slot has already
	 * passed. Example: at 22:00, with a 20:00 dinner start, today at 20:00 is before 22:00 plus
	 * the margin, so tomorrow is returned.
	 */
	private class TodayDateTransformation implements DateTransformation {
		@Override
		public YearMonthDay transform(Date currentTime, Date resultTime, TimeZone timeZone,
				RedoDateLogic redoDateLogic) {

			final YearMonthDay currentYearMonthDay = redoDateLogic.getBookDateRepresentation(
					currentTime);
			Date currentDateTime = redoDateLogic.mixYearMonthDayWithTime(currentYearMonthDay, resultTime);


			Date finalDate = (currentDateTime.before(redoDateLogic.addExtraMinutesForBook(currentTime)))
					? DateUtils.tomorrow(currentDateTime, timeZone)
					: currentDateTime;

			return redoDateLogic.getBookDateRepresentation(finalDate);
		}
	}

	/**
	 * Ignores the requested time: always the day after currentTime in the region timezone.
	 */
	private class TomorrowDateTransformation implements DateTransformation {
		@Override
		public YearMonthDay transform(Date currentTime, Date resultTime, TimeZone timeZone,
				RedoDateLogic redoDateLogic) {

			final Date tomorrow = DateUtils.tomorrow(currentTime, timeZone);
			return redoDateLogic.getBookDateRepresentation(tomorrow);
		}
	}

	/**
	 * Parses "Y-M-D" with a 1-based month in the link and stores it 0-based, so a middle value of
	 * 3 becomes 2. Text that does not match leaves mYearMonthDay null.
	 */
	private class CustomDateTransformation implements DateTransformation {
		private YearMonthDay mYearMonthDay;

		public CustomDateTransformation(String dateValue) {

			Matcher matcher = Pattern.compile("([0-9]+)-([0-9]+)-([0-9]+)").matcher(dateValue);
			if (matcher.matches() && matcher.groupCount() == 3) {
				int year = Integer.parseInt(matcher.group(1));
				int month = Integer.parseInt(matcher.group(2)) - 1;
				int day = Integer.parseInt(matcher.group(3));
				mYearMonthDay = new YearMonthDay(year, month, day);
			}

		}

		@Override
		public YearMonthDay transform(Date currentTime, Date resultTime, TimeZone timeZone,
				RedoDateLogic redoDateLogic) {
			// Unparsed text behaves exactly like "today".
			if (mYearMonthDay == null) {
				return new TodayDateTransformation().transform(currentTime, resultTime, timeZone,
						redoDateLogic);
			}
			final Date date = redoDateLogic.mixYearMonthDayWithTime(mYearMonthDay, resultTime);
			Date minDate = redoDateLogic.addExtraMinutesForBook(currentTime);
			// A requested day already in the past falls back to today at the same time, or to
			// tomorrow if today's slot has passed too. Example: at 21:00, a past day with a 20:00
			// time gives tomorrow.
			if (date.before(minDate)) {
				final YearMonthDay yearMonthDayToday = redoDateLogic.getRedoDateRepresentation(currentTime);
				Date todayDate = redoDateLogic.mixYearMonthDayWithTime(yearMonthDayToday, resultTime);

				if (todayDate.before(minDate)) {
					todayDate = DateUtils.tomorrow(todayDate, userPreferences.getCurrentRegionTimezone());
				}

				return redoDateLogic.getRedoDateRepresentation(todayDate);

			}
			return mYearMonthDay;

		}


	}
}
