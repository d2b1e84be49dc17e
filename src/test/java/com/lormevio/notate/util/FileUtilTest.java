/*
 * Checks two file helpers. FileUtil.getAppFilesDir creates a named directory directly inside the
 * context's files dir. UniqueFilenameUtil keeps a name the first time it is seen and numbers it
 * when it repeats.
 */
package com.lormevio.notate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
    @Test
    public void appFilesDirIsMadeUnderTheFilesDir() {
        Context context = RuntimeEnvironment.getApplication();
        File dir = FileUtil.getAppFilesDir(context, "attachments");
        assertTrue(dir.isDirectory());
        assertEquals(context.getFilesDir(), dir.getParentFile());
    }

    @Test
    public void uniqueNamesAreNumberedAfterTheFirst() {
        UniqueFilenameUtil names = new UniqueFilenameUtil();
        assertEquals("a.b.txt", names.generate("a.b.txt"));
        // The number goes before the last dot only, so a repeated a.b.txt becomes a.b 1.txt; a
        // name not seen before comes back unchanged.
        assertEquals("a.b 1.txt", names.generate("a.b.txt"));
        assertEquals("c.png", names.generate("c.png"));
    }
}
