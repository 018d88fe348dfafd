/*
 * Only stores the given lock object and offers no way to read it.
 */
package com.galsavik.media.util.cache;

class CacheLock {
    private Object lock;

    CacheLock(Object lock) {
        this.lock = lock;
    }
}
