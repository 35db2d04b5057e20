/*
 * Picks a customer's display name using a dealer-chosen order of three name fields.
 * getDealerSpecificCustomerName copies the three priority strings from the first dealer row into
 * the "sharedPreferenceCustomer" preferences. Each lookup method loads them on first use when all
 * three are empty, then calls itself once they are filled. The stored priorities act as keys:
 * column names of a database row or keys of a map. Each lookup takes the first priority field
 * whose value is non-null and not blank after trimming, falls back to the second in the same way,
 * and otherwise returns the third field's value unchecked.
 */
package com.britevio.control.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.britevio.p3phoneapp.Utls;

import java.util.HashMap;

public class DealerPriority {

    Context context;
    /**
     * Holds the keys Priority1, Priority2 and Priority3; the lookup methods fetch it again from
     * the context before reading.
     */
    SharedPreferences sharedPreferenceCustomer;

    public DealerPriority(Context context) {
        this.context = context;
        sharedPreferenceCustomer = this.context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
    }

    String Priority1, Priority2, Priority3;

    /**
     * Only the first row of the dealer table is read. With no row, the commit changes nothing and
     * the priorities stay empty, so callers return their empty result. A null column value removes
     * that key, because putString with null acts as remove, and readers then get the "" default.
     */
    public void getDealerSpecificCustomerName() {

        SharedPreferences.Editor spc = sharedPreferenceCustomer.edit();
        SQLiteDatabase db = Utls.getDbObject(context);
        String priorityName = "SELECT CusNamePriority1, CusNamePriority2, CusNamePriority3 FROM dealer";
        Cursor cursorNamePriority = db.rawQuery(priorityName, null);
        if (cursorNamePriority.moveToNext()) {
            spc.putString("Priority1", cursorNamePriority.getString(cursorNamePriority.getColumnIndex("CusNamePriority1")));
            spc.putString("Priority2", cursorNamePriority.getString(cursorNamePriority.getColumnIndex("CusNamePriority2")));
            spc.putString("Priority3", cursorNamePriority.getString(cursorNamePriority.getColumnIndex("CusNamePriority3")));
        }
        // commit writes synchronously, so the values are in place before the caller's next
        // prioritiesEmpty check.
        spc.commit();
        cursorNamePriority.close();
    }

    /**
     * True only when all three keys are missing or empty; one filled key is enough to skip
     * loading.
     */
    private boolean prioritiesEmpty() {
        return sharedPreferenceCustomer.getString("Priority1", "").isEmpty() &&
                sharedPreferenceCustomer.getString("Priority2", "").isEmpty() &&
                sharedPreferenceCustomer.getString("Priority3", "").isEmpty();
    }

    /**
     * Looks up one customer row by ID. The stored priority strings must match the query's aliases
     * CustomerName, FirstLastName or CompanyName, since they are passed to getColumnIndex.
     * Example: priorities CompanyName, CustomerName, FirstLastName and a row with CompanyName "  "
     * and FullName "Jo Smith" give "Jo Smith", because the blank company name fails the trim
     * check. No matching row returns null.
     */
    public String getCustomerNamePriorityOrder(String CustomerID) {

        String custName = null;
        sharedPreferenceCustomer = this.context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        SQLiteDatabase db = Utls.getDbObject(context);
        String getCustomer = "SELECT FullName AS CustomerName, FirstName || ' ' || LastName AS FirstLastName, CompanyName AS CompanyName from Hvac_customer where CustomerID = ?";
        Cursor cursorNamePriority = db.rawQuery(getCustomer, new String[]{String.valueOf(CustomerID)});

        // All three keys empty means the cache has not been filled yet; it is loaded and, if
        // that fills it, the method runs again.
        if (prioritiesEmpty()) {
            Log.i("Priority", "");
            getDealerSpecificCustomerName();
            // If the dealer table gives no non-empty priorities, the name stays null.
            if (!prioritiesEmpty()) custName = getCustomerNamePriorityOrder(CustomerID);
        } else {
            if (cursorNamePriority.getCount() >= 0) {
                // Only the first matching row is used.
                if (cursorNamePriority.moveToNext()) {
                    Log.i("Priority2", "ppp" + sharedPreferenceCustomer.getString("Priority1", ""));
                    custName = (cursorNamePriority.getString(cursorNamePriority.getColumnIndex(sharedPreferenceCustomer.getString("Priority1", ""))) != null &&
                            !(cursorNamePriority.getString(cursorNamePriority.getColumnIndex(sharedPreferenceCustomer.getString("Priority1", ""))).trim().isEmpty()))
                            ? cursorNamePriority.getString(cursorNamePriority.getColumnIndex(sharedPreferenceCustomer.getString("Priority1", ""))) :
                            (cursorNamePriority.getString(cursorNamePriority.getColumnIndex(sharedPreferenceCustomer.getString("Priority2", ""))) != null &&
                                    !(cursorNamePriority.getString(cursorNamePriority.getColumnIndex(sharedPreferenceCustomer.getString("Priority2", ""))).trim().isEmpty())) ?
                                    cursorNamePriority.getString(cursorNamePriority.getColumnIndex(sharedPreferenceCustomer.getString("Priority2", ""))) :
                                    cursorNamePriority.getString(cursorNamePriority.getColumnIndex(sharedPreferenceCustomer.getString("Priority3", "")));
                }
            }
        }
        cursorNamePriority.close();
        return custName;
    }

    /**
     * Makes the same choice as getCustomerNamePriorityOrder, but on a cursor the caller supplies.
     * The cursor must already be positioned on a row and contain columns named by the priorities.
     * It is neither moved nor closed here, so the caller keeps ownership.
     */
    public String getCustomerNamePriorityOrderForCalendar(Cursor cursorNamePriority) {
        String custName = null;
        sharedPreferenceCustomer = this.context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);

        if (prioritiesEmpty()) {
            Log.i("Priority", "");
            getDealerSpecificCustomerName();
            if (!prioritiesEmpty()) custName = getCustomerNamePriorityOrderForCalendar(cursorNamePriority);
        } else {
            if (cursorNamePriority.getCount() >= 0) {

                custName = (cursorNamePriority.getString(cursorNamePriority.getColumnIndex(sharedPreferenceCustomer.getString("Priority1", ""))) != null &&
                        !(cursorNamePriority.getString(cursorNamePriority.getColumnIndex(sharedPreferenceCustomer.getString("Priority1", ""))).trim().isEmpty()))
                        ? cursorNamePriority.getString(cursorNamePriority.getColumnIndex(sharedPreferenceCustomer.getString("Priority1", ""))) :
                        (cursorNamePriority.getString(cursorNamePriority.getColumnIndex(sharedPreferenceCustomer.getString("Priority2", ""))) != null &&
                                !(cursorNamePriority.getString(cursorNamePriority.getColumnIndex(sharedPreferenceCustomer.getString("Priority2", ""))).trim().isEmpty())) ?
                                cursorNamePriority.getString(cursorNamePriority.getColumnIndex(sharedPreferenceCustomer.getString("Priority2", ""))) :
                                cursorNamePriority.getString(cursorNamePriority.getColumnIndex(sharedPreferenceCustomer.getString("Priority3", "")));
            }
        }
        return custName;
    }

    /**
     * Makes the same choice over a map whose keys are the priority strings. Missing or blank
     * entries fall through: the map {CustomerName: "", CompanyName: "North Office"} with
     * priorities CustomerName, CompanyName, FirstLastName returns "North Office". The result is
     * never null; a missing third value or priorities that cannot be loaded give "".
     */
    public String getCloudCustomerNamePriorityOrder(HashMap<String, String> hashPriyority) {

        String custName = "";
        sharedPreferenceCustomer = this.context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);

        if (prioritiesEmpty()) {
            Log.i("Priority", "");
            getDealerSpecificCustomerName();
            if (!prioritiesEmpty()) custName = getCloudCustomerNamePriorityOrder(hashPriyority);
        } else {

            Log.i("PriorityFull", "P1: " + sharedPreferenceCustomer.getString("Priority1", "")+" P2: " + sharedPreferenceCustomer.getString("Priority2", "")+" P3: " + sharedPreferenceCustomer.getString("Priority3", ""));
            if (hashPriyority.get(sharedPreferenceCustomer.getString("Priority1", "")) != null && !hashPriyority.get(sharedPreferenceCustomer.getString("Priority1", "")).trim().isEmpty()) {
                custName = hashPriyority.get(sharedPreferenceCustomer.getString("Priority1", ""));
            } else if (hashPriyority.get(sharedPreferenceCustomer.getString("Priority2", "")) != null && !hashPriyority.get(sharedPreferenceCustomer.getString("Priority2", "")).trim().isEmpty()) {
                custName = hashPriyority.get(sharedPreferenceCustomer.getString("Priority2", ""));
            } else {
                custName = hashPriyority.get(sharedPreferenceCustomer.getString("Priority3", ""));
            }
        }


        return custName == null ? "" : custName;
    }
}
