/*
 * Provides app-wide helpers for resource lookup, screen metrics, string and number formatting,
 * view geometry, process and version queries, and the dialogs used for location, Bluetooth and
 * runtime permission requests. Static helpers read resources through the application object, so
 * they work without an Activity. GPS, tips and Bluetooth dialogs share one static dialog slot, and
 * each replaces a visible predecessor before showing. Permission flows run on the lazily created
 * shared instance: requestPermission shows an explanation dialog, its allow button calls requestP,
 * and requestP shows a loading view, asks the permission library and routes the result to the
 * caller's PermissionRetCall or a go-to-settings dialog.
 */
package com.sybelio.monitor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.miremex.baseview.LoadingView;
import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.PermissionRetCall;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class CommonUtil {

    /**
     * Loading view owned by the shared instance; showLoading replaces it and dismissLoading hides
     * it, so only the most recent one is tracked.
     */
    private LoadingView tipDialog;
    /**
     * Explanation dialog shown before a permission request; while it is showing, further
     * requestPermission calls return without doing anything.
     */
    private IOSAlertDialog permissionRequestDialog;
    /**
     * Dialog offering the app's permission settings after a permanent denial; kept so a second
     * denial does not stack another copy.
     */
    private IOSAlertDialog permissionDeniedDialog;
    /**
     * Single static slot shared by openGPS_Dialog, showTips and openBlueToothCheck, so at most one
     * of them is tracked at a time and gpsDialogIsShow reports on whichever was shown last.
     */
    private static IOSAlertDialog iosAlertDialog;
    /**
     * Request code passed to startActivityForResult when opening location settings, so the calling
     * Activity can recognise the return in onActivityResult.
     */
    public final static int openGPSRequestCode = 1003;

    private static CommonUtil instance;

    /**
     * Creates the instance on first call and returns the same one afterwards, so the dialog and
     * loading fields are shared by every caller.
     */
    public static CommonUtil getInstance() {
        if (instance == null) {
            instance = new CommonUtil();
        }
        return instance;
    }

    public static int randomColor() {
        Random random = new Random();
        // nextInt(150) yields 0 to 149, so each channel lies in 50 to 199, keeping colours away
        // from pure black and pure white.
        int[] rgb = {50 + random.nextInt(150), 50 + random.nextInt(150), 50 + random.nextInt(150)};
        return Color.rgb(rgb[0], rgb[1], rgb[2]);
    }

    private String getDate() {
        Date date = new Date();//时间
        // 格式化
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        // The "dd" pattern gives the two-digit day of the month in the default time zone, for
        // example "07".
        return sdf.format(date);
    }

    /**
     * Uses getMetrics, which may leave out areas taken by system bars, unlike getScreenWidth
     * below, which uses getRealMetrics for the full physical width.
     */
    public static int getScreenWidthPixels(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static Drawable getDrawable(int drawableID) {
        return getResoure().getDrawable(drawableID);
    }

    public static int getColor(int colorID) {
        return getResoure().getColor(colorID);
    }

    /**
     * Resources come from the application object, so they follow the app's configuration rather
     * than any particular Activity's.
     */
    public static Resources getResoure() {
        return App.getInstance().getResources();
    }

    public static String[] getStringArray(int strID) {
        return getResoure().getStringArray(strID);
    }

    public static String getString(int strID) {
        return getResoure().getString(strID);
    }

    public static float getDimens(int dimenID) {
        return getResoure().getDimension(dimenID);
    }

    /**
     * Detaches the view so it can be added to another container; it does nothing for a null view
     * or one whose parent is not a ViewGroup.
     */
    public static void removeSelfFromParent(View v) {
        if (v != null) {
            ViewParent parent = v.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(v);
            }
        }
    }

    public static boolean isNull(String src) {
        // True for null, empty, whitespace-only, or exactly "null" or "NULL" (other casings such
        // as "Null" count as non-empty).
        return src == null || "".equals(src.trim()) || ("null").equals(src) || ("NULL").equals(src)
                || src.length() == 0;
    }

    /**
     * 获取本地软件版本号
     */
    public static int getLocalVersion(Context ctx) {
        // Stays 0 when the package lookup throws, so callers get 0 instead of an exception.
        int localVersion = 0;
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
            Log.d("TAG", "本软件的版本号。。" + localVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * Get process name by pid
     *
     * @return {@code null} if process name could not be found.
     */
    public static String getProcessName(int pid) {
        String processName = null;
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            processName = in.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // String.trim strips characters up to U+0020, which includes the trailing NUL
                // bytes from cmdline.
                processName = processName.trim();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Null when the file cannot be opened or is empty.
        return processName;
    }

    /**
     * Copies by serialising the list and reading it back, so every element must be Serializable;
     * otherwise writeObject throws NotSerializableException, an IOException. The copy shares no
     * objects with the source.
     */
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        return (List<T>) in.readObject();
    }


    //首先得到LocationManager
    public static boolean isOPen(final Context context) {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        //GPS定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        //网络定位
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True if either GPS or network location is enabled, so a device with only network
        // location counts as open.
        return gps || network;
    }

    /**
     * Returns what follows the second underscore when the id starts with "camera_". For
     * "camera_ab_XYZ", the search from index 7 finds the underscore at 9, giving "XYZ". If there
     * is no second underscore, indexOf returns -1, uidIndex becomes 0 and the whole id is
     * returned. Other ids give "".
     */
    public static String getApDevUid(String devId) {
        String uid = "";
        if (!TextUtils.isEmpty(devId) && devId.startsWith("camera_")) {
            int uidIndex = devId.indexOf("_", 7) + 1;
            uid = devId.substring(uidIndex);
        }
        return uid;
    }

    public static void openGPS_Dialog(Activity activity, String tipStr) {
        // Dismisses a dialog that is still visible before the slot is reused, so two tip dialogs
        // do not stack.
        if (iosAlertDialog != null && iosAlertDialog.isShow()) {
            iosAlertDialog.dismissDialog();
            iosAlertDialog = null;
        }
        iosAlertDialog = new IOSAlertDialog(activity)
                .init()
                .setTitle(activity.getString(R.string.tips))
                .setMsg(tipStr).setPositiveButton(activity.getString(R.string.Open),
                        v -> {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            activity.startActivityForResult(intent, openGPSRequestCode);
                        }).setIosDialogDismissListen(() -> {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    activity.startActivityForResult(intent, openGPSRequestCode);
                }).setClickBlankCancellation(true);
        iosAlertDialog.show();
    }

    public static void openGPS_Dialog(Activity activity, String tipStr, boolean isOpenSetting) {
        if (iosAlertDialog != null && iosAlertDialog.isShow()) {
            iosAlertDialog.dismissDialog();
            iosAlertDialog = null;
        }
        iosAlertDialog = new IOSAlertDialog(activity)
                .init()
                .setTitle(activity.getString(R.string.tips))
                .setMsg(tipStr).setPositiveButton(activity.getString(R.string.Open),
                        v -> {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            activity.startActivityForResult(intent, openGPSRequestCode);
                        }).setIosDialogDismissListen(() -> {
                    // This overload opens settings on dismissal only when isOpenSetting is true;
                    // otherwise only the Open button leads to settings.
                    if (isOpenSetting) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        activity.startActivityForResult(intent, openGPSRequestCode);
                    }
                }).setClickBlankCancellation(true);
        iosAlertDialog.show();
    }

    /**
     * Reports on the shared static slot, so it returns true while a tips or Bluetooth dialog is
     * showing too, not just a GPS one.
     */
    public static boolean gpsDialogIsShow() {
        if (iosAlertDialog != null) {
            return iosAlertDialog.isShow();
        } else {
            return false;
        }
    }

    /**
     * The caller supplies the positive action; the button is still labelled with the Open string.
     */
    public static void showTips(Activity activity, String tipStr,
                                View.OnClickListener positiveBtnClick) {
        if (iosAlertDialog != null && iosAlertDialog.isShow()) {
            iosAlertDialog.dismissDialog();
            iosAlertDialog = null;
        }
        iosAlertDialog = new IOSAlertDialog(activity)
                .init()
                .setTitle(activity.getString(R.string.tips))
                .setMsg(tipStr).setPositiveButton(activity.getString(R.string.Open),
                        positiveBtnClick)
                .setClickBlankCancellation(true);
        iosAlertDialog.show();
    }

    /**
     * Unlike the GPS dialogs, this one takes a negative listener too and reacts to no dismiss
     * event of its own.
     */
    public static void openBlueToothCheck(Activity activity, View.OnClickListener positiveBtnClick
            , View.OnClickListener negativeBtnClick) {
        if (iosAlertDialog != null && iosAlertDialog.isShow()) {
            iosAlertDialog.dismissDialog();
            iosAlertDialog = null;
        }
        iosAlertDialog = new IOSAlertDialog(activity)
                .init()
                .setTitle(activity.getString(R.string.tips))
                .setMsg(CommonUtil.getString(R.string.OpenBuleCheckDescription))
                .setPositiveButton(activity.getString(R.string.allowStr),
                        positiveBtnClick).setNegativeButton(activity.getString(R.string.cancel),
                        negativeBtnClick)
                .setClickBlankCancellation(true);
        iosAlertDialog.show();
    }


    public static void setSpeakerphoneOn(Context context, boolean on) {
        AudioManager audioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Changes the device's audio routing through AudioManager, not just this app's playback.
        audioManager.setSpeakerphoneOn(on);
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context act) {
        WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics covers the whole display, including areas used by system bars.
        display.getRealMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context act) {
        WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Sums the hit-rect offsets of each view from child up to parent, giving child's bounds in
     * parent's coordinates. Throws if either argument is null or if the chain reaches a detached
     * view before parent.
     */
    public static Rect getLocationInView(View parent, View child) {
        if (child == null || parent == null) {
            throw new IllegalArgumentException("parent and child can not be null .");
        }

        // the DecorView of activity.
        View decorView = null;
        Context context = child.getContext();
        // With a non-Activity context decorView stays null, so the walk stops only at parent or
        // throws at the root.
        if (context instanceof Activity) {
            decorView = ((Activity) context).getWindow().getDecorView();
        }

        Rect frame = new Rect();
        Rect tmpRect = new Rect();

        // When child is parent, the result is its hit rect within its own parent, not (0,0)-based.
        if (child == parent) {
            child.getHitRect(frame);
            return frame;
        }

        View tmp = child;
        while (tmp != decorView && tmp != parent) {
            // getHitRect gives tmp's bounds in its parent's coordinates, so the left and top
            // values add up to the offset from child to the view where the loop stops.
            tmp.getHitRect(tmpRect);

            //tmpRect.left && tmpRect.top 为 tmp View 的左上角到 parent View 的左上角的偏移量
            if (!tmp.getClass().equals("NoSaveStateFrameLayout")) {
                frame.left += tmpRect.left;
                frame.top += tmpRect.top;
            }

            tmp = (View) tmp.getParent();
            if (tmp == null) {
                throw new IllegalArgumentException(
                        "the view is not showing in the window!");
            }
            // When the new tmp is a page inside a ViewPager, the walk jumps straight to the
            // ViewPager, so the page's own offset within the pager is not added.
            if (tmp.getParent() != null && tmp.getParent() instanceof ViewPager) {
                tmp = (View) tmp.getParent();
            }
        }
        // Right and bottom come from the measured size, so the result is only meaningful after
        // child has been measured.
        frame.right = frame.left + child.getMeasuredWidth();
        frame.bottom = frame.top + child.getMeasuredHeight();
        return frame;
    }

    /**
     * A call with one permission string resolves to this overload rather than the varargs one;
     * only this one also reports onRefuse(false) on dismissal.
     */
    public void requestPermission(Context mContext,
                                  PermissionRetCall permissionRetCall,
                                  String rejectPromptStr,
                                  String dialogStr,
                                  String permission) {
        // Missing context, callback or permission ends the call silently, with no callback fired.
        if (mContext == null || permissionRetCall == null || permission == null) return;
        if (permissionRequestDialog != null && permissionRequestDialog.getDialog() != null &&
                permissionRequestDialog.getDialog().isShowing()) {
            return;
        }

        // Allow hands over to requestP with the same arguments; Cancel reports onRefuse(false),
        // meaning not permanently denied.
        permissionRequestDialog = new IOSAlertDialog(mContext).init()
                .setTitle(CommonUtil.getString(R.string.PermissionDescription))
                .setMsg(dialogStr)
                .setPositiveButton(App.context.getString(R.string.allowStr),
                        v -> {
                            requestP(mContext, permissionRetCall, rejectPromptStr, permission);
                        })
                .setNegativeButton(App.context.getString(R.string.cancel),
                        v -> {
                            permissionRetCall.onRefuse(false);
                        })
                .setTitleTextSize(20f)
                .setGravity(Gravity.CENTER)
                .setIosDialogDismissListen(() -> {
                    permissionRetCall.onRefuse(false);
                });
        permissionRequestDialog.show();
    }

    public void requestPermission(Context mContext,
                                  PermissionRetCall permissionRetCall,
                                  String rejectPromptStr,
                                  String dialogStr,
                                  String... permission) {
        // Same flow as the single-permission overload, but without a dismiss listener, so closing
        // the dialog another way fires no callback.
        if (mContext == null || permissionRetCall == null || permission == null) return;
        if (permissionRequestDialog != null && permissionRequestDialog.getDialog() != null &&
                permissionRequestDialog.getDialog().isShowing()) {
            return;
        }
        permissionRequestDialog = new IOSAlertDialog(mContext).init()
                .setTitle(CommonUtil.getString(R.string.PermissionDescription))
                .setMsg(dialogStr)
                .setPositiveButton(App.context.getString(R.string.allowStr),
                        v -> {
                            requestP(mContext, permissionRetCall, rejectPromptStr, permission);
                        })
                .setNegativeButton(App.context.getString(R.string.cancel),
                        v -> {
                            permissionRetCall.onRefuse(false);
                        })
                .setTitleTextSize(20f)
                .setGravity(Gravity.CENTER);
        permissionRequestDialog.show();
    }

    /**
     * Can be called directly to skip the explanation dialog; it relies on the shared instance's
     * loading view.
     */
    public void requestP(Context mContext, PermissionRetCall permissionRetCall,
                         String rejectPromptStr,
                         String... permission) {
        if (mContext == null || permissionRetCall == null || permission == null) return;
        // Flag stays true while the system request is pending and is cleared in both onGranted and
        // onDenied.
        App.isApplyPermission = true;
        // The loading view covers the request and is dismissed in both callbacks before the caller
        // is notified.
        showLoading(mContext, getString(R.string.loading));
        XXPermissions.with(mContext)
                .permission(permission)
                .request(new OnPermissionCallback() {
                    //第一个参数是允许授权的权限的集合，第二个boolean参数是代表是否全部都授权了，也就是第一个参数集合的权限个数是否等于权限申请集合的个数
                    @Override
                    public void onGranted(List<String> grantedList, boolean all) {
                        App.isApplyPermission = false;
                        dismissLoading();
                        // all is true only when every requested permission was granted; then the
                        // caller gets onAllow.
                        if (all) {
                            permissionRetCall.onAllow();
                        } else {
                            String firstPartTipStr = App.context.getString(R.string.PartialPermissionsNotAllowedFormat);
                            Set<String> permissionTempStrSet = new HashSet<>();
                            List<String> refusePermissionList = new ArrayList<>();

                            // Builds the denied list by checking each requested permission against
                            // the granted list, so duplicates in the request appear once per
                            // occurrence.
                            for (String perm : permission) {
                                boolean hasPermission = false;
                                for (String granted : grantedList) {
                                    if (perm.equals(granted)) {
                                        hasPermission = true;
                                        break;
                                    }
                                }
                                if (!hasPermission) {
                                    refusePermissionList.add(perm);
                                }
                            }

                            // Maps each denied permission to a readable label by substring,
                            // checked in this order; the HashSet keeps one label per group, so two
                            // location permissions give one location label, and permissions
                            // matching no keyword add nothing.
                            for (String perm : refusePermissionList) {
                                if (perm.contains("LOCATION")) {
                                    permissionTempStrSet.add(App.context.getString(R.string.LocationPermissions));
                                } else if (perm.contains("CAMERA")) {
                                    permissionTempStrSet.add(App.context.getString(R.string.CameraPermissions));
                                } else if (perm.contains("RECORD_AUDIO")) {
                                    permissionTempStrSet.add(App.context.getString(R.string.RecordingPermission));
                                } else if (perm.contains("BLUETOOTH")) {
                                    permissionTempStrSet.add(App.context.getString(R.string.BluetoothPermissions));
                                } else if (perm.contains("READ_EXTERNAL_STORAGE")) {
                                    permissionTempStrSet.add(App.context.getString(R.string.ReadMemoryCardPermissions));
                                } else if (perm.contains("WRITE_EXTERNAL_STORAGE")) {
                                    permissionTempStrSet.add(App.context.getString(R.string.WriteMemoryCardPermissions));
                                } else if (perm.contains("MANAGE_EXTERNAL_STORAGE")) {
                                    permissionTempStrSet.add(App.context.getString(R.string.ManageExterntlStoragePermissions));
                                }
                            }

                            StringBuilder sb = new StringBuilder();
                            // HashSet iteration order is unspecified, so label order in the toast
                            // can vary.
                            for (String str : permissionTempStrSet) {
                                sb.append(str).append("，");
                            }
                            String permissionStr = sb.toString();
                            // Removes the trailing separator after the last label when the joined
                            // text is longer than three characters; an empty set gives an empty
                            // string.
                            if (permissionStr.length() > 3) {
                                permissionStr = permissionStr.substring(0, permissionStr.length() - 1);
                            }

                            // The resource is a format string whose placeholder receives the
                            // joined labels.
                            String toastTxtStr = String.format(firstPartTipStr, permissionStr);
                            MainToastUtil.showIconHToast(App.context, toastTxtStr,
                                    MainToastUtil.TOAST_TYPE.FAILURE);

                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        App.isApplyPermission = false;
                        dismissLoading();
                        // never is true for a permanent denial; only then does the settings dialog
                        // appear, and the caller gets onRefuse(never) in both cases.
                        if (never) {
                            showDeniedPermissionDialog(mContext, rejectPromptStr, permissions);
                        }
                        permissionRetCall.onRefuse(never);
                    }
                });
    }

    protected void showDeniedPermissionDialog(Context mContext, String rejectPromptStr,
                                              List<String> permissions) {
        // Returns early while a previous settings dialog is still showing, so repeated denials do
        // not stack dialogs.
        if (permissionDeniedDialog != null && permissionDeniedDialog.getDialog() != null &&
                permissionDeniedDialog.getDialog().isShowing()) {
            return;
        }
        permissionDeniedDialog = new IOSAlertDialog(mContext).init()
                .setTitle(getString(R.string.tips))
                .setMsg(rejectPromptStr)
                .setPositiveButton(App.context.getString(R.string.OpenSetting),
                        v -> {
                            // Opens the settings page for the denied permissions, since the system
                            // no longer shows its own prompt for them.
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        })
                .setNegativeButton(App.context.getString(R.string.cancel),
                        v -> {
                        })
                .setTitleTextSize(20f)
                .setGravity(Gravity.CENTER);
        permissionDeniedDialog.show();
    }


    /**
     * Dismisses any previous loading view first so only one is showing and tracked; it cannot be
     * closed by tapping outside.
     */
    public void showLoading(Context mContext, String tips) {
        dismissLoading();
        tipDialog = new LoadingView(mContext).showLoading();
        tipDialog.setTipMsg(tips);
        tipDialog.setClickBlankCancellation(false);
        tipDialog.setLoadingDismissListen(() -> {
        });
        tipDialog.show();
    }

    /**
     * Safe to call when nothing was shown; the reference is kept after dismissal.
     */
    public void dismissLoading() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismissDialog();
        }
    }


    /**
     * get url file name
     */
    public String getUrlFileName(String url) {
        if (TextUtils.isEmpty(url)) return "";
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public static String division(int div, int dived) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        // Float division with one decimal: 1 and 3 give 0.333…, formatted "0.3". A zero divisor
        // produces Infinity or NaN rather than an exception.
        return decimalFormat.format((float) div / dived);//format 返回的是字符串
    }

    public static float getFloatAf3(float src) {
        // Going through Float.toString keeps the short decimal form, so 1.23456f rounds half-up to
        // 1.235 instead of carrying binary noise.
        BigDecimal bd = new BigDecimal(Float.toString(src));
        bd = bd.setScale(3, RoundingMode.HALF_UP);
        return bd.floatValue();
    }

    public static String getCloudADScrollerTxt() {
        String baseStr = App.context.getString(R.string.CloudAdScroller);
        //蛇年
        String animalStr = App.context.getString(R.string.Snake);
        // Compares the current time against thresholds from largest to smallest, so the first one
        // exceeded picks the label; below all of them the Snake label is kept.
        long currentTime = System.currentTimeMillis();
        long s2029 = 1865606399000L;
        long s2028 = 1832428799000L;
        long s2027 = 1801843199000L;
        long s2026 = 1771257599000L;
        if (currentTime > s2029) {
            animalStr = App.context.getString(R.string.Chicken);
        } else if (currentTime > s2028) {
            animalStr = App.context.getString(R.string.Monkey);
        } else if (currentTime > s2027) {
            animalStr = App.context.getString(R.string.Sheep);
        } else if (currentTime > s2026) {
            animalStr = App.context.getString(R.string.Horse);
        }
        // The animal label is put before the base advertising text.
        return animalStr + baseStr;
    }

}
