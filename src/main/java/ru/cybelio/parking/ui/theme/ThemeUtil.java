/*
 * Keeps the chosen theme in a static field shared by the whole process and maps it to a style
 * whenever an activity is created. Changing the theme recreates the activity so that mapping runs
 * again. The attribute lookups resolve against the context's current theme.
 */
package ru.cybelio.parking.ui.theme;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.util.TypedValue;

import ru.cybelio.parking.R;

/**
 * Holds the selected theme for the process and applies it to activities; reads theme attributes.
 */
public class ThemeUtil {

    /**
     * Static, so the choice lasts only as long as the process and starts again at DEFAULT.
     */
    private static Themes selectedTheme = Themes.DEFAULT;

    public static void setTheme(Themes theme) {
        // Only records the choice; it reaches an activity the next time that activity runs
        // onActivityCreateSetTheme.
        selectedTheme = theme;
    }

    public static Themes getSelectedTheme() {
        return selectedTheme;
    }

    /**
     * Selects the theme and recreates the activity, which applies it in its onCreate.
     */
    public static void changeToTheme(Activity activity, Themes theme) {
        selectedTheme = theme;
        activity.recreate();
    }

    public static void onActivityCreateSetTheme(Activity activity) {
        // This must run before the activity inflates its views, since setTheme does not restyle
        // views that already exist. Every value other than ASTANA, DEFAULT included, gets
        // AppTheme.
        activity.setTheme(selectedTheme == Themes.ASTANA ? R.style.AppTheme_Astana : R.style.AppTheme);
    }

    /**
     * @return the resource id the theme attribute refers to
     */
    public static int getDrawable(Context context, @AttrRes int attr) {
        return resolve(context, attr).resourceId;
    }

    /**
     * @return the colour value of the theme attribute
     */
    public static int getColor(Context context, @AttrRes int attr) {
        return resolve(context, attr).data;
    }

    private static TypedValue resolve(Context context, int attr) {
        TypedValue value = new TypedValue();
        // Passing true follows references through to the final value. An attribute the theme lacks
        // leaves the TypedValue at its defaults, so both getters then return 0.
        context.getTheme().resolveAttribute(attr, value, true);
        return value;
    }
}
