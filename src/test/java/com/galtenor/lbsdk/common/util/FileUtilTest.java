/*
 * Runs FileUtil's path-based helpers on real files in a temporary folder and checks both the
 * return values and the files left afterwards. A missing path makes each helper return false or
 * null instead of throwing.
 */
package com.galtenor.lbsdk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

public class FileUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates any missing parent folders, so names containing slashes build nested trees under the
     * temporary root.
     */
    private File file(String name, String text) throws Exception {
        File file = new File(tmp.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    @Test
    public void md5OfFile() throws Exception {
        // Digests come back as lowercase hex text; an empty file still gets its fixed digest
        // rather than null.
        assertEquals("5d41402abc4b2a76b9719d911017c592", FileUtil.computeFileMd5(file("a.txt", "hello").getPath()));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", FileUtil.computeFileMd5(file("empty", "").getPath()));
    }

    @Test
    public void deleteRetriesOnlyAsOftenAsAsked() throws Exception {
        File file = file("d.txt", "x");
        // Zero attempts means no delete happens, so the file survives and false is returned.
        assertFalse(FileUtil.delete(file.getPath(), 0));
        assertTrue(file.exists());
        assertTrue(FileUtil.delete(file.getPath(), 3));
        assertFalse(file.exists());
    }

    @Test
    public void renameAndMoveIntoNewFolder() throws Exception {
        File a = file("a.txt", "one");
        File b = new File(tmp.getRoot(), "b.txt");
        assertTrue(FileUtil.rename(a.getPath(), b.getPath()));
        assertTrue(b.exists() && !a.exists());

        File moved = new File(tmp.getRoot(), "new/dir/c.txt");
        // The move succeeds into a folder tree that does not exist yet, so moveIO creates the
        // parents.
        assertTrue(FileUtil.moveIO(b.getPath(), moved.getPath()));
        assertFalse(b.exists());
        assertEquals("one", new String(Files.readAllBytes(moved.toPath()), "UTF-8"));
    }

    @Test
    public void deleteDirRemovesNestedTree() throws Exception {
        file("tree/x/y/z.txt", "z");
        file("tree/x/w.txt", "w");
        File root = new File(tmp.getRoot(), "tree");
        // Deleting the root also removes files two levels down before their folders.
        assertTrue(FileUtil.deleteDir(root.getPath()));
        assertFalse(root.exists());
    }

    /**
     * The timeout fails the test if deleteDir keeps retrying a folder it cannot empty.
     */
    @Test(timeout = 10000)
    public void deleteDirGivesUpOnFolderItCannotEmpty() {
        // a folder whose entries no one may delete, not even root
        assertFalse(FileUtil.deleteDir("/proc/self/fdinfo"));
    }

    @Test
    public void createNewFileMakesParents() throws Exception {
        File file = new File(tmp.getRoot(), "p/q/r.txt");
        assertTrue(FileUtil.createNewFile(file.getPath()));
        assertTrue(file.isFile());
        // A second call on an existing file still returns true.
        assertTrue(FileUtil.createNewFile(file.getPath()));
    }

    @Test
    public void missingPathFailsQuietly() throws Exception {
        String missing = new File(tmp.getRoot(), "none").getPath();
        assertNull(FileUtil.computeFileMd5(missing));
        assertFalse(FileUtil.rename(missing, missing + "2"));
        assertFalse(FileUtil.moveIO(missing, missing + "2"));
        assertFalse(FileUtil.deleteDir(missing));
        assertFalse(FileUtil.exists(missing));
    }
}
