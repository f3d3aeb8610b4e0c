package com.cylavio.world.Modules.CloudShareModule.Sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

/**
 * Holds the one fixed account that the sync schedule and manual sync requests are tied to.
 */
public final class AccountGeneral {

    // Account type registered for the sync adapter
    public static final String ACCOUNT_TYPE = "com.cylavio.world.syncaccount";

    // String constant pointing to the dummy account we'll use to anchor our
    // periodic sync and content observer
    public static final String ACCOUNT_NAME = "CLOUDSYNC.EXAMPLE";

    // Get instance of the account
    public static Account getAccount() {
        // Account equality compares name and type, so each new instance matches the account
        // registered in createSyncAccount.
        return new Account(ACCOUNT_NAME, ACCOUNT_TYPE);
    }

    // Create the sync account and schedule its synchronization
    public static void createSyncAccount(Context context) {
        // Get an instance of the Android account manager
        AccountManager accountManager =
                (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        // On later calls this account already exists and addAccountExplicitly returns false, so
        // the sync settings below are applied only once.
        Account newAccount = getAccount();

        // Only configure syncing when the account was newly added
        if (accountManager.addAccountExplicitly(newAccount, null, null)) {

            // Inform the system that this account is eligible for sync
            ContentResolver.setIsSyncable(newAccount, GameContract.CONTENT_AUTHORITY, 1);

            // Recommend a schedule for automatic synchronization. The system may modify this based
            // on other scheduled syncs and network utilization.
            ContentResolver.setSyncAutomatically(
                    newAccount, GameContract.CONTENT_AUTHORITY, true);

            // Schedules an hour sync
            ContentResolver.addPeriodicSync(
                    newAccount, GameContract.CONTENT_AUTHORITY, new Bundle(), 60 * 60);
        }
    }
}
