/*
 * Draws a scrollable one-day grid straight onto the Canvas, with no child views. Pixel positions
 * come from minutes since midnight and column index, shifted by xOffset and yOffset. Events arrive
 * as WeekViewEvent lists, either pulled once from the WeekViewLoader on the first draw or pushed
 * through refreshEvents. Each becomes an EventRect holding its column, minute span and lane. The
 * technician columns are read from the database the first time events are set and reused until
 * refreshEventsAndTechnician clears them. Taps, long presses and drops are mapped back from pixels
 * to a column and a quarter-hour DayTime before they reach the listeners.
 */
package com.britevio.view.calender.mainCalendar;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.core.content.ContextCompat;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.calender.ScheduleItemView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;

/**
 * The day calendar of the schedule screens: one day from midnight to midnight, one column per
 * technician (the signed-in technician only, or also the other technicians when the multi-tech
 * calendar is on), a header with the day and the technician names, and a time column. It scrolls
 * both ways, draws each event by its start and end time, and reports taps, long presses and drops
 * through the listeners.
 */
public class WeekView extends View {

    private static final int MINUTES_IN_DAY = 24 * 60;
    /** Taps and drops are placed on quarter hours. */
    private static final int SLOT_MINUTES = 15;
    /** For events that carry no status colour. */
    private static final int DEFAULT_EVENT_COLOR = 0xff4caf52;

    /**
     * One hour is 60dp, so one minute is 1dp and the whole day is 1440dp tall.
     */
    private final float hourHeight;
    private final float headerHeight;
    private final float minColumnWidth;
    private final float padding;
    /**
     * Sized from the interpreter's widest hour label; stays 0 until setDayTimeInterpreter is
     * called.
     */
    private float timeColumnWidth;

    private final Paint backgroundPaint = new Paint();
    private final Paint headerBackgroundPaint = new Paint();
    private final Paint linePaint = new Paint();
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private final GestureDetector gestureDetector;
    private final OverScroller scroller;
    /**
     * Scroll positions in pixels, kept between 0 and maxXOffset or maxYOffset. Content is drawn
     * shifted left and up by these amounts.
     */
    private float xOffset;
    private float yOffset;

    /** Draws each event block, the same way the dragged copy is drawn. */
    private final ScheduleItemView eventRenderer;
    private final Drawable headerIcon;

    private LocalDate date;
    /**
     * null means the columns are not loaded yet. An id's index here is its column index, and
     * technicianNames runs parallel to this list.
     */
    private List<Integer> technicianIds;
    private final List<String> technicianNames = new ArrayList<>();
    /**
     * Set from the multi-tech permission. It also decides whether a header tap above the time
     * column reaches the icon listener.
     */
    private boolean showHeaderIcon;
    private final List<EventRect> eventRects = new ArrayList<>();
    /**
     * False until the first setEvents, so onDraw asks the loader at most once.
     */
    private boolean eventsLoaded;

    private EventClickListener eventClickListener;
    private EventLongPressListener eventLongPressListener;
    private EmptyViewClickListener emptyViewClickListener;
    private EmptyViewLongPressListener emptyViewLongPressListener;
    /** Kept for the screens that set it; this view has no add-event control of its own. */
    private AddEventClickListener addEventClickListener;
    private DropListener dropListener;
    private HeaderIconClickListener headerIconClickListener;
    private WeekViewLoader weekViewLoader;
    private DayTimeInterpreter dayTimeInterpreter;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hourHeight = dp(60);
        headerHeight = dp(48);
        minColumnWidth = dp(120);
        padding = dp(8);

        backgroundPaint.setColor(Color.WHITE);
        headerBackgroundPaint.setColor(0xfff5f5f5);
        linePaint.setColor(0xffdddddd);
        linePaint.setStrokeWidth(1);
        textPaint.setColor(0xff333333);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));

        // One renderer is reused for every event in each frame and repositioned before each draw.
        eventRenderer = new ScheduleItemView(context);
        headerIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_agenda);

        Calendar now = Calendar.getInstance();
        date = toLocalDate(now);
        // Opens at the current hour.
        yOffset = now.get(Calendar.HOUR_OF_DAY) * hourHeight;

        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops any running fling. Returning true keeps the detector receiving the rest of
                // the gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the finger's movement reversed, so adding them moves the
                // content along with the finger.
                xOffset += distanceX;
                yOffset += distanceY;
                // Clamping on every step keeps a drag from scrolling past either edge of the grid.
                clampOffsets();
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocities are negated because a finger moving down must lower yOffset. The
                // scroller's bounds keep the fling inside the content, and computeScroll reads its
                // positions frame by frame.
                scroller.fling((int) xOffset, (int) yOffset, (int) -velocityX, (int) -velocityY,
                        0, (int) maxXOffset(), 0, (int) maxYOffset());
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Only confirmed taps are handled, so a double tap does not also fire two single
                // taps.
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                onHold(e.getX(), e.getY());
            }
        });
    }

    // Listeners and data

    public void setOnEventClickListener(EventClickListener listener) {
        eventClickListener = listener;
    }

    public void setEventLongPressListener(EventLongPressListener listener) {
        eventLongPressListener = listener;
    }

    public void setEmptyViewClickListener(EmptyViewClickListener listener) {
        emptyViewClickListener = listener;
    }

    public void setEmptyViewLongPressListener(EmptyViewLongPressListener listener) {
        emptyViewLongPressListener = listener;
    }

    public void setAddEventClickListener(AddEventClickListener listener) {
        addEventClickListener = listener;
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setOnHeaderIconClickListener(HeaderIconClickListener listener) {
        headerIconClickListener = listener;
    }

    /**
     * The loader gives the first events, when the view is first drawn; later ones come through
     * {@link #refreshEvents}.
     */
    public void setWeekViewLoader(WeekViewLoader loader) {
        weekViewLoader = loader;
    }

    /**
     * Gives the header's day name and the time column's labels; the screens set it before the
     * view is first drawn.
     */
    public void setDayTimeInterpreter(DayTimeInterpreter interpreter) {
        dayTimeInterpreter = interpreter;
        // This call is what gives timeColumnWidth its value; until then it is 0 and the grid
        // starts at the left edge.
        measureTimeColumn();
        invalidate();
    }

    /**
     * Shows this day; the events stay until the next {@link #refreshEvents}.
     */
    public void setDate(Calendar calendar) {
        // Only the header and the DayTime handed to listeners change. eventRects keep their minute
        // spans, which carry no date.
        date = toLocalDate(calendar);
        invalidate();
    }

    /**
     * Replaces the events.
     *
     * @param goToFirstEvent scrolls to the hour of the earliest event (used when a day's data
     *                       has been loaded anew)
     */
    public void refreshEvents(List<? extends WeekViewEvent> events, boolean goToFirstEvent) {
        setEvents(events);
        if (goToFirstEvent && !eventRects.isEmpty()) {
            // first starts at 1440 and falls to the smallest start minute. Integer division keeps
            // only the hour, so an earliest start at 570 minutes (9:30) scrolls to the 9:00 line.
            int first = MINUTES_IN_DAY;
            for (EventRect eventRect : eventRects) {
                first = Math.min(first, eventRect.startMinute);
            }
            yOffset = (first / 60) * hourHeight;
            // Clamping stops a late first event from scrolling past the bottom of the day.
            clampOffsets();
        }
        invalidate();
    }

    /**
     * Reloads the technician columns (after the multi-tech setting changed) and replaces the
     * events.
     */
    public void refreshEventsAndTechnician(List<? extends WeekViewEvent> events) {
        // Clearing the ids makes setEvents query the technicians again before it places the
        // events.
        technicianIds = null;
        refreshEvents(events, false);
    }

    private void setEvents(List<? extends WeekViewEvent> events) {
        // This is set first, so a later onDraw never replaces pushed events with the loader's.
        eventsLoaded = true;
        if (technicianIds == null) {
            loadTechnicians();
        }
        eventRects.clear();
        for (WeekViewEvent event : events) {
            // Rows whose times could not be read have no start or end.
            if (event.getStartTime() == null || event.getEndTime() == null) continue;
            // Events whose technician has no column are not shown.
            int column = technicianIds.indexOf(event.getTechnicianId());
            if (column < 0) continue;
            if (event.getColor() == 0) {
                // The default colour is written into the event object itself, so it stays set
                // wherever that event is used later.
                event.setColor(DEFAULT_EVENT_COLOR);
            }
            EventRect eventRect = new EventRect();
            eventRect.event = event;
            eventRect.column = column;
            eventRect.startMinute = WeekViewUtil.getPassedMinutesInDay(event.getStartTime());
            // An event running past midnight is cut at the end of the day.
            eventRect.endMinute = event.getEndTime().getDay() == event.getStartTime().getDay()
                    ? WeekViewUtil.getPassedMinutesInDay(event.getEndTime()) : MINUTES_IN_DAY;
            eventRects.add(eventRect);
        }
        // Lanes are recomputed from scratch because the whole list was rebuilt above.
        computeLanes();
    }

    /**
     * The signed-in technician comes first; with the multi-tech calendar on (and allowed), the
     * other technicians shown on the calendar follow by name.
     */
    private void loadTechnicians() {
        technicianIds = new ArrayList<>();
        technicianNames.clear();
        Technician technician = Technician.getInstance(getContext());
        // The signed-in technician is always column 0.
        technicianIds.add(technician.getID());
        technicianNames.add(technician.getName());
        // The permission alone shows the header icon. The extra columns also need the technician's
        // own multi-tech display setting.
        showHeaderIcon = InvoiceUtls.checkIsAllowMultiTech(getContext()) == 1;
        if (showHeaderIcon && technician.getIsDisplayMultiTechCalendar() == 1) {
            // Leaves out the signed-in technician, who already has column 0, and sorts the rest by
            // name so the column order is stable between loads.
            Cursor cursor = Utls.getDbObject(getContext()).rawQuery("SELECT ID, Name FROM hvac_schedule_technician"
                            + " WHERE ID != ? AND IsDispOnCal = 1 AND IsDeleted = 0 ORDER BY Name",
                    new String[]{String.valueOf(technician.getID())});
            while (cursor.moveToNext()) {
                technicianIds.add(cursor.getInt(0));
                technicianNames.add(cursor.getString(1));
            }
            cursor.close();
        }
    }

    /**
     * Overlapping events of a column share its width: each group of events that overlap one
     * another is split into lanes, and each event takes the first lane free at its start.
     */
    private void computeLanes() {
        // Sorts a copy, so eventRects keeps its arrival order, which drawing and eventAt use for
        // stacking.
        List<EventRect> sorted = new ArrayList<>(eventRects);
        Collections.sort(sorted, (a, b) -> a.column != b.column ? a.column - b.column
                : a.startMinute != b.startMinute ? a.startMinute - b.startMinute : a.endMinute - b.endMinute);
        List<EventRect> group = new ArrayList<>();
        List<Integer> laneEnds = new ArrayList<>();
        int groupColumn = -1;
        int groupEnd = 0;
        for (EventRect eventRect : sorted) {
            // A new group starts when the column changes or when the event begins at or after the
            // end of everything in the current group. Back-to-back events, one ending at 600 and
            // the next starting at 600, are therefore not treated as overlapping.
            if (eventRect.column != groupColumn || eventRect.startMinute >= groupEnd) {
                closeGroup(group, laneEnds.size());
                laneEnds.clear();
                groupColumn = eventRect.column;
                groupEnd = 0;
            }
            int lane = 0;
            // Looks for the lowest lane whose last event has ended by this start. For example, A
            // 540-600, B 560-620 and C 600-660 in one column give A lane 0 and B lane 1, and C
            // reuses lane 0 because A ended at 600; all three get a laneCount of 2.
            while (lane < laneEnds.size() && laneEnds.get(lane) > eventRect.startMinute) {
                lane++;
            }
            if (lane == laneEnds.size()) {
                laneEnds.add(eventRect.endMinute);
            } else {
                laneEnds.set(lane, eventRect.endMinute);
            }
            eventRect.lane = lane;
            groupEnd = Math.max(groupEnd, eventRect.endMinute);
            group.add(eventRect);
        }
        // Closes the final group after the loop. With no events this closes an empty group and
        // does nothing.
        closeGroup(group, laneEnds.size());
    }

    private static void closeGroup(List<EventRect> group, int laneCount) {
        for (EventRect eventRect : group) {
            // Every event in a group gets the group's lane count, so all of them take an equal
            // share of the column even where only some of them overlap.
            eventRect.laneCount = laneCount;
        }
        group.clear();
    }

    // Geometry

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static LocalDate toLocalDate(Calendar calendar) {
        return LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void measureTimeColumn() {
        // Takes the widest of the 24 hour labels and adds padding on both sides.
        float widest = 0;
        for (int hour = 0; hour < 24; hour++) {
            widest = Math.max(widest, textPaint.measureText(dayTimeInterpreter.interpretTime(hour, 0)));
        }
        timeColumnWidth = widest + padding * 2;
    }

    private int columnCount() {
        // Until the technicians are loaded there is a single column.
        return technicianIds == null ? 1 : technicianIds.size();
    }

    private float columnWidth() {
        // Columns fill the space right of the time column but never get narrower than
        // minColumnWidth, so with many technicians the grid becomes wider than the view and
        // scrolls sideways. For example, 400px of space, 4 columns and a 360px minimum give 360px
        // columns and a 1440px grid.
        return Math.max((getWidth() - timeColumnWidth) / columnCount(), minColumnWidth);
    }

    private float maxXOffset() {
        // How far the grid extends past the right edge; 0 when it fits. In the example above it is
        // 1440 - 400 = 1040.
        return Math.max(0, columnCount() * columnWidth() - (getWidth() - timeColumnWidth));
    }

    private float maxYOffset() {
        // The day's full height minus the visible area below the header.
        return Math.max(0, 24 * hourHeight - (getHeight() - headerHeight));
    }

    private void clampOffsets() {
        xOffset = Math.max(0, Math.min(xOffset, maxXOffset()));
        yOffset = Math.max(0, Math.min(yOffset, maxYOffset()));
    }

    /** The event's block in view coordinates. */
    private RectF eventBounds(EventRect eventRect) {
        // Each lane gets an equal share of the column width.
        float laneWidth = columnWidth() / eventRect.laneCount;
        float left = timeColumnWidth - xOffset + eventRect.column * columnWidth() + eventRect.lane * laneWidth;
        float top = headerHeight - yOffset + eventRect.startMinute * hourHeight / 60;
        float bottom = headerHeight - yOffset + eventRect.endMinute * hourHeight / 60;
        // Insetting by one pixel on each side leaves the grid lines and neighbouring blocks
        // visible between blocks.
        return new RectF(left + 1, top + 1, left + laneWidth - 1, bottom - 1);
    }

    /** The column under x, or -1 outside the columns. */
    private int columnAt(float x) {
        // Points over the time column belong to no technician.
        if (x < timeColumnWidth) return -1;
        // Adding the scroll offset back makes this an index into the whole grid rather than into
        // the visible part.
        int column = (int) ((x - timeColumnWidth + xOffset) / columnWidth());
        return column < columnCount() ? column : -1;
    }

    private float minutesAt(float y) {
        // Reverses the drawing formula. For example, with 180px hours, a y 270px below the header
        // and a yOffset of 1440px give (270 + 1440) / 180 * 60 = 570 minutes, i.e. 9:30.
        return (y - headerHeight + yOffset) / hourHeight * 60;
    }

    private DayTime dayTime(int minutes) {
        // minutes must be below 1440 or LocalTime.of throws; slotAt and the drop clamp keep it
        // there.
        return new DayTime(LocalDateTime.of(date, LocalTime.of(minutes / 60, minutes % 60)));
    }

    private EventRect eventAt(float x, float y) {
        // The last drawn is on top.
        for (int i = eventRects.size() - 1; i >= 0; i--) {
            // eventRects is in drawing order, so the last match is the block drawn on top.
            if (eventBounds(eventRects.get(i)).contains(x, y)) return eventRects.get(i);
        }
        return null;
    }

    // Drawing

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes both maximum offsets, so the current offsets are pulled back inside
        // them.
        clampOffsets();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!eventsLoaded && weekViewLoader != null) {
            // The loader's events are set during the first draw, after layout, so the clamp below
            // works with real sizes.
            setEvents(weekViewLoader.onWeekViewLoad());
            clampOffsets();
        }
        float width = getWidth();
        float height = getHeight();
        float columnWidth = columnWidth();
        // ascent is negative, so this is the distance from the top of the text to its baseline.
        float textOffset = -textPaint.ascent();

        canvas.drawRect(0, 0, width, height, backgroundPaint);

        // Hour lines and column separators.
        canvas.save();
        // Clipping to the grid area keeps hour lines and events that are scrolled up or left from
        // painting over the header or the time column.
        canvas.clipRect(timeColumnWidth, headerHeight, width, height);
        for (int hour = 0; hour <= 24; hour++) {
            float y = headerHeight - yOffset + hour * hourHeight;
            canvas.drawLine(timeColumnWidth, y, width, y, linePaint);
        }
        for (int column = 1; column < columnCount(); column++) {
            float x = timeColumnWidth - xOffset + column * columnWidth;
            canvas.drawLine(x, headerHeight, x, height, linePaint);
        }
        for (EventRect eventRect : eventRects) {
            RectF bounds = eventBounds(eventRect);
            // Blocks lying wholly outside the visible area are skipped before the renderer is
            // touched.
            if (bounds.bottom < headerHeight || bounds.top > height || bounds.right < timeColumnWidth || bounds.left > width)
                continue;
            eventRenderer.refreshView(bounds, eventRect.event.getColor(), eventRect.event);
            // Save and restore around each draw, so any clip or translation the renderer leaves on
            // the canvas does not carry over to the next block.
            canvas.save();
            eventRenderer.draw(canvas);
            canvas.restore();
        }
        canvas.restore();

        // Time column.
        canvas.save();
        canvas.clipRect(0, headerHeight, timeColumnWidth, height);
        canvas.drawRect(0, headerHeight, timeColumnWidth, height, headerBackgroundPaint);
        for (int hour = 0; hour < 24; hour++) {
            float y = headerHeight - yOffset + hour * hourHeight;
            // Each hour label sits just below its line: half the padding down, plus the ascent to
            // reach the baseline.
            canvas.drawText(dayTimeInterpreter.interpretTime(hour, 0), padding, y + padding / 2 + textOffset, textPaint);
        }
        canvas.restore();

        // Header: the day (and the multi-tech icon) above the time column, then the technicians.
        canvas.drawRect(0, 0, width, headerHeight, headerBackgroundPaint);
        // getValue gives 1 for Monday through 7 for Sunday, the range the interpreter expects.
        canvas.drawText(dayTimeInterpreter.interpretDay(date.getDayOfWeek().getValue()), padding, padding + textOffset, textPaint);
        if (showHeaderIcon && headerIcon != null) {
            int size = (int) (headerHeight / 2);
            // The icon is half the header's height and placed near its bottom, below the day name.
            int top = (int) (headerHeight - size - padding / 4);
            headerIcon.setBounds((int) padding, top, (int) padding + size, top + size);
            headerIcon.draw(canvas);
        }
        canvas.save();
        canvas.clipRect(timeColumnWidth, 0, width, headerHeight);
        // Loops over the names, which run parallel to technicianIds. Before loading there are
        // none, so only the day label shows.
        for (int column = 0; column < technicianNames.size(); column++) {
            float left = timeColumnWidth - xOffset + column * columnWidth;
            // A null name is drawn as empty text. Long names are cut with an ellipsis to the
            // column width minus the padding.
            CharSequence name = TextUtils.ellipsize(technicianNames.get(column) == null ? "" : technicianNames.get(column),
                    textPaint, columnWidth - padding * 2, TextUtils.TruncateAt.END);
            // This baseline centres the text vertically in the header: (height - descent - ascent)
            // / 2.
            canvas.drawText(name, 0, name.length(), left + padding, (headerHeight - textPaint.descent() - textPaint.ascent()) / 2, textPaint);
        }
        canvas.restore();
        // The header's bottom border and the time column's right border are drawn last, over
        // everything else.
        canvas.drawLine(0, headerHeight, width, headerHeight, linePaint);
        canvas.drawLine(timeColumnWidth, 0, timeColumnWidth, height, linePaint);
    }

    @Override
    public void computeScroll() {
        // The framework calls this on animation frames. While a fling runs, the scroller's
        // position replaces the offsets and another frame is requested.
        if (scroller.computeScrollOffset()) {
            xOffset = scroller.getCurrX();
            yOffset = scroller.getCurrY();
            clampOffsets();
            postInvalidateOnAnimation();
        }
    }

    // Touch and drop

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event; the View's own handling is used only when the detector
        // returns false.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void onTap(float x, float y) {
        // Header taps never reach the event or empty-slot listeners. Only a tap above the time
        // column, with the icon shown, counts as an icon tap.
        if (y < headerHeight) {
            if (x < timeColumnWidth && showHeaderIcon && headerIconClickListener != null) {
                headerIconClickListener.onHeaderIconClick();
            }
            return;
        }
        // An event wins over the empty grid beneath it.
        EventRect eventRect = eventAt(x, y);
        if (eventRect != null) {
            if (eventClickListener != null) {
                eventClickListener.onEventClick(eventRect.event, eventBounds(eventRect));
            }
            return;
        }
        int column = columnAt(x);
        if (column >= 0 && emptyViewClickListener != null) {
            // The listener gets the quarter hour at or above the tap and the id of the tapped
            // column's technician.
            emptyViewClickListener.onEmptyViewClicked(dayTime(slotAt(y)), technicianIds.get(column));
        }
    }

    private void onHold(float x, float y) {
        // Long presses on the header do nothing at all.
        if (y < headerHeight) return;
        EventRect eventRect = eventAt(x, y);
        if (eventRect != null) {
            if (eventLongPressListener != null) {
                eventLongPressListener.onEventLongPress(eventRect.event, eventBounds(eventRect));
            }
            return;
        }
        if (columnAt(x) >= 0 && emptyViewLongPressListener != null) {
            // Unlike a tap, a long press passes no technician id.
            emptyViewLongPressListener.onEmptyViewLongPress(dayTime(slotAt(y)));
        }
    }

    /** The quarter hour under y, e.g. 9:40 gives 9:30. */
    private int slotAt(float y) {
        int minutes = (int) minutesAt(y) / SLOT_MINUTES * SLOT_MINUTES;
        // The clamp keeps the result between 0 and 1425, the quarter hour starting at 23:45. A
        // press below midnight, or above the first hour, still gives a valid time.
        return Math.max(0, Math.min(minutes, MINUTES_IN_DAY - SLOT_MINUTES));
    }

    /**
     * Takes the drag the screens start on a long-pressed event: clip item 0 is the schedule id,
     * item 1 the duration in minutes. The drag shadow holds the event by its centre, so the new
     * start is half the duration above the drop point, on the nearest quarter hour; a drop over
     * the header or time column goes to the nearest slot and column.
     */
    @Override
    public boolean onDragEvent(DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                // Returning false for anything but plain-text clips means this view receives no
                // further events for that drag.
                return event.getClipDescription() != null
                        && event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);
            case DragEvent.ACTION_DROP:
                ClipData clipData = event.getClipData();
                // Both items are required; a missing or non-numeric item refuses the drop.
                if (clipData == null || clipData.getItemCount() < 2) return false;
                int scheduleId;
                int duration;
                try {
                    scheduleId = Integer.parseInt(String.valueOf(clipData.getItemAt(0).getText()));
                    duration = Integer.parseInt(String.valueOf(clipData.getItemAt(1).getText()));
                } catch (NumberFormatException e) {
                    return false;
                }
                // For example, a 60-minute event dropped at 610 minutes gives 610 - 30 = 580. 580
                // / 15 = 38.67 rounds to 39, so the start is 585 (9:45).
                int start = Math.round((minutesAt(event.getY()) - duration / 2f) / SLOT_MINUTES) * SLOT_MINUTES;
                // The clamp makes the whole event fit inside the day, so a 90-minute event starts
                // no later than 1350 (22:30). A duration under 15 minutes still leaves room for
                // one quarter hour.
                start = Math.max(0, Math.min(start, MINUTES_IN_DAY - Math.max(duration, SLOT_MINUTES)));
                // An x left of the grid is treated as the grid's left edge, which is the first
                // visible column.
                int column = (int) ((Math.max(event.getX(), timeColumnWidth) - timeColumnWidth + xOffset) / columnWidth());
                // An x past the last column falls back to the last column.
                column = Math.min(column, columnCount() - 1);
                if (dropListener != null) {
                    dropListener.onDrop(this, dayTime(start), technicianIds.get(column), scheduleId);
                }
                // Returns true whether or not a listener is set, so the drop always counts as
                // handled.
                return true;
            default:
                // Returning true keeps this view receiving the drag's other events, such as
                // location and end.
                return true;
        }
    }

    /**
     * Layout of one event: its column, its lane within its overlap group, that group's lane count,
     * and its minute span from 0 to 1440.
     */
    private static class EventRect {
        WeekViewEvent event;
        int column;
        int lane;
        int laneCount;
        int startMinute;
        int endMinute;
    }

    // Listener interfaces

    public interface EventClickListener {
        /**
         * eventRect is the block's bounds in view pixels at the moment of the tap, after
         * scrolling.
         */
        void onEventClick(WeekViewEvent event, RectF eventRect);
    }

    public interface EventLongPressListener {
        void onEventLongPress(WeekViewEvent event, RectF eventRect);
    }

    public interface EmptyViewClickListener {
        /**
         * @param time the quarter hour tapped, on the shown day
         */
        void onEmptyViewClicked(DayTime time, int technicianID);
    }

    public interface EmptyViewLongPressListener {
        /**
         * Does nothing unless overridden: the schedule fragment registers for it without handling
         * it.
         */
        default void onEmptyViewLongPress(DayTime time) {
        }
    }

    public interface AddEventClickListener {
        void onAddEventClicked(DayTime startTime, DayTime endTime);
    }

    public interface DropListener {
        /**
         * @param time the new start of the dropped event
         */
        void onDrop(View view, DayTime time, int technicianID, int scheduleId);
    }

    public interface HeaderIconClickListener {
        void onHeaderIconClick();
    }

    public interface WeekViewLoader {
        /**
         * Called only from onDraw while no events have been set. If refreshEvents runs before the
         * first draw, it is never called.
         */
        List<? extends WeekViewEvent> onWeekViewLoad();
    }

    public interface DayTimeInterpreter {
        /**
         * @param date the day of the week, 1 (Monday) to 7 (Sunday)
         */
        String interpretDay(int date);

        /**
         * measureTimeColumn sizes the column from these same calls with minutes 0 for hours 0 to
         * 23, so the labels drawn are the ones measured.
         */
        String interpretTime(int hour, int minutes);
    }
}
