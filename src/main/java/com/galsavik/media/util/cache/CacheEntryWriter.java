/*
 * Writes one cache entry, a body file plus an optional header file, under the lock shared with the
 * cache readers. commit deletes the old body, writes the new one, then replaces the header. If the
 * header write fails, it removes the new body again.
 */
package com.galsavik.media.util.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

class CacheEntryWriter {
    private String filePath;
    private String content;
    private Object lock;
    private String headerFilePath;
    private String headerContent;


    public CacheEntryWriter(String filePath, String content, Object lock, String headerFilePath, String headerContent) {
        this.filePath = filePath;
        this.content = content;
        this.lock = lock;
        this.headerFilePath = headerFilePath;
        this.headerContent = headerContent;
    }

    private void deleteIfExists(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * The lock is held for the whole write, so a reader on the same lock never sees a half-written
     * file. Uses the default charset, and any exception gives false.
     */
    private boolean writeFile(File file, String content) {
        try {
            synchronized (lock) {
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    OutputStreamWriter outputStream = new OutputStreamWriter(fout);
                    outputStream.write(content);
                    outputStream.flush();
                    outputStream.close();
                } finally {
                    fout.close();
                }
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true only when the body and any given header are written. A failed body write
     * returns false before the header file is touched.
     */
    boolean commit() {
        File cachedFile = new File(filePath);
        deleteIfExists(cachedFile);

        if (writeFile(cachedFile, content)) {
            File headerFile = new File(headerFilePath);
            deleteIfExists(headerFile);
            // With null header content, no header file is written, and any earlier header file is
            // removed.
            if (headerContent == null) return true;

            if (writeFile(headerFile, headerContent)) {
                return true;
            } else {
                cachedFile.delete();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Drops every field; calling commit after this throws, since new File rejects a null path.
     */
    void clear() {
        filePath = null;
        headerFilePath = null;
        content = null;
        headerContent = null;
        lock = null;
    }
}
