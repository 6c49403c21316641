/*
 * Converts page blocks into content-provider rows and writes them with one bulk insert. Most
 * blocks keep their own id and a date of 0. System notifications named mainNotify instead get an
 * id and a load time computed here.
 */
package ru.cybelio.parking.dataprovider.pageblock;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.cybelio.parking.domain.PageBlock;
import ru.cybelio.parking.fitcore.localservice.LocalDataHandler;
import ru.cybelio.parking.provider.pageblock.PageBlockContract;

public class PageBlocksLocalDataHandler implements LocalDataHandler<List<PageBlock>> {

    Context context;

    /**
     * The load time is captured once at construction, so every system notification stored by one
     * handler gets the same timestamp.
     */
    Date date;
    public PageBlocksLocalDataHandler(Context context) {
        this.context = context;
        date = new Date();
    }
    @Override
    public void storeLocalData(List<PageBlock> entity, LocalDataHandler<List<PageBlock>> handler) {
        // A null list writes nothing, while an empty list still calls bulkInsert with a
        // zero-length array.
        if(entity != null) {

            List<ContentValues> blocks = new ArrayList<>();
            Uri uri = PageBlockContract.CONTENT_URI;

            for (PageBlock block : entity) {
                ContentValues values = new ContentValues();
                int id =0;
                long now = 0l;
                // system notifications are keyed by their content and stamped with the load time
                if (block.getName().equals("mainNotify") && block.getType().equals("system")) {
                    if (block.getContent()!=null) {
                        // Equal content gives an equal hashCode, so the same notification text
                        // keeps the same id across fetches and a closed one stays closed until its
                        // text changes. A null content leaves both id and date at 0.
                        id = block.getContent().hashCode();
                        now = date.getTime();
                    }
                }else {
                     id = block.getId();
                }
                values.put("id", id);
                values.put("type", block.getType());
                values.put("name", block.getName());
                values.put("content", block.getContent());
                // Stored as 1 or 0, matching how PageBlockCursorHandler reads it and
                // PageBlockLoader's active = 1 filter.
                values.put("active", block.isActive() ? 1 : 0);
                values.put("date", now);

                blocks.add(values);
            }

            context.getContentResolver().bulkInsert(uri, blocks.toArray(new ContentValues[blocks.size()]));

        }
    }
}
