package data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvotor.core.application.MBApplication;

import java.util.ArrayList;
import java.util.List;

import db.DbHelper;

/**
 * One keyword of the search history, kept in the app's local database (DbHelper's keyword_record).
 * The list runs from the oldest search to the latest; searching a stored keyword again moves it
 * to the end.
 */
public class KeywordRecord {
    private static final String TABLE = DbHelper.T_KEYWORD_RECORD;

    public long id;
    public String title;
    public long date;

    /**
     * Every stored keyword, oldest search first.
     */
    public static List<KeywordRecord> all() {
        List<KeywordRecord> records = new ArrayList<KeywordRecord>();
        Cursor cursor = db().query(TABLE, new String[] {"_id", "title", "date"}, null, null, null, null, "date ASC, _id ASC");
        try {
            while (cursor.moveToNext()) {
                KeywordRecord record = new KeywordRecord();
                record.id = cursor.getLong(0);
                record.title = cursor.getString(1);
                record.date = cursor.getLong(2);
                records.add(record);
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    public static boolean isExists(String title) {
        Cursor cursor = db().query(TABLE, new String[] {"_id"}, "title = ?", new String[] {title}, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores this keyword as the latest search.
     */
    public void save() {
        date = nextDate();
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("date", date);
        id = db().insert(TABLE, null, values);
    }

    /**
     * Marks the stored keyword of the same title as the latest search.
     */
    public void update() {
        date = nextDate();
        ContentValues values = new ContentValues();
        values.put("date", date);
        db().update(TABLE, values, "title = ?", new String[] {title});
    }

    public void delete() {
        db().delete(TABLE, "title = ?", new String[] {title});
    }

    /**
     * Now, or just after the latest search when that is later, so each search orders after the
     * ones before it.
     */
    private static long nextDate() {
        Cursor cursor = db().rawQuery("SELECT MAX(date) FROM " + TABLE, null);
        try {
            long latest = cursor.moveToFirst() ? cursor.getLong(0) : 0;
            return Math.max(System.currentTimeMillis(), latest + 1);
        } finally {
            cursor.close();
        }
    }

    private static SQLiteDatabase db() {
        return MBApplication.dbHelper.getWritableDatabase();
    }
}
