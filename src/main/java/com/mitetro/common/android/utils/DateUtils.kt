package com.mitetro.common.android.utils

import java.text.DateFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * A provider class which can parse and format string dates.
 */

object DateUtils
{

    /**
     * ISO-8601 format string for a date + time.
     * This is the international format for date exchange, and it handles
     * date strings including time zone information.
     */
    const val FORMAT_DATE_ISO = "yyyy-MM-dd'T'HH:mm:ssZ"
    const val FORMAT_DATE_ISO_NO_TIME_ZONE = "yyyy-MM-dd'T'HH:mm:ss"
    const val FORMAT_MMM_D = "MMM d"
    const val FORMAT_MMM_D_YYYY = "MMM d, yyyy"
    const val DATE_FORMAT_ISO_8601 = "yyyy-MM-dd"

    const val FORMAT_DATE_MESSAGE_DISPLAY = "EEEE d MMM yyyy"
    const val FORMAT_DATE_MESSAGE_TIMESTAMP = "h:mm a"

    const val JOB_PAYMENT_DATE_FORMAT = "MMM dd, yyyy, hh:mma"
    const val INVOICE_LIST_DATE_FORMAT = "MMM dd, yyyy"

    // A more user-friendly date.
    const val FORMAT_EEE_MMM_D = "EEE, MMM d"
    const val FORMAT_DATE_WITH_SLASHES = "dd/MM/yyyy"

    const val DAY_SUFFIX_ST = "st"
    const val DAY_SUFFIX_ND = "nd"
    const val DAY_SUFFIX_RD = "rd"
    const val DAY_SUFFIX_TH = "th"

    const val FORMAT_DAY_NTH = "dddd"

    // A format for the credit card expiry date.
    const val FORMAT_CC_EXPIRY_DATE = "MM/yy"
    const val FORMAT_DATE_JOB_DETAILS = "dd MMM yyyy"
    const val FORMAT_CACHE_BUSTER = "yyyyMMddHHmmss"
    const val FORMAT_FILE_FRIENDLY_DATE_ISO = "yyyy-MM-dd HHmmss"

    const val HOURS_IN_DAY = 24
    const val MINUTES_IN_HOUR = 60

    // 24 * 60 * 60 * 1000 = 86,400,000 ms. The Long literal keeps the product in Long arithmetic.
    const val DAY_AS_MILLIS = HOURS_IN_DAY * MINUTES_IN_HOUR * 60 * 1000L


    /**
     * Returns the current date in ISO8601 format
     *
     * @return
     * ISO-formatted string date for now.
     */
    @JvmStatic
    val isoStringForNow: String
        get() = toIsoString(Date())


    @JvmStatic
    fun getTimeInSeconds(timeInMillis: Calendar): Long
    {
        // Integer division truncates, so 1,999 ms gives 1 s.
        return timeInMillis.timeInMillis / 1000
    }

    @JvmStatic
    fun getTimeInSeconds(timeInMillis: Long): Long
    {
        return timeInMillis / 1000
    }

    /**
     * From a given pattern, parse the date string.
     *
     * @param dateString
     * The date string.
     * @param dateFormat
     * The date format used to create the date.
     *
     * @return
     * A Date object.
     *
     * @throws ParseException
     * Thrown when there were issues parsing the date.
     */
    @JvmStatic
    @Throws(ParseException::class)
    fun getDateFromString(dateString: String, dateFormat: String): Date
    {
        try
        {
            // A fresh formatter per call keeps it unshared, because SimpleDateFormat is not
            // thread-safe. Text fields such as month names are read in the device's default locale
            // and time zone.
            val simpleDateFormat = SimpleDateFormat(dateFormat, Locale.getDefault())
            return simpleDateFormat.parse(dateString) as Date
        }
        catch (ex: ParseException)
        {
            // Rethrown with the input and pattern in the message, keeping the original error
            // offset.
            throw ParseException(
                "The date $dateString with format $dateFormat could not be made " +
                    "into a date object [" + ex + "]",
                ex.errorOffset
            )
        }

    }

    /**
     * From a given pattern, parse the date string.
     *
     * @param dateString
     * The date string.
     * @param dateFormat
     * The date format used to create the date.
     * @param zoneIdString
     * The zone to use when parsing.
     *
     * @return
     * A Date object.
     *
     * @throws ParseException
     * Thrown when there were issues parsing the date.
     */
    @JvmStatic
    @Throws(ParseException::class)
    fun getDateFromString(dateString: String, dateFormat: String, zoneIdString: String): Date
    {
        try
        {
            val simpleDateFormat = SimpleDateFormat(dateFormat, Locale.getDefault())
            val zone = TimeZone.getTimeZone(zoneIdString)
            // TimeZone.getTimeZone returns GMT for an unknown ID, so a bad ID parses as GMT rather
            // than skipping this.
            if (zone != null)
            {
                simpleDateFormat.timeZone = zone
            }
            return simpleDateFormat.parse(dateString) as Date
        }
        catch (ex: ParseException)
        {
            throw ParseException(
                "The date $dateString with format $dateFormat could not be made " +
                    "into a date object [" + ex + "]",
                ex.errorOffset
            )
        }

    }

    /**
     * From a given ISO date string, return a date, if possible.
     *
     * @param fullParsableDateString
     * A given date-parsable string.
     *
     * @return
     * Date object, if parsable.
     *
     * @throws ParseException
     * Thrown when there are any parsable errors.
     */
    @JvmStatic
    @Throws(ParseException::class)
    fun fromISODateString(fullParsableDateString: String): Date
    {
        // Only a '+' selects the zoned pattern. Anything else is parsed with the no-zone pattern
        // in the default time zone.
        return if (fullParsableDateString.contains("+"))
        {
            getDateFromString(fullParsableDateString, FORMAT_DATE_ISO)
        }
        else
        {
            getDateFromString(fullParsableDateString, FORMAT_DATE_ISO_NO_TIME_ZONE)
        }
    }

    @JvmStatic
    @Throws(ParseException::class)
    fun fromISODateString(fullParsableDateString: String, zoneIdString: String): Date
    {
        // The string must carry an offset, and the parsed offset takes precedence over
        // zoneIdString.
        return getDateFromString(fullParsableDateString, FORMAT_DATE_ISO, zoneIdString)
    }

    /**
     * Formats the date to an iso string.
     *
     * @param dateToFormat
     * The date to format to an ISO-compliant string.
     *
     * @return
     * ISO formatted string.
     */
    @JvmStatic
    fun toIsoString(dateToFormat: Date): String
    {
        // Z writes the offset as +HHmm without a colon, e.g. +1000.
        return formatDate(dateToFormat, FORMAT_DATE_ISO)
    }

    /**
     * From a date object and a pattern, format a string based on the date.
     *
     * @param date
     * A date object.
     * @param pattern
     * The string pattern to use to format the date.
     *
     * @return
     * Formatted date.
     */
    @JvmStatic
    fun formatDate(date: Date, pattern: String): String
    {
        val dd = SimpleDateFormat(pattern, Locale.getDefault())
        return dd.format(date)
    }

    /**
     * Format a date with a given pattern.
     *
     * @param dateToFormat
     * The date in a calendar.
     * Note that if this is null, the current calendar will be used instead.
     * @param formatPattern
     * A pattern recognised by [SimpleDateFormat].
     *
     * @return
     * Formatted date, as a string.
     */
    @JvmStatic
    @JvmOverloads
    fun formatDate(
        dateToFormat: Calendar?,
        formatPattern: String,
        isAmPmLowerCase: Boolean = true,
        locale: Locale = Locale.getDefault()
    ): String
    {
        var targetCal = dateToFormat
        // A null calendar formats the current time.
        if (targetCal == null)
        {
            targetCal = Calendar.getInstance()
        }
        var formattedString: String
        // "dddd" is a placeholder for the day with an ordinal suffix, so day 3 becomes "3rd". The
        // text before and after it is formatted separately. A further "dddd" in the remainder is
        // handled by the recursive call.
        if (formatPattern.contains(FORMAT_DAY_NTH))
        {
            val firstPartDateFormat = formatPattern.substring(
                0, formatPattern.indexOf(
                    FORMAT_DAY_NTH
                )
            )
            val secondPartDateFormat = formatPattern.substring(
                firstPartDateFormat.length + FORMAT_DAY_NTH
                    .length
            )

            val dayOfMonth = targetCal!!.get(Calendar.DAY_OF_MONTH)
            formattedString = targetCal.get(Calendar.DAY_OF_MONTH)
                .toString() + getDayOfMonthSuffix(dayOfMonth)
            formattedString =
                formatDate(targetCal, firstPartDateFormat, isAmPmLowerCase, locale) + formattedString + formatDate(
                    targetCal,
                    secondPartDateFormat,
                    isAmPmLowerCase,
                    locale
                )
            return formattedString
        }

        val simpleDateFormat = SimpleDateFormat(formatPattern, locale)
        // Lowercase markers replace the locale's AM/PM, so "h:mm a" gives "3:05 pm".
        if (isAmPmLowerCase)
        {
            val newSymbols = DateFormatSymbols(locale)
            val amPm = arrayOf("am", "pm")
            newSymbols.amPmStrings = amPm
            simpleDateFormat.dateFormatSymbols = newSymbols
        }
        formattedString = simpleDateFormat.format(targetCal!!.time)
        return formattedString
    }

    /**
     * Return a date formatted in the given time zone.
     * This method will use the default locale as the formatting locale.
     *
     * @param calendar
     * The calendar to extract the date from.
     * @param dateFormat
     * The resulting date format.
     * @param zoneIdString
     * The time zone of the date to be formatted.
     *
     * @return
     * The formatted date.
     */
    fun formatDate(calendar: Calendar, dateFormat: String, zoneIdString: String): String
    {
        // Formats the calendar's instant in the given zone, not in the calendar's own zone.
        val destFormatter = SimpleDateFormat(dateFormat, Locale.getDefault())
        destFormatter.timeZone = TimeZone.getTimeZone(zoneIdString)
        return destFormatter.format(calendar.time)
    }

    @JvmStatic
    @JvmOverloads
    fun formatDate(
        calendar: Calendar,
        todayMessage: String,
        thisYearsFormat: String,
        defaultMessage: String,
        isAmPmLowerCase: Boolean = true,
        defaultLocale: Locale = Locale.getDefault()
    ): String
    {
        // Each of the three arguments is a format pattern. todayMessage is used for the same
        // calendar day as now, thisYearsFormat for the same year, and defaultMessage otherwise.
        val rightNow = Calendar.getInstance()
        val sameDay =
            rightNow.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR) && rightNow.get(
                Calendar.YEAR
            ) == calendar.get(Calendar.YEAR)
        if (sameDay)
        {
            return formatDate(calendar, todayMessage, isAmPmLowerCase, defaultLocale)
        }
        return if (rightNow.get(Calendar.YEAR) == calendar.get(Calendar.YEAR))
        {
            formatDate(calendar, thisYearsFormat, isAmPmLowerCase, defaultLocale)
        }
        else formatDate(calendar, defaultMessage, isAmPmLowerCase, defaultLocale)

    }

    /**
     * Compress the intersection of a given date solution to return a date with
     * a 0 time.  This is useful for comparing just the difference in days
     * between two dates, because you assume that it's just the day that has
     * changed.
     *
     * @param calIn
     * The date/time that you want to truncate.
     *
     * @return
     * A calendar with the time set to midnight.
     */
    @JvmStatic
    fun normaliseTime(calIn: Calendar): Calendar
    {
        // Ensure this date is 0 for the time.
        calIn[Calendar.HOUR_OF_DAY] = 0
        calIn[Calendar.MINUTE] = 0
        calIn[Calendar.SECOND] = 0
        calIn[Calendar.MILLISECOND] = 0
        // Returns the same instance, changed in place, not a copy.
        return calIn
    }

    @JvmStatic
    fun isSameDay(c1: Calendar, c2: Calendar): Boolean
    {
        // Fields are read in each calendar's own time zone.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(
            Calendar.DAY_OF_YEAR
        )
    }

    // Whether the current time of day lies strictly between the two "HHmm" times.
    @JvmStatic
    fun checktimingsInARange(startTime: String, endTime: String): Boolean
    {
        var isCurrentBetweenStartAndEndTime = false
        val dateFormat = SimpleDateFormat("HHmm", Locale.getDefault())

        // Now is formatted and reparsed as "HHmm", so all three values share one day and only the
        // time of day is compared. Bounds are strict: with "0900" and "1700", exactly 09:00 or
        // 17:00 gives false. An end earlier than the start never matches.
        val currentDate = formatDate(Calendar.getInstance(), "HHmm")

        try
        {
            val startDate = dateFormat.parse(startTime)
            val endDate = dateFormat.parse(endTime)
            val currentDate24 = dateFormat.parse(currentDate)

            if (currentDate24!!.before(endDate) && currentDate24.after(startDate))
            {
                isCurrentBetweenStartAndEndTime = true
            }
        }
        catch (e: ParseException)
        {
            // Unparseable input yields false.
            e.printStackTrace()
        }

        return isCurrentBetweenStartAndEndTime
    }

    /**
     * Returns the suffix for a day as a string.  If 3, it will return 'rd'.
     *
     * @param dayOfMonth
     * The day to get the suffix for (ie 1 etc..)
     *
     * @return
     * the day suffix.
     */
    @JvmStatic
    fun getDayOfMonthSuffix(dayOfMonth: Int): String
    {
        // 11, 12 and 13 take "th" whatever their last digit, while 21 gives "21st" and 22 gives
        // "22nd".
        if (dayOfMonth in 11..13)
        {
            return DAY_SUFFIX_TH
        }
        when (dayOfMonth % 10)
        {
            1 ->
                return DAY_SUFFIX_ST
            2 ->
                return DAY_SUFFIX_ND
            3 ->
                return DAY_SUFFIX_RD
            else ->
                return DAY_SUFFIX_TH
        }
    }

    @JvmStatic
    fun getUserTenureInDays(signUpDate: Long): String
    {
        val currentTime = Calendar.getInstance()
        var countDays = 0
        // signUpDate is taken as epoch seconds and compared with now in seconds.
        val signUpTimeInSeconds = signUpDate
        val currentTimeInSeconds = currentTime.timeInMillis / 1000
        val timeDiffInSeconds = currentTimeInSeconds - signUpTimeInSeconds
        // Whole days, truncated, so 8 days 23 hours counts as 8. A sign-up in the future gives a
        // negative count and lands in "0-7".
        countDays = (timeDiffInSeconds / (24 * 60 * 60)).toInt()
        val tenureInDays = StringBuilder()
        // The ranges cover every count, so exactly one label is appended. Spacing differs between
        // labels, e.g. "31 - 90 days" vs "8-30 days".
        if (countDays <= 7)
        {
            tenureInDays.append("0-7")
        }
        else if (countDays in 8..30)
        {
            tenureInDays.append("8-30")
        }
        else if (countDays in 31..90)
        {
            tenureInDays.append("31 - 90")
        }
        else if (countDays in 91..180)
        {
            tenureInDays.append("91 - 180")
        }
        else if (countDays in 181..365)
        {
            tenureInDays.append("181-365")
        }
        else if (countDays > 365)
        {
            tenureInDays.append("366+")
        }
        tenureInDays.append(" days")
        return tenureInDays.toString()

    }

    @JvmStatic
    fun getCurrentTimeDiffInMillis(classicJobStartTime: Long): Long
    {
        val currentTime = System.currentTimeMillis()
        val startTimeClassicJob = classicJobStartTime
        // Absolute value, so past and future start times give the same distance.
        return Math.abs(startTimeClassicJob - currentTime)
    }

    @JvmStatic
    fun isTimeWithinAnHour(timeDiffInMillis: Long): Boolean
    {
        // toMinutes truncates, so 60 min 59 s counts as 60 and is within the hour. 61 minutes is
        // not.
        val diffInMins = TimeUnit.MILLISECONDS.toMinutes(timeDiffInMillis)
        return diffInMins <= MINUTES_IN_HOUR
    }

    @JvmStatic
    fun isTimeWithinADay(timeDiffInMillis: Long): Boolean
    {
        // toHours truncates, so 24 h 59 min still counts as within a day.
        val diffInHours = TimeUnit.MILLISECONDS.toHours(timeDiffInMillis)
        return diffInHours <= HOURS_IN_DAY
    }
}
