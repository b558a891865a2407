/*
 * Writes a single file or a whole directory tree into one zip archive at a given path. zip checks
 * that the source exists and opens a file stream, a buffer and a ZipOutputStream at compression
 * level 8. It then hands them to zipEntry, which walks directories depth-first and skips any named
 * ".metadata". Each regular file becomes one entry named only by its last path segment, so the
 * archive has no folders. The streams are closed on success and on failure, and the original
 * throwable is rethrown.
 */
package com.sec.android.diagmonagent.log.provider.utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipHelper {

    /**
     * Size of the chunks in which file bytes are copied into the current entry.
     */
    private static final int BUFFER_SIZE = 2048;
    private static final int COMPRESSION_LEVEL = 8;

    public static String zip(String source, String zipPath) throws Exception {
        File target = new File(source);
        // A missing path, or anything that is neither a regular file nor a directory, is rejected
        // before the output file is created.
        if (!target.isFile() && !target.isDirectory()) {
            throw new Exception("not found");
        }
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        ZipOutputStream zos = null;
        try {
            fos = new FileOutputStream(zipPath);
            bos = new BufferedOutputStream(fos);
            zos = new ZipOutputStream(bos);
            // This is level 8 on the Deflater scale of 0 to 9, the same value as
            // COMPRESSION_LEVEL.
            zos.setLevel(8);
            zipEntry(target, zos);
            // finish writes the zip central directory, and without it the archive is unreadable.
            // The streams are then closed from the outermost inward.
            zos.finish();
            zos.close();
            bos.close();
            fos.close();
            return zipPath;
        } catch (Throwable th) {
            if (zos != null) {
                zos.close();
            }
            if (bos != null) {
                bos.close();
            }
            if (fos != null) {
                fos.close();
            }
            throw th;
        }
    }

    private static void zipEntry(File source, ZipOutputStream zos) throws Exception {
        int i = 0;
        String filePath;
        StringTokenizer st;
        int tokenCnt;
        String fileInfo;
        FileInputStream fis;
        BufferedInputStream bis;
        byte[] buf;
        ZipEntry zentry;
        if (!source.isDirectory()) {
            filePath = source.getPath();
            Log.d(DiagMonUtil.TAG, filePath);
            // For example, "logs/app/trace.txt" gives 3 tokens, and the loop below leaves fileInfo
            // as "trace.txt".
            st = new StringTokenizer(filePath, "/");
            tokenCnt = st.countTokens();
            fileInfo = st.toString();
            // keep only the last path segment as the entry name
            while (tokenCnt != 0) {
                tokenCnt--;
                fileInfo = st.nextToken();
            }
            fis = null;
            bis = null;
            try {
                fis = new FileInputStream(source);
                bis = new BufferedInputStream(fis);
                buf = new byte[BUFFER_SIZE];
                // Entry names carry no folder, so two files with the same name in different
                // directories make putNextEntry throw a ZipException.
                zentry = new ZipEntry(fileInfo);
                zentry.setTime(source.lastModified());
                zos.putNextEntry(zentry);
                while (true) {
                    // read returns at most 2048 bytes, or -1 at end of file, which closes the
                    // entry and the input.
                    int len = bis.read(buf, 0, BUFFER_SIZE);
                    if (len == -1) {
                        zos.closeEntry();
                        bis.close();
                        return;
                    }
                    zos.write(buf, 0, len);
                }
            } catch (Throwable th) {
                if (bis != null) {
                    bis.close();
                }
                throw th;
            }
        } else if (!source.getName().equalsIgnoreCase(".metadata")) {
            File[] sourceFiles = source.listFiles();
            int fileCount = sourceFiles.length;
            while (i < fileCount) {
                zipEntry(sourceFiles[i], zos);
                i++;
            }
        }
    }
}
