/*
 * Hands out one lazily created LoginModule and one SpCacheModule shared through static fields.
 * Each getter checks the field, then checks it again inside a lock on the class, so concurrent
 * first calls build one instance.
 */
package com.rallevel.agencyplus.module.excalibur;

public class ExcaliburSystem {
    private static LoginModule loginModule = null;
    private static SpCacheModule spCacheModule = null;

    public static LoginModule getLoginModule() {
        if (loginModule == null) {
            synchronized (ExcaliburSystem.class) {
                // Second check: a thread that waited on the lock while another created the module
                // finds it set and reuses it.
                if (loginModule == null) {
                    loginModule = new LoginModule();
                }
            }
        }
        return loginModule;
    }

    public static SpCacheModule getSpCacheModule() {
        if (spCacheModule == null) {
            synchronized (ExcaliburSystem.class) {
                if (spCacheModule == null) {
                    spCacheModule = new SpCacheModule();
                }
            }
        }
        return spCacheModule;
    }
}
