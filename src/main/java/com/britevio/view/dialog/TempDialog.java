/*
 * Shows fixed one-line messages through Utls.alertEmpty. Each method only passes its text and the
 * given Context on.
 */
package com.britevio.view.dialog;

import android.content.Context;

import com.britevio.p3phoneapp.Utls;

/**
 * The OK alerts shown when an action is not allowed for the customer or dealer, or a search finds
 * nothing.
 */
public class TempDialog {

    /**
     * The customer's communication preference (DoNotEmail other than 1 or 3) does not allow email.
     */
    public void alertDoNotEmail(Context context) {
        Utls.alertEmpty(context, "This customer does not want to receive emails.");
    }

    /**
     * The customer's communication preference (DoNotEmail other than 2 or 3) does not allow text
     * messages.
     */
    public void alertDoNotSMS(Context context) {
        Utls.alertEmpty(context, "This customer does not want to receive text messages.");
    }

    /**
     * Text messaging is switched off for the dealer (EnableSMS 0).
     */
    public void alertDealerSMS(Context context) {
        Utls.alertEmpty(context, "Text messaging is not enabled for your company.");
    }

    /**
     * The text tells the technician that the repair task search found nothing and asks for another
     * try.
     */
    public void alertNoRepairTask(Context context) {
        Utls.alertEmpty(context, "Sorry no matching Repair Task available. Please try the search again.");
    }

    /**
     * Same as alertNoRepairTask, but with a repair part search message.
     */
    public void alertNoRepairPart(Context context) {
        Utls.alertEmpty(context, "Sorry no matching Repair Part available. Please try the search again.");
    }
}
