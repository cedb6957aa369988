/*
 * Each instance adds itself to a shared, weakly held set on construction, so expireAll and
 * clearAll reach every live instance without keeping any alive; get returns the value whatever its
 * state, so callers check isExpired first.
 */
package cache;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A cached value that is expired until set, after its expiry time, or once marked stale. Every
 * instance can be expired or cleared at once.
 */
public class ExpiringValue<T> {
    private static final Set<ExpiringValue<?>> ALL = Collections.newSetFromMap(new WeakHashMap<>());
    private T value;
    private long setAt;
    private long expiryMillis = Long.MAX_VALUE;
    /**
     * Starting true makes a new value count as expired until set is first called.
     */
    private boolean stale = true;

    public ExpiringValue() {
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
        setAt = System.currentTimeMillis();
        stale = false;
    }

    public void setExpiryMillis(long expiryMillis) {
        this.expiryMillis = expiryMillis;
    }

    public void setStale(boolean stale) {
        this.stale = stale;
    }

    public boolean isExpired() {
        // With the default expiry of Long.MAX_VALUE only staleness counts; with expiry 500 and set
        // at time 1000, a check at 1600 sees 600 > 500 and reports expired.
        return stale || System.currentTimeMillis() - setAt > expiryMillis;
    }

    public static void expireAll() {
        synchronized (ALL) {
            for (ExpiringValue<?> v : ALL) v.stale = true;
        }
    }

    public static void clearAll() {
        synchronized (ALL) {
            for (ExpiringValue<?> v : ALL) {
                v.value = null;
                v.stale = true;
            }
        }
    }
}
