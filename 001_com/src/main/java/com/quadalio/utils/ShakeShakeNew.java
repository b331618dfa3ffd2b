/*
 * Turns accelerometer readings and rotation readings (gyroscope, or the orientation sensor when
 * newType is false) into shake and twist gestures, reported through OnShakeListener.
 * setOnShakeListener stores the listener and registers the sensors. After that, onSensorChanged
 * sends each event to newShakeMethod or oldShakeMethod. In the gyroscope path, one DimensionInfo
 * per axis integrates angular rate into an angle and timestamps each back-and-forth swing larger
 * than rotateAngles. A rotation trigger and a strong acceleration must then fall within maxPeriod
 * of each other, unless one sensor is absent. reset() clears the shared baseline and the rotated
 * flag after each callback, so detection restarts from scratch.
 */
package com.quadalio.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

/**
 * 摇一摇 规则：1.单独的摇动，力度大于 shakeThreshold 2.单独的旋转：旋转角度大于rotateAngles
 * 3.旋转且摇动，中间间隔不超过maxPeriod。
 *
 ***/
public class ShakeShakeNew implements SensorEventListener {

    /**
     * Chooses what is evaluated: SHAKE uses the accelerometer plus gyro axes 1 and 2, TWIST uses
     * only gyro axis 0, and BOTH uses all of them.
     */
    public static final int ACTION_SHAKE = 0;
    public static final int ACTION_TWIST = 1;
    public static final int ACTION_BOTH = 2;
    /**
     * With SWIPE_UP, initSensor returns before registering anything, so no sensor event ever
     * reaches this listener.
     */
    public static final int ACTION_SWIPE_UP = 3;

    /**
     * Wall-clock milliseconds of the latest processed event, or of registration when no event has
     * arrived yet.
     */
    public long mLastUpdateTime;

    /**
     * 检测的时间间隔
     */
    public static final int UPDATE_INTERVAL = 100;

    /**
     * 摇晃检测阈值，决定了对摇晃的敏感程度，越小越敏感
     */
    public double shakeThreshold = 3.0;

    /**
     * Shake threshold that replaces the sensitivity-based one when the device has no rotation
     * sensor; the constructor sets it to 3.
     */
    private double useDefaultValue;

    /**
     * 陀螺仪角度阈值，触发陀螺仪事件的最小角度
     */
    public int shakeAngleThreshold = 5;

    /**
     * 每个维度的多次陀螺仪事件
     */
    public int rotateAngles[] = new int[]{35, 35};

    /**
     * 传感器管理器
     */
    private SensorManager mSensorManager;

    /**
     * 传感器
     */
    private Sensor shakeSensor;

    /**
     * Holds either the gyroscope or the orientation sensor, depending on newType when initSensor
     * ran.
     */
    private Sensor rotateSensor;

    /**
     * 上下文
     */
    private Context mContext;

    public ShakeShakeNew(Context context, double initSensitivity) {
        // Delegates with actionType 0, which is ACTION_SHAKE.
        this(context, initSensitivity, 0);
    }

    /**
     *
     * @param context
     * @param sensitivity 值为1\2\3  数值越大要求difficulty越大 因为threshold越大
     * @param actionType
     */
    public ShakeShakeNew(Context context, double sensitivity, int actionType) {
        mContext = context;
        this.actionType = actionType;
        // newType is set to true here, so events always go to the gyroscope-based newShakeMethod
        // unless a caller clears it before registration.
        newType = true;
        // The comparisons are exact, so a value such as 1.5 matches no branch and keeps the
        // defaults of 3.0 and {35, 35}. Higher sensitivity numbers demand both stronger
        // acceleration and wider swings.
        if (sensitivity == 1.0) {
            shakeThreshold = 1.0;
            rotateAngles = new int[]{3, 3};
        } else if (sensitivity == 2.0) {
            shakeThreshold = 3.0;
            rotateAngles = new int[]{15, 15};
        } else if (sensitivity == 3.0) {
            shakeThreshold = 5.0;
            rotateAngles = new int[]{35, 35};
        }
        //敏感度参考值
        useDefaultValue = 3;
        // 时间间隔
        maxPeriod = 5000;
    }

    /**
     * Unregisters both sensors and nulls the manager, so a later setOnShakeListener runs
     * initSensor's registration again. It also resets the baseline so the next gyro event rebuilds
     * the axis records.
     */
    public void unregisterSensorListener() {
        try {
            synchronized (this) {
                if (mSensorManager != null) {
                    if (shakeSensor != null) {
                        mSensorManager.unregisterListener(this, shakeSensor);
                        shakeSensor = null;
                    }
                    if (rotateSensor != null) {
                        mSensorManager.unregisterListener(this, rotateSensor);
                        rotateSensor = null;
                    }
                    mSensorManager = null;
                    // Clears lastX/Y/Z and rotated so stale rotation progress cannot combine with
                    // shakes after re-registration.
                    reset();
                }
            }
        } catch (Exception ee) {
        }
    }

    /**
     * Cancels the wobble animation. Nulling animator lets setShakeAnimation start a fresh one
     * later.
     */
    public void destroy() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * True when the axis has completed its swing sequence and its first swing lies within
     * maxPeriod of timeStamp, in either direction. With a timeStamp of 0 (no shake yet) the gap is
     * the full wall-clock time, so this returns false.
     */
    private boolean isValid(DimensionInfo dimensionInfo, long timeStamp) {
        try {
            if (dimensionInfo.isTrigger()
                    && Math.abs(timeStamp - dimensionInfo.getFirstTime()) < maxPeriod) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Set once a rotation gesture is recognised, and cleared by reset(). A shake only fires while
     * this is true if rotation is supported.
     */
    private boolean rotated = false;
    private boolean isSupportRotate = true;
    private boolean isSupportAccelerometer = true;

    private long lastTwistLog = 0;

    /**
     * Wall-clock milliseconds of the latest shake above the threshold. It stays 0 until one
     * happens.
     */
    private long shakeTimeStamp = 0;

    //三个维度（x、y、z）的旋转记录
    public DimensionInfo threeDimensionInfo[] = new DimensionInfo[3];

    private void newShakeMethod(SensorEvent event) {
        // Every event of either sensor type refreshes this, not only events that fire.
        mLastUpdateTime = System.currentTimeMillis();
        int sensorType = event.sensor.getType();
        switch (sensorType) {
            // 加速度传感器变化
            case Sensor.TYPE_ACCELEROMETER:
                float x = event.values[SensorManager.DATA_X];
                float y = event.values[SensorManager.DATA_Y];
                float z = event.values[SensorManager.DATA_Z];

                // The magnitude minus gravity (9.81 m/s²) measures extra acceleration. For
                // example, (0, 0, 14.81) gives sqrt 14.81 and deltaS 5.0, which exceeds the
                // sensitivity-2 threshold of 3.0. At rest the value is near 0.
                double sqrt = Math.sqrt(x * x + y * y + z * z);
                float base = (float) (sqrt - 9.81);
                float deltaS = Math.abs(base);

                if ((actionType == ACTION_SHAKE || actionType == ACTION_BOTH) && deltaS > shakeThreshold) {
                    //当触发的是单纯的摇动事件 或者跟旋转相关联时 需要同时被要求
                    shaked = true;
                    shakeTimeStamp = System.currentTimeMillis();
                    if (isSupportRotate) {
                        if (rotated) {//旋转加摇动集中触发才能触发摇一摇事件
                            long rotateTime = 0;
                            // Takes the latest first-swing time across the axes. For example, with
                            // axis 1 at 1000 ms and axis 2 at 3000 ms, a shake at 7500 ms gives
                            // 7500 − 3000 = 4500 < 5000, so it fires.
                            for (DimensionInfo dimensionInfo : threeDimensionInfo) {
                                if (dimensionInfo != null) {
                                    //陀螺仪未初始化时为空
                                    rotateTime = Math.max(rotateTime, dimensionInfo.getFirstTime());
                                }
                            }
                            if (shakeTimeStamp - rotateTime < maxPeriod) {//摇动时间在窗口时间内
                                if (mOnShakeListener != null) {
                                    reset();
                                    // Rounds to two decimals: 5.006 becomes 500.6, which rounds to
                                    // 501, giving 5.01. The stored delta2f is reused when a later
                                    // gyro trigger fires the callback.
                                    deltaS = Math.round(deltaS * 100) / 100f;
                                    delta2f = deltaS;
                                    mOnShakeListener.onShake(deltaS, (float) shakeThreshold);
                                }
                            }
                        }
                    } else {
                        if (mOnShakeListener != null) {
                            reset();
                            deltaS = Math.round(deltaS * 100) / 100f;
                            delta2f = deltaS;
                            mOnShakeListener.onShake(deltaS, (float) shakeThreshold);
                        }
                    }
                }
                break;
            // 陀螺仪传感器
            case Sensor.TYPE_GYROSCOPE:
                // All-zero last values mark an uninitialised baseline, either on the very first
                // event or after reset().
                if (lastX == 0 && lastY == 0 && lastZ == 0) {
                    // 第一次时纠正数据
                    if (isFirst) {
                        // isFirst is never set back to true here, so only the very first gyro
                        // event of this object's life is discarded.
                        isFirst = false;
                        return;
                    }
                    for (int idx = 0; idx < threeDimensionInfo.length; ++idx) {
                        // Recreating the records after every reset drops all earlier swing
                        // timestamps, so each gesture is counted from the new baseline.
                        threeDimensionInfo[idx] = new DimensionInfo(rotateAngles.length, event.values[idx]);
                    }
                    lastX = event.values[0];
                    lastY = event.values[1];
                    lastZ = event.values[2];
                    // Gyro timestamps are in nanoseconds. Keeping the previous one lets each
                    // update integrate rate × elapsed time.
                    lastTime = event.timestamp;
                    return;
                }

                float dx = Math.abs(event.values[0] - lastX);
                float dz = Math.abs(lastZ - event.values[2]);

                if (dx > 180) {
                    dx = 180 - Math.abs(event.values[0] - lastX);
                }

                if (actionType == ACTION_TWIST || actionType == ACTION_BOTH) {
                    // For example, a 20,000,000 ns gap × NS2S gives dt = 0.02 s. Axis 0 is only
                    // tracked for twist-related action types.
                    threeDimensionInfo[0].runDimensionInfo((event.timestamp - lastTime) * NS2S, event.values[0]);
                    //dimension 0 表示的是x轴方向上的相位 1 2分别代表y z轴转动的相位
                }
                if (actionType == ACTION_SHAKE || actionType == ACTION_BOTH) {
                    threeDimensionInfo[1].runDimensionInfo((event.timestamp - lastTime) * NS2S, event.values[1]);
                    threeDimensionInfo[2].runDimensionInfo((event.timestamp - lastTime) * NS2S, event.values[2]);
                }
                lastTime = event.timestamp;

                // In TWIST mode only axis 0 matters, and the callback gets (0, 0) so listeners can
                // tell a twist from a shake.
                if (actionType == ACTION_TWIST) {
                    if (threeDimensionInfo[0].isTrigger()) {
                        rotated = true;
                        reset();
                        if (mOnShakeListener != null) {
                            //彻底与摇动相互隔离开来
                            mOnShakeListener.onShake(0.0f, 0.0f);
                        }
                    }
                } else if (threeDimensionInfo[1].isTrigger() || threeDimensionInfo[2].isTrigger() || (actionType == ACTION_BOTH && threeDimensionInfo[0].isTrigger())) {
                    rotated = true;
                    if (isSupportAccelerometer) {
                        // In SHAKE mode, a shake within maxPeriod of axis 1's or axis 2's first
                        // swing is required. In BOTH mode, the rotation trigger alone is enough.
                        // The callback reports the last stored shake magnitude, which is 0 if none
                        // has happened.
                        if (isValid(threeDimensionInfo[1], shakeTimeStamp) || isValid(threeDimensionInfo[2], shakeTimeStamp) || actionType == ACTION_BOTH) {
                            reset();
                            if (mOnShakeListener != null) {
                                mOnShakeListener.onShake(delta2f, (float) shakeThreshold);
                            }
                        }
                    } else {
                        // Without an accelerometer, the rotation trigger alone fires the callback.
                        reset();
                        if (mOnShakeListener != null) {
                            mOnShakeListener.onShake(delta2f, (float) shakeThreshold);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private ObjectAnimator animator;

    /**
     * Returns at once if an animation already exists, so repeated calls do not stack. Call
     * destroy() first to restart it.
     */
    public void setShakeAnimation(final ImageView shakeImg) {
        if (null == shakeImg) {
            return;
        }
        try {
            if (null != animator) {
                return;
            }
            // Posting defers the work until the view has been laid out, so getWidth() returns the
            // real width rather than 0.
            shakeImg.post(new Runnable() {
                @Override
                public void run() {
                    //定义动画依托的支点
                    shakeImg.setPivotX(shakeImg.getWidth());
                    // The pivot sits at the right edge, at a height equal to the width. The
                    // keyframes are rotation angles in degrees that swing around this point.
                    shakeImg.setPivotY(shakeImg.getWidth());
                    //定义一个关键帧集合
                    animator = ObjectAnimator.ofFloat(shakeImg,
                            "rotation",
                            0.0f, 2f, -6f, 6f, -6f, 3f, 0.0f);
                    // 500 ms delay, then 1800 ms per cycle, repeating forever until destroy()
                    // cancels it.
                    animator.setStartDelay(500);
                    //分配时间 表示动画执行的时间
                    animator.setDuration(1800);
                    //先加速后减速
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.setRepeatCount(ObjectAnimator.INFINITE);
                    //开始执行动画
                    animator.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds one of the ACTION_ constants. setActionType does not register or unregister sensors,
     * so it should be called before setOnShakeListener to take effect on registration.
     */
    private int actionType;
    public boolean isFirst = true;

    private void oldShakeMethod(SensorEvent event) {
        mLastUpdateTime = System.currentTimeMillis();
        int sensorType = event.sensor.getType();
        switch (sensorType) {
            // 加速度传感器变化
            case Sensor.TYPE_ACCELEROMETER:
                float x = event.values[SensorManager.DATA_X];
                float y = event.values[SensorManager.DATA_Y];
                float z = event.values[SensorManager.DATA_Z];
                double sqrt = Math.sqrt(x * x + y * y + z * z);
                float base = (float) (sqrt - 9.81);
                float deltaS = Math.abs(base);

                // In the orientation path, any shake over the threshold fires, but only while the
                // latest orientation sample showed rotation (when a rotation sensor exists).
                if (deltaS > shakeThreshold) {
                    if (isSupportRotate) {
                        if (rotated) {
                            if (mOnShakeListener != null) {
                                reset();
                                deltaS = Math.round(deltaS * 100) / 100f;
                                mOnShakeListener.onShake(deltaS, (float) shakeThreshold);
                            }
                        }
                    } else {
                        if (mOnShakeListener != null) {
                            reset();
                            deltaS = Math.round(deltaS * 100) / 100f;
                            mOnShakeListener.onShake(deltaS, (float) shakeThreshold);
                        }
                    }

                }
                break;

            // 方向传感器
            case Sensor.TYPE_ORIENTATION: {
                // The baseline is captured once after each reset and is not advanced later.
                // Rotation is therefore measured against the pose at the time of capture, not
                // against the previous sample.
                if (lastX == 0 && lastY == 0 && lastZ == 0) {
                    // 第一次时纠正数据
                    if (isFirst) {
                        isFirst = false;
                        return;
                    }

                    lastX = event.values[0];
                    lastY = event.values[1];
                    lastZ = event.values[2];
                    return;
                }

                float dx = Math.abs(event.values[0] - lastX);
                float dz = Math.abs(lastZ - event.values[2]);

                // Azimuth wraps at 360 degrees. For example, a baseline of 5 and a reading of 350
                // differ by 345, which is corrected to 15.
                if (dx > 180) {
                    dx = 360 - Math.abs(event.values[0] - lastX);
                }

                // 判断手机是否发生了旋转
                if (dx > shakeAngleThreshold) {
                    rotated = true;
                } else if (dz > shakeAngleThreshold) {
                    rotated = true;
                } else {
                    rotated = false;
                }
            }
            break;
            default:
                break;
        }
    }


    /**
     * 摇动回调
     */
    private OnShakeListener mOnShakeListener;

    public interface OnShakeListener {
        /**
         * delta is the rounded extra acceleration in m/s², and shakeThreshold is the threshold it
         * passed. A pure twist reports 0 for both.
         */
        void onShake(float delta, float shakeThreshold);
    }

    /**
     * Nanosecond timestamp of the previous gyro event, used for integration.
     */
    public long lastTime = 0;
    private float lastX;
    private float lastY;
    private float lastZ;
    private float cx;
    private float cy;
    private float cz;

    /**
     * Converts sensor nanoseconds to seconds.
     */
    private static final float NS2S = 1.0f / 1000000000.0f;

    /**
     * Tracks one gyro axis: it integrates rate into an angle and fills triggerTimes with
     * wall-clock times of alternating swings. Each swing must exceed the matching rotateAngles
     * entry. It triggers once every slot is filled within maxPeriod.
     */
    public class DimensionInfo {
        //keep angles
        private long[] triggerTimes;
        /**
         * Accumulated angle in radians since the last swing was recorded. It is zeroed after each
         * swing.
         */
        private float totalAngel = 0;
        private int[] directions;
        //based on base coordinate, use a direction flag. clockwise:true counterclockwise:false
        private boolean clockWise;
        private float maxValue = 0;
        private float minValue = 0;
        private long lastTime = 0;
        /**
         * Number of swing slots filled so far. Once it equals rotateAngles.length, new swings
         * shift the window instead.
         */
        private int index; //标记 一次完整的转动事件由多少个阈值值构成的
        /**
         * Selects the rotateAngles threshold used while the full window is being shifted. It wraps
         * back to 0 after the last entry.
         */
        private int cycleCount = 0;
        private float lastValue;

        /**
         * amount equals rotateAngles.length, giving one timestamp and one direction per required
         * swing.
         */
        public DimensionInfo(int amount, float currentValue) {
            lastValue = currentValue; //记录上次的数值
            triggerTimes = new long[amount];
            directions = new int[amount];
        }

        private int checkTimePeriod(boolean force) {
            long now = System.currentTimeMillis();
            if (force) {
                return 1;
            }
            // When the first recorded swing is older than maxPeriod, this returns 1, so the caller
            // drops that oldest entry. Otherwise it returns index, which makes the cut range
            // empty.
            if (triggerTimes[0] != 0 && now - triggerTimes[0] > maxPeriod) {
                return 1;
            } else {
                return index;
            }
        }

        private void popClockWise(float angle) {
            //顺时针旋转
            if (Math.abs(angle - maxValue) > rotateAngles[cycleCount] && (angle - maxValue < 0)) {
                if (cycleCount >= rotateAngles.length - 1) {
                    cycleCount = 0;
                } else {
                    ++cycleCount;
                }
                // Drops the oldest timestamp, pads back to full length, and writes the current
                // time into the last slot. This keeps a sliding window of the most recent swings.
                // With a single slot, the slot is simply overwritten.
                long[] cutTriggerTime = Arrays.copyOfRange(triggerTimes, triggerTimes.length == 1 ? 0 : 1, triggerTimes.length);
                if (cutTriggerTime.length != 0) {
                    triggerTimes = Arrays.copyOf(cutTriggerTime, rotateAngles.length);
                    triggerTimes[triggerTimes.length - 1] = System.currentTimeMillis();
                }
                clockWise = !clockWise;
                directions[rotateAngles.length - 1] = clockWise ? 1 : -1;
                minValue = 0;
                maxValue = 0;
                totalAngel = 0;
            } else {
                // The cast truncates to whole degrees, so the peak moves in 1-degree steps.
                maxValue = (int) Math.max(maxValue, angle);
            }
        }

        private void popCounterClockWise(float angle) {
            //逆时针旋转
            if (Math.abs(angle - minValue) > rotateAngles[cycleCount] && angle - minValue > 0) {
                if (cycleCount >= rotateAngles.length - 1) {
                    cycleCount = 0;
                } else {
                    ++cycleCount;
                }
                long[] cutTriggerTime = Arrays.copyOfRange(triggerTimes, triggerTimes.length == 1 ? 0 : 1, triggerTimes.length);
                if (cutTriggerTime.length != 0) {
                    triggerTimes = Arrays.copyOf(cutTriggerTime, rotateAngles.length);
                    triggerTimes[triggerTimes.length - 1] = System.currentTimeMillis();
                }
                clockWise = !clockWise;
                directions[rotateAngles.length - 1] = clockWise ? 1 : -1;
                minValue = 0;
                maxValue = 0;
                totalAngel = 0;
            } else {
                minValue = (int) Math.min(minValue, angle);
            }
        }

        private void runClockWise(float angle) {
            // Records a reversal at slot index and flips the expected direction.
            if (Math.abs(angle - maxValue) > rotateAngles[index] && (angle - maxValue < 0)) {
                triggerTimes[index] = System.currentTimeMillis();
                clockWise = !clockWise;
                directions[index] = clockWise ? 1 : -1;
                index++;
                int cutPointer = checkTimePeriod(false);
                // If the window has expired, this keeps the entries from slot 1 up to index and
                // pads them. For example, with 2 slots, [t1, t2] becomes [t2, 0] and index goes
                // back to 1, so one more swing is needed.
                long[] cutTriggerTime = Arrays.copyOfRange(triggerTimes, cutPointer, index);

                if (cutTriggerTime.length != 0) {
                    triggerTimes = Arrays.copyOf(cutTriggerTime, rotateAngles.length);
                    index--;
                }
                minValue = 0;
                maxValue = 0;
                totalAngel = 0;
            } else {
                maxValue = (int) Math.max(maxValue, angle);
            }
        }

        private void runCounterClockWise(float angle) {
            if (Math.abs(angle - minValue) > rotateAngles[index] && angle - minValue > 0) {
                triggerTimes[index] = System.currentTimeMillis();
                clockWise = !clockWise;
                directions[index] = clockWise ? 1 : -1;
                index++;
                int cutPointer = checkTimePeriod(false);
                long[] cutTriggerTime = Arrays.copyOfRange(triggerTimes, cutPointer, index);

                if (cutTriggerTime.length != 0) {
                    triggerTimes = Arrays.copyOf(cutTriggerTime, rotateAngles.length);
                    index--;
                }
                minValue = 0;
                maxValue = 0;
                totalAngel = 0;
            } else {
                minValue = (int) Math.min(minValue, angle);
            }
        }

        public long getFirstTime() {
            try {
                return triggerTimes[0];
            } catch (Exception ee) {
                ee.printStackTrace();
                return 0;
            }
        }

        /**
         * With one slot, any recorded swing triggers. With more slots, the first and last swings
         * must both be set and lie less than maxPeriod apart. While the last slot is still 0, the
         * gap is negative, so the result is false.
         */
        public boolean isTrigger() {
            boolean result = false;
            if (triggerTimes.length == 1 && triggerTimes[0] > 0) {//自动修正定义
                result = true;
            } else {
                long timeGap = triggerTimes[triggerTimes.length - 1] - triggerTimes[0];
                if (timeGap > 0 && timeGap < maxPeriod) {
                    result = true;
                }
            }
            return result;
        }

        public void runDimensionInfo(float dt, float value) {
            try {
                // value is rad/s and dt is seconds. For example, 2 rad/s over 0.14 s adds 0.28
                // rad, about 16.04°.
                totalAngel += value * dt;
                float actualAngel = (float) Math.toDegrees(totalAngel);
                long sh = System.currentTimeMillis();
                if (actionType == ACTION_TWIST) {
                    if (sh - lastTwistLog > 200) {//每200ms记录一次
                        lastTwistLog = sh;
                    }
                }

                if (index == 0) {
                    minValue = (int) Math.min(minValue, actualAngel);
                    maxValue = (int) Math.max(maxValue, actualAngel);
                    // The first swing counts when the range of the angle exceeds the first
                    // threshold. With {15, 15}, the 16.04° above gives a peak of 16 and a minimum
                    // of 0. Since 16 > 15, it is recorded, and the positive angle marks the
                    // direction as clockwise.
                    if (maxValue - minValue > rotateAngles[index]) {
                        triggerTimes[index] = System.currentTimeMillis();
                        clockWise = actualAngel > 0;
                        directions[index] = clockWise ? 1 : -1;
                        index++;
                        minValue = 0;
                        maxValue = 0;
                        totalAngel = 0;

                    }
                } else if (index < rotateAngles.length) {
                    //统计 dimension 所发生的次数
                    if (clockWise) {
                        runClockWise(actualAngel);
                    } else {
                        runCounterClockWise(actualAngel);
                    }
                } else {
                    //执行替代 旧的清除
                    if (clockWise) {
                        popClockWise(actualAngel);
                    } else {
                        popCounterClockWise(actualAngel);
                    }
                }
            } catch (Exception e) {
                // On any failure, the swing progress restarts at slot 0, while the recorded
                // timestamps stay.
                index = 0;
                minValue = 0;
                maxValue = 0;
                totalAngel = 0;
            }

        }

        /**
         * Both getters return the internal arrays themselves, so writes by callers change this
         * record's state.
         */
        public int[] getDirections() {
            return directions;
        }

        public long[] getTimeStamps() {
            return triggerTimes;
        }
    }

    /**
     * Set on each shake over the threshold in the gyroscope path. Nothing in this class clears it.
     */
    public boolean shaked = false;

    public interface ISensorCallBack {
        public void action();
    }

    public boolean newType;
    /**
     * Last rounded shake magnitude, passed to the listener when a gyro trigger fires.
     */
    public float delta2f;
    /**
     * Window in milliseconds within which swings, and a swing with a shake, must fall. The
     * constructor sets it to 5000.
     */
    private int maxPeriod = 5000;

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mOnShakeListener = listener;
        // Registration happens here, so a listener must be set before any event is delivered.
        initSensor();
    }

    private void initSensor() {
        if (actionType == ACTION_SWIPE_UP) {
            return;
        }
        try {
            // Skips registration while an accelerometer is already held. unregisterSensorListener
            // clears both fields so this block runs again.
            if (shakeSensor == null || mSensorManager == null) {
                mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);

                // newType picks the gyroscope path or the orientation path at registration time.
                // Changing it afterwards mixes the event type with the wrong handler.
                int rotateType = newType ? Sensor.TYPE_GYROSCOPE : Sensor.TYPE_ORIENTATION;
                // 传感器实例
                List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
                if (null == sensors || sensors.isEmpty()) {
                    isSupportAccelerometer = false;
                } else {
                    shakeSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    mSensorManager.registerListener(this, shakeSensor, SensorManager.SENSOR_DELAY_GAME);
                }

                List<Sensor> rotateSensors = mSensorManager.getSensorList(rotateType);
                if (null == rotateSensors || rotateSensors.isEmpty()) {
                    // Without a rotation sensor, shakes fire on acceleration alone, and the
                    // threshold becomes useDefaultValue (3) whatever the sensitivity was.
                    isSupportRotate = false;
                    if (useDefaultValue > 0) {
                        shakeThreshold = useDefaultValue;
                    } else {
                        shakeThreshold = 1.0;
                    }

                } else {
                    rotateSensor = mSensorManager.getDefaultSensor(rotateType);
                    mSensorManager.registerListener(this, rotateSensor, SensorManager.SENSOR_DELAY_GAME);
                }

                mLastUpdateTime = System.currentTimeMillis();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    /**
     * Zeroing the baseline makes the next rotation event rebuild it. In the gyro path, that also
     * recreates every DimensionInfo.
     */
    private void reset() {
        lastZ = 0;
        lastY = 0;
        lastX = 0;
        rotated = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Throwables are caught so that a failure on one event never escapes into the sensor
        // framework's callback.
        try {
            if (newType) {
                newShakeMethod(event);
            } else {
                oldShakeMethod(event);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
