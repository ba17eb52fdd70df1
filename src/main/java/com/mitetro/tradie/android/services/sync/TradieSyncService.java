package com.mitetro.tradie.android.services.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class TradieSyncService extends Service {
        // Storage for an instance of the sync adapter
        private static TradieSyncAdapter theSyncAdapter = null;
        // Object to use as a thread-safe lock
        private static final Object theSyncAdapterLock = new Object();

        /*
         * Instantiate the sync adapter object.
         */
        @Override
        public void onCreate() {
            super.onCreate();

        /*
         * Create the sync adapter as a singleton.
         * Set the sync adapter as syncable
         */
            synchronized (theSyncAdapterLock) {
                // The adapter is static and built once per process, so every bind returns the same
                // binder even after this service is recreated.
                if (theSyncAdapter == null) {
                    // The application context is used because the static adapter outlives this
                    // Service instance.
                    theSyncAdapter = new TradieSyncAdapter(getApplicationContext(), true);
                }
            }
        }

        /**
         * Return an object that allows the system to invoke
         * the sync adapter.
         *
         */
        @Override
        public IBinder onBind(Intent intent) {
            /*
             * Get the object that allows external processes
             * to call onPerformSync(). The object is created
             * in the base class code when the SyncAdapter
             * constructors call super()
             */
            return theSyncAdapter.getSyncAdapterBinder();
        }
}
