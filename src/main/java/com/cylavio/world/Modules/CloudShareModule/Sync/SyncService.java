package com.cylavio.world.Modules.CloudShareModule.Sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hosts the sync adapter that the system binds to when running a sync.
 */
public class SyncService extends Service {
    /**
     * Guards creation of the static adapter, which is shared by all instances of this service.
     */
    private static final Object LOCK = new Object();
    private static SyncAdapter syncAdapter = null;

    /**
     * onCreate always runs before onBind, so the adapter already exists when its binder is
     * returned.
     */
    @Override
    public IBinder onBind(Intent intent) {
        /*
         * Get the object that allows external processes
         * to call onPerformSync(). The object is created
         * in the base class code when the SyncAdapter
         * constructors call super()
         */
        return syncAdapter.getSyncAdapterBinder();
    }

    @Override
    public void onCreate() {
        /*
         * Create the shared sync adapter.
         * Disallow parallel syncs
         */
        synchronized (LOCK) {
            syncAdapter = new SyncAdapter(this, false);
        }
    }
}
