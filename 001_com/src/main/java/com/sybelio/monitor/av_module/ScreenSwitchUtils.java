/*
 * Drives an activity's requested screen orientation from the accelerometer. The main listener
 * turns each reading into an angle from 0 to 359, or -1 when the device lies too flat, and posts
 * it as message 888 to mHandler. mHandler maps angle bands to orientations and records the choice
 * in isPortrait. toggleScreen forces the opposite orientation and swaps in the second listener,
 * which re-registers the main one once the device is held to match. init must precede start, and
 * start must precede toggleScreen, because start supplies the activity.
 */
package com.sybelio.monitor.av_module;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

import com.sybelio.monitor.utils.DebugUtils;

/**
 * 描述：旋转屏幕
 */
public class ScreenSwitchUtils {

    /**
     * Volatile so the double-checked locking in init publishes a fully built object; release
     * clears it.
     */
    private volatile static ScreenSwitchUtils mInstance;

    /**
     * Last orientation this class requested, not a measured one; starts as portrait and is read by
     * both listeners.
     */
    private boolean isPortrait = true;

    private Activity mActivity;

    private SensorManager sm;//定义一个SensorManager来管理传感器
    private Sensor sensor;
    private OrientationSensorListener listener;


    private SensorManager sm1;//定义一个SensorManager来管理传感器
    private Sensor sensor1;
    private OrientationSensorListener1 listener1;

    // 定义Handler对象
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 carries the angle; -1 from a flat device matches no band below, so nothing
            // changes.
            if (msg.what == 888) {
                int y;
                y = msg.arg1;

                // The gaps between bands (30–60, 120–150, 240–270, 300–330 and the exact edges)
                // request nothing, so the current orientation holds until the tilt clearly enters
                // a band. Each branch acts only when isPortrait shows the other family, so
                // repeated readings call setRequestedOrientation once. Example: 276 with
                // isPortrait true requests LANDSCAPE and sets it false.
                if (y > 60 && y < 120) {
                    //横屏倒置
                    if (isPortrait) {
                        DebugUtils.error("且横屏啦");
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        isPortrait = false;
                    }
                } else if (y > 150 && y < 240) {
                    //竖屏倒置
                    if (!isPortrait) {
                        // Upside-down portrait hands control to the system sensor instead of
                        // fixing PORTRAIT, but still counts as portrait here.
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        isPortrait = true;
                    }
                } else if (y > 270 && y < 300) {
                    //横屏顺序
                    if (isPortrait) {
                        DebugUtils.error("且横屏啦" + y);
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        isPortrait = false;
                    }
                } else if ((y > 330 && y < 360) || (y > 0 && y < 30)) {
                    //  竖屏
                    if (!isPortrait) {
                        DebugUtils.error("且竖屏啦");
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        isPortrait = true;
                    }
                }
            }
        }
    };

    /**
     * Both pairs use the same accelerometer; two listeners let toggleScreen swap which one runs.
     * Nothing is registered yet.
     */
    private ScreenSwitchUtils(Context context) {
        //获得SensorManager对象
        sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        //获得Sensor对象
        sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener = new OrientationSensorListener(mHandler);

        sm1 = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        //获得Sensor对象
        sensor1 = sm1.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener1 = new OrientationSensorListener1();
    }

    /**
     * The context is used only on the first call; later calls return the existing instance.
     */
    public static ScreenSwitchUtils init(Context context) {
        if (mInstance == null) {
            synchronized (ScreenSwitchUtils.class) {
                if (mInstance == null) {
                    mInstance = new ScreenSwitchUtils(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Only the main listener starts here; the second stays off until toggleScreen.
     */
    public void start(Activity activity) {
        mActivity = activity;
        //注册listener，第三个参数是采样频率
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        //取消注册
        sm.unregisterListener(listener);
        sm1.unregisterListener(listener1);
    }

    /**
     * Pausing the main listener keeps the sensor from at once undoing the manual choice. Example:
     * from portrait this requests LANDSCAPE, and automatic switching resumes once the device reads
     * between 225 and 315.
     */
    public void toggleScreen() {
        sm.unregisterListener(listener);

        sm1.registerListener(listener1, sensor1, SensorManager.SENSOR_DELAY_UI);

        if (isPortrait) {
            isPortrait = false;
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            isPortrait = true;
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    /**
     * Clearing mInstance makes the next init build a fresh object with a new handler.
     */
    public void release() {
        sm.unregisterListener(listener);
        sm1.unregisterListener(listener1);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mActivity = null;
        mHandler = null;
        mInstance = null;
    }

    /// 方向传感器监听器
    public class OrientationSensorListener implements SensorEventListener {

        private Handler rotateHandler;

        /// 无法获得方向数据
        public static final int ORIENTATION_UNKNOWN = -1;
        /// 重力传感器返回的X方向数据
        private static final int _DATA_X = 0;

        public OrientationSensorListener(Handler handler) {
            rotateHandler = handler;
        }

        /// 重力传感器返回的Y方向数据
        private static final int _DATA_Y = 1;

        /// 重力传感器返回的Z方向数据
        private static final int _DATA_Z = 2;

        @Override
        public void onSensorChanged(SensorEvent event) {
            int orientation = ORIENTATION_UNKNOWN;
            // Negating the readings gives the gravity direction in device axes.
            float X = -event.values[_DATA_X];
            float Y = -event.values[_DATA_Y];
            float Z = -event.values[_DATA_Z];
            float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to the z value
            if (magnitude * 4 >= Z * Z) {
                float OneEightyOverPi = 57.29577957855f;
                // atan2 is in radians and 57.2958 converts to degrees. Example: raw x=-1, y=9.8
                // gives atan2(9.8, 1) ≈ 84.2°, rounded 84, so orientation 6, the portrait band.
                // Raw x=9.8, y=1 gives about 174°, so -84, normalized to 276.
                float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                orientation = 90 - Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }

            //传递手机与正角度位置信息；
            if (rotateHandler != null) {
                rotateHandler.obtainMessage(888, orientation, 0).sendToTarget();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    /// 方向传感器监听器
    public class OrientationSensorListener1 implements SensorEventListener {

        /// 无法获得方向数据
        public static final int ORIENTATION_UNKNOWN = -1;
        /// 重力传感器返回的X方向数据
        private static final int _DATA_X = 0;

        /// 重力传感器返回的Y方向数据
        private static final int _DATA_Y = 1;

        /// 重力传感器返回的Z方向数据
        private static final int _DATA_Z = 2;

        @Override
        public void onSensorChanged(SensorEvent event) {
            int orientation = ORIENTATION_UNKNOWN;
            float X = -event.values[_DATA_X];
            float Y = -event.values[_DATA_Y];
            float Z = -event.values[_DATA_Z];
            float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to the z value
            if (magnitude * 4 >= Z * Z) {
                float OneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                orientation = 90 - Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            // Changes no orientation itself; it waits for the device to agree with what
            // toggleScreen set, then restores the main listener and removes itself. Forced
            // landscape resumes on 226–314, forced portrait on 316–359 or 1–44; other angles, -1
            // included, keep waiting.
            if (orientation > 225 && orientation < 315) {//左横屏
                if (!isPortrait) {
                    sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
                    sm1.unregisterListener(listener1);
                }
            } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {//切竖屏啦
                if (isPortrait) {
                    sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
                    sm1.unregisterListener(listener1);
                }
            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

}
