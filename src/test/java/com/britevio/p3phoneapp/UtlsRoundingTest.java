/*
 * Pins the two roundings in Utls: the float one to cents, half away from zero, and the text one to
 * exactly two decimals.
 */
package com.britevio.p3phoneapp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rounding every invoice price, tax and total goes through before it is shown, summed or stored. */
@RunWith(RobolectricTestRunner.class)
public class UtlsRoundingTest {

    @Test
    public void pricesRoundHalfAwayFromZeroToCents() {
        // Sales tax on a fee of 89 at 7.5% is 6.675, held in a float as 6.67499971.
        assertEquals(6.68f, Utls.roundOffNumberToFloat(89f * 7.5f / 100), 0f);
        // 150 × 8.25 / 100 = 12.375, a half cent, which rounds up to 12.38.
        assertEquals(12.38f, Utls.roundOffNumberToFloat(150f * 8.25f / 100), 0f);
        // A discount line is the negated amount and rounds to the same cents.
        assertEquals(-6.68f, Utls.roundOffNumberToFloat(-89f * 7.5f / 100), 0f);
        // Stored and printed text: always two decimals, no grouping.
        assertEquals("120.00", Utls.roundOffNumber(120f));
        assertEquals("1234.50", Utls.roundOffNumber(1234.5f));
        // The sum of 0.1 and 0.2 is not exactly 0.3 in binary, yet it still prints as 0.30.
        assertEquals("0.30", Utls.roundOffNumber(0.1f + 0.2f));
    }
}
