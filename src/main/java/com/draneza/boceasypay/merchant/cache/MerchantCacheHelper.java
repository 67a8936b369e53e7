/*
 * Creates and upgrades the SQLite file behind MerchantCache: one table with an integer key and
 * text columns for each cached merchant field, plus the one-character type.
 */
package com.draneza.boceasypay.merchant.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 商户列表缓存数据库创建类
 * 
 */
class MerchantCacheHelper extends SQLiteOpenHelper {

	public MerchantCacheHelper(Context context) {
		super(context, "merch_cache.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		String sql = "CREATE TABLE IF NOT EXISTS  \t     MERCH_CACHE_LIST\t\t\t\t\t (\t \t_id INTEGER PRIMARY KEY,       \tmerchId TEXT, \t\t\t       \tmerchImgUrl TEXT, \t\t       \tmerchNm TEXT, \t\t           \tcutContentBrief TEXT, \t\t   \tMerchantDistance TEXT, \t\t   \taverage TEXT, \t               \ttype char(1), \t               \tmerType TEXT, \t                   cityId TEXT              )";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and rebuilds it, so cached rows are lost rather than
		// migrated.
		db.execSQL("drop table if exists MERCH_CACHE_LIST");
		onCreate(db);
	}

}
