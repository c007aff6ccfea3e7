/*
 * Keeps one writable SQLite handle, opened in the constructor, and runs the answer-row reads and
 * writes on the test table through it. The query methods turn each cursor row into an
 * AnswerListObject through getAll. The add methods insert rows with bound arguments, and the
 * delete, update and find methods work by key. find asks the helper for a readable database
 * instead of using the shared handle. After close the shared handle is closed, so the other
 * methods that rely on it should not be called.
 */
package com.demo.hdks.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.demo.hdks.entity.AnswerListObject;
import com.demo.hdks.utils.GsonTools;

import java.util.ArrayList;

public class SQLiteUtils {
    /**
     * Opened once in the constructor; every method except find runs on it.
     */
    private final SQLiteDatabase database;
    private MySQLiteOpenHelper helper;

    public SQLiteUtils(Context context) {
        helper = new MySQLiteOpenHelper(context);
        database = helper.getWritableDatabase();
    }


    /**
     * Reads every row in table order, logs the list as JSON and returns it; an empty table gives
     * an empty list, not null.
     */
    public ArrayList<AnswerListObject> queryAllData() {
        ArrayList<AnswerListObject> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from test", null);
        while (cursor.moveToNext()) {
            list.add(getAll(cursor));
        }
        Log.i("dat", "1            " + GsonTools.createGsonString(list));
        cursor.close();
        return list;
    }


    public ArrayList<AnswerListObject> queryTData(String tid) {
        ArrayList<AnswerListObject> list = new ArrayList<>();
        // Only rows whose tid matches, newest first by descending _id.
        Cursor cursor = database.rawQuery("select * from test where tid = ?order by _id desc", new String[]{tid});
        while (cursor.moveToNext()) {
            list.add(getAll(cursor));
        }
        Log.i("dat", "1            " + GsonTools.createGsonString(list));
        cursor.close();
        return list;
    }

    /**
     * Columns are looked up by name, so their order in the table does not matter; the tid column
     * fills the object's id, and score is read as a double.
     */
    private AnswerListObject getAll(Cursor cursor) {
        AnswerListObject obj = new AnswerListObject();
        obj.setType(cursor.getString(cursor.getColumnIndex("type")));
        obj.setId(cursor.getString(cursor.getColumnIndex("tid")));
        obj.setScore(cursor.getDouble(cursor.getColumnIndex("score")));
        obj.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
        return obj;
    }


    /**
     * True if at least one row has this tid; only the first row is looked at, so duplicate rows
     * still give true.
     */
    public boolean find(String tid) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from test where " + "tid" + "=?", new String[]{tid});
        //判断游标中是否有下一个值，如果有返回true，没有返回false
        boolean result = cursor.moveToNext();
        cursor.close();
        return result;
    }

    public void add(String answer, String tid, String type, String score) {
        database.execSQL("insert into test(answer ,tid ,type ,score ) values(?,?,?,?)",
                new Object[]{answer, tid, type, score});
    }

    /**
     * Same insert as the four-argument add, with tid taken from the object's id and score passed
     * as the object's value.
     */
    public void add(AnswerListObject obj) {
        database.execSQL("insert into test(answer ,tid ,type ,score ) values(?,?,?,?)",
                new Object[]{obj.getAnswer(), obj.getId(), obj.getType(), obj.getScore()});
    }

    /**
     * Removes every row but keeps the table.
     */
    public void delete() {
        database.execSQL("delete from test");
    }

    public void delete(String code) {
        database.execSQL("delete from test where code = ?", new Object[]{code});
    }

    public void update(String answer, String code) {
        database.execSQL("update test set answer = ?where tid = ?", new String[]{answer, code});
    }

    public void close() {
        database.close();
    }
}
