/*
 * Stand-in for Google Play's licensing service, which can't be had here: it refuses every check.
 * The public key is taken as given and not read.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

    /** What the service answers. */
    public interface Callback {
        void dontAllow();
    }

    public LicenseChecker(Context context, String publicKey) {
    }

    public void checkAccess(Callback callback) {
        // This answers at once; the real checker asks Google Play first.
        callback.dontAllow();
    }
}
