/*
 * Holds one bookmark, highlight or memo entry with its chapter position, percentages, memo and
 * selected text. It forwards find, save and delete to the shared DbHelper held in MBApplication.
 * When that helper is null, save and delete do nothing and find returns an empty list. Selection
 * state is set and read only through setSelect and isSelect.
 */
package com.ixvotor.core.model.data;

import com.ixvotor.core.application.MBApplication;

import java.util.ArrayList;
import java.util.List;

import db.DbHelper;

public class Scrap {

    public enum ScrapType {

        BOOKMARK(0),
        HIGHLIGHT(1),
        MEMO(2);

        private int _value;

        ScrapType(int value) {
            this._value = value;
        }
    }

    public int hid;
    public String idx;
    public String oid;
    public int chapterIndex;
    public String chapterTitle;
    public String regdate;
    public float percent;
    public float percentInChapter;
    public ScrapType scrapType;
    public String memo;
    public String selectedText;
    public String rangySerializeText;
    public int rangyStart;
    public int rangyEnd;

    boolean isSelected;


    /**
     * A null cid or a null helper gives a new empty list instead of running a query.
     */
    public static List<Scrap> find(String cid) {
        if (cid != null) {
            DbHelper dbHelper = MBApplication.dbHelper;
            if (dbHelper != null) {
                return dbHelper.SelectScrap(cid);
            }
        }
        return new ArrayList<>();
    }


    public void delete() {
        DbHelper dbHelper = MBApplication.dbHelper;
        if (dbHelper != null) {
            dbHelper.deleteScrap(this);
        }
    }

    public boolean isSelect() {
        return this.isSelected;
    }

    public void save() {
        DbHelper dbHelper = MBApplication.dbHelper;
        if (dbHelper != null) {
            dbHelper.saveScrap(this);
        }
    }

    public void setSelect(boolean select) {
        this.isSelected = select;
    }
}
