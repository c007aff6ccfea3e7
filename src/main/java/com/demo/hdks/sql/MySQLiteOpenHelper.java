/*
 * Opens test.db at version 1 and creates one table for saved answers on first use.
 */
package com.demo.hdks.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//本地保存考试作答的数据库
public class MySQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String NAME = "test.db";
    private static final int VERSION = 1;

    public MySQLiteOpenHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is an autoincrement key; each row stores an answer with its question id, type, score
        // and a code.
        db.execSQL("create table test(_id integer primary key autoincrement, answer text, tid text, type text, score double, code text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it, so saved rows are lost on upgrade.
        db.execSQL("drop table if exists test");
        onCreate(db);
    }
}
