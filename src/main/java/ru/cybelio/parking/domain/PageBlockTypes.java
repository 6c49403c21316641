/*
 * Page block types; toString gives the lowercase key, here only "system".
 */
package ru.cybelio.parking.domain;

public enum PageBlockTypes {
    SYSTEM("system");

    private final String name;

    private PageBlockTypes(String s) {
        name = s;
    }

    public String toString(){
        return name;
    }
}
