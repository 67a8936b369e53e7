/*
 * Owns the SQLite file that caches merchant coupon rows; schema version 1 creates one table whose
 * columns, apart from the integer _id key, are all TEXT.
 */
package com.draneza.boceasypay.merchant.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 商户优惠券列表缓存数据库创建类
 * 
 */
class CouponCacheHelper extends SQLiteOpenHelper {

	public CouponCacheHelper(Context context) {
		super(context, "coupon_cache.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS COUPON_CACHE_LIST (_id INTEGER PRIMARY KEY, actId TEXT, actTopic TEXT, limitType TEXT, downLoadNum TEXT, limitTime TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change discards the cached rows rather than migrating them, and onCreate
		// then rebuilds the table empty.
		db.execSQL("drop table if exists COUPON_CACHE_LIST");
		onCreate(db);
	}

}
