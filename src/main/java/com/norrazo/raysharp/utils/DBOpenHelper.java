/*
 * Opens the app's SQLite database file and migrates its schema. onCreate builds no tables and only
 * logs, so all schema changes live in onUpgrade. The platform calls onUpgrade when the stored
 * version is below dbVersion. Each step after the first is an independent if on oldVersion, so an
 * old database passes through every later step in ascending order.
 */
package com.norrazo.raysharp.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norrazo.raysharp.RaySharpConstants;

import timber.log.Timber;

public class DBOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = DBOpenHelper.class.getSimpleName();

    /**
     * Built once at class load by appending the file name to the directory that RaySharpConstants
     * returns. The field is public and not final, so reassigning it before the no-argument
     * constructor runs changes the file that is opened.
     */
    public static String DATABASE_NAME = RaySharpConstants.getEyehomedbdir() + "equipment.db";
    /**
     * Raising this triggers onUpgrade with the stored version, so each new migration needs its own
     * oldVersion block at the end.
     */
    private final static int dbVersion = 17;

    public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DBOpenHelper(Context context) {
        //CursorFactory设置为null,使用默认值
        super(context, DATABASE_NAME, null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Timber.i("SQLiteOpenHelper create");
    }

    @Override
    public void onOpen(SQLiteDatabase db)
    {
        super.onOpen(db);
        // 每次成功打开数据库后首先被执行
        Timber.i("SQLiteOpenHelper " + "onOpen");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This pair is exclusive. A database below 4 gets the two ddnsid columns, one at exactly 5
        // gets the table rebuild, and one at 4 gets neither.
        if( oldVersion < 4 ){
            db.execSQL("alter table dvr_usr add column ddnsid int;");
            db.execSQL("alter table dvr_usr add column useddnsid int default 0;");
        }else if( oldVersion == 5 ){
            db.execSQL(" alter table dvr_usr rename to temp ;");
            //将表明为dvr_usr的表改为temp。

            db.execSQL("create  table dvr_usr(id integer PRIMARY KEY AUTOINCREMENT,devicename TEXT ,deviceip varchar(100),deviceport int DEFAULT 9000,usrname varchar(20) DEFAULT 'admin',usrpwd varchar(20) DEFAULT '',chnum int DEFAULT 4 ,ddnsid int ,useddnsid int DEFAULT 0 );");

            // Rows are copied from the renamed table by column positions 1 to 8, and the null id
            // lets AUTOINCREMENT assign fresh ids.
            Cursor c = db.rawQuery("select * from temp ", null);
            if (c!=null && c.getCount() >= 1) {
                while (c.moveToNext()) {
                    db.execSQL("insert into dvr_usr values(null,?,?,?,?,?,?,?,?); ",
                            new Object[] { c.getString(1), c.getString(2), c.getInt(3),
                                    c.getString(4), c.getString(5),
                                    c.getInt(6), c.getString(7),
                                    c.getInt(8) });
                }
            }
            // The old table is dropped only after the copy loop has finished.
            db.execSQL("drop table temp ;");
        }

        // Example: upgrading from version 9 skips the blocks up to 8 and runs those for 9, 10, 11,
        // 13, 14, 15 and 16.
        if(oldVersion <=6){
            db.execSQL("alter table dvr_usr add column pushid varchar(20) DEFAULT '';");
            db.execSQL("alter table dvr_usr add column usedpush int default 0;");
        }

        if(oldVersion <= 7){
            //channelinfo表增加收藏字段
            db.execSQL("alter table channelinfo add column favorite int default 0;");
            //videos 表增加snapshot 字段
            db.execSQL("alter table videos add column imagename varchar(100) DEFAULT '';");

        }

        if(oldVersion <= 8) {
            //images媒体文件表增加时间字段
            db.execSQL("alter table images add column savetime varchar(100) DEFAULT '';");
            //video媒体文件表增加时间字段
            db.execSQL("alter table videos add column savetime varchar(100) DEFAULT '';");
        }
        if(oldVersion <= 9){
            db.execSQL("alter table dvr_usr add column pushplatform int default 0;");
        }
        if(oldVersion <= 10){
            db.execSQL("alter table dvr_usr add column indexid int default -1;");
        }
        if(oldVersion <= 11){
            db.execSQL("alter table dvr_usr add column macaddr varchar(100) DEFAULT '';");
        }

        // Versions 12 and 13 both start at this block, which creates the two alarm tables. The
        // blocks after it then add columns to alarminfolist.
        if(oldVersion <= 13){

            db.execSQL("create  table alarmdev(id integer PRIMARY KEY AUTOINCREMENT,devicename varchar(100) ,pushid varchar(100));");
            db.execSQL("create  table alarminfolist(id integer PRIMARY KEY AUTOINCREMENT,devicename varchar(100) ," +
                    "alarmtypemsg varchar(100),channel varchar(100), msg varchar(100),ispush int DEFAULT 0," +
                    "alarmtype int DEFAULT 0,isselect int DEFAULT 0,eventtime varchar(100) ,alarmcontent varchar(100)," +
                    "channelname varchar(100) ,nowtime varchar(100));");

        }
        if(oldVersion <= 14){
            db.execSQL("alter table videos add column deviceP2PId varchar(100) DEFAULT '';");
        }

        if(oldVersion <= 15){
            db.execSQL("alter table alarminfolist add column deviceP2PId varchar(100) DEFAULT '';");
        }
        if(oldVersion <= 16){
            db.execSQL("alter table alarminfolist add column deviceType varchar(100) DEFAULT '';");
        }
    }
}
