/*
 * Wraps a single SQLite table of records, each holding a name, a sex, and a date and time split
 * into integer fields. Callers construct it, call open() before any record method, and call
 * close() when done. Every record method works through the mDb that open() sets. The list query
 * appends the ORDER BY text held in order; the constructor sets this to name ascending and the
 * setOrder overloads replace it.
 */
package com.miterix.eightwords;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.Timestamp;
import java.util.Date;

public class DbAdapter 
{
    private static final String DATABASE_NAME = "eightword_db";
    private static final String TABLE_RECORD = "record";
    private static final int DATABASE_VERSION = 1;
 
    private DatabaseHelper mDbHelper;
    /**
     * Stays null until open() runs, so any record method called before open() throws
     * NullPointerException.
     */
    private SQLiteDatabase mDb;
    /**
     * Holds the full clause text appended after the table name in fetchRecords, including leading
     * and trailing spaces. orderBy and orderDirection only record the parts given to the
     * two-argument setOrder.
     */
    private String order = "";
    private String orderBy = "";
    private String orderDirection = "";
 
    private final Context mCtx;
 
    private static class DatabaseHelper extends SQLiteOpenHelper 
    {
     
        DatabaseHelper(Context context) 
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
     
        @Override
        public void onCreate(SQLiteDatabase db) 
        {
            // createtime and lastmodified default to CURRENT_TIMESTAMP, but createRecord and
            // updateRecord write both columns explicitly from the device clock.
            db.execSQL("CREATE TABLE " + TABLE_RECORD + " (_id \t\tinteger primary key autoincrement, " + 
            			"name \t\ttext not null, " + 
            			"sex \t\ttext not null, " +
            			"year \t\tinteger not null default 0, " +
            			"month \t\tinteger not null default 0, " +
            			"day \t\tinteger not null default 0, " +
            			"hour \t\tinteger not null default 0, " +
            			"minute     integer not null default 0, " +
            			"second \tinteger not null default 0, " +
            			"createtime \ttimestamp NOT NULL default CURRENT_TIMESTAMP, " +
            			"lastmodified \ttimestamp NOT NULL default CURRENT_TIMESTAMP );");
        }
     
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
        {
            // Every stored record is lost on a version change, because the table is dropped and
            // then rebuilt empty.
            db.execSQL("DROP TABLE IF EXISTS record");
            onCreate(db);
        }
    }    
     
    public DbAdapter(Context ctx) 
    {
    	this.mCtx = ctx;
    	setOrder("name", "ASC");
    }
     
    public DbAdapter open() throws SQLException 
    {
        mDbHelper = new DatabaseHelper(mCtx);
        // On first use this creates the database file and runs onCreate; it throws if the database
        // cannot be opened.
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }
 
    public void close() 
    {
        mDbHelper.close();
    }
    
    public long createRecord(String name, String sex, int year, int month, int day, int hour, int minute, int second) 
    {
        Date now = new Date();
        Timestamp timeStamp = new Timestamp(now.getTime());
    	
        ContentValues initialValues = new ContentValues();
        initialValues.put("name", name);
        initialValues.put("sex", sex);
        initialValues.put("year", year);
        initialValues.put("month", month);
        initialValues.put("day", day);
        initialValues.put("hour", hour);
        initialValues.put("minute", minute);
        initialValues.put("second", second);
        initialValues.put("createtime", timeStamp.toString());
        initialValues.put("lastmodified", timeStamp.toString());
        // Returns the new row's _id, or -1 if the insert fails.
        return mDb.insert(TABLE_RECORD, null, initialValues);
    }
    

    public boolean deleteRecord(long rowId) 
    {
        // Returns false when no row has this id.
        return mDb.delete(TABLE_RECORD, "_id=" + rowId, null) > 0;
    }
     
    public Cursor fetchRecord(long rowId) 
    {
        // The returned cursor is empty when the id does not exist, and the caller must close it.
        return mDb.rawQuery("SELECT * FROM record WHERE _id=" + rowId, null);
    }
 
    public Cursor fetchRecords() 
    {
        // With the constructor's default, the query becomes "SELECT * FROM record ORDER BY name
        // ASC ".
        return mDb.rawQuery("SELECT * FROM record" + getOrder(), null);        
    }
    
    /**
     * Only name and lastmodified are changed; all other columns keep their values.
     */
    public boolean updateRecord(long rowId, String name)  
    {
        Date now = new Date();
        Timestamp timeStamp = new Timestamp(now.getTime());
        ContentValues args = new ContentValues();
        args.put("name", name);
        args.put("lastmodified", timeStamp.toString());
        return mDb.update(TABLE_RECORD, args, "_id=" + rowId, null) > 0;
    }


	public String getOrder() {
		return order;
	}


	/**
	 * The text replaces the clause exactly as given and must start with a space, because it is
	 * appended directly after "record". orderBy and orderDirection are left unchanged, so they may
	 * no longer match the clause.
	 */
	public void setOrder(String order) {
		this.order = order;
	}
	
	public void setOrder(String orderBy, String orderDirection) {
		this.order = " ORDER BY " + orderBy + " " + orderDirection + " ";
		this.orderBy = orderBy;
		this.orderDirection = orderDirection;
	}

	public String getOrderBy() {
		return orderBy;
	}

	/**
	 * This does not rebuild order, so fetchRecords keeps its old sorting until setOrder is called.
	 */
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public String getOrderDirection() {
		return orderDirection;
	}

	public void setOrderDirection(String orderDirection) {
		this.orderDirection = orderDirection;
	}
	
}
