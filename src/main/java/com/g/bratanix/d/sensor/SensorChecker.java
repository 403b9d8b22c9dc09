package com.g.bratanix.d.sensor;

import com.g.bratanix.device.DbStore;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 传感器检测
 */
public final class SensorChecker {
    public boolean ready;

    HashSet<SensorState> sensorStates = new HashSet();

    public Timer timer = new Timer();

    public final class SensorState {
        int sensorType;
        boolean done;
        boolean enabled;
        boolean valueChanged;

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            SensorState state = (SensorState) o;
            return this.sensorType == state.sensorType;
        }

        @Override
        public final int hashCode() {
            return this.sensorType;
        }
    }

    public static final class SingletonHolder {
        public static SensorChecker getInstance() {
            return INSTANCE;
        }

        private static final SensorChecker INSTANCE = new SensorChecker();
    }

    private SensorChecker() {

    }

    /**
     * 检测传感器
     */
    public final void startSensors(Context context) {
        SensorManager sensorManager;
        if ((sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE)) == null) {
            return;
        }
        registerSensor(context, sensorManager, Sensor.TYPE_LIGHT);
        registerSensor(context, sensorManager, Sensor.TYPE_MAGNETIC_FIELD);
        registerSensor(context, sensorManager, Sensor.TYPE_ACCELEROMETER);
    }

    public final JSONArray getSensorStatesJson() {
        JSONArray ja = new JSONArray();
        for (SensorState sensorState : this.sensorStates) {
            if (sensorState.done) {
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("type", sensorState.sensorType);
                    jo.put("enable", sensorState.enabled);
                    jo.put("valueChanged", sensorState.valueChanged);
                    ja.put(jo);
                } catch (JSONException e) {
                    continue;
                }
            }
        }
        return ja;
    }

    private void registerSensor(Context context, SensorManager sensorManager, int sensorType) {
        try {
            SensorState state = new SensorState();
            state.sensorType = sensorType;
            Sensor sensor = sensorManager.getDefaultSensor(sensorType);
            if (sensor == null) {
                state.enabled = false;
                state.done = true;
            } else {
                state.enabled = true;
                SensorEventListener listener = new SensorEventListener() {
                    float lastValue = -1.0f;

                    @Override
                    public final void onSensorChanged(SensorEvent sensorEvent) {
                        try {
                            if (this.lastValue != -1.0f && this.lastValue != sensorEvent.values[0]) {
                                state.valueChanged = true;
                            }
                            this.lastValue = sensorEvent.values[0];
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public final void onAccuracyChanged(Sensor sensor, int i) {

                    }
                };
                sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
                // 500ms 后停止监听并记录结果
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public final void run() {
                        try {
                            sensorManager.unregisterListener(listener);
                            state.done = true;
                            sensorStates.add(state);
                            DbStore.getInstance(context).sensorJson = getSensorStatesJson();
                        } catch (Exception e) {
                        }
                    }
                };
                this.timer.schedule(timerTask, 500);
            }
            this.sensorStates.add(state);
        } catch (Exception e) {
        }
    }

    /**
     * 判断是否为真机或模拟机
     */
    public final boolean isSensorValid(Context context) {
        if (this.sensorStates.isEmpty()) {
            startSensors(context);
        }

        boolean noSensor = true, sensorNotChanged = true; // 没有传感器/传感器数据不变

        for (SensorState sensorState : this.sensorStates) {
            if (sensorState.enabled) {
                noSensor = false;
            }

            if (!sensorState.done || sensorState.valueChanged) {
                sensorNotChanged = false;
                break;
            }
        }

        if (!noSensor && !sensorNotChanged) {
            return false;
        }

        return true;
    }

    public interface Callback {
        void onDone();
    }
}
