/*
 * Keeps a local SQLite draft of an encounter in three tables. The investigations and procedurecode
 * tables share one seven-column layout, while prescription has its own five columns. Callers
 * create the object, call open() before any read, write or clear, and call close() when done,
 * because db stays null until open() runs. Investigations and procedure codes go in through one
 * private insert and come out through one private reader, both walking the shared COLUMNS array,
 * and prescriptions are read back through getPrescription.
 */
package com.prinotro.colgate.provider.local_db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prinotro.colgate.models.InvestigationsModel;
import com.prinotro.colgate.models.PrescriptionModel;

import java.util.ArrayList;
import java.util.List;

// Local SQLite draft of the encounter being edited: investigations, procedure codes, prescriptions.
public class MedienProviderDB {
    /**
     * Column order matters: insert maps argument i to COLUMNS[i], and getList reads cursor indexes
     * 0 to 4 in this same order, which the query requests explicitly.
     */
    private static final String[] COLUMNS = {"name", "categoryid", "investigations", "remark", "date", "type", "price"};
    private static final String[] PRESCRIPTION_COLUMNS = {"medicinename", "image", "businesstype", "hospitalname", "type"};
    private final DatabaseHelper DBHelper;
    /**
     * Null until open() is called; every method except close() uses it directly.
     */
    private SQLiteDatabase db;

    public MedienProviderDB(Context context) {
        DBHelper = new DatabaseHelper(context);
    }

    public void open() {
        // getWritableDatabase creates the file and runs DatabaseHelper.onCreate the first time the
        // database is opened on a device.
        db = DBHelper.getWritableDatabase();
    }

    public void close() {
        DBHelper.close();
    }

    /**
     * Deletes every row of all three tables but keeps the tables themselves, so a new draft can
     * start without recreating the schema.
     */
    public void clearTable() {
        db.delete("investigations", null, null);
        db.delete("procedurecode", null, null);
        db.delete("prescription", null, null);
    }

    public void insertInvestigations(String name, String categoryId, String investigations, String remark, String date, String type, String price) {
        insert("investigations", name, categoryId, investigations, remark, date, type, price);
    }

    public void insertProcedurecode(String name, String categoryId, String investigations, String remark, String date, String type, String price) {
        insert("procedurecode", name, categoryId, investigations, remark, date, type, price);
    }

    /**
     * values needs at least seven entries, in COLUMNS order: fewer throw
     * ArrayIndexOutOfBoundsException, and extra ones are ignored. Both public inserts pass exactly
     * seven.
     */
    private void insert(String table, String... values) {
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            contentValues.put(COLUMNS[i], values[i]);
        }
        db.insert(table, null, contentValues);
    }

    public List<InvestigationsModel> getInvestigations() {
        return getList("investigations");
    }

    public List<InvestigationsModel> getProcedurecode() {
        return getList("procedurecode");
    }

    private List<InvestigationsModel> getList(String table) {
        List<InvestigationsModel> list = new ArrayList<>();
        // Selection and ordering arguments are null, so all rows come back with no ordering
        // requested.
        Cursor cursor = db.query(table, COLUMNS, null, null, null, null, null);
        while (cursor.moveToNext()) {
            InvestigationsModel model = new InvestigationsModel();
            // Only the first five columns are copied into the model; type and price are read by
            // the query but not set on it.
            model.setMcategoryName(cursor.getString(0));
            model.setMcategoryid(cursor.getString(1));
            model.setMinvestigations(cursor.getString(2));
            model.setMremark(cursor.getString(3));
            model.setMdate(cursor.getString(4));
            list.add(model);
        }
        cursor.close();
        return list;
    }

    public List<PrescriptionModel> getPrescription() {
        List<PrescriptionModel> list = new ArrayList<>();
        Cursor cursor = db.query("prescription", PRESCRIPTION_COLUMNS, null, null, null, null, null);
        while (cursor.moveToNext()) {
            PrescriptionModel model = new PrescriptionModel();
            model.setMedicineName(cursor.getString(0));
            model.setImage(cursor.getString(1));
            model.setBusinessType(cursor.getString(2));
            model.setHospitalName(cursor.getString(3));
            model.setType(cursor.getString(4));
            list.add(model);
        }
        cursor.close();
        return list;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // Opens medienprovider.db at schema version 1; onCreate runs only when that file does
            // not exist yet.
            super(context, "medienprovider.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // investigations and procedurecode are created from the same column string, so their
            // layouts stay identical and both fit insert and getList.
            String columns = " (name TEXT, categoryid TEXT, investigations TEXT, remark TEXT, date TEXT, type TEXT, price TEXT)";
            db.execSQL("CREATE TABLE investigations" + columns);
            db.execSQL("CREATE TABLE procedurecode" + columns);
            db.execSQL("CREATE TABLE prescription (medicinename TEXT, image TEXT, businesstype TEXT, hospitalname TEXT, type TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
