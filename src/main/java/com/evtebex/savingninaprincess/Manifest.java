/*
 * Exposes one permission name as a string constant for code that references it.
 */
package com.evtebex.savingninaprincess;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE = "com.evtebex.savingninjaprincess.permission.C2D_MESSAGE";
    }
}
