package com.android.providers.telephony;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Telephony;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the device's SMS store (authority "sms"): it keeps inserted messages in memory and
 * answers queries from them, with the projection asked for and a "column [ASC|DESC]" sort order.
 * Register it with Robolectric.setupContentProvider(SmsProvider.class, "sms").
 */
public class SmsProvider extends ContentProvider {
    private static final String[] COLUMNS = {
            Telephony.Sms._ID, Telephony.Sms.DATE, Telephony.Sms.ADDRESS,
            Telephony.Sms.PERSON, Telephony.Sms.TYPE, Telephony.Sms.BODY};

    private final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        long id = rows.size() + 1;
        row.put(Telephony.Sms._ID, id);
        rows.add(row);
        return ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, id);
    }

    /**
     * The selection and its arguments are ignored, so all rows come back, whereas the real
     * provider filters with them; sortOrder accepts only one column with ASC or DESC.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection == null ? COLUMNS : projection;
        List<ContentValues> result = new ArrayList<>(rows);
        if (sortOrder != null) {
            String[] parts = sortOrder.trim().split("\\s+");
            Comparator<ContentValues> order = (a, b) -> compare(a.get(parts[0]), b.get(parts[0]));
            result.sort(parts.length > 1 && parts[1].equalsIgnoreCase("DESC") ? order.reversed() : order);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : result) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android-dir/mms-sms";
    }

    /**
     * Changes nothing and returns 0, as update below does; the real provider deletes the matching
     * rows.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
