/*
 * Stand-in for Google's expansion file downloader library, which no registry here serves:
 * only the members that this project calls, giving the expansion file's name and place.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Helpers {

    /** "main." or "patch." + versionCode + "." + package name + ".obb". */
    public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
    }

    /** The file under the folder where Google Play puts expansion files: Android/obb/<package>. */
    public static String generateSaveFileName(Context c, String fileName) {
        return Environment.getExternalStorageDirectory() + File.separator + "Android"
                + File.separator + "obb" + File.separator + c.getPackageName()
                + File.separator + fileName;
    }
}
