/*
 * SQLiteOpenHelper for the equipment database, stored under the directory from RaySharpConstants
 * at schema version 17. onCreate only logs; all schema changes live in onUpgrade. onUpgrade moves
 * an older database forward through cumulative version checks: it adds columns to dvr_usr,
 * channelinfo, videos, images and alarminfolist, rebuilds dvr_usr for version 5, and creates the
 * alarm tables.
 */
package com.norrazo.oldraysharp.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norrazo.oldraysharp.RaySharpConstants;

import timber.log.Timber;

public class DBOpenHelper extends SQLiteOpenHelper {
	private static final String TAG = "DBOpenHelper";
	/**
	 * Public and non-final, so it can be reassigned before the context-only constructor reads it
	 * on each construction.
	 */
	public static  String  DATABASE_NAME = RaySharpConstants.getEyehomedbdir()+"equipment.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version, so each bump
	 * needs a matching block there.
	 */
	private static final int dbVersion = 17;

	/**
	 * Lets a caller open another file or version with the same upgrade logic.
	 */
	public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}
	public DBOpenHelper(Context context )
	{	
		super(context,DATABASE_NAME, null, dbVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		Timber.i("SQLiteOpenHelper create");
	}

	@Override  
    public void onOpen(SQLiteDatabase db) {   
        super.onOpen(db);   
		Timber.i("SQLiteOpenHelper onOpen");
    }  
	  

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Only this branch or the version-5 branch runs, so a version-4 database skips both and
		// goes straight to the later checks.
		if (oldVersion < 4)
		{
			db.execSQL("alter table dvr_usr add column ddnsid int;");
			db.execSQL("alter table dvr_usr add column useddnsid int default 0;");
		}
		else if(oldVersion == 5) 
		{
			db.execSQL(" alter table dvr_usr rename to temp ;");
		 	// The rebuilt table already includes ddnsid and useddnsid, the same columns the first
		 	// branch adds.
		 	db.execSQL("create  table dvr_usr(id integer PRIMARY KEY AUTOINCREMENT,devicename TEXT ,deviceip varchar(100),deviceport int DEFAULT 9000,usrname varchar(20) DEFAULT 'admin',usrpwd varchar(20) DEFAULT '',chnum int DEFAULT 4 ,ddnsid int ,useddnsid int DEFAULT 0 );");
			Cursor cursor = db.rawQuery("select * from temp " , null);
			// Old rows are copied by column position: column 0, the id, is dropped and
			// regenerated, and columns 1 to 8 map in order onto the new table.
			if(cursor != null && cursor.getCount()>= 1)
				while(cursor.moveToNext())
				{					
					// The device name is escaped with RaySharpUtil.sqliteEscape and inlined, while
					// the other seven values are bound as parameters.
					db.execSQL("insert into dvr_usr values(null,'"+RaySharpUtil.sqliteEscape(cursor.getString(1))+"',?,?,?,?,?,?,?); ",
							new Object[]{cursor.getString(2), cursor.getInt(3), cursor.getString(4), cursor.getString(5), cursor.getInt(6), cursor.getString(7), cursor.getInt(8)});
				}
		 	db.execSQL("drop table temp ;");
		}
		// From here the checks are independent and cumulative; for example, a version-9 database
		// runs the blocks for 9, 10, 11, 13, 14, 15 and 16 in that order. The order matters,
		// because the last two blocks alter alarminfolist, which the version-13 block creates.
		if(oldVersion <= 6)
		{
			db.execSQL("alter table dvr_usr add column pushid varchar(20) DEFAULT '';");
			db.execSQL("alter table dvr_usr add column usedpush int default 0;");
		}
		if(oldVersion <= 7)
		{
			db.execSQL("alter table channelinfo add column favorite int default 0;");
			db.execSQL("alter table videos add column imagename varchar(100) DEFAULT '';");
		}
		if(oldVersion <= 8)
		{
			db.execSQL("alter table images add column savetime varchar(100) DEFAULT '';");
			db.execSQL("alter table videos add column savetime varchar(100) DEFAULT '';");
		}
		if(oldVersion <= 9)
		{
			db.execSQL("alter table dvr_usr add column pushplatform int default 0;");
		}
		if(oldVersion <= 10)
		{
			db.execSQL("alter table dvr_usr add column indexid int default -1;");
		}
		if(oldVersion <= 11)
		{
			db.execSQL("alter table dvr_usr add column macaddr varchar(100) DEFAULT '';");
		}
		// Databases at both version 12 and version 13 enter here; there is no separate step for
		// 12.
		if(oldVersion <= 13)
		{
			db.execSQL("create  table alarmdev(id integer PRIMARY KEY AUTOINCREMENT,devicename varchar(100) ,pushid varchar(100));");
			db.execSQL("create  table alarminfolist(id integer PRIMARY KEY AUTOINCREMENT,devicename varchar(100) ,alarmtypemsg varchar(100),channel varchar(100), msg varchar(100),ispush int DEFAULT 0,alarmtype int DEFAULT 0,isselect int DEFAULT 0,eventtime varchar(100) ,alarmcontent varchar(100),channelname varchar(100) ,nowtime varchar(100));");
		}
		if(oldVersion <= 14)
		{
			db.execSQL("alter table videos add column deviceP2PId varchar(100) DEFAULT '';");
		}
		if(oldVersion <= 15)
		{
			db.execSQL("alter table alarminfolist add column deviceP2PId varchar(100) DEFAULT '';");
		}
		if(oldVersion <= 16)
		{
			db.execSQL("alter table alarminfolist add column deviceType varchar(100) DEFAULT '';");
		}
	}

	
	 
}
