// Stand-in for PickerView's TimePickerView (com.bigkoo.pickerview.view): a dialog of number
// wheels for the date/time parts asked for, reporting the picked time on confirm.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final String[] labels;
    private final NumberPicker[] wheels = new NumberPicker[6];

    /** Made by TimePickerBuilder.build(). */
    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, String[] labels) {
        super(context);
        this.listener = listener;
        this.type = type;
        this.labels = labels;
    }

    /** Opens on the current time; years run from 1900 to 2100. */
    public void show() {
        Calendar now = Calendar.getInstance();
        int[] min = {1900, 1, 1, 0, 0, 0};
        int[] max = {2100, 12, now.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        LinearLayout row = row();
        for (int i = 0; i < 6; i++) {
            wheels[i] = null;
            if (!type[i]) {
                continue;
            }
            wheels[i] = wheel(row, labels[i]);
            wheels[i].setMinValue(min[i]);
            wheels[i].setMaxValue(max[i]);
            wheels[i].setValue(now.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
        // the day wheel follows the length of the picked month
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (wheels[2] != null) {
                    wheels[2].setMaxValue(time().getActualMaximum(Calendar.DAY_OF_MONTH));
                }
            }
        };
        for (int i = 0; i < 2; i++) {
            if (wheels[i] != null) {
                wheels[i].setOnValueChangedListener(monthLength);
            }
        }
        showDialog(row);
    }

    @Override
    void onConfirm(View v) {
        listener.onTimeSelect(time().getTime(), v);
    }

    /**
     * The time on the wheels. A part without a wheel is the current year or month, the 1st, or
     * 0 for hour, minute and second.
     */
    private Calendar time() {
        Calendar now = Calendar.getInstance();
        int[] value = {now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 1, 0, 0, 0};
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null) {
                value[i] = wheels[i].getValue();
            }
        }
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(value[0], value[1] - 1, 1, value[3], value[4], value[5]);
        time.set(Calendar.DAY_OF_MONTH, Math.min(value[2], time.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return time;
    }
}
