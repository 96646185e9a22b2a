// Stand-in for CalendarView (com.haibin.calendarview.CalendarView): a weekday bar over a month of
// days (or a week, for a week_view alone), with marked days, a picked day and paging.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout {

    private final BaseView dayView;
    /** A week per page instead of a month. */
    private final boolean weekMode;
    private final Map<String, Calendar> schemes = new HashMap<>();
    /** The picked day; today at first. */
    Calendar selected;
    private int pageYear;
    private int pageMonth;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;

    /**
     * The layout names the drawing class by its full name in the attribute month_view (a month
     * per page) or week_view (a week per page).
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String monthView = attribute(attrs, "month_view");
        weekMode = monthView == null;
        String className = weekMode ? attribute(attrs, "week_view") : monthView;
        if (className == null) {
            throw new IllegalArgumentException("CalendarView needs a month_view or week_view attribute");
        }
        try {
            dayView = (BaseView) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("CalendarView cannot make " + className, e);
        }
        dayView.calendarView = this;
        LinearLayout weekBar = new LinearLayout(context);
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView text = new TextView(context);
            text.setText(name);
            text.setGravity(Gravity.CENTER);
            weekBar.addView(text, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekBar);
        addView(dayView);
        selected = day(getCurYear(), getCurMonth(), getCurDay());
        pageYear = selected.getYear();
        pageMonth = selected.getMonth();
        showPage();
    }

    private static String attribute(AttributeSet attrs, String name) {
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeValue(i);
            }
        }
        return null;
    }

    /** Today's year. */
    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    /** Today's month, 1 to 12. */
    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Replaces the marks: each value marks its day with its scheme text, keyed by its toString(). */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        schemes.putAll(schemeDates);
        showPage();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    /** The previous page; picks its first day (today in today's month, a week back by week). */
    public void scrollToPre() {
        scroll(-1);
    }

    public void scrollToNext() {
        scroll(1);
    }

    /** Picks the day and shows its page, as if not clicked. */
    public void scrollToCalendar(int year, int month, int day) {
        select(day(year, month, day), false);
    }

    void scroll(int step) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        if (weekMode) {
            c.set(selected.getYear(), selected.getMonth() - 1, selected.getDay() + 7 * step);
        } else {
            c.set(pageYear, pageMonth - 1 + step, 1);
            if (c.get(java.util.Calendar.YEAR) == getCurYear() && c.get(java.util.Calendar.MONTH) + 1 == getCurMonth()) {
                c.set(java.util.Calendar.DAY_OF_MONTH, getCurDay());
            }
        }
        select(day(c), false);
    }

    /** Tells onMonthChange when the day is in another month, then onCalendarSelect. */
    void select(Calendar day, boolean isClick) {
        selected = day;
        boolean monthChanged = day.getYear() != pageYear || day.getMonth() != pageMonth;
        pageYear = day.getYear();
        pageMonth = day.getMonth();
        showPage();
        if (monthChanged && monthChangeListener != null) {
            monthChangeListener.onMonthChange(pageYear, pageMonth);
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(day, isClick);
        }
    }

    private void showPage() {
        List<Calendar> cells = new ArrayList<>();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        if (weekMode) {
            c.set(selected.getYear(), selected.getMonth() - 1, selected.getDay());
            c.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - c.get(java.util.Calendar.DAY_OF_WEEK));
            for (int i = 0; i < 7; i++) {
                cells.add(day(c));
                c.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
        } else {
            c.set(pageYear, pageMonth - 1, 1);
            for (int i = java.util.Calendar.SUNDAY; i < c.get(java.util.Calendar.DAY_OF_WEEK); i++) {
                cells.add(null);
            }
            for (int d = 1; d <= c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH); d++) {
                cells.add(day(pageYear, pageMonth, d));
            }
            while (cells.size() % 7 != 0) {
                cells.add(null);
            }
        }
        dayView.cells = cells;
        dayView.requestLayout();
        dayView.invalidate();
    }

    private Calendar day(java.util.Calendar c) {
        return day(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    /** The day with its scheme text, if marked. */
    private Calendar day(int year, int month, int dayOfMonth) {
        Calendar day = new Calendar();
        day.setYear(year);
        day.setMonth(month);
        day.setDay(dayOfMonth);
        Calendar marked = schemes.get(day.toString());
        if (marked != null) {
            day.setScheme(marked.getScheme());
        }
        return day;
    }

    public interface OnCalendarSelectListener {

        /** Not called here: every day can be picked. */
        void onCalendarOutOfRange(Calendar calendar);

        /** isClick is true for a tap on the day, false for a day picked by paging or by code. */
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {

        /** month is 1 to 12. */
        void onMonthChange(int year, int month);
    }
}
