/*
 * Read-only holder of a benefit's name; the class offers no setter.
 */
package ru.cybelio.parking.domain;

public class Benefit {

    private String name;

    public String getName() {
        return name;
    }
}
