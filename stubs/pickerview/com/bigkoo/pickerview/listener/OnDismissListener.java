// Stands in for Android-PickerView's OnDismissListener: told the picker closed.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
