/*
 * Supplies the cursor read by PaymentCursorHandler: every column of every cached payment, newest
 * first by the date column. The cursor is returned open, and closing it is left to the caller.
 */
package ru.cybelio.parking.dataprovider.payment;

import android.content.Context;
import android.database.Cursor;

import ru.cybelio.parking.fitcore.localservice.CursorLoader;
import ru.cybelio.parking.provider.payment.PaymentContract;

public class PaymentLoader implements CursorLoader {
    Context context;

    public PaymentLoader(Context context) {
        this.context = context;
    }

    @Override
    public Cursor getCursor() {
        Cursor cursor = context.getContentResolver().query(PaymentContract.CONTENT_URI, null, null, null, "date DESC");
        return cursor;
    }
}
