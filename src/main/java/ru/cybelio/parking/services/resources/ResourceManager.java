/*
 * Wraps a Context supplied by the caller so string lookups need no Activity reference. Both
 * methods delegate straight to Context.getString, and the second one formats with the given
 * arguments.
 */
package ru.cybelio.parking.services.resources;

import android.content.Context;
import android.support.annotation.StringRes;

/**
 * Gives presenters and view models the app's strings without holding an Activity.
 */
public class ResourceManager {

    private final Context context;

    public ResourceManager(Context context) {
        this.context = context;
    }

    public String getString(@StringRes int id) {
        return context.getString(id);
    }

    public String getString(@StringRes int id, Object... formatArgs) {
        return context.getString(id, formatArgs);
    }
}
