/*
 * Describes the fine table and ready-made WHERE fragments over it: matching by the vrp and sts
 * pair, by uin or by vrp, splitting rows on the is_my_fine flag, and excluding a list of uin
 * values. Two fragments are String.format templates that put values in quotes, while VRP uses a ?
 * placeholder for selectionArgs.
 */
package ru.cybelio.parking.provider.fine;

import android.content.ContentResolver;
import android.net.Uri;

import ru.cybelio.parking.provider.common.Contract;

public class FineContract extends Contract{
    public static final Uri CONTENT_URI = Uri.parse("content://ru.vladimirparking.provider/fine");

    public static final String TABLE = "fine";

    public static final int LIST = 120;
    public static final int ITEM = 121;

    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/parking.db/" + TABLE;
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/parking/db" + TABLE;

    /**
     * Template for String.format with two values, vrp first, then sts;
     * String.format(WHERE_VRP_AND_STS, "A1", "77") gives fine.vrp = 'A1' AND fine.sts = '77'.
     */
    public static final String WHERE_VRP_AND_STS = TABLE + "." + Columns.VRP  + " = '%s' AND " + TABLE + "." + Columns.STS + " = '%s'";
    /**
     * Single-value template in the same style; formatting it with "X9" gives fine.uin = 'X9'.
     */
    public static final String WHERE_UIN = TABLE + "." + Columns.UIN  + " = '%s'";
    /**
     * Unlike the templates above, this binds vrp through a ? placeholder, so the value goes in
     * selectionArgs and is not formatted into the string.
     */
    public static final String VRP =  TABLE + "."  + Columns.VRP + " =?";

    /**
     * The two filters split the rows on is_my_fine being '0' or '1'.
     */
    public static final String WHERE_NOT_MY_FINE = FineContract.TABLE + "." + FineContract.Columns.IS_MY_FINE + " = '0'";
    public static final String WHERE_ONLY_MY_FINE = FineContract.TABLE + "." + FineContract.Columns.IS_MY_FINE + " = '1'";
    /**
     * Completed by appending a parenthesised list of uin values.
     */
    public static final String UIN_NOT_IN = FineContract.TABLE + "." + FineContract.Columns.UIN + " not in ";

    public class Columns {
        public static final String _ID = "_id";
        public static final String UIN = "uin";

        public static final String STS = "sts";
        public static final String VRP = "vrp";

        public static final String TYPE = "type";
        public static final String STATUS = "status";
        public static final String COST_TOTAL_SUM = "cost_total_sum";
        public static final String COST_PAID_SUM = "cost_paid_sum";
        public static final String COST_REST_SUM = "cost_rest_sum";

        public static final String ZONE_NUMBER = "zone_number";
        public static final String SIGN_DATE = "sign_date";

        public static final String START = "start";
        public static final String END = "end";

        public static final String IS_MY_FINE = "is_my_fine";
    }
}
