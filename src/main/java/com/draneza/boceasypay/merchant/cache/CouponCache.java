/*
 * Keeps a local SQLite copy of merchant coupon rows in the COUPON_CACHE_LIST table. Callers must
 * call open before the other methods, since insertCoupons and queryCoupons use the database field
 * directly. close releases the helper and the database together. insertCoupons writes a whole list
 * in one statement, queryCoupons returns every row as maps of the five columns, and clearCoupons
 * empties the table.
 */
package com.draneza.boceasypay.merchant.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存商户优惠券列表
 *
 */
public class CouponCache {
	
    private static final String databaseName = "coupon_cache.db";
    private static final int databaseVersion = 1;
    
    private CouponCacheHelper helper = null;
    
    public SQLiteDatabase database = null;
    
	private Context context;
	
    public CouponCache(Context context) {
        this.context = context;
    }
    
    /**
     * 
     * @return 是否打开成功
     */
    public boolean open() {
    	
    	// Closing any earlier helper first lets open be called again without leaving the previous
    	// helper open.
    	if(null != helper) {
    		helper.close();
    	}
    	
    	helper = new CouponCacheHelper(context);
    	
    	// A held database that is still open is kept; a new one is fetched only when none is held
    	// or the held one was closed.
    	if (null == database) {
			database = helper.getWritableDatabase();
		} else if (!database.isOpen()) {
			database = helper.getWritableDatabase();
		}
		return null!=database?true:false;
    }
    
    /**
     * 关闭数据连接
     */
    public void close() {
    	// helper marks an opened cache: when it is null nothing is closed, so a second close call
    	// does nothing.
    	if(null != helper) {
    		helper.close();
    		database.close();
    		helper = null;
    		database = null;
    	}
    }
    
    // 转义为 SQL 字符串字面量，防止值中的单引号破坏语句
    private static String quote(Object value) {
    	return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
    
	public void insertCoupons(List<Map<String, Object>> list) {
		try {
			// A null or empty list writes nothing.
			if (null != list && list.size() > 0) {

				StringBuilder sb = new StringBuilder();
				// 原子写入语句
				sb
						.append("INSERT INTO COUPON_CACHE_LIST (actId,actTopic,limitType,downLoadNum,limitTime) ");

				Map<String, Object> map = null;

				for (int i = 0; i < list.size(); i++) {

					map = list.get(i);

					// The first row starts the SELECT chain and each later row is joined with
					// UNION ALL, so two rows give INSERT ... SELECT a ... UNION ALL SELECT b ...,
					// one statement for the whole list.
					if (i == 0) {
						sb.append(" SELECT " + quote(map.get("actId")) + ", "
								+ quote(map.get("actTopic")) + ", "
								+ quote(map.get("limitType")) + ", "
								+ quote(map.get("downLoadNum")) + ", "
								+ quote(map.get("limitTime")));
					} else {
						sb.append(" UNION ALL ");
						sb.append(" SELECT " + quote(map.get("actId")) + ", "
								+ quote(map.get("actTopic")) + ", "
								+ quote(map.get("limitType")) + ", "
								+ quote(map.get("downLoadNum")) + ", "
								+ quote(map.get("limitTime")));
					}

				}
				// As a single statement, the rows go in together or, on SQLException, none of them
				// go in; the error is printed and not rethrown.
				database.execSQL(sb.toString());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询所有商户优惠券列表
	 * @return List<Map<String, Object>>
	 */
	public List<Map<String, Object>> queryCoupons() {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Cursor cursor = null;

		cursor = database.query(" COUPON_CACHE_LIST ", null,
				null, null, null, null, null, null);

		while (cursor.moveToNext()) {

			Map<String, Object> map = new HashMap<String, Object>();

			map.put("actId", cursor.getString(cursor
					.getColumnIndex("actId")));
			map.put("actTopic", cursor.getString(cursor
					.getColumnIndex("actTopic")));
			map.put("limitType", cursor.getString(cursor
					.getColumnIndex("limitType")));
			map.put("downLoadNum", cursor.getString(cursor
					.getColumnIndex("downLoadNum")));
			map.put("limitTime", cursor.getString(cursor
					.getColumnIndex("limitTime")));

			list.add(map);
		}

		// The cursor is closed only after the loop ends normally.
		cursor.close();
		cursor = null;

		return list;
	}

	/**
     * 清除所有缓存
     * @return boolean
     */
    public boolean clearCoupons(){
    	// Stays 0 when no database is held or the delete fails, so false covers both an empty
    	// table and a delete that could not run.
    	int result = 0;
    	try {
			
    		if(null!=database){
    			result = database.delete(" COUPON_CACHE_LIST",null, null);
    		}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	return result > 0;
    }
}
