/*
 * Static file helpers for Android-style SDK code: an MD5 hex digest of a file, deleting and
 * renaming with a retry count, moving a file by stream copy and then deleting the source,
 * existence checks, removing a directory tree, and creating a file along with its parent
 * directories. The methods keep no shared state apart from the per-thread read buffer, which only
 * computeFileMd5 uses. The two-argument rename passes a retry count of 1 to the three-argument
 * form. deleteDir first tries delete(path, 1), then falls back to walking the tree with an
 * explicit stack filled by addSubFilesToStack.
 */
package com.galtenor.lbsdk.common.util;

import com.galtenor.lbsdk.common.log.Xlog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

/**
 * 文件处理工具类
 *
 */
public class FileUtil {
    private static final String TAG = "FileUtil";
    private static final int TEMP_BUFFER_SIZE = 1024;

    /**
     * Each thread lazily gets its own 1024-byte array through getBuffer, so digests running on
     * different threads never share a buffer; the array then stays with that thread.
     */
    private static final ThreadLocal<byte[]> tempBuffer = new ThreadLocal<>();

    /**
     * 获取文件的md5
     *
     * @param filePath filePath
     * @return 成功返回相应文件的md5摘要，出错返回null
     * @throws IOException
     */
    public static String computeFileMd5(String filePath)
            throws IOException {
        File file;
        // A null path, an empty path or a missing file returns null instead of throwing; file is
        // assigned only once the path is known to be non-empty.
        if (filePath == null || filePath.length() == 0 || !(file = new File(filePath)).exists()) {
            return null;
        }
        byte[] buffer = FileUtil.getBuffer();
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            InputStream inputStream = new BufferedInputStream(new FileInputStream(file));
            int len;
            try {
                // Only the len bytes actually read are fed to the digest, so a short final read
                // does not mix in stale bytes from the previous pass.
                while ((len = inputStream.read(buffer)) != -1) {
                    digester.update(buffer, 0, len);
                }
            } finally {
                inputStream.close();
            }

            byte[] messageDigest = digester.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Adding 0x100 forces three hex digits and substring(1) drops the leading one, so
                // every byte gives exactly two lowercase digits: 0x0A becomes 0x10A, then "10a",
                // then "0a". The 16-byte MD5 therefore yields 32 characters.
                hexString.append(Integer.toString((messageDigest[i] & 0xFF) + 0x100, 16).substring(1));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            Xlog.e(TAG, null, e);
        }
        return null;
    }

    /**
     * 删除单个文件, 某些机器上可能调用一次没有用，尝试多次
     *
     * @param path path
     * @return true表示删除成功，否则表示删除失败
     */
    public static boolean delete(String path, int retryCount) {
        File file = new File(path);
        boolean deleteSuccess = false;
        int i = 0;
        // With retryCount 3, delete is attempted at most three times; zero or a negative count
        // makes no attempt and returns false. A missing file also returns false.
        while (!deleteSuccess && i++ < retryCount) {
            deleteSuccess = file.delete();
        }
        return deleteSuccess;
    }

    /**
     * 文件重命名
     *
     * @param oldPath oldPath
     * @param newPath newPath
     * @return true表示从重命名成功，否则表示重命失败
     */
    public static boolean rename(String oldPath, String newPath) {
        return rename(oldPath, newPath, 1);
    }

    /**
     * 文件重命名
     *
     * @param oldPath oldPath
     * @param newPath newPath
     * @param retryCount 尝试重命名次数，防止在一些机器上出现不能重命名的情况
     * @return true表示从重命名成功，否则表示重命失败
     */
    public static boolean rename(String oldPath, String newPath, int retryCount) {
        boolean renameSuccess = false;
        File file = new File(oldPath);
        if (!file.exists()) {
            return false;
        }
        int i = 0;
        // Existence of the old file is checked once before the loop; each attempt counts as a
        // success only if renameTo returns true and the new path exists afterwards.
        while (!renameSuccess && i++ < retryCount) {
            File newFile = new File(newPath);
            boolean hasRenamed = file.renameTo(newFile);
            if (hasRenamed && newFile.exists()) {
                renameSuccess = true;
            }
        }
        return renameSuccess;
    }

    /**
     * 移动文件，用流方式复制后删除旧文件
     *
     * @param oldPath oldPath
     * @param newPath newPath
     * @return true表示移动成功，否则表示移动失败
     */
    public static boolean moveIO(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        if (!oldFile.exists() || !oldFile.isFile()) {
            return false;
        }
        if (!oldFile.canRead()) { // 旧文件不可操作
            Xlog.e(TAG, "moveTo: oldFile(%s) cannot read.", oldFile.getAbsolutePath());
            return false;
        }
        OutputStream fosto = null;
        InputStream fosfrom = null;
        File newFile = new File(newPath);
        try {
            if (!newFile.isFile()) {
                newFile.delete(); // 目标文件不是文件的情况，先删除
            }
            // The result of mkdirs is not checked; if the directory cannot be created, opening the
            // output stream throws and the catch returns false.
            newFile.getParentFile().mkdirs();
            fosfrom = new FileInputStream(oldPath);
            fosto = new FileOutputStream(newPath);
            byte bt[] = new byte[16 * 1024];
            int c;
            while ((c = fosfrom.read(bt)) != -1) {
                fosto.write(bt, 0, c);
            }
            fosto.flush();
            // The source is deleted only after the whole copy has been written and flushed, and
            // the result of that delete does not change the returned true.
            oldFile.delete();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            // Both streams are closed even when copying fails; an exception while closing is
            // printed and leaves the return value as it is.
            try {
                if (fosfrom != null) {
                    fosfrom.close();
                }
                if (fosto != null) {
                    fosto.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private static byte[] getBuffer() {
        byte[] b = tempBuffer.get();
        if (b == null) {
            b = new byte[TEMP_BUFFER_SIZE];
            tempBuffer.set(b);
        }
        return b;
    }

    /**
     * 判断文件是否存在
     *
     * @param filePath filePath
     * @return boolean
     */
    public static boolean exists(String filePath) {
        if (filePath == null) {
            return false;
        }
        return new File(filePath).exists();
    }

    /**
     * 判断文件是否存在
     *
     * @param folderPath folderPath
     * @param fileName   fileName
     * @return boolean
     */
    public static boolean exists(String folderPath, String fileName) {
        // Unlike the one-argument form, this overload does not check for null.
        return new File(folderPath, fileName).exists();
    }

    /**
     * 删除文件夹，先调用一次文件夹删除方法（处理symlink文件），<br>
     * 如果删除不成功，那么再使用其他方式处理
     *
     * @param folderPath folderPath
     * @return true表示删除成功，否则表示删除失败
     */
    public static boolean deleteDir(String folderPath) {
        if (folderPath == null) {
            return false;
        }
        // 首先尝试去调用一次删除文件夹的方法
        if (delete(folderPath, 1)) {
            return true;
        }

        // 如果尝试一次后文件夹仍存在，那么尝试自己删除文件夹
        File root = new File(folderPath);
        if (!root.exists()) {
            return false;
        }
        Stack<File> stack = new Stack<>();
        // Each directory is expanded at most once; without this set, a directory that cannot be
        // removed would be pushed back forever and the loop would never end.
        Set<File> emptied = new HashSet<>();
        stack.add(root);
        while (!stack.isEmpty()) {
            // A directory that fails to delete is pushed back beneath its children. Those children
            // are popped and removed first, and then the directory is tried again, once; whatever
            // still fails then is left, and the call returns false.
            File currentFile = stack.pop();
            if (!currentFile.delete()) {
                if (currentFile.isDirectory() && emptied.add(currentFile)) {
                    stack.push(currentFile);
                    addSubFilesToStack(currentFile, stack);
                }
            }
        }
        // The result depends only on whether root is gone, not on the individual delete results.
        return !root.exists();
    }

    private static void addSubFilesToStack(File currentFile, Stack<File> stack) {
        // listFiles returns null for a non-directory or on an I/O error; that case is treated as
        // having no children.
        File[] subFiles = currentFile.listFiles();
        int len = subFiles != null ? subFiles.length : 0;
        for (int i = 0; i < len; i++) {
            stack.push(subFiles[i]);
        }
    }

    /**
     * 创建文件
     *
     * @param filePath filePath
     * @return true表示创建成功，否则表示创建失败
     */
    public static boolean createNewFile(String filePath) throws IOException {
        File file = new File(filePath);
        if (file.exists()) {
            return true;
        }
        File parentFile = file.getParentFile();
        // This passes when mkdirs created the parents or when they already existed as a directory.
        boolean ret = parentFile.mkdirs() || parentFile.isDirectory();
        if (ret) {
            // The boolean from createNewFile is ignored, so true is returned once the parent
            // exists; an I/O failure throws IOException instead.
            file.createNewFile();
            return true;
        }
        return false;
    }
}
