package com.valvilor.src.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valvilor.src.R;
import com.valvilor.src.models.core.EventCheckInResult;
import com.valvilor.src.services.api.FormRequestService;
import com.valvilor.src.services.asynctasks.FormRequestTask;
import com.valvilor.src.utils.Constants;

/**
 * More > Scan QR: the camera preview is read frame by frame for a QR code; the first code found
 * stops the preview and is posted as a check-in (POST check_ins, "code") whose EventCheckInResult
 * names the event. The scan button (ScanClickListener) starts the next scan. Without a usable
 * camera (no permission, none on the device, held by another app) the screen says so and never
 * enters the scanned state, so the scan button has nothing to restart.
 */
public class CameraTestActivity extends HockeyActionBarActivity implements SurfaceHolder.Callback {

    private static final int REQUEST_CAMERA_PERMISSION = 1224;
    private static final int AUTO_FOCUS_DELAY_MS = 1000;

    Camera mCamera;
    boolean barcodeScanned = false;
    boolean previewing = true;
    TextView scanText;
    private SurfaceHolder surfaceHolder;
    /** Asked once per screen: the permission dialog itself pauses and resumes the screen. */
    private boolean permissionRequested;
    private final Handler autoFocusHandler = new Handler();
    private final QRCodeReader reader = new QRCodeReader();

    /**
     * Decodes the luminance (Y) plane that starts every NV21 preview frame; frames without a code
     * are dropped.
     */
    Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            String text;
            try {
                Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                        data, size.width, size.height, 0, 0, size.width, size.height, false))));
                text = result.getText();
            } catch (Exception e) {
                return;
            } finally {
                reader.reset();
            }
            previewing = false;
            camera.setPreviewCallback(null);
            camera.stopPreview();
            barcodeScanned = true;
            onCodeScanned(text);
        }
    };

    /**
     * Focus is asked again a second after each attempt for as long as the preview runs.
     */
    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            autoFocusHandler.postDelayed(doAutoFocus, AUTO_FOCUS_DELAY_MS);
        }
    };

    private final Runnable doAutoFocus = new Runnable() {
        @Override
        public void run() {
            if (previewing && mCamera != null) {
                mCamera.autoFocus(autoFocusCB);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_test);
        setTitle(getString(R.string.scan_qr_title));
        scanText = findViewById(R.id.scan_text);
        SurfaceView preview = new SurfaceView(this);
        ((FrameLayout) findViewById(R.id.camera_preview)).addView(preview);
        surfaceHolder = preview.getHolder();
        surfaceHolder.addCallback(this);
        findViewById(R.id.scan_button).setOnClickListener(new ScanClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (!permissionRequested) {
            permissionRequested = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        } else {
            scanText.setText(R.string.scan_qr_no_camera);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                scanText.setText(R.string.scan_qr_no_camera);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    private void openCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            barcodeScanned = false;
            previewing = false;
            scanText.setText(R.string.scan_qr_no_camera);
            return;
        }
        if (!barcodeScanned) {
            mCamera.setPreviewCallback(previewCb);
            previewing = true;
            scanText.setText("Scanning...");
        }
        if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            surfaceCreated(surfaceHolder);
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            previewing = false;
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
            if (!barcodeScanned) {
                previewing = true;
                mCamera.startPreview();
                mCamera.autoFocus(autoFocusCB);
            }
        } catch (Exception e) {
            scanText.setText(R.string.scan_qr_no_camera);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * What the preview callback runs with a decoded code: the check-in request and its outcome.
     */
    void onCodeScanned(String code) {
        scanText.setText(R.string.scan_qr_checking_in);
        FormRequestService service = new FormRequestService(FormRequestService.HTTP_POST_METHOD,
                Constants.getInstance().CHECK_IN_EVENT_LINK).add("code", code);
        new FormRequestTask(service, (response, errorMessage) -> {
            EventCheckInResult result = null;
            try {
                result = response != null ? new Gson().fromJson(response, EventCheckInResult.class) : null;
            } catch (RuntimeException ignored) {
                // An unreadable answer is shown as a failure.
            }
            if (result != null && result.getEvent() != null) {
                scanText.setText(getString(R.string.scan_qr_checked_in, result.getEvent().getName()));
            } else {
                scanText.setText(TextUtils.isEmpty(errorMessage) ? getString(R.string.server_error_msg) : errorMessage);
            }
        }).execute();
    }
}
