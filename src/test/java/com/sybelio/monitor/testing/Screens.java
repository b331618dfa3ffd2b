package com.sybelio.monitor.testing;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app's screens by class name and view id, so a test compiles while a screen is still
 * out of the build and is skipped (see {@link #has}) until it joins.
 */
public final class Screens {
    private Screens() {
    }

    /** Whether the class is in the build. */
    public static boolean has(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    public static Activity open(String className, Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(className);
            Intent i = intent != null ? intent : new Intent(RuntimeEnvironment.getApplication(), type);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, i).setup();
            CloudStandIn.settle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the activity the app asked for last, or returns null. */
    public static Activity followNext() {
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) return null;
        return open(next.getComponent().getClassName(), next);
    }

    public static String nextStartedClass() {
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /**
     * The shown view with this id that was added last (fragments hidden on the back stack keep
     * their views, with the same ids, in the tree).
     */
    public static View view(Activity a, int id) {
        View[] found = new View[1];
        collect(a.getWindow().getDecorView(), id, found);
        return found[0] != null ? found[0] : a.findViewById(id);
    }

    private static void collect(View root, int id, View[] found) {
        if (root.getId() == id && root.isShown()) found[0] = root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, found);
        }
    }

    public static void type(Activity a, int id, String text) {
        View v = view(a, id);
        if (v == null) throw new AssertionError("no view " + a.getResources().getResourceEntryName(id));
        ((EditText) v).setText(text);
    }

    public static void click(Activity a, int id) {
        View v = view(a, id);
        if (v == null) throw new AssertionError("no view " + a.getResources().getResourceEntryName(id));
        v.performClick();
        CloudStandIn.settle();
    }

    public static void check(Activity a, int id, boolean checked) {
        ((android.widget.CompoundButton) view(a, id)).setChecked(checked);
    }

    /** The text of the latest toast (the app's toasts carry their text in a TextView). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null && !text.isEmpty()) return text;
        TextView tv = findText(toast.getView());
        return tv == null ? null : tv.getText().toString();
    }

    public static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the view showing the given text in the dialog; false if there is none. */
    public static boolean clickText(Dialog dialog, String text) {
        View v = findText(dialog.getWindow().getDecorView(), text);
        if (v == null) return false;
        v.performClick();
        CloudStandIn.settle();
        return true;
    }

    /** The title of the screen's top bar (QMUI draws it in its own view, not a TextView). */
    public static String title(Activity a) {
        View bar = a.findViewById(com.sybelio.monitor.R.id.topbar);
        if (!(bar instanceof com.qmuiteam.qmui.widget.QMUITopBar)) return null;
        CharSequence t = ((com.qmuiteam.qmui.widget.QMUITopBar) bar).getTitle();
        return t == null ? null : t.toString();
    }

    public static boolean showsText(View root, String text) {
        return findText(root, text) != null;
    }

    private static TextView findText(View root) {
        if (root instanceof TextView) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View t = findText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
