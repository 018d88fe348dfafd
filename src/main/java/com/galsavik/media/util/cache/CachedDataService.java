/*
 * Stores and reads web responses on disk, one file per URL named by the SHA-1 hex of the URL, with
 * a sibling ".header" file holding the response headers as JSON. saveToCache writes both files
 * through CacheEntryWriter. loadFromCache reads them on the calling thread and reports to the
 * listener. One lock object is shared by all reads and writes of this instance.
 */
package com.galsavik.media.util.cache;

import android.content.Context;

import com.galsavik.media.net.request.HeaderResponseValidator;
import com.galsavik.media.net.request.LenientResponseValidator;
import com.galsavik.media.net.request.ResultCallback;
import com.galsavik.media.net.request.ValidationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CachedDataService implements CacheReadTask.CacheReadListener {

    private static String cacheDirName = "CachedDataWebServices";

    private Context context;
    private CacheDirectory directory;
    private ArrayList<CacheReadTask> runningTasks;
    private Object lock;
    private CacheLock cacheLock;

    public CachedDataService(Context context) {
        this.context = context;
        directory = new CacheDirectory(context, cacheDirName);
        runningTasks = new ArrayList<>();
        lock = new Object();
        cacheLock = new CacheLock(lock);
    }

    private String headerPath(String filePath) {
        return filePath + ".header";
    }

    /**
     * Calls deliverSuccess after the body passes validation and deliverFailure otherwise. A
     * missing body, a rejected body and any exception all end as a ValidationException.
     */
    public void loadFromCache(String url, LenientResponseValidator validator, ResultCallback listener) {

        CacheReadTask task = new CacheReadTask(lock);

        try {

            String hash = Sha1Hasher.sha1Hex(url);
            String filePath = directory.resolveFile(hash);

            String content = task.readFile(filePath);
            // The header text is read in every case but used only by header-aware validators.
            String headers = task.readHeaderFile(headerPath(filePath));

            if (content != null) {
                if (validator instanceof HeaderResponseValidator) {
                    HeaderMap headerMap = new HeaderMap(headers);
                    if (!((HeaderResponseValidator) validator).validateWithHeaders(content, headerMap.getHeaders())) {
                        throw new ValidationException("Unable to process data.");
                    }
                } else {
                    // A rejected body fails as on the asynchronous path.
                    if (!validator.validateQuiet(content)) {
                        throw new ValidationException("Unable to process data.");
                    }
                }
                listener.deliverSuccess(validator);
            } else {
                listener.deliverFailure(new ValidationException("Unable to process data."));
            }

        } catch (Exception e) {
            // Only the message of the caught exception is kept.
            listener.deliverFailure(new ValidationException(e.getMessage()));
        } finally {
            task.clear();
        }
    }

    public void saveToCache(String url, String content) {
        saveToCache(url, content, null);
    }

    public void saveToCache(String url, String content, Map<String, List<String>> headers) {

        try {

            String hash = Sha1Hasher.sha1Hex(url);
            String filePath = directory.resolveFile(hash);

            String headerPath = headerPath(filePath);
            // With null headers toJson returns null, so the writer deletes any old header file and
            // writes none.
            String headerData = new HeaderMap(headers).toJson();

            // resolveFile gives null when the cache folder path cannot be built, and nothing is
            // written then. All errors in this method are swallowed.
            if (filePath != null) {

                CacheEntryWriter writer = new CacheEntryWriter(filePath, content, lock, headerPath, headerData);
                writer.commit();
                writer.clear();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onTaskFinished(boolean success, CacheReadTask cacheReadTask) {
        // Called by a finished CacheReadTask; clearing the task drops its references.
        runningTasks.remove(cacheReadTask);
        cacheReadTask.clear();
    }
}
