/*
 * Drives a real EditText under Robolectric with a DecimalDigitsInputFilter(7, 2) and asserts which
 * appends, deletions and setText calls the filter lets through and which it blocks, leaving the
 * text unchanged.
 */
package com.britevio.view.customviews;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DecimalDigitsInputFilterTest {

    /** The labour cost field of EsmNoOfPeopleDialog takes at most 7 digits, a point and 2 decimals. */
    @Test
    public void costFieldTakesSevenDigitsAndTwoDecimals() {
        EditText cost = new EditText(RuntimeEnvironment.getApplication());
        cost.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(7, 2)});
        cost.setText("1234567.8");
        cost.append("9");
        assertEquals("1234567.89", cost.getText().toString());
        cost.append("1");
        assertEquals("1234567.89", cost.getText().toString());
        // Deleting the point would leave 9 digits before it.
        cost.getText().delete(7, 8);
        assertEquals("1234567.89", cost.getText().toString());
        // Eight digits before any point exceed the seven allowed, and setText then ends with an
        // empty field rather than keeping the old text.
        cost.setText("12345678");
        assertEquals("", cost.getText().toString());
    }
}
