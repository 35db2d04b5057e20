/*
 * Helpers that act like a user on the screen the logged-in app shows. Each tap first asserts that
 * the view is shown and has a size, clicks it, then calls Rows.settle() so queued io work and its
 * main-thread results finish before the test looks again. Popup menus and dropdowns are found as
 * the application's latest popup window.
 */
package com.britevio.phoneApp.diagnostics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.PhoneAppMainActivity;

import org.robolectric.RuntimeEnvironment;

/** A user's taps on the screen shown: on views, the top bar's options, popup menus and pickers' dropdowns. */
public final class Taps {

    private Taps() {
    }

    public static View view(PhoneAppMainActivity main, int id) {
        // Looks only inside the fragment that LoggedIn.shown gives, so an id outside that fragment
        // yields null.
        return LoggedIn.shown(main).requireView().findViewById(id);
    }

    public static String text(PhoneAppMainActivity main, int id) {
        return ((TextView) view(main, id)).getText().toString();
    }

    /** Taps a view a user can see and reach: shown, and not of zero size. */
    public static void tap(View view) {
        assertTrue(view + " is not shown", view.isShown());
        // A zero width or height means the view was never laid out, and a user could not tap it
        // even when isShown() holds.
        assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
        Rows.settle();
    }

    /** The text of a view a user can read: shown, and not of zero size. */
    public static String read(View view) {
        assertTrue(view + " is not shown", view.isShown());
        assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        return ((TextView) view).getText().toString();
    }

    public static void tap(PhoneAppMainActivity main, int id) {
        tap(view(main, id));
    }

    /** Taps the entry of the top bar's options. */
    public static void menu(PhoneAppMainActivity main, String entry) {
        tap(main, R.id.ivOptions);
        popupEntry(entry);
    }

    /** Taps the entry of the popup menu open now. */
    public static void popupEntry(String entry) {
        ViewGroup entries = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < entries.getChildCount(); i++) {
            // Every child is cast to TextView, and the first exact, case-sensitive match wins.
            if (((TextView) entries.getChildAt(i)).getText().toString().equals(entry)) {
                tap(entries.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no " + entry);
    }

    /** Opens the dropdown of a picker and taps the row that reads {@code entry}. */
    public static void pick(PhoneAppMainActivity main, int picker, String entry) {
        tap(main, picker);
        // Only rows the ListView has already created as children are searched, so an entry that
        // needs scrolling is not found.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.dropdownItem)).getText().toString().equals(entry)) {
                assertTrue(list.getChildAt(i).getWidth() > 0);
                // The child index is passed as both the position and the id, which matches only
                // while the first row sits at index 0.
                list.performItemClick(list.getChildAt(i), i, i);
                // performItemClick runs no queued io itself, so this settles it as tap() does.
                Rows.settle();
                return;
            }
        }
        throw new AssertionError("no " + entry);
    }
}
