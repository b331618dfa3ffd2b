package com.quamenia.sdk.base.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists an app's privacy items (privacy policy, permissions, ...); a tapped item goes to the listener.
 */
public class PrivacyDialog {
    public interface Listener {
        void onShow();

        void onDismiss();

        void onItemClick(String item);
    }

    private final AlertDialog dialog;

    public PrivacyDialog(Activity activity, Map<String, String> items, final Listener listener) {
        final List<String> keys = new ArrayList<>(items.keySet());
        dialog = new AlertDialog.Builder(activity)
                .setItems(keys.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onItemClick(keys.get(which));
                    }
                })
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                listener.onShow();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onDismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
