/*
 * Helpers that let tests move between Activity screens as a user would. next builds whatever
 * activity a screen last asked to start. tap clicks a visible TextView whose caption equals a word
 * and then hands over to next. pick clicks a field, takes the newest popup and taps a matching row
 * through tapEntry. text and its recursive collect flatten a view tree into one " | "-separated
 * string that tests match with contains or startsWith.
 */
package com.britevio.p3phoneapp.activities;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.britevio.p3phoneapp.LoggedIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Moving through the Activity screens as a user does: the screen a tap opens, picker entries, buttons by their word. */
final class Screens {

    private Screens() {
    }

    /** The screen {@code screen} started last, opened with the intent it built (and its window focused). */
    static Activity next(Activity screen) {
        // Robolectric's getNextStartedActivity consumes the recorded intent, so a second call for
        // the same start gets null and fails the assertion below.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertNotNull("no next screen from " + screen.getClass().getSimpleName(), intent);
        Activity next;
        try {
            // The class named in the intent's component is built with that same intent, so its
            // extras reach the new screen. windowFocusChanged(true) then delivers the focus
            // callback a device sends after resume.
            next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().windowFocusChanged(true).get();
        } catch (ClassNotFoundException e) {
            // A missing class becomes a test failure, so callers need not declare a checked
            // exception.
            throw new AssertionError(e);
        }
        LoggedIn.idle();
        return next;
    }

    /** Taps the visible view showing {@code word} (a button's caption) and gives the screen it opens. */
    static Activity tap(Activity screen, String word) {
        // The search is depth-first over visible views and stops at the first exact match, so if
        // two views show the same word the one earlier in the tree is clicked.
        if (!click(screen.getWindow().getDecorView(), word)) {
            throw new AssertionError("no " + word + " on " + screen.getClass().getSimpleName());
        }
        return next(screen);
    }

    /** Opens the picker (a popup list) of {@code field} and taps the entry showing {@code entry}. */
    static void pick(Activity screen, int field, String entry) {
        screen.findViewById(field).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no picker for " + screen.getResources().getResourceEntryName(field), popup);
        tapEntry(list(popup.getContentView()), entry);
    }

    /** Taps the row of {@code list} that shows {@code entry}. */
    static void tapEntry(ListView list, String entry) {
        StringBuilder entries = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter with a null convertView. Entries beyond the
            // visible part of the list can therefore be reached, but the clicked view is not one
            // attached to the list.
            View row = list.getAdapter().getView(i, null, list);
            String words = text(row);
            // Matching uses contains, so an entry of "Annual" would also match a row reading
            // "Semi-Annual" if that row came first.
            if (words.contains(entry)) {
                // A row with its own click listener is clicked directly. Otherwise the list's
                // item-click path is used, with the adapter's id for that position.
                if (row.hasOnClickListeners()) {
                    row.performClick(); // rows that take the tap themselves
                } else {
                    list.performItemClick(row, i, list.getAdapter().getItemId(i));
                }
                return;
            }
            // Rows that don't match are collected only for the failure message.
            entries.append(words);
        }
        throw new AssertionError(entry + " not among " + entries);
    }

    /** The words the visible views of {@code view} show, each followed by " | ". */
    static String text(View view) {
        StringBuilder words = new StringBuilder();
        collect(view, words);
        return words.toString();
    }

    private static void collect(View view, StringBuilder words) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing, so no empty " |  | " pairs appear. Buttons are TextViews,
        // so their captions are included.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            words.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), words);
            }
        }
    }

    /**
     * Depth-first search for the first ListView in a popup's content. Returns null when there is
     * none.
     */
    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = list(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private static boolean click(View view, String word) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // contentEquals requires the whole caption to match exactly, unlike the contains test in
        // tapEntry.
        if (view instanceof TextView && word.contentEquals(((TextView) view).getText())) {
            // The result of performClick is returned. A matching TextView with no click listener
            // yields false, and the parent's loop goes on to its later children.
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), word)) {
                    return true;
                }
            }
        }
        return false;
    }
}
