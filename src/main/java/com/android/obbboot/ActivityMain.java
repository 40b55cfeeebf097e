/*
 * Entry activity that first runs ObbDownloaderActivity for the expansion file described in Config.
 * Once the downloader reports success, it launches MyNativeActivity with the path of the saved
 * file and finishes itself. The request codes tie each started activity to its result. The me
 * reference must be set in onCreate before either intent is built.
 */
package com.android.obbboot;

import android.app.Activity;
import android.app.MyNativeActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import com.google.android.vending.expansion.downloader.Helpers;

import net.gorry.expansion.downloader.ObbDownloaderActivity;

public class ActivityMain extends Activity {

    private static final String LOG_TAG = "ActivityMain";
    /**
     * Logging switches, all false, so every guarded Log call is skipped.
     */
    private static final Boolean V = false;
    private static final Boolean D = false;
    private static final Boolean I = false;

    /*
     * for ActivityResult
     */
    private static final int ACTIVITY_OBB_DOWNLOADER_ACTIVITY = 1;
    /**
     * Request code for the native activity. onActivityResult has no case for it, so its result
     * falls to default.
     */
    private static final int ACTIVITY_MYNATIVEACTIVITY = 2;

    private Activity me;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (D) Log.d(LOG_TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case ACTIVITY_OBB_DOWNLOADER_ACTIVITY:
                // If downloading or ready go to the next Activity
                if (resultCode  == RESULT_OK) {
                    if (I) Log.i(LOG_TAG, "RESULT_OK");
                    callMyNativeActivity();
                    finish();
                } else if (resultCode == RESULT_CANCELED) {
                    if (I) Log.i(LOG_TAG, "RESULT_CANCELED");
                    finish();
                }
                break;

            default:
                break;
        }

    }

    /*
     * Activity events
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (D) Log.d(LOG_TAG, "onCreate(): start");
        super.onCreate(savedInstanceState);
        // Must be assigned before callObbDownloaderActivity builds its intent from it.
        me = this;

        callObbDownloaderActivity();
        if (D) Log.d(LOG_TAG, "onCreate(): end");
    }

    @Override
    protected void onDestroy() {
        if (D) Log.d(LOG_TAG, "onDestroy(): start");
        super.onDestroy();
        if (D) Log.d(LOG_TAG, "onDestroy(): end");
    }

    @Override
    protected void onPause() {
        if (D) Log.d(LOG_TAG, "onPause(): start");
        super.onPause();
        if (D) Log.d(LOG_TAG, "onPause(): end");
    }

    @Override
    protected void onStop() {
        if (D) Log.d(LOG_TAG, "onStop(): start");
        super.onStop();
        if (D) Log.d(LOG_TAG, "onStop(): end");
    }

    private void callObbDownloaderActivity() {
        Intent intent = new Intent(me, ObbDownloaderActivity.class);
        // Describes the expected expansion file to the downloader: main flag, size, version and
        // the Config key.
        intent.putExtra("isMain", Config.xAPKFile.isMain);
        intent.putExtra("fileSize", Config.xAPKFile.fileSize);
        intent.putExtra("fileVersion", Config.xAPKFile.fileVersion);
        intent.putExtra("key", Config.getKey());
        intent.putExtra("writeFile", false);
        startActivityForResult(intent, ACTIVITY_OBB_DOWNLOADER_ACTIVITY);
    }

    private void callMyNativeActivity() {
        Intent intent = new Intent(me, MyNativeActivity.class);
        // obbFile is built by Helpers from the expansion file name for Config's main flag and
        // version.
        intent.putExtra("obbFile",
                Helpers.generateSaveFileName(this,
                        Helpers.getExpansionAPKFileName(this,
                                Config.xAPKFile.isMain, Config.xAPKFile.fileVersion)));
        startActivityForResult(intent, ACTIVITY_MYNATIVEACTIVITY);
    }

    private Button mDownloadButton;
    private Button mPlayMovieButton;
}
