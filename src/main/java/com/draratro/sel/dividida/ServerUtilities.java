package com.draratro.sel.dividida;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.draratro.sel.dividida.util.SharedPrefController;

/**
 * Helper class that stores the GCM registration and marks it as registered.
 */
public final class ServerUtilities {

    /**
     * Stores the id and sets the registered flag only; no network call is made, and it always
     * returns true.
     */
    static boolean register(final Context context, String regId) {

        SharedPrefController.setRegistrationID(regId);
        GCMRegistrar.setRegisteredOnServer(context, true);

        return true;
    }

}
