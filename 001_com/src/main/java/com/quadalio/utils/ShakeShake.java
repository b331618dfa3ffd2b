/*
 * Detects device shakes from accelerometer events and fires a callback. Each event is compared
 * with the previous reading, and the size of the change is tested against a threshold. After a
 * shake fires, further events are ignored for one second. register and unregister start and stop
 * listening. The callback may be set at any time; while it is null, shakes are detected but
 * nothing is called.
 */
package com.quadalio.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeShake implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor sensor;
    private boolean isInitPosition;
    private final long timeInterval = 1000L;
    private long lastTime;
    private float lastX, lastY, lastZ;
    private double acceleration =10;
    private ISensorCallBack iSensorCallBack;
    private boolean isRegisterSuccess;

    public ShakeShake(Context context, double sensorSensitivity) {
        if (sensorSensitivity >0){
            // Example: a sensitivity of 2 gives a threshold of 10; a sensitivity of zero or below
            // keeps the default of 10.
            acceleration = sensorSensitivity * 5;
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            // lastTime starts at 0 and changes only when a shake fires, so the one-second quiet
            // period follows a shake, not every event.
            if (timeInterval > System.currentTimeMillis() - lastTime) {
                return;
            }
            float[] values = event.values;
            // The first reading seeds the previous values, so the first change is zero rather than
            // being measured from the origin.
            if (!isInitPosition) {
                lastX = values[0];
                lastY = values[1];
                lastZ = values[2];
                isInitPosition = true;
            }
            float x = values[0];
            float y = values[1];
            float z = values[2];
            float deltaX = x - lastX;
            float deltaY = y - lastY;
            float deltaZ = z - lastZ;

            lastX = x;
            lastY = y;
            lastZ = z;
            // With timeInterval at 1000, the divide and multiply cancel, leaving the size of the
            // change; example: deltas 6, 8 and 0 give 10, which does not exceed the default
            // threshold of 10.
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
                    / timeInterval * 1000;
            //达到速度阀值时，程序相应的操作
            if (speed > acceleration) {
                if (iSensorCallBack != null) {
                    iSensorCallBack.action();
                }
                lastTime = System.currentTimeMillis();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void register() {
        if (sensorManager != null && sensor != null) {
            isRegisterSuccess = sensorManager.registerListener(this,
                    sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void unregister() {
        // Unregisters only if the last register call reported success.
        if (sensorManager != null && sensor != null && isRegisterSuccess) {
            sensorManager.unregisterListener(this, sensor);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void setISensorCallBack(ISensorCallBack iSensorCallBack) {
        this.iSensorCallBack = iSensorCallBack;
    }

    public interface ISensorCallBack {
        void action();
    }
}
