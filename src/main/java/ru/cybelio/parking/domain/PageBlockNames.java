/*
 * Named page blocks whose toString gives the lookup key, e.g. POLICES_TERMS gives
 * "policies/terms".
 */
package ru.cybelio.parking.domain;

public enum  PageBlockNames {
    MAIN_NOTIFY("mainNotify"),
    POLICES_TERMS("policies/terms");

    private final String name;

    private PageBlockNames(String s) {
        name = s;
    }

    public String toString(){
        return name;
    }
}
