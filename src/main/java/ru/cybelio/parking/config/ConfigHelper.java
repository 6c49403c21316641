/*
 * Static build switch: isFederal is hard-coded to return false.
 */
package ru.cybelio.parking.config;

public class ConfigHelper {

    public static final int BUILD_TARGET_FEDERAL = 22;

    public static boolean isFederal() {
        return false;
    }
}
