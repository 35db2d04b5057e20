/*
 * Checks each edit against the whole text the field would hold afterwards, then accepts or refuses
 * it as a whole.
 */
package com.britevio.view.customviews;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Keeps a number field to at most digitsBeforeZero digits before the decimal point and
 * digitsAfterZero after it; (7, 2) allows 1234567.89. A change that would leave any other text is
 * refused and the field keeps its text.
 */
public class DecimalDigitsInputFilter implements InputFilter {
    private final Pattern pattern;

    public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
        // Both parts may be empty, so an empty field or a lone "." also passes.
        pattern = Pattern.compile("[0-9]{0," + digitsBeforeZero + "}(\\.[0-9]{0," + digitsAfterZero + "})?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        // With "12.3" in the field, typing 4 gives "12.34", which is kept. Typing 5 next gives
        // "12.345", which fails; the empty replaced part is returned, so nothing is inserted.
        if (pattern.matcher(result).matches()) {
            return null;
        }
        // Giving back the replaced part of the field leaves the field as it was.
        return dest.subSequence(dstart, dend);
    }
}
