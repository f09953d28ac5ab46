/*
 * Queues ApiRequest objects in one of three maps by dispatch mode, each map behind its own
 * read-write lock, and later releases them all at once. register adds a request. flushAll runs
 * every queued request: normal ones through execute, no-token ones through executeWithoutToken and
 * sync ones through sendNow. failAll instead hands every queued request the same error. Both
 * drains copy a map and clear it while holding that map's write lock, then work on the copy after
 * unlocking, so requests registered during a drain wait for the next one.
 */
package biz.drarenor.iwc.core.restful.callback;

import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.restfulengine.ServiceException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class RequestCallbackRegistry {

    /**
     * Keyed by the caller's key, or by the map's current size when no key is given. The
     * LinkedHashMap keeps insertion order, but the drains copy into a HashMap whose iteration
     * order does not follow it.
     */
    private Map<Object, ApiRequest> normalCallbacks = new LinkedHashMap<>();
    private ReentrantReadWriteLock normalLock = new ReentrantReadWriteLock();

    private Map<Object, ApiRequest> syncCallbacks = new LinkedHashMap<>();
    private ReentrantReadWriteLock syncLock = new ReentrantReadWriteLock();

    private Map<Object, ApiRequest> noTokenCallbacks = new LinkedHashMap<>();
    private ReentrantReadWriteLock noTokenLock = new ReentrantReadWriteLock();

    /**
     * Dispatches on mode, and a null mode throws NullPointerException from the enum switch. Sync
     * mode ignores the key and numbers its requests itself.
     */
    public void register(DispatchMode mode, Object key, ApiRequest request) {
        switch (mode) {
            case Normal:
                addNormal(key, request);
                break;
            case Sync:
                addSync(request);
                break;
            case NoToken:
                addNoToken(key, request);
                break;
        }
    }

    private void addNormal(Object key, ApiRequest request) {
        normalLock.writeLock().lock();
        try {
            // With two entries queued, a null key becomes 2. A supplied or generated key equal to
            // one already present replaces that request.
            if (key == null) key = normalCallbacks.size();
            normalCallbacks.put(key, request);
        } finally {
            normalLock.writeLock().unlock();
        }
    }

    private void addSync(ApiRequest request) {
        syncLock.writeLock().lock();
        try {
            // Keys run 0, 1, 2 and so on, and they restart at 0 after each drain because the map
            // is cleared.
            int key = syncCallbacks.size();
            syncCallbacks.put(key, request);
        } finally {
            syncLock.writeLock().unlock();
        }
    }

    private void addNoToken(Object key, ApiRequest request) {
        noTokenLock.writeLock().lock();
        try {
            if (key == null) key = noTokenCallbacks.size();
            noTokenCallbacks.put(key, request);
        } finally {
            noTokenLock.writeLock().unlock();
        }
    }

    /**
     * The order is normal, then no-token, then sync, and each map is drained separately.
     */
    public void flushAll() {
        flushNormal();
        flushNoToken();
        flushSync();
    }

    private void flushNormal() {
        normalLock.writeLock().lock();
        Map<Object, ApiRequest> requests;
        try {
            requests = new HashMap<>(normalCallbacks);
            normalCallbacks.clear();
        } finally {
            normalLock.writeLock().unlock();
        }
        // Each queued key is passed back to execute, and exceptions from execute are not caught in
        // this loop.
        if (requests.size() > 0) {
            for (Object key : requests.keySet()) {
                requests.get(key).execute(key);
            }
        }
    }

    private void flushNoToken() {
        noTokenLock.writeLock().lock();
        Map<Object, ApiRequest> requests;
        try {
            requests = new HashMap<>(noTokenCallbacks);
            noTokenCallbacks.clear();
        } finally {
            noTokenLock.writeLock().unlock();
        }
        if (requests.size() > 0) {
            for (Object key : requests.keySet()) {
                requests.get(key).executeWithoutToken(key);
            }
        }
    }

    private void flushSync() {
        syncLock.writeLock().lock();
        Map<Object, ApiRequest> requests;
        try {
            requests = new HashMap<>(syncCallbacks);
            syncCallbacks.clear();
        } finally {
            syncLock.writeLock().unlock();
        }
        if (requests.size() > 0) {
            for (Object key : requests.keySet()) {
                try {
                    ApiRequest request = requests.get(key);
                    // A failure in one sync request is printed and turned into a ServiceException
                    // carrying its message, so the loop goes on to the remaining requests.
                    request.sendNow();
                } catch (Exception e) {
                    e.printStackTrace();
                    requests.get(key).onError(new ServiceException(e.getMessage()));
                }
            }
        }
    }

    /**
     * Every request queued in any mode receives the same exception instance through onError, and
     * none of them is executed.
     */
    public void failAll(ServiceException e) {
        failNormal(e);
        failNoToken(e);
        failSync(e);
    }

    private void failNormal(ServiceException e) {
        normalLock.writeLock().lock();
        Map<Object, ApiRequest> requests;
        try {
            requests = new HashMap<>(normalCallbacks);
            normalCallbacks.clear();
        } finally {
            normalLock.writeLock().unlock();
        }
        if (requests.size() > 0) {
            for (Object key : requests.keySet()) {
                requests.get(key).onError(e);
            }
        }
    }

    private void failNoToken(ServiceException e) {
        noTokenLock.writeLock().lock();
        Map<Object, ApiRequest> requests;
        try {
            requests = new HashMap<>(noTokenCallbacks);
            noTokenCallbacks.clear();
        } finally {
            noTokenLock.writeLock().unlock();
        }
        if (requests.size() > 0) {
            for (Object key : requests.keySet()) {
                requests.get(key).onError(e);
            }
        }
    }

    private void failSync(ServiceException e) {
        syncLock.writeLock().lock();
        Map<Object, ApiRequest> syncRequests;
        try {
            syncRequests = new HashMap<>(syncCallbacks);
            syncCallbacks.clear();
        } finally {
            syncLock.writeLock().unlock();
        }
        if (syncRequests.size() > 0) {
            for (Object key : syncRequests.keySet()) {
                syncRequests.get(key).onError(e);
            }
        }
    }

    /**
     * Selects which map register uses and which call flushAll makes on each queued request.
     */
    public enum DispatchMode {
        Normal, Sync, NoToken
    }
}
