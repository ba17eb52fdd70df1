package com.mitetro.common.android.pojo;

import com.google.gson.annotations.SerializedName;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.utils.AppUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Card details as exchanged in JSON. Expiry month and year are kept as strings and parsed only
 * when checked.
 */
public class CreditCardDetails {

    public static String TAG = AppUtils.class.getSimpleName();

    @SerializedName("mpc_cc_number")
    private String myCardNumber;
    @SerializedName("mpc_cc_type")
    private String myCardType;
    @SerializedName("mpc_cc_name_on_card")
    private String myCardHolder;
    @SerializedName("mpc_cc_expiry_month")
    private String myCardExpiryMonth;
    @SerializedName("mpc_cc_expiry_year")
    private String myCardExpiryYear;

    public String getCardNumber() {
        return myCardNumber;
    }

    public void setCardNumber(String cardNumber) {
        myCardNumber = cardNumber;
    }

    public String getCardType() {
        return myCardType;
    }

    public void setCardType(String cardType) {
        myCardType = cardType;
    }

    public String getCardHolder() {
        return myCardHolder;
    }

    public void setCardHolder(String cardHolder) {
        myCardHolder = cardHolder;
    }

    public String getCardExpiryMonth() {
        return myCardExpiryMonth;
    }

    public void setCardExpiryMonth(String cardExpiryMonth) {
        myCardExpiryMonth = cardExpiryMonth;
    }

    public String getCardExpiryYear() {
        return myCardExpiryYear;
    }

    public void setCardExpiryYear(String cardExpiryYear) {
        myCardExpiryYear = cardExpiryYear;
    }

    /**
     * Returns the last four digits from the credit card that can be shown in the card type image.
     *
     * @return String - it the last four digits approx. XXXX - XXXX - XXXX - 1234
     */
    public String getLastFourDigits() {
        // Needs a number of at least four characters. A null or shorter number throws.
        return myCardNumber.substring(myCardNumber.length() - 4);
    }

    /**
     * Check if the credit card has expired giving regard to the date supplied and what the value
     * is in the calendar object.
     *
     * @return boolean - true if the end of the expiry month is before now
     */
    public boolean hasCreditCardExpired() {
        // Turns the 1-based month into Calendar's 0-based month, so "03" becomes 2. Turns the
        // two-digit year into a full year, so "27" becomes 2027. Non-numeric or null input throws
        // NumberFormatException here, before the try block.
        int expiryMonth = Integer.parseInt(myCardExpiryMonth) - 1;
        int expiryYear = Integer.parseInt(myCardExpiryYear) + 2000;
        Calendar calendar = Calendar.getInstance();
        // Starts from the first day so today's day cannot roll into the following month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Sets month and year before the try so getActualMaximum is asked about the expiry month.
        calendar.set(Calendar.MONTH, expiryMonth);
        calendar.set(Calendar.YEAR, expiryYear);

        //Do a quick check in the catch block to make sure the values passed are correct
        try {
            // Uses the last second of the last day, so the card counts as valid through its whole
            // expiry month.
            calendar.set(expiryYear, expiryMonth, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
            // Strict mode makes getTime reject an out-of-range month, such as "13" giving 12. The
            // IllegalArgumentException is caught below.
            calendar.setLenient(false);

            //if this date is before today then this credit card has expired
            return calendar.getTime().before(new Date());
        } catch (IllegalArgumentException e) {
            // Records the parsed values, then rethrows so the caller still sees the failure.
            ErrorReportingMgr.addEvent(ErrorReportingMgr.CrashType.CALENDAR_FORMAT,
                    getClass(), "There was an issue with formatting the month. "
                    + "date values - year " + expiryYear
                    + " month = " + expiryMonth);
            ErrorReportingMgr.setCrashType(ErrorReportingMgr.CrashType.CALENDAR_FORMAT);
            throw e;
        }
    }
}
