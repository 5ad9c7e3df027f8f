/*
 * Holds the app's custom permission name as a string constant.
 */
package com.welrerix.twhgis;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.welrerix.twhgis.permission.MAPS_RECEIVE";
    }
}
