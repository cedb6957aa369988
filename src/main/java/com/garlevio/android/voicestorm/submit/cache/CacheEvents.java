package com.garlevio.android.voicestorm.submit.cache;

/** Base of the submit screen's caches: the events they report about a load or send. */
public abstract class CacheEvents {
    public enum CacheEvent {
        OpStarted, OpCompleted
    }
}
