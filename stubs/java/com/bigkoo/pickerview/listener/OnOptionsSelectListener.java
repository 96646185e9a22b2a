// Stand-in for PickerView's options listener (com.bigkoo.pickerview.listener): told the picked
// positions.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    /** The positions picked in the first, second and third column (0 for a column not shown). */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
