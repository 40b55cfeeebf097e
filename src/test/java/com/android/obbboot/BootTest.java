/*
 * Checks the launch path under Robolectric: an expansion file of the configured size makes
 * ActivityMain finish and start the native activity with that file's path, while a missing or
 * wrong-sized file leaves ActivityMain finishing with nothing started.
 */
package com.android.obbboot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BootTest {

    @Test
    public void presentExpansionFileStartsTheGameWithItsPath() throws IOException {
        File obb = Launch.deliverObbFile(Config.xAPKFile.fileSize);
        ActivityMain main = Launch.startFromHome();
        assertTrue(main.isFinishing());
        assertEquals(obb.getPath(), Launch.startNative(main).get().getObbFile());
    }

    @Test
    public void missingExpansionFileIsRefusedAndNothingStarts() {
        assertRefused();
    }

    @Test
    public void expansionFileOfAnotherSizeIsRefused() throws IOException {
        // Right name and place, but one byte short of the expected size.
        Launch.deliverObbFile(Config.xAPKFile.fileSize - 1);
        assertRefused();
    }

    private static void assertRefused() {
        ActivityMain main = Launch.startFromHome();
        assertTrue(main.isFinishing());
        // Null means ActivityMain started no activity for a result.
        assertNull(Launch.startNative(main));
    }
}
