package com.fentabex.redo.extension

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Day and month names depend on the default locale and may be lowercase, which is why the callers
 * apply capitalize() to the first character only.
 */
val longDateFormat = SimpleDateFormat("EEEE\nd MMMM", Locale.getDefault())
val longDateFormat2 = SimpleDateFormat("EEEE d MMMM", Locale.getDefault())
val longDateWithoutMonthFormat = SimpleDateFormat("EEEE d", Locale.getDefault())
val shortDateFormat = SimpleDateFormat("EEEE d", Locale.getDefault())
val dayFormatter = SimpleDateFormat("EEEE", Locale.getDefault())
/**
 * Z writes the offset without a colon, e.g. 2020-01-09T21:30:00-0300. A new formatter on each read,
 * as io chains parse server dates concurrently and SimpleDateFormat is not thread-safe.
 */
val serverFormat: SimpleDateFormat get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
val onlyDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
val onlyHourAndMinutesFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
val dayAndMonthFormatter = SimpleDateFormat("dd MMMM", Locale.getDefault())
/**
 * Pads to two digits, so the 9th gives "09".
 */
val onlyDayOfMonthFormat = SimpleDateFormat("dd", Locale.getDefault())
val onlyMonthFormat = SimpleDateFormat("MMMM", Locale.getDefault())

// Day of week on first line, month on second (Monday\n9 January)
fun Date.longFormattedDate(): String = longDateFormat.format(this).capitalize()

// Day of week and month on single line (Monday 9 January)
fun Date.longFormattedDateWithoutNewline(): String = longDateFormat2.format(this).capitalize()

// Day of week and day on single line (Monday 9)
fun Date.formatToDayWithoutMonth(): String = longDateWithoutMonthFormat.format(this).capitalize()

// Day of week and day in single line (Monday 9)
fun Date.shortFormattedDate(): String = shortDateFormat.format(this).capitalize()

// EEEE.
fun Date.toDayOfTheWeek(): String = dayFormatter.format(this).capitalize()

// dd.
fun Date.toDayOfMonth(): String = onlyDayOfMonthFormat.format(this)

// MMMM.
fun Date.toMonth(): String = onlyMonthFormat.format(this)

// to use for API calls. Format is yyyy-MM-dd'T'HH:mm:ssZ
fun Date.serverFormattedDate(): String = serverFormat.format(this)

// yyyy-MM-dd
fun Date.onlyDateString(): String = onlyDateFormat.format(this)

// HH:mm
fun Date.onlyHourAndMinutesString(): String = onlyHourAndMinutesFormat.format(this)

// Any date format.
fun Date.toString(format: String = "yyyy-MM-dd"): String {
    // Builds a new formatter on each call instead of using the shared ones above.
    val dateFormatter = SimpleDateFormat(format, Locale.getDefault())
    return toString(dateFormatter)
}

fun Date.toString(format: SimpleDateFormat): String = format.format(this)

//This will return the day followed by the month.
fun Date.toDayAndMonth(): String = dayAndMonthFormatter.format(this)

/**
 * Abbreviated, locale-dependent output, e.g. "Mon", "09", "Jan".
 */
fun Date.shortWeekday() = this.toString("EEE")
fun Date.monthDay() = this.toString("dd")
fun Date.shortMonth() = this.toString("MMM")


// Convert String to Date.
fun String.toDate(format: SimpleDateFormat): Date = format.parse(this)

// Convert String to Date from custom format.
fun String.toDate(format: String = "yyyy-MM-dd"): Date {
    // Throws ParseException when the string does not match the format.
    val simpleDateFormat = SimpleDateFormat(format, Locale.getDefault())
    return toDate(simpleDateFormat)
}

/**
 * Expects exactly the serverFormat pattern, or it throws ParseException.
 */
fun String.toDateWithTime(): Date = serverFormat.parse(this)
