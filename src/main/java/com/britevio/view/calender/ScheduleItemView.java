package com.britevio.view.calender;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;

import com.britevio.view.calender.mainCalendar.WeekViewEvent;

/**
 * A class representing the appearance of an event in the {@link WeekView}.
 */
public class ScheduleItemView extends View {
    /**
     * Draws one event block: a rounded background plus a title laid out inside rectF.
     */
    private Paint backgroundPaint;

    private int backgroundColor = 0xff4caf52;

    private int mEventPadding = 8 ;
    private int mEventTextColor = Color.WHITE;
    private int mEventTextSize = 12;
    private TextColorPicker textColorPicker;
    Context context ;
    WeekViewEvent event ;
    RectF rectF ;
    private TextPaint mEventTextPaint;

    public ScheduleItemView(Context context) {
        this(context, null);
    }

    public ScheduleItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScheduleItemView(Context context, AttributeSet attrs, int defstyleattr) {
        super(context, attrs, defstyleattr);
        initialize();
    }

    private void initialize() {

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);

        rectF = new RectF(0,0,0,0);

        mEventTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.LINEAR_TEXT_FLAG);
        mEventTextPaint.setStyle(Paint.Style.FILL);
        mEventTextPaint.setColor(mEventTextColor);
        mEventTextPaint.setTextSize(mEventTextSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Clipping to rectF keeps the title from spilling past the block.
        canvas.clipRect(rectF);
        canvas.drawRoundRect(rectF, 4, 4, backgroundPaint);

        if(event != null ) {
            drawEventTitle(event, rectF, canvas, rectF.top, rectF.left);
        }
    }

    /**
     * Replaces the block geometry, colour and event, then redraws. It always returns true.
     */
    public boolean refreshView(RectF rectF , int backgroundColor ,WeekViewEvent event){

        this.rectF = rectF ;
        this.backgroundColor = backgroundColor ;
        this.event = event ;
        backgroundPaint.setColor(backgroundColor);
        invalidate();
        return true ;
    }

    /**
     * An empty rect draws and clips to nothing, so the item vanishes without being detached.
     */
    public void removeItem(){
        rectF = new RectF(0,0,0,0);
        invalidate();
    }

    /**
     * Draw the name of the event on top of the event rectangle.
     * @param event The event of which the title (and location) should be drawn.
     * @param rect The rectangle on which the text is to be drawn.
     * @param canvas The canvas to draw on.
     * @param originalLeft The original left position of the rectangle. The rectangle may have
     * some of its portion outside of the visible area.
     * @param originalTop The original top position of the rectangle. The rectangle may have some of
     * its portion outside of the visible area.
     */
    private void drawEventTitle(WeekViewEvent event, RectF rect, Canvas canvas, float originalTop, float originalLeft) {

        // Skips text when padding alone exceeds the block, e.g. a 12 px wide block with 8 px
        // padding.
        if (rect.right - rect.left - mEventPadding * 2 < 0) return;
        if (rect.bottom - rect.top - mEventPadding * 2 < 0) return;

        int padding = mEventPadding;
        // Prepare the name of the event.
        SpannableStringBuilder bob = new SpannableStringBuilder();
        // General appointments show only the bold call type.
        if (event.getIsGeneralAppt()== 1){

            bob.append(event.getServiceCallType());
            bob.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, bob.length(), 0);

        }else {

            // Short slots of 15 or 30 minutes get a one-line "type - name" title.
            if (event.getDuration() == 15 || event.getDuration() == 30 ) {

                if(event.getDuration() ==15) {

                    bob.append("  ");
                    // 15-minute blocks are too short for padding, so the leading spaces give a
                    // little indent instead.
                    padding = 0;
                }
                else{
                    padding = mEventPadding;
                }

                bob.append(event.getServiceCallType());
                bob.append(" - ");
                bob.append(event.getName());
                bob.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, bob.length(), 0);

            } else {

                // The call type is added when a location or name exists, the name whenever it
                // exists, and the location only alongside a name.
                if (!TextUtils.isEmpty(event.getLocation()) || !TextUtils.isEmpty(event.getName())) {
                    bob.append(event.getServiceCallType());
                    bob.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, bob.length(), 0);
                }

                if (!TextUtils.isEmpty(event.getLocation()) && !TextUtils.isEmpty(event.getName())) {

                    if (bob.length() > 0) {
                        bob.append(' ');
                        bob.append("\n");
                    }
                    bob.append(event.getName());
                    bob.append("\n");
                    bob.append(event.getLocation());
                } else if (!TextUtils.isEmpty(event.getName())) {
                    bob.append(' ');
                    bob.append("\n");
                    bob.append(event.getName());
                }
            }
        }

        // Measured from the original top and left, so a partly off-screen block still lays out at
        // full size.
        int availableHeight = (int) (rect.bottom - originalTop - (padding * 2));
        int availableWidth = (int) (rect.right - originalLeft - (padding * 2));

        if (textColorPicker != null)
            mEventTextPaint.setColor(textColorPicker.getTextColor(event));

        StaticLayout textLayour = new StaticLayout(bob, mEventTextPaint, availableWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        // Get text dimensions.
        if (textLayour.getLineCount() > 0) {
            // Average line height, e.g. a 48 px layout with 3 lines gives 16 px. The text is drawn
            // only if one line fits.
            int lineHeight = textLayour.getHeight() / textLayour.getLineCount();

            if (availableHeight >= lineHeight) {
                canvas.save();
                canvas.translate(originalLeft + padding, originalTop + padding);
                textLayour.draw(canvas);
                canvas.restore();
            }
        }
    }

    public interface TextColorPicker {
        int getTextColor(WeekViewEvent event);
    }
}
