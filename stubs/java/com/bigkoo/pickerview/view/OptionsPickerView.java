// Stand-in for PickerView's OptionsPickerView (com.bigkoo.pickerview.view): a dialog of one to
// three linked wheels of items (shown by toString()), reporting the picked positions on confirm.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private final NumberPicker[] wheels = new NumberPicker[3];

    /** Made by OptionsPickerBuilder.build(). */
    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    /**
     * options2.get(i) holds the second column's items when item i of the first is picked, and
     * options3.get(i).get(j) the third's. A null list leaves its column out.
     */
    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    public void show() {
        LinearLayout row = row();
        NumberPicker.OnValueChangeListener linked = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(picker == wheels[0] ? 1 : 2);
            }
        };
        for (int i = 0; i < 3; i++) {
            wheels[i] = null;
            if (i == 0 || (i == 1 ? options2 : options3) != null) {
                wheels[i] = wheel(row, null);
                wheels[i].setOnValueChangedListener(linked);
            }
        }
        fill(0);
        showDialog(row);
    }

    @Override
    void onConfirm(View v) {
        // nothing to pick from an empty list
        if (options1 == null || options1.isEmpty()) {
            return;
        }
        listener.onOptionsSelect(wheels[0].getValue(), value(1), value(2), v);
    }

    private int value(int column) {
        return wheels[column] == null ? 0 : wheels[column].getValue();
    }

    /** Puts each column's items from column on, as the columns before it are picked. */
    private void fill(int column) {
        for (int i = column; i < 3; i++) {
            if (wheels[i] == null) {
                continue;
            }
            List<?> items = i == 0 ? options1 : i == 1 ? part(options2, value(0)) : part(part(options3, value(0)), value(1));
            int count = items == null ? 0 : items.size();
            String[] texts = new String[Math.max(count, 1)];
            texts[0] = "";
            for (int k = 0; k < count; k++) {
                Object item = items.get(k);
                texts[k] = item == null ? "" : item.toString();
            }
            wheels[i].setDisplayedValues(null);
            wheels[i].setMinValue(0);
            wheels[i].setValue(0);
            wheels[i].setMaxValue(texts.length - 1);
            wheels[i].setDisplayedValues(texts);
        }
    }

    private static <E> E part(List<E> list, int index) {
        return list == null || index >= list.size() ? null : list.get(index);
    }
}
