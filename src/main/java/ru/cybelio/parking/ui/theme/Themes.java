/*
 * Theme choices held by ThemeUtil; only ASTANA maps to a style of its own.
 */
package ru.cybelio.parking.ui.theme;

public enum Themes {
    DEFAULT,
    ASTANA
}
