package net.gorry.expansion.downloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.licensing.LicenseChecker;

import java.io.File;

/**
 * Makes sure the expansion file named by the extras is present: RESULT_OK when it is there with
 * the expected size, otherwise the download is asked of Google Play's licensing service, and a
 * refusal gives RESULT_CANCELED.
 */
public class ObbDownloaderActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        boolean isMain = intent.getBooleanExtra("isMain", true);
        int fileVersion = intent.getIntExtra("fileVersion", 0);
        long fileSize = intent.getLongExtra("fileSize", 0);

        File obbFile = new File(Helpers.generateSaveFileName(this,
                Helpers.getExpansionAPKFileName(this, isMain, fileVersion)));
        if (obbFile.isFile() && obbFile.length() == fileSize) {
            setResult(RESULT_OK);
            finish();
            return;
        }

        // Google Play serves the download only to a copy its licensing service accepts.
        new LicenseChecker(this, intent.getStringExtra("key")).checkAccess(
                new LicenseChecker.Callback() {
                    @Override
                    public void dontAllow() {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
    }
}
