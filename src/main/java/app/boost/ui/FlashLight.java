/*
 * Keeps one torch switch per application context and flips the torch of the first flash-capable
 * camera through camera2's torch mode. It remembers only the state it last set itself.
 */
package app.boost.ui;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import org.dragonboy.alog.ALog;

/**
 * The camera torch, switched by the persistent notification's flashlight button.
 */
public class FlashLight {
    private static FlashLight instance;
    private final Context context;
    /**
     * Only what toggle last set; changes made to the torch from elsewhere are not tracked.
     */
    private boolean on;

    private FlashLight(Context context) {
        this.context = context;
    }

    public static synchronized FlashLight getInstance(Context context) {
        // The instance is keyed on the application context: a different one replaces it, and the
        // new instance starts with on false.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FlashLight(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isOn() {
        return on;
    }

    /** Switches the torch of the first camera with a flash unit; nothing without one. */
    public synchronized void toggle() {
        // setTorchMode needs API 23 (M); below that, toggle does nothing and isOn stays false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : manager.getCameraIdList()) {
                if (Boolean.TRUE.equals(manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    // on flips only after setTorchMode returns, so a CameraAccessException leaves
                    // the stored state as it was.
                    manager.setTorchMode(id, !on);
                    on = !on;
                    return;
                }
            }
        } catch (CameraAccessException e) {
            ALog.d("FlashLight", 2, "torch: " + e.getMessage());
        }
    }
}
