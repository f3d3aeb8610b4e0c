package com.cylavio.world.Modules.CloudShareModule.Sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hosts the authenticator that the account manager binds to for the sync account's type.
 */
public class AuthenticatorService extends Service {
    private Authenticator authenticator;

    @Override
    public void onCreate() {
        authenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
