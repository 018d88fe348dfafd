/*
 * Reads one cached body in the background, validates it, and reports the outcome on the main
 * thread, first to a weakly held listener and then to the owning CacheReadListener. The body read,
 * and the header read for header-aware validators, run under the lock that CacheEntryWriter writes
 * under. readFile and readHeaderFile are also called directly, on a task built with the lock-only
 * constructor, for synchronous reads.
 */
package com.galsavik.media.util.cache;

import android.os.AsyncTask;

import com.galsavik.media.net.request.HeaderResponseValidator;
import com.galsavik.media.net.request.LenientResponseValidator;
import com.galsavik.media.net.request.RequestException;
import com.galsavik.media.net.request.ResultCallback;
import com.galsavik.media.net.request.ValidationException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;

class CacheReadTask extends AsyncTask<Void, Void, Exception> {

    /**
     * Told from onPostExecute after the listener, so the owner can forget and clear the task.
     */
    interface CacheReadListener {
        void onTaskFinished(boolean success, CacheReadTask cacheReadTask);
    }

    private LenientResponseValidator validator;

    /**
     * Weak, so a pending read does not keep the listener alive. Once the listener is collected,
     * get() returns null and the resulting exception in onPostExecute is swallowed.
     */
    private WeakReference<ResultCallback> listenerRef;
    private String path;
    private Object lock;
    private CacheReadListener owner;
    private String headerPath;

    /**
     * Lock-only form for the direct read helpers; it carries no path, listener, owner or
     * validator.
     */
    public CacheReadTask(Object lock) {
        this(null, null, null, null, null, lock);
    }

    public CacheReadTask(String filePath, ResultCallback listener, CacheReadListener owner, LenientResponseValidator validator, String headerFilePath, Object lock) {
        this.path = filePath;
        listenerRef = new WeakReference<ResultCallback>(listener);
        this.owner = owner;
        this.validator = validator;
        this.lock = lock;
        this.headerPath = headerFilePath;
    }

    @Override
    protected Exception doInBackground(Void... params) {

        // The result is null on success, a RequestException when there is no readable body, or a
        // ValidationException when the validator rejects the body.
        String content = readFile(path);

        if (content != null) {
            if (validator instanceof HeaderResponseValidator) {
                String headerContent = readHeaderFile(headerPath);
                HeaderMap headerMap = new HeaderMap(headerContent);
                if (!((HeaderResponseValidator) validator).validateWithHeaders(content, headerMap.getHeaders())) {
                    return new ValidationException("Unable to process data.");
                }
            } else {
                if (!validator.validateQuiet(content)) {
                    return new ValidationException("Unable to process data.");
                }
            }
        } else {
            return new RequestException("Cache not available.");
        }

        return null;
    }

    /**
     * Reads line by line under the shared lock and ends every line with \n, so "a\r\nb" comes back
     * as "a\nb\n". An empty file gives "". A null path, a missing or non-regular file, or an I/O
     * error gives null.
     */
    String readFile(String filePath) {
        String fileContents = null;
        if (filePath != null) {
            synchronized (lock) {
                File fileToRead = new File(filePath);
                if (fileToRead.exists() && fileToRead.isFile()) {
                    StringBuffer buffer = new StringBuffer();
                    try {
                        String nextLine;
                        BufferedReader reader = new BufferedReader(new FileReader(fileToRead));
                        try {
                            while ((nextLine = reader.readLine()) != null) {
                                buffer.append(nextLine).append("\n");
                            }

                            fileContents = buffer.toString();
                        } finally {
                            reader.close();
                        }

                    } catch (FileNotFoundException fnf) {
                    } catch (IOException ioe) {
                    }
                }
            }
        }
        return fileContents;
    }

    /**
     * Called by the owner once the task has finished, and after each synchronous use, to drop its
     * references.
     */
    void clear() {
        this.path = null;
        this.listenerRef = null;
        this.owner = null;
        this.validator = null;
        this.lock = null;
    }

    @Override
    protected void onPostExecute(Exception exception) {

        // Listener errors are swallowed, so the owner is told in both outcomes.
        if (exception == null) {
            try {
                // On success the listener gets the validator that accepted the body, not the raw
                // text.
                listenerRef.get().deliverSuccess(validator);
            } catch (Exception e) {
            }

            owner.onTaskFinished(true, this);
        } else {
            try {
                listenerRef.get().deliverFailure(exception);
            } catch (Exception e) {
            }
            owner.onTaskFinished(false, this);
        }
    }

    /**
     * Same reading rules as readFile, applied to the header file.
     */
    String readHeaderFile(String filePath) {
        String fileContents = null;
        if (filePath != null) {
            synchronized (lock) {
                File fileToRead = new File(filePath);
                if (fileToRead.exists() && fileToRead.isFile()) {
                    StringBuffer buffer = new StringBuffer();
                    try {
                        String nextLine;
                        BufferedReader reader = new BufferedReader(new FileReader(fileToRead));
                        try {
                            while ((nextLine = reader.readLine()) != null) {
                                buffer.append(nextLine).append("\n");
                            }

                            fileContents = buffer.toString();
                        } finally {
                            reader.close();
                        }

                    } catch (FileNotFoundException fnf) {
                    } catch (IOException ioe) {
                    }
                }
            }
        }
        return fileContents;
    }


}
