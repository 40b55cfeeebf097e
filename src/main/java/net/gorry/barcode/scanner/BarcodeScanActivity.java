package net.gorry.barcode.scanner;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Scans a barcode with the back camera.
 * Extras: "Format" (0 for every format, otherwise a bit mask of BarcodeFormat ordinals),
 * "InstructionText", "CancelButtonText" and "MacroButtonText" (the macro button is shown only
 * when that extra is given). A decoded frame gives RESULT_OK with the text in the extra "barcode".
 */
public class BarcodeScanActivity extends Activity
        implements SurfaceHolder.Callback, Camera.PreviewCallback, View.OnClickListener {

    private static final String TAG = "BarcodeScanActivity";

    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private Button cancelButton;
    private boolean macro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        int format = intent.getIntExtra("Format", 0);
        if (format != 0) {
            EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
            for (BarcodeFormat f : BarcodeFormat.values()) {
                if ((format & (1 << f.ordinal())) != 0) {
                    formats.add(f);
                }
            }
            Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
            reader.setHints(hints);
        }

        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);

        LinearLayout controls = new LinearLayout(this);
        controls.setOrientation(LinearLayout.VERTICAL);
        TextView instruction = new TextView(this);
        instruction.setText(intent.getStringExtra("InstructionText"));
        controls.addView(instruction);
        cancelButton = addButton(controls, intent.getStringExtra("CancelButtonText"), "Cancel");
        if (intent.hasExtra("MacroButtonText")) {
            addButton(controls, intent.getStringExtra("MacroButtonText"), "Macro");
        }

        FrameLayout root = new FrameLayout(this);
        root.addView(preview);
        root.addView(controls);
        setContentView(root);
    }

    private Button addButton(LinearLayout parent, String label, String fallback) {
        Button button = new Button(this);
        button.setText(label == null || label.length() == 0 ? fallback : label);
        button.setOnClickListener(this);
        parent.addView(button);
        return button;
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (camera != null) {
            // the macro button: switches the focus mode between macro and auto
            macro = !macro;
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFocusMode(macro ? Camera.Parameters.FOCUS_MODE_MACRO
                    : Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        camera.setPreviewCallback(this);
        // frames come once the surface is handed to the camera
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            if (camera != null) {
                camera.setPreviewDisplay(surfaceHolder);
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot show the preview", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    /** A preview frame in NV21: its luminance plane comes first. */
    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
                size.width, size.height, 0, 0, size.width, size.height, false);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return; // nothing readable in this frame
        } finally {
            reader.reset();
        }
        releaseCamera();
        setResult(RESULT_OK, new Intent().putExtra("barcode", result.getText()));
        finish();
    }
}
