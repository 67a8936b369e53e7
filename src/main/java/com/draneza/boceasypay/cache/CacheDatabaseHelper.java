/*
 * Opens the local SQLite cache database through SQLiteOpenHelper and keeps each cache table's name
 * and CREATE statement as public constants for other code. onCreate runs five of those statements
 * when the file is first made. onUpgrade, which SQLiteOpenHelper calls when the stored version is
 * lower than the requested one, drops the same five tables and rebuilds them, so a version bump
 * empties their cached rows. Columns are declared varchar, which SQLite maps to TEXT affinity
 * without enforcing the length.
 */
package com.draneza.boceasypay.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库基本数据处理辅助类
 */
public class CacheDatabaseHelper extends SQLiteOpenHelper {  
    public static final String DATABASE_NAME = "boceasypay";  
    /**
     * Compared with the version stored in the file; raising it makes the next open run onUpgrade
     * and wipe the cache tables.
     */
    public static final int DATABASE_VERSION = 2;
    
    /********************** 积分商城keywords缓存表 **********************/
    public static final String TABLE_INTEGRAL_SEARCH = "integral_search";
    // 创建表的SQL
	public static final String CREATE_INTEGRAL_SEARCH = "CREATE TABLE " + TABLE_INTEGRAL_SEARCH + " (_id Integer primary key autoincrement, keyword varchar(20))" 
														 	+ ";";
    
	/********************** 积分商城购物车缓存表 **********************/
	public static final String TABLE_INTEGRAL_CAR = "integral_car";
	// 创建表的SQL
	public static final String CREATE_INTEGRAL_CAR = "CREATE TABLE " + TABLE_INTEGRAL_CAR + " (_id Integer primary key autoincrement, name varchar(20)"
														 	+ "\t\t\t\t\t  , color varchar(10)"
														 	+ "\t\t\t\t\t  , size varchar(10)"
														 	+ "\t\t\t\t\t  , price varchar(10)"
														 	+ "\t\t\t\t\t  , integral varchar(10)"
														 	+ "\t\t\t\t  , url varchar(100)"
														 	+ "\t\t\t\t  \t  , giftNo varchar(20)"
														 	+ "\t\t\t\t  \t  , num varchar(10)"
														 	+ "\t\t\t\t\t  \t  , giftRegion varchar(10))"
														 	+ "\t\t\t\t  ;";
	/********************** 商户列表页面缓存表 **********************/
	public final static String TABLE_MER_LIST_CACHE = "mer_list_cache";
	// 创建表的SQL
	public static final String CREATE_MER_LIST_CACHE = "CREATE TABLE " + TABLE_MER_LIST_CACHE + " (_id Integer primary key autoincrement, giftNo varchar(20)"
														 	+ "\t\t\t\t\t   , name varchar(20)"
														 	+ "\t\t\t\t\t   , integral varchar(10)"
														 	+ "\t\t\t\t   , imgUrl varchar(100)"
														 	+ "\t\t\t\t   , giftType varchar(10)"
														 	+ "\t\t\t\t   , typeId varchar(20)"
														 	+ "\t\t\t\t       , memberType varchar(10)"
														 	+ "\t\t\t\t   , type varchar(20))"
														 	+ "\t\t\t\t  \t   ;";
	
	/********************** 商户类型页面缓存表 **********************/
	public final static String TABLE_MER_TYPE_CACHE = "mer_type_cache";
	// 创建表的SQL
	public static final String CREATE_MER_TYPE_CACHE = "CREATE TABLE " + TABLE_MER_TYPE_CACHE + " (_id Integer primary key autoincrement, typeId varchar(20)"
														 	+ "\t\t\t\t   , type varchar(20))"
														 	+ "\t\t\t\t  \t   ;";	
	
	/********************** 公告列表页面缓存表 **********************/
	public final static String TABLE_NEWS_LIST_CACHE = "news_list_cache";
	// 创建表的SQL
	public static final String CREATE_NEWS_LIST_CACHE = "CREATE TABLE " + TABLE_NEWS_LIST_CACHE + " (_id Integer primary key autoincrement, newId varchar(20)"
														 	+ "\t\t\t\t     , date  Integer(20)"	
														 	+ "\t\t\t\t     , isView varchar(20))"							 	
														 	+ "\t\t\t\t     ;";		
	/**********************记录缓存表**********************/
	public final static String  TABLE_RECORD_CACHE="record_cache";
	
	// 创建缓存记录的sql
	public final static String CREATE_RECORD_CACHE="CREATE TABLE "+ TABLE_RECORD_CACHE+	
																			" (_id Integer primary key autoincrement,"+
																			"orderNum varchar(20) ,"+
																			"transDate varchar(20) ,"+
																			"payType varchar(20) ,"+
																			"money varchar(20) ,"+
																			"state varchar(20)"+
																			") ;";

    /**
     * Uses the fixed file name and version with the default cursor factory, so every caller of
     * this constructor shares one database.
     */
    public CacheDatabaseHelper(Context context) {
    	super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    /**
     * The caller picks the file, factory and version, but the same tables are still built; a null
     * name gives an in-memory database.
     */
    public CacheDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {  
        super(context, name, factory, version);   
    }
    
    /**
     * 创建数据库表
     */
   @Override
   public void onCreate(SQLiteDatabase db) {    	  
    	// SQLiteOpenHelper runs onCreate inside a transaction, so if one of these statements
    	// fails, none of the tables is kept.
    	db.execSQL(CREATE_INTEGRAL_SEARCH);    
        db.execSQL(CREATE_INTEGRAL_CAR);
        db.execSQL(CREATE_MER_LIST_CACHE);
        db.execSQL(CREATE_MER_TYPE_CACHE);
        // news_list_cache declares date as Integer(20), which gives that column INTEGER affinity,
        // unlike the text columns elsewhere.
        db.execSQL(CREATE_NEWS_LIST_CACHE);     
    }
   
    // 升级版本时删除旧表，再用onCreate方法创建新表
    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// The names are written out here instead of using the TABLE_ constants, so a renamed table
    	// must be changed in both places; IF EXISTS keeps a missing table from failing the
    	// upgrade.
    	db.execSQL("DROP TABLE IF EXISTS integral_search");
	    db.execSQL("DROP TABLE IF EXISTS integral_car");
	    db.execSQL("DROP TABLE IF EXISTS mer_list_cache");
	    db.execSQL("DROP TABLE IF EXISTS mer_type_cache");
	    db.execSQL("DROP TABLE IF EXISTS news_list_cache");	  	    
	    
	    // oldVersion and newVersion are not read, so every upgrade takes this same
	    // drop-and-rebuild path.
	    onCreate(db);  
	}
 
}
