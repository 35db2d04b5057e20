/*
 * Formats a date in an EditText as the user types, following one DateFormat pattern and a chosen
 * separator character. The constructors cap input at the pattern length and show the pattern as
 * the hint. beforeTextChanged notes when a lone separator is being deleted, and afterTextChanged
 * then removes the digit beside it and calls formatDate. formatDate strips separators, rejects
 * non-digits, clamps day, month and year, notifies an optional Callback and then reinserts the
 * separators. The mFormatting flag makes the watcher ignore the change events caused by its own
 * edits.
 */
package com.britevio.p3phoneapp;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Calendar;

public class DateFormattingTextWatcher implements TextWatcher {

  /**
   * The names double as patterns: their length caps the input (MM_DD_YYYY allows 10 characters)
   * and each '_' marks a separator position.
   */
  public enum DateFormat {MM_DD_YYYY, MM_DD_YY, DD_MM_YYYY ,DD_MM_YY,MM_YYYY,MM_YY,YYYY_MM_DD,YYYY_MM}

  private static final int NANP_STATE_DIGIT = 1;

  private static final int NANP_STATE_PLUS = 2;

  private static final int NANP_STATE_ONE = 3;

  private static final int NANP_STATE_DASH = 4;

  /**
   * Selectors passed to getIndexs.
   */
  private static final int YEAR = 3;
  private static final int MONTH = 2;
  private static final int DAY = 1;

  EditText dateEditText;

  Callback mCallback = null;

  DateFormat dateFormat = DateFormat.MM_DD_YYYY;

  char seperator = '/';

  public DateFormattingTextWatcher(EditText date, DateFormat format, char seperator) {
    dateEditText = date;
    dateFormat = format;
    this.seperator = seperator;

    // Existing filters are kept and a LengthFilter of the pattern length is appended, e.g. 8 for
    // DD_MM_YY, which is the length including separators.
    InputFilter[] filters = date.getFilters();

    InputFilter[] newFilters = new InputFilter[filters.length + 1];

    for (int i = 0; i < filters.length; i++) {
      newFilters[i] = filters[i];
    }

    newFilters[newFilters.length - 1] = new InputFilter.LengthFilter(format.toString().length());

    dateEditText.setFilters(newFilters);

    dateEditText.setHint(getFormatWithSeperator(format, seperator));
  }

  /**
   * Same setup as the other constructor, and it also stores the callback that formatDate notifies.
   */
  public DateFormattingTextWatcher(EditText date, DateFormat format, char seperator,
      Callback callback) {
    dateEditText = date;
    dateFormat = format;
    this.seperator = seperator;
    mCallback = callback;

    InputFilter[] filters = date.getFilters();

    InputFilter[] newFilters = new InputFilter[filters.length + 1];

    for (int i = 0; i < filters.length; i++) {
      newFilters[i] = filters[i];
    }

    newFilters[newFilters.length - 1] = new InputFilter.LengthFilter(format.toString().length());


    dateEditText.setFilters(newFilters);
    dateEditText.setHint(getFormatWithSeperator(format, seperator));
  }

  /**
   * These fields pass state from beforeTextChanged to afterTextChanged. mFormatting is true while
   * formatDate edits the text, so the nested events this causes are skipped.
   */
  private boolean mDeletingSeperator;
  private boolean mDeletingBackward;
  private int mSeperatorStart;
  private boolean mFormatting;

  @Override
  public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
    if (!mFormatting) {
      final int selStart = Selection.getSelectionStart(s);
      final int selEnd = Selection.getSelectionEnd(s);
      // This records only a single separator being deleted with no selection. The cursor sitting
      // just after it means a backward delete.
      if (s.length() > 1 // Can delete another character
          && i2 == 1 // Deleting only one character
          && i3 == 0 // Adding nothing
          && s.charAt(i) == seperator // Deleting a separator
          && selStart == selEnd) { // There is no selection

        mDeletingSeperator = true;
        mSeperatorStart = i;

        if (selStart == i + 1) {
          mDeletingBackward = true;

        } else {
          mDeletingBackward = false;
        }
      } else {
        mDeletingSeperator = false;
      }
    }
  }

  @Override
  public void onTextChanged(CharSequence s, int i, int i2, int i3) {
  }

  @Override
  public void afterTextChanged(Editable text) {
    if (!mFormatting) {
      mFormatting = true;

      // The separator is already gone at this point, so the digit beside it is removed. For
      // example, backspacing the '/' in 12/2 leaves 122, and deleting index 1 gives 12. The start
      // > 0 check keeps the backward index from going negative.
      if (mDeletingSeperator && mSeperatorStart > 0) {
        if (mDeletingBackward) {
          if (mSeperatorStart - 1 < text.length()) {
            text.delete(mSeperatorStart - 1, mSeperatorStart);
          }
        } else {
          if (mSeperatorStart < text.length()) {
            text.delete(mSeperatorStart, mSeperatorStart + 1);
          }
        }
      }

      formatDate(text);

      mFormatting = false;
    }
  }

  public void formatDate(Editable text) {
    int inLength = text.length();

    if (inLength > dateFormat.toString().length()) {
      return;
    }

    if (inLength < 2) {
      return;
    }

    // Used to put the text back unchanged if a non-digit turns up.
    CharSequence output = text.subSequence(0, inLength);

    // strip all separators; they are inserted again at the end
    for (int a = 0; a < text.length(); ) {
      if (text.charAt(a) == seperator) {
        text.delete(a, a + 1);
      } else {
        a++;
      }
    }
    inLength = text.length();

    int []numPos = new int[3]; //max number of numPos in date;
    int pos = 0;

    // A separator goes before the digit whose count equals firstD or lastD. For MM_DD_YYYY the '_'
    // sit at 2 and 5. The second '_' moves back one because the first is removed, so lastD is 4.
    // With one '_', as in MM_YYYY, both values match and at most one position is recorded.
    int firstD = dateFormat.toString().indexOf("_");
    int lastD = firstD == dateFormat.toString().lastIndexOf("_") ? firstD
        : dateFormat.toString().lastIndexOf("_") - 1;

    for (int i = 0, cnt = 0; i < inLength; ) {
      char c = text.charAt(i);
      switch (c) {
        case '0':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
          // A position is recorded only if that digit exists, so 12 stays 12 and 122 becomes 12/2.
          if(cnt == firstD || cnt == lastD){
            numPos[pos++] = i;
          }
          cnt++;
          i++;
          break;
        default:
          // Replace the edited string back into the text field
          text.replace(0, inLength, output);
          return;
      }
    }

    // These are spans in the separator-free text: MM_DD_YYYY gives month 0-1, day 2-3 and year
    // 4-7. A part absent from the format gets -1,-1 and never matches.
    int[] dayIndexes = getIndexs(DAY, false);
    int[] monthIndexes = getIndexs(MONTH, false);
    int[] yearIndexes = getIndexs(YEAR, false);

    int day=0,month=0,year=0;
    // A part is checked only once its last digit is present. Day is clamped to 1..31, month to
    // 1..12, and a four-digit year below 1970 becomes 1970.
    for (int k = 0; k < text.length(); k++) {
      if(k == dayIndexes[1]){ //day
        day = Integer.parseInt(text.subSequence(dayIndexes[0],dayIndexes[1] + 1).toString());

        if(day > 31){
          //invalid day
          text.replace(dayIndexes[0], dayIndexes[1] + 1, "31");
          day=31;
        }
        else if(day == 0){
          //invalid day
          text.replace(dayIndexes[0], dayIndexes[1] + 1, "01");
          day=1;
        }

      }else if(k == monthIndexes[1]){ // month

        month = Integer.parseInt(text.subSequence(monthIndexes[0],monthIndexes[1] + 1).toString());
        if(month > 12){
          //invalid month
          text.replace(monthIndexes[0], monthIndexes[1] + 1, "12");
          month=12;
        }
        else if(month == 0){
          //invalid month
          text.replace(monthIndexes[0], monthIndexes[1] + 1, "01");
          month=1;
        }

      }else if(k == yearIndexes[1]){
        year = Integer.parseInt(text.subSequence(yearIndexes[0],yearIndexes[1] + 1).toString());

        if(year < 1970 && yearIndexes[1] - yearIndexes[0] == 3) {
          //invalid year
          text.replace(yearIndexes[0], yearIndexes[1] + 1, "1970");
          year = 1970;
        }
      }
    }

    String plainFormat = dateFormat.toString().replaceAll("_", "");
    // Once all digits are present, the day is also capped at the length of its month, e.g.
    // 02302021 becomes 02282021. The day is set to 1 first so that setting the month cannot roll
    // over from a larger day.
    if(text.length() == plainFormat.length()){

      Calendar calendar = Calendar.getInstance();

      calendar.set(Calendar.DAY_OF_MONTH, 1);
      calendar.set(Calendar.MONTH, month-1);
      calendar.set(Calendar.YEAR, year);
      int lastDaymax = calendar.getActualMaximum(Calendar.DATE);

      if(day > lastDaymax){
        //invalid day
        text.replace(dayIndexes[0], dayIndexes[1] + 1, ""+lastDaymax);
        day = lastDaymax;
      }
    }

    if (mCallback != null) {

      // Callbacks see the text before separators are reinserted, so dates arrive as e.g. 12252020.
      // lastInd picks the part whose final digit was just typed.
      int textLength = text.length();
      int lastInd = textLength - 1; // -1 to find index

      if (lastInd == dayIndexes[1]) { //day

        day = Integer.parseInt(text.subSequence(dayIndexes[0],dayIndexes[1] + 1).toString());
        mCallback.onDayEnd(day);

      } else if (lastInd == monthIndexes[1]) { // month

        month = Integer.parseInt(text.subSequence(monthIndexes[0],monthIndexes[1] + 1).toString());
        mCallback.onMonthEnd(month);

      } else if (lastInd == yearIndexes[1]) { // year

        year = Integer.parseInt(text.subSequence(yearIndexes[0],yearIndexes[1] + 1).toString());
        mCallback.onYearEnd(year);
      }

      // onChange fires on every pass that reaches this point; completed is true only when every
      // digit is present.
      boolean complete = false;

      if (text.length() == plainFormat.length()) {
        mCallback.onDateEnd(text.toString(), day, month, year);
        complete = true;
      }

      mCallback.onChange(complete, text.toString(), day, month, year);
    }

    // Each insertion shifts later positions by one, hence position + k: positions 2 and 4 in
    // 12252020 give 12/252020 and then 12/25/2020.
    for(int k=0 ; k < pos ; k++){
      int position = numPos[k];
      text.replace(position + k, position + k, String.valueOf(seperator));
    }

    // Removes any separators left at the end of the text.
    for (int k = text.length(); k > 0; k--) {
      if (text.charAt(k - 1) == seperator) {
        text.delete(k - 1, k);
      } else {
        break;
      }
    }
  }

  /**
   * For example, DD_MM_YY with '-' gives DD-MM-YY.
   */
  public String getFormatWithSeperator(DateFormat format, char sep) {
    String f = format.toString().replace('_', sep);
    return f;
  }

  /**
   * Returns the first and last index of the part's letters in the pattern, with '_' removed unless
   * usingSeperator is true. An unknown selector falls back to the day span.
   */
  public int[] getIndexs(int which, boolean usingSeperator) {

    String dateF = dateFormat.toString();

    if (!usingSeperator) {
      dateF = dateF.replaceAll("_", "");
    }

    int[] datePartIndexes = new int[2];

    switch (which) {
      case DAY:
        datePartIndexes[0] = dateF.indexOf("D");
        datePartIndexes[1] = dateF.lastIndexOf("D");
        break;
      case MONTH:
        datePartIndexes[0] = dateF.indexOf("M");
        datePartIndexes[1] = dateF.lastIndexOf("M");
        break;
      case YEAR:
        datePartIndexes[0] = dateF.indexOf("Y");
        datePartIndexes[1] = dateF.lastIndexOf("Y");
        break;
      default:
        //wrong choice!!
        datePartIndexes[0] = dateF.indexOf("D");
        datePartIndexes[1] = dateF.lastIndexOf("D");
    }

    return datePartIndexes;
  }

  /**
   * Can be null, in which case formatDate skips all notifications.
   */
  public void setCallback(Callback callback) {
    mCallback = callback;
  }


  /**
   * formatDate calls these with the values it has already clamped.
   */
  public interface Callback {
    void onChange(boolean completed, String date, int day, int month, int year);
    void onDateEnd(String date, int day, int month, int year);
    void onDayEnd(int day);
    void onMonthEnd(int month);
    void onYearEnd(int year);
  }
}
