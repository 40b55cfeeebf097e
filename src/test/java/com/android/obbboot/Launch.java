package com.android.obbboot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.MyNativeActivity;
import android.content.Context;
import android.content.Intent;

import com.google.android.vending.expansion.downloader.Helpers;

import net.gorry.expansion.downloader.ObbDownloaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The start (mvn -q test -Dtest=Launch): does Android's part in launching the app, under
 * Robolectric, and prints the run. The tests start the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /** Puts a file of the given size where Google Play delivers the expansion file. */
    static File deliverObbFile(long size) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File obb = new File(Helpers.generateSaveFileName(context, Helpers.getExpansionAPKFileName(
                context, Config.xAPKFile.isMain, Config.xAPKFile.fileVersion)));
        // The obb folder may not exist yet, and RandomAccessFile can't create a file without its
        // parent folder.
        obb.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(obb, "rw")) {
            // setLength gives the file its exact size without writing any data.
            file.setLength(size);
        }
        return obb;
    }

    /**
     * Starts ActivityMain as the home screen would, runs the activity that it starts for a result
     * and, once that finishes, hands its result back.
     */
    static ActivityMain startFromHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start and resume, so its request for the
        // downloader has been made by here.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, home).setup().get();
        // Robolectric launches nothing itself, so the requested intent is taken from the shadow
        // and run by hand. ActivityMain must have made a request, or request.intent fails on null.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        Activity downloader = Robolectric.buildActivity(ObbDownloaderActivity.class, request.intent).setup().get();
        // Only a finished downloader has a result; receiveResult passes it to ActivityMain's
        // onActivityResult.
        if (downloader.isFinishing()) {
            shadowOf(main).receiveResult(request.intent,
                    shadowOf(downloader).getResultCode(), shadowOf(downloader).getResultIntent());
        }
        return main;
    }

    /** Starts MyNativeActivity with ActivityMain's intent, or gives null when ActivityMain started none. */
    static ActivityController<MyNativeActivity> startNative(Activity main) {
        // This consumes the request, so a second call for the same activity gives null.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        return request == null ? null
                : Robolectric.buildActivity(MyNativeActivity.class, request.intent).setup();
    }

    /** The app as the launcher starts it, with its expansion file in place. */
    public static ActivityController<MyNativeActivity> startApp() throws IOException {
        deliverObbFile(Config.xAPKFile.fileSize);
        return startNative(startFromHome());
    }

    @Test
    public void run() throws IOException {
        deliverObbFile(Config.xAPKFile.fileSize);
        ActivityMain main = startFromHome();
        System.out.println("ran ActivityMain, then ObbDownloaderActivity (ActivityMain finishing: "
                + main.isFinishing() + ")");
        MyNativeActivity game = startNative(main).get();
        System.out.println("ran MyNativeActivity, obbFile " + game.getObbFile()
                + ", requested orientation " + game.getRequestedOrientation());
    }
}
