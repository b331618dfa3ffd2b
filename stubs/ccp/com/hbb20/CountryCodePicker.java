// Stands in for CountryCodePicker (com.hbb20): shows "+<dialling code>" of the chosen country (at
// first the phone's) and lets the user choose another from a list.
package com.hbb20;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

public class CountryCodePicker extends AppCompatTextView {
    /** Name code, dialling code and English name of the countries offered. */
    private static final String[][] COUNTRIES = {
            {"CN", "86", "China"}, {"HK", "852", "Hong Kong"}, {"TW", "886", "Taiwan"},
            {"US", "1", "United States"}, {"GB", "44", "United Kingdom"}, {"DE", "49", "Germany"},
            {"FR", "33", "France"}, {"JP", "81", "Japan"}, {"KR", "82", "South Korea"},
            {"IN", "91", "India"}, {"RU", "7", "Russia"}, {"BR", "55", "Brazil"},
            {"AU", "61", "Australia"}, {"CA", "1", "Canada"}, {"SG", "65", "Singapore"}};
    private int selected;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        String country = Locale.getDefault().getCountry();
        for (int i = 0; i < COUNTRIES.length; i++) {
            if (COUNTRIES[i][0].equalsIgnoreCase(country)) {
                selected = i;
                break;
            }
        }
        show();
        setOnClickListener(v -> choose());
    }

    private void choose() {
        String[] names = new String[COUNTRIES.length];
        for (int i = 0; i < COUNTRIES.length; i++) {
            names[i] = COUNTRIES[i][2] + " (+" + COUNTRIES[i][1] + ")";
        }
        new AlertDialog.Builder(getContext()).setItems(names, (dialog, which) -> setSelected(which)).show();
    }

    private void setSelected(int index) {
        selected = index;
        show();
    }

    private void show() {
        setText("+" + COUNTRIES[selected][1]);
    }

    /** The dialling code without "+", e.g. "86". */
    public String getSelectedCountryCode() {
        return COUNTRIES[selected][1];
    }

    /** The country's two-letter code, e.g. "CN". */
    public String getSelectedCountryNameCode() {
        return COUNTRIES[selected][0];
    }

    public void setCountryForNameCode(String nameCode) {
        for (int i = 0; i < COUNTRIES.length; i++) {
            if (COUNTRIES[i][0].equalsIgnoreCase(nameCode)) {
                setSelected(i);
                return;
            }
        }
    }
}
