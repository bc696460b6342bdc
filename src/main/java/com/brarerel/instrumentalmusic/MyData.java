/*
 * SQLite helper for the "user" database, version 1, holding one table with six text columns. Rows
 * are added with insertData, read either as a list of Sample objects or as a raw cursor, and
 * changed or removed by matching the id column. Upgrading the version drops the table and
 * recreates it empty.
 */
package com.brarerel.instrumentalmusic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class MyData extends SQLiteOpenHelper {
    public static final String DATABASE_USER = "user";
    public static final String TABLE_USER = "myUser_list";


    /**
     * getAllData2 reads columns by position 0 to 5, so this order must match the create statement.
     */
    public static final String COL1 = "id";
    public static final String COL2 = "title";
    public static final String COL3 = "link";
    public static final String COL4 = "thumb";
    public static final String COL5 = "descr";
    public static final String COL6="isdown";




    public MyData(Context context) {
        // Raising this version triggers onUpgrade, which deletes every stored row.
        super(context, DATABASE_USER, null, 1);

    }



    @Override
    public void onCreate(SQLiteDatabase db) {

        // The id column has no key or unique constraint. Inserting the same id twice keeps both
        // rows, and update and delete then affect all of them.
        String createTable = "create table " + TABLE_USER + " (" + COL1 + " text," +
                COL2 + " text , " + COL3 + " text , " + COL4
                + " text , " + COL5 + " text , " + COL6 +" text "+")";

        db.execSQL(createTable);








    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("drop table if exists " + TABLE_USER);
        onCreate(db);

    }



    /**
     * Returns false only when insert reports -1.
     */
    public boolean insertData(String id, String title, String link, String thumb,String descr, String isdown) {


        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put(COL1, id);
        row.put(COL2, title);
        row.put(COL3, link);
        row.put(COL4, thumb);
        row.put(COL5, descr);
        row.put(COL6, isdown);


        // SQLiteDatabase.insert returns -1 on error, otherwise the new row id.
        long result = db.insert(TABLE_USER, null, row);

        if (result == -1) {



            return false;
        }

        else {


            return true;
        }
    }




    /**
     * Builds a Sample from each row, passing the columns in table order. There is no ORDER BY, so
     * row order is whatever SQLite returns. An empty table gives an empty list.
     */
    public ArrayList<Sample> getAllData2() {



        ArrayList<Sample> tracks = new ArrayList<>();
        Cursor data = getReadableDatabase().rawQuery("SELECT * FROM "+TABLE_USER+" ", null);
        while(data.moveToNext()){
            String id = data.getString(0);
            String title = data.getString(1);
            String link = data.getString(2);
            String thumbnail = data.getString(3);
            String desc = data.getString(4);
            String isdownloaded = data.getString(5);
            Sample track = new Sample(id, title, link,thumbnail,desc,isdownloaded);
            tracks.add(track);
        }
        data.close();
        return tracks;

    }

    /**
     * Returns an open cursor that the caller must close.
     */
    public Cursor getAllData1() {
        return getReadableDatabase().rawQuery("SELECT * FROM "+TABLE_USER+" ", null);

    }



    /**
     * Overwrites every column except id on each row whose id equals pid. A pid with no match
     * changes nothing.
     */
    public void updateDB(String title,String link,String thumb,String desc,String state,String pid) {


        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COL6, state);
        cv.put(COL2, title);
        cv.put(COL3, link);
        cv.put(COL4, thumb);
        cv.put(COL5, desc);
        db.update(TABLE_USER, cv, "id = ?", new String[]{pid});
    }

    public void delete(String pid) {


        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row whose id equals pid, including duplicates.
        db.delete(TABLE_USER, "id = ?", new String[]{pid});
    }
}
