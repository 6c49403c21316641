/*
 * Supplies the cursor for the local config read by querying the config content URI with no
 * projection, selection or sort order, so every column of every row comes back.
 */
package ru.cybelio.parking.dataprovider.config;

import android.content.Context;
import android.database.Cursor;

import ru.cybelio.parking.fitcore.localservice.CursorLoader;
import ru.cybelio.parking.provider.config.ConfigContract;

/**
 * Загрузчик курсора конфига
 *
 *
 */
public class ConfigLoader implements CursorLoader {

  Context context;

  public ConfigLoader(Context context) {
    this.context = context;
  }

  @Override
  public Cursor getCursor() {
    // ContentResolver.query can return null, and that value is passed on unchanged.
    Cursor cursor = context.getContentResolver().query(ConfigContract.CONTENT_URI, null, null, null, null);
    return cursor;
  }
}
