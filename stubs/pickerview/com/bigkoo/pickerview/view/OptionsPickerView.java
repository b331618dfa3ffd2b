// Stands in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview.view): one wheel of
// choices (their toString()); OK tells the OnOptionsSelectListener the index chosen.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker picker;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        picker = new NumberPicker(context);
        picker.setWrapSelectorWheel(options.cyclic1);
        wheels.addView(picker);
        if (options.label1 != null && !options.label1.isEmpty()) {
            TextView label = new TextView(context);
            label.setText(options.label1);
            wheels.addView(label);
        }
    }

    public void setPicker(List<T> items) {
        String[] names = new String[Math.max(items.size(), 1)];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) {
            names[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(Math.max(0, Math.min(mPickerOptions.option1, names.length - 1)));
    }

    public void setSelectOptions(int option1) {
        mPickerOptions.option1 = option1;
        if (picker.getMaxValue() >= option1) {
            picker.setValue(option1);
        }
    }

    @Override
    protected void returnData(View submitButton) {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(picker.getValue(), 0, 0, submitButton);
        }
    }
}
