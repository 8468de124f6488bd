package com.lorlevan.laidianshandeng.utils;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * Switches the camera torch through the platform camera service. The camera id is found once in
 * the constructor: the first camera with a flash, else the first camera. Safe to call from worker
 * threads.
 */
public class CamaraFlashUtils {

    private final CameraManager cameraManager;
    private final String cameraId;

    public CamaraFlashUtils(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        String id = null;
        try {
            String[] ids = cameraManager.getCameraIdList();
            for (String cameraId : ids) {
                if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(cameraId)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    id = cameraId;
                    break;
                }
            }
            if (id == null && ids.length > 0) {
                id = ids[0];
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        cameraId = id;
    }

    public void openFlash() {
        setTorch(true);
    }

    public void closeFlash() {
        setTorch(false);
    }

    private void setTorch(boolean on) {
        // A device without a camera has no torch to switch.
        if (cameraId == null) {
            return;
        }
        try {
            cameraManager.setTorchMode(cameraId, on);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }
}
