package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.LibraryItem;
import com.ixvotor.core.model.data.Scrap;
import com.ixvotor.core.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The app's local database: the library (one row per volume the user has, keyed by its order id,
 * the volume kept as its JSON), the novel viewer's bookmarks, highlights and memos (scraps) and
 * the search history (data.KeywordRecord).
 */
public class DbHelper extends SQLiteOpenHelper {
    private static final String TAG = "DbHelper";

    private static final String DB_NAME = "IxvoTor.db";
    private static final int DB_VERSION = 1;

    private static final String T_BOOK = "book";
    private static final String T_SCRAP = "scrap";
    private static final String T_LIBRARY_ITEM = "library_item";
    public static final String T_KEYWORD_RECORD = "keyword_record";

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static int getCurrentDbVersion() {
        return DB_VERSION;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + T_BOOK + " (oid TEXT PRIMARY KEY, pid TEXT, volume INTEGER, data TEXT NOT NULL)");
        db.execSQL("CREATE INDEX book_pid_volume ON " + T_BOOK + " (pid, volume)");
        db.execSQL("CREATE TABLE " + T_SCRAP + " (hid INTEGER PRIMARY KEY AUTOINCREMENT, idx TEXT, oid TEXT,"
                + " chapter_index INTEGER, chapter_title TEXT, regdate TEXT, percent REAL, percent_in_chapter REAL,"
                + " scrap_type TEXT, memo TEXT, selected_text TEXT, rangy_serialize_text TEXT, rangy_start INTEGER,"
                + " rangy_end INTEGER)");
        db.execSQL("CREATE TABLE " + T_LIBRARY_ITEM + " (pid TEXT PRIMARY KEY, section TEXT, ord INTEGER, data TEXT NOT NULL)");
        db.execSQL("CREATE TABLE " + T_KEYWORD_RECORD + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL, date INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ---- library

    public synchronized Book2 getBook(String oid) {
        Cursor c = getReadableDatabase().query(T_BOOK, new String[]{"data"}, "oid = ?", new String[]{String.valueOf(oid)}, null, null, null);
        try {
            return c.moveToFirst() ? toBook(c.getString(0)) : null;
        } finally {
            c.close();
        }
    }

    public synchronized HashMap<String, Book2> getBooks() {
        HashMap<String, Book2> books = new HashMap<>();
        Cursor c = getReadableDatabase().query(T_BOOK, new String[]{"oid", "data"}, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                Book2 book = toBook(c.getString(1));
                if (book != null) {
                    books.put(c.getString(0), book);
                }
            }
        } finally {
            c.close();
        }
        return books;
    }

    /**
     * The volume of the book pid with the given number; with notExpired, only one whose rental has
     * not run out. Null when the library holds none.
     */
    public synchronized Book2 getPrevNextBook(String pid, int volume, boolean notExpired) {
        Cursor c = getReadableDatabase().query(T_BOOK, new String[]{"data"}, "pid = ? AND volume = ?",
                new String[]{String.valueOf(pid), String.valueOf(volume)}, null, null, null);
        try {
            while (c.moveToNext()) {
                Book2 book = toBook(c.getString(0));
                if (book != null && !(notExpired && book.isExpired())) {
                    return book;
                }
            }
            return null;
        } finally {
            c.close();
        }
    }

    public synchronized void clearBook() {
        getWritableDatabase().delete(T_BOOK, null, null);
    }

    public synchronized void syncBooks(HashMap<String, Book2> books) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Book2 book : books.values()) {
                write(db, book);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void deleteBook(String oid) {
        getWritableDatabase().delete(T_BOOK, "oid = ?", new String[]{String.valueOf(oid)});
    }

    public synchronized void deleteBooks(List<Book2> books) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Book2 book : books) {
                db.delete(T_BOOK, "oid = ?", new String[]{String.valueOf(book.getOid())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Saves the volume as the library holds it. */
    public synchronized void updateOrInsert(Book2 book) {
        write(getWritableDatabase(), book);
    }

    /** Saves the volume after the viewer changed it (reading position, read flags). */
    public synchronized void updateOrInsertViewer(Book2 book) {
        write(getWritableDatabase(), book);
    }

    /** Saves the volume after the downloader changed it (pages, progress, completion). */
    public synchronized void updateOrInsertDownloader(Book2 book) {
        write(getWritableDatabase(), book);
    }

    private static void write(SQLiteDatabase db, Book2 book) {
        if (book == null || book.getOid() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("oid", book.getOid());
        values.put("pid", book.getPid());
        values.put("volume", book.getVolumeNumber());
        values.put("data", book.toJSON().toString());
        db.insertWithOnConflict(T_BOOK, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static Book2 toBook(String data) {
        try {
            Book2 book = new Book2();
            book.fromJSON(new JSONObject(data));
            return book;
        } catch (JSONException e) {
            Logger.e(TAG, "toBook() Occurred Exception!", e);
            return null;
        }
    }

    // ---- the shelf's works, as the library list gave them

    /**
     * Replaces the works of the section (a LibCategoryFilterType value; "a" or none: every
     * section) with the given ones, kept in their order.
     */
    public synchronized void syncLibraryItems(String section, List<LibraryItem> items) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            if (section == null || section.isEmpty() || section.equalsIgnoreCase("a")) {
                db.delete(T_LIBRARY_ITEM, null, null);
            } else {
                db.delete(T_LIBRARY_ITEM, "section = ?", new String[]{section.toLowerCase()});
            }
            int ord = 0;
            for (LibraryItem item : items) {
                ContentValues values = new ContentValues();
                values.put("pid", item.getPid());
                values.put("section", item.getSection() == null ? "" : item.getSection().toLowerCase());
                values.put("ord", ord++);
                values.put("data", item.toJSON().toString());
                db.insertWithOnConflict(T_LIBRARY_ITEM, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The works with these pids (every work when pids is null), in the list's order. */
    public synchronized List<LibraryItem> getLibraryItems(String[] pids) {
        List<LibraryItem> items = new ArrayList<>();
        Cursor c = getReadableDatabase().query(T_LIBRARY_ITEM, new String[]{"pid", "data"}, null, null, null, null, "ord");
        try {
            List<String> wanted = pids == null ? null : Arrays.asList(pids);
            while (c.moveToNext()) {
                if (wanted == null || wanted.contains(c.getString(0))) {
                    items.add(new LibraryItem(new JSONObject(c.getString(1))));
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, "getLibraryItems() Occurred Exception!", e);
        } finally {
            c.close();
        }
        return items;
    }

    public synchronized void deleteLibraryItems(String[] pids) {
        SQLiteDatabase db = getWritableDatabase();
        for (String pid : pids) {
            db.delete(T_LIBRARY_ITEM, "pid = ?", new String[]{pid});
        }
    }

    // ---- scraps

    /** The scraps of one volume (cid: its order id), oldest first. */
    public synchronized List<Scrap> SelectScrap(String cid) {
        List<Scrap> scraps = new ArrayList<>();
        Cursor c = getReadableDatabase().query(T_SCRAP, null, "oid = ?", new String[]{String.valueOf(cid)}, null, null, "hid");
        try {
            while (c.moveToNext()) {
                Scrap s = new Scrap();
                s.hid = c.getInt(c.getColumnIndexOrThrow("hid"));
                s.idx = c.getString(c.getColumnIndexOrThrow("idx"));
                s.oid = c.getString(c.getColumnIndexOrThrow("oid"));
                s.chapterIndex = c.getInt(c.getColumnIndexOrThrow("chapter_index"));
                s.chapterTitle = c.getString(c.getColumnIndexOrThrow("chapter_title"));
                s.regdate = c.getString(c.getColumnIndexOrThrow("regdate"));
                s.percent = c.getFloat(c.getColumnIndexOrThrow("percent"));
                s.percentInChapter = c.getFloat(c.getColumnIndexOrThrow("percent_in_chapter"));
                String type = c.getString(c.getColumnIndexOrThrow("scrap_type"));
                s.scrapType = type == null ? null : Scrap.ScrapType.valueOf(type);
                s.memo = c.getString(c.getColumnIndexOrThrow("memo"));
                s.selectedText = c.getString(c.getColumnIndexOrThrow("selected_text"));
                s.rangySerializeText = c.getString(c.getColumnIndexOrThrow("rangy_serialize_text"));
                s.rangyStart = c.getInt(c.getColumnIndexOrThrow("rangy_start"));
                s.rangyEnd = c.getInt(c.getColumnIndexOrThrow("rangy_end"));
                scraps.add(s);
            }
        } finally {
            c.close();
        }
        return scraps;
    }

    /** Inserts a new scrap (hid 0: the new row id goes into hid) or updates a saved one. */
    public synchronized void saveScrap(Scrap s) {
        ContentValues v = new ContentValues();
        v.put("idx", s.idx);
        v.put("oid", s.oid);
        v.put("chapter_index", s.chapterIndex);
        v.put("chapter_title", s.chapterTitle);
        v.put("regdate", s.regdate);
        v.put("percent", s.percent);
        v.put("percent_in_chapter", s.percentInChapter);
        v.put("scrap_type", s.scrapType == null ? null : s.scrapType.name());
        v.put("memo", s.memo);
        v.put("selected_text", s.selectedText);
        v.put("rangy_serialize_text", s.rangySerializeText);
        v.put("rangy_start", s.rangyStart);
        v.put("rangy_end", s.rangyEnd);
        SQLiteDatabase db = getWritableDatabase();
        if (s.hid > 0 && db.update(T_SCRAP, v, "hid = ?", new String[]{String.valueOf(s.hid)}) > 0) {
            return;
        }
        s.hid = (int) db.insert(T_SCRAP, null, v);
    }

    public synchronized void deleteScrap(Scrap s) {
        getWritableDatabase().delete(T_SCRAP, "hid = ?", new String[]{String.valueOf(s.hid)});
    }
}
