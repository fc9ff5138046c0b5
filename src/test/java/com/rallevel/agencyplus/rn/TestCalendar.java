/*
 * Stands in for the platform calendar provider in Robolectric tests. install registers an instance
 * under the calendar authority, and onCreate builds the calendars, events and reminders tables in
 * a fresh in-memory database. query, insert, update and delete act on the table named by the URI's
 * first path segment. events and count read that same database directly, so a test can check what
 * app code wrote through a ContentResolver. Every delete, on any table, also sweeps reminders
 * whose event no longer exists.
 */
package com.rallevel.agencyplus.rn;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The system calendar for tests (Robolectric has no calendar provider): calendars, events and
 * reminders tables in an in-memory SQLite database, registered under CalendarContract.AUTHORITY.
 * Deleting events deletes their reminders, as the platform provider does.
 */
public class TestCalendar extends ContentProvider {

    /**
     * Opened in onCreate, which Robolectric's create call runs, so events and count work only on
     * an instance obtained from install.
     */
    private SQLiteDatabase db;

    /** Registers a fresh calendar provider and returns it. */
    public static TestCalendar install() {
        return Robolectric.buildContentProvider(TestCalendar.class).create(CalendarContract.AUTHORITY).get();
    }

    /** Titles of the events, in insert order, each as "title|uid2445". */
    public List<String> events() {
        List<String> list = new ArrayList<>();
        // _id is AUTOINCREMENT, so ordering by it gives insert order, and ids are not reused after
        // a delete.
        try (Cursor c = db.rawQuery("SELECT title, uid2445 FROM events ORDER BY _id", null)) {
            while (c.moveToNext()) {
                list.add(c.getString(0) + "|" + c.getString(1));
            }
        }
        return list;
    }

    public int count(String table) {
        // COUNT(*) always yields exactly one row, so moveToFirst followed by getInt(0) reads it.
        // The table must be calendars, events or reminders, or SQLite throws.
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Override
    public boolean onCreate() {
        // A null path opens an in-memory database, so each install starts with empty tables and
        // nothing is kept between tests.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, account_name TEXT,"
                + " account_type TEXT, calendar_displayName TEXT, visible INTEGER, calendar_color INTEGER,"
                + " calendar_access_level INTEGER, sync_events INTEGER, calendar_timezone TEXT, ownerAccount TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT,"
                + " description TEXT, dtstart INTEGER, dtend INTEGER, eventTimezone TEXT, hasAlarm INTEGER, uid2445 TEXT)");
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, minutes INTEGER, method INTEGER)");
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The query is cleared before the new row id is appended, so the returned URI is the plain
        // table URI plus the id. insertOrThrow throws on a failed insert instead of returning -1.
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), db.insertOrThrow(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int n = db.delete(table(uri), selection, args);
        // This runs after the delete whatever table it hit. n still counts only the rows removed
        // from the named table.
        db.execSQL("DELETE FROM reminders WHERE event_id NOT IN (SELECT _id FROM events)");
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
