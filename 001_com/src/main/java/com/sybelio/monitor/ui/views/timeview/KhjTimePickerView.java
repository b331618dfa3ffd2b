package com.sybelio.monitor.ui.views.timeview;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.TimePickerView;

/**
 * The app's date picker, built by KhjTimePickerBuilder: a TimePickerView whose OK button can be
 * relabelled.
 */
public class KhjTimePickerView extends TimePickerView {

    public KhjTimePickerView(PickerOptions options) {
        super(options);
    }

    public void setCommitText(String text) {
        setSubmitText(text);
    }
}
