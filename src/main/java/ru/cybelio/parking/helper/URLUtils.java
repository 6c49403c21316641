/*
 * Joins base and relative URL by plain concatenation, adding no slash.
 */
package ru.cybelio.parking.helper;

public class URLUtils {

    public static String getAbsolureUrl(String baseURL, String relativeURL) {
        return baseURL.concat(relativeURL);
    }

}
