// Stand-in for PickerView's time listener (com.bigkoo.pickerview.listener): told the picked time.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    /** v is the confirm button that was tapped. */
    void onTimeSelect(Date date, View v);
}
