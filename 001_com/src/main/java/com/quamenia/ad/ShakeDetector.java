/*
 * Reports a single shake from three-axis sensor readings. Events are sampled at most once every
 * 100 ms, and each sample is compared with the previous one. When the length of the change vector
 * exceeds threshold, the listener is called once and the detector unregisters itself from
 * sensorManager. Registering it with a sensor is left to the caller, and because shaken is never
 * cleared, each instance fires at most once.
 */
package com.quamenia.ad;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇动作检测器
 */
public class ShakeDetector implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    public final SensorManager sensorManager;
    public final OnShakeListener listener;
    /**
     * Stays 0 until the first sample, which only records a baseline.
     */
    public long lastUpdateTime;
    public float lastX, lastY, lastZ;
    public boolean shaken;

    /**
     * 摇动阈值，默认 12（即 shakeThresholds 中下标为 2 的一级）
     */
    public int threshold = 12;
    private static final int UPDATE_INTERVAL = 100; // 100ms更新一次
    /**
     * Lower entries make a shake easier to trigger.
     */
    public static final int[] shakeThresholds = new int[]{20, 16, 12, 8, 4};

    public ShakeDetector(Context context, OnShakeListener listener) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        // Events that arrive within the interval are dropped, and the baseline is not updated for
        // them either.
        if ((currentTime - lastUpdateTime) > UPDATE_INTERVAL) {
            if (lastUpdateTime != 0) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                // 计算加速度变化
                float deltaX = x - lastX;
                float deltaY = y - lastY;
                float deltaZ = z - lastZ;
                // Deltas of 12, 9 and 0 give 15, which is above the default 12; deltas of 8, 6 and
                // 0 give 10, which is not.
                double current = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);
                // 判断是否摇动
                if (current > threshold && !shaken) {
                    shaken = true;
                    // 触发摇动事件
                    if (listener != null) {
                        listener.onShake();
                    }
                    // 取消注册监听器，防止重复触发
                    sensorManager.unregisterListener(this);
                }
            }
            // 更新最后位置
            lastX = event.values[0];
            lastY = event.values[1];
            lastZ = event.values[2];
            lastUpdateTime = currentTime;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

}
