package com.google.firebase.crashlytics;

/**
 * Stand-in for Firebase Crashlytics, which can't run here: one instance that keeps the collection
 * switch in memory and sends nothing anywhere.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /** Reports nothing; writes the exception to the log when collection is on. */
    public void recordException(Throwable throwable) {
        if (collectionEnabled) {
            android.util.Log.w("Crashlytics", throwable);
        }
    }

    /** Reports nothing; writes the message to the log when collection is on. */
    public void log(String message) {
        if (collectionEnabled) {
            android.util.Log.i("Crashlytics", message);
        }
    }
}
