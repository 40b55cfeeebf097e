package android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.widget.Button;

import com.android.obbboot.Launch;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import net.gorry.barcode.scanner.BarcodeScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BarcodeScanTest {

    private MyNativeActivity game;
    private ShadowActivity.IntentForResult request;
    private BarcodeScanActivity scan;

    private void startScan(int format) throws Exception {
        game = Launch.startApp().get();
        game.BcBarCodeScanStartSession(format);
        request = shadowOf(game).getNextStartedActivityForResult();
        scan = Robolectric.buildActivity(BarcodeScanActivity.class, request.intent).setup().get();
    }

    /** The camera shows a QR code: an NV21 frame whose luminance plane is the code. */
    private Camera showQrCode(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120);
        byte[] frame = new byte[code.getWidth() * code.getHeight() * 3 / 2];
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                frame[y * code.getWidth() + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(code.getWidth(), code.getHeight());
        camera.setParameters(parameters);
        shadowOf(camera).invokePreviewCallback(frame);
        return camera;
    }

    private void returnResult() {
        assertTrue(scan.isFinishing());
        shadowOf(game).receiveResult(request.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
    }

    @Test
    public void aDecodedFrameComesBackAsTheData() throws Exception {
        startScan(0);
        assertEquals(1, game.BcBarCodeScanIsAvailable());
        assertEquals(BarcodeScanActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals("Cancel", request.intent.getStringExtra("CancelButtonText"));
        assertEquals(0, game.BcBarCodeScanGetSignal());
        Camera camera = showQrCode("https://example.com/stage/3");
        assertTrue(shadowOf(camera).isReleased());
        returnResult();
        assertEquals(1, game.BcBarCodeScanGetSignal());
        assertEquals(0, game.BcBarCodeScanIsCanceled());
        assertEquals("https://example.com/stage/3", game.BcBarCodeScanGetData());
    }

    @Test
    public void cancelComesBackAsCanceled() throws Exception {
        startScan(0);
        ReflectionHelpers.<Button>getField(scan, "cancelButton").performClick();
        returnResult();
        assertEquals(1, game.BcBarCodeScanGetSignal());
        assertEquals(1, game.BcBarCodeScanIsCanceled());
        assertNull(game.BcBarCodeScanGetData());
    }

    @Test
    public void aFormatMaskWithoutQrCodeDecodesNothing() throws Exception {
        startScan(1 << BarcodeFormat.EAN_13.ordinal());
        Camera camera = showQrCode("https://example.com/stage/3");
        assertFalse(scan.isFinishing());
        assertFalse(shadowOf(camera).isReleased());
        assertEquals(0, game.BcBarCodeScanGetSignal());
        game.BcBarCodeScanEndSession();
        assertEquals(1, game.BcBarCodeScanGetSignal());
    }
}
