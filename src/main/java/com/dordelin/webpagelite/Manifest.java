/*
 * Holds one permission name constant, C2D_MESSAGE, as a string.
 */
package com.dordelin.webpagelite;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE=
                "com.appdotconfig.webpagelite.permission.C2D_MESSAGE";
    }
}
