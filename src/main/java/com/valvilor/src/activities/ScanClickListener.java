/*
 * Restarts barcode scanning on a CameraTestActivity when clicked, but only after a barcode has
 * been scanned: it resets the flag and status text, reattaches the preview callback, restarts the
 * preview and requests autofocus.
 */
package com.valvilor.src.activities;

import android.view.View;

class ScanClickListener implements View.OnClickListener {

    final CameraTestActivity activity;

    ScanClickListener(CameraTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.barcodeScanned) {
            activity.barcodeScanned = false;
            activity.scanText.setText("Scanning...");
            activity.mCamera.setPreviewCallback(activity.previewCb);
            activity.mCamera.startPreview();
            activity.previewing = true;
            activity.mCamera.autoFocus(activity.autoFocusCB);
        }
    }

}
