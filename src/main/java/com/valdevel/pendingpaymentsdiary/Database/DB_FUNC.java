/*
 * Keeps payment records in one SQLite table, paymentsdata, with insert, update and delete by row
 * id and a full read. getAllRecords turns each row into one comma-joined string, and the list
 * adapter splits that string by position, so the field order in both places must change together.
 * The table is created on first open. When the version rises, onUpgrade drops the table and
 * rebuilds it empty, so all stored rows are lost.
 */
package com.valdevel.pendingpaymentsdiary.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DB_FUNC extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "payments_db";
    Context context;

    public DB_FUNC(Context context) {
        super(context,DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite assigns columnid, and the other methods match rows on it; no method here writes
        // status, so it stays NULL.
        String CREATE_TABLE = "CREATE TABLE " + "paymentsdata" + "(" +
                "columnid INTEGER PRIMARY KEY AUTOINCREMENT," +
                "date TEXT," +
                "name TEXT," +
                "detail TEXT," +
                "bill TEXT," +
                "paid TEXT," +
                "phone TEXT," +
                "status TEXT" +
                ");";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + "paymentsdata");
        onCreate(db);
    }

    public long insert(String date, String title, String detail, String bill, String paid,String phone) {
        long id = 0;
        try {

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("date", date);
            cv.put("name", title);
            cv.put("detail", detail);
            cv.put("bill", bill);
            cv.put("paid", paid);
            cv.put("phone", phone);

            // columnid is left out of the values so SQLite gives the new row the next id.
            db.insert("paymentsdata", null, cv);

            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }


    public int updateDB(String date, String title, String detail, String bill, String paid,String column,String phone){

        int noOfRows =0;

        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("date", date);
            contentValues.put("name", title);
            contentValues.put("detail", detail);
            contentValues.put("bill", bill);
            contentValues.put("paid", paid);
            contentValues.put("phone", phone);

            // Only the row whose columnid equals the given string is changed. The result is the
            // number of changed rows, so 0 means no row matched or an exception was caught below.
            noOfRows = sqLiteDatabase.update("paymentsdata",contentValues,"columnid = ?",new String[]{column});


        }catch (Exception e){
            e.printStackTrace();
        }
        return noOfRows;
    }


    public ArrayList<String> getAllRecords() {
        ArrayList<String> recordList = new ArrayList<>();
        String date, name, detail, bill, paid, column,phone;

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // The sort applies SQLite's date() to the stored text, so rows come out newest first only
        // when the date text is in a format date() accepts.
        String query = "SELECT * FROM paymentsdata ORDER BY date(Date) DESC";
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {

                date = cursor.getString(cursor.getColumnIndex("date"));
                name = cursor.getString(cursor.getColumnIndex("name"));
                detail = cursor.getString(cursor.getColumnIndex("detail"));
                bill = cursor.getString(cursor.getColumnIndex("bill"));
                paid = cursor.getString(cursor.getColumnIndex("paid"));
                column = cursor.getString(cursor.getColumnIndex("columnid"));
                phone = cursor.getString(cursor.getColumnIndex("phone"));


                // For example, bill 500, paid 200 and id 4 give "…,500,200,4,phone" with date,
                // name and detail in front. A NULL field becomes the text "null". The fields
                // before phone must hold no comma, or the adapter's split moves them into the
                // wrong slots.
                String total = date + "," + name + "," + detail + "," + bill + "," + paid + "," + column + "," + phone;
                recordList.add(total);

            } while (cursor.moveToNext());
        }

        cursor.close();
        sqLiteDatabase.close();
        return recordList;
    }

    public boolean deleteRow(String rowIdStr) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        // True when at least one row with that id was removed.
        return sqLiteDatabase.delete("paymentsdata", "columnid=?", new String[]{rowIdStr}) > 0;
    }
}
