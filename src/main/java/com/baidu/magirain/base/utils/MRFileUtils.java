/*
 * Handles files for the hot-patch engine: app-private files are read and written as UTF-8 text, a
 * patch zip is unpacked into a directory, and a file tree is deleted recursively. All of them
 * share copy, which moves bytes through an 8192-byte buffer and leaves both streams open for the
 * caller to close.
 */
package com.baidu.magirain.base.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Files of the hot-patch engine: the patch record in the app's private files and the unpacked patch.
 */
public class MRFileUtils {

    /* 删除文件或文件夹 */
    public static void deletefile(String path) {
        delete(new File(path));
    }

    /**
     * Deletes the children first, because File.delete does not remove a non-empty directory.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /* 解压zip到指定文件夹 */
    public static boolean unzipFileToSpecDirectory(String zipPath, String directory) {
        File dir = new File(directory);
        ZipInputStream in = null;
        try {
            in = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // Rejects an entry whose canonical path leaves the target directory, and the whole
                // unzip then returns false. With directory /a/b, the entry "../c" resolves to
                // /a/c/. The appended separator also rejects a sibling such as /a/bc.
                if (!(out.getCanonicalPath() + File.separator).startsWith(dir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    // ZipInputStream signals end of stream at the end of the current entry, so
                    // copy writes only this entry's bytes.
                    copy(in, os);
                } finally {
                    os.close();
                }
            }
            // True only when every entry was written. On false, files extracted before the failure
            // stay on disk.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
        }
    }

    /* 读取应用私有文件 */
    public static String readFile(Context context, String name) throws IOException {
        return read(context.openFileInput(name));
    }

    public static String readFileWithAbsolutePath(String path) throws IOException {
        return read(new FileInputStream(path));
    }

    public static void writeFile(Context context, String name, String content) throws IOException {
        OutputStream os = context.openFileOutput(name, Context.MODE_PRIVATE);
        try {
            // Writes the content as UTF-8. MODE_PRIVATE replaces any existing content of the file.
            os.write(content.getBytes("UTF-8"));
        } finally {
            os.close();
        }
    }

    /**
     * Closes the input stream it is given, whether or not the read succeeds.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
