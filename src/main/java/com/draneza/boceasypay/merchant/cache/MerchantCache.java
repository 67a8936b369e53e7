/*
 * Keeps merchant list rows in the local table MERCH_CACHE_LIST, grouped by a type value, so a list
 * can be shown again without a fresh request. Callers call open first, because insertMerchants,
 * queryByType and deleteByType use the database field it sets. close releases both helper and
 * database. A list is written in one statement tagged with the given type, read back by that same
 * type, and cleared per type.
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
 * 缓存商户列表
 *
 */
public class MerchantCache {
	
    private static final String databaseName = "merch_cache.db";
    private static final int databaseVersion = 2;
    
    private MerchantCacheHelper helper = null;
    
    public SQLiteDatabase database = null;
    
	private Context context;
	
    public MerchantCache(Context context) {
        this.context = context;
    }
    
    /**
     * 
     * @return 是否打开成功
     */
	public boolean open() {

		// Closing an earlier helper first lets open be repeated without leaving the previous
		// helper open.
		if (null != helper) {
			helper.close();
		}

		helper = new MerchantCacheHelper(context);

		// The database is fetched again only when none is held or the held one was closed.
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
		if(null != helper) {
			helper.close();
			database.close();
    		helper = null;
    		database = null;
		}
	}
	
	/**
	 * 以type为区分缓存商户列表
	 * @param type
	 * @return 返回缓存的商户信息
	 */
	public List<Map<String,String>> queryByType(String type){
	
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		Cursor cursor = null;
		
		// type is bound as a ? argument, so it needs no quoting; a type with no rows gives an
		// empty list.
		cursor = database.query(" MERCH_CACHE_LIST ",
				null, " type = ? ", new String[] { type }, null, null, null,
				null);
		
		// Each row becomes a map with the eight columns insertMerchants writes besides type; the
		// _id column is not copied.
		while(cursor.moveToNext()) {
			Map<String,String> map = new HashMap<String,String>();
			map.put("merchId", cursor.getString(cursor.getColumnIndex("merchId")));
			map.put("merchImgUrl", cursor.getString(cursor.getColumnIndex("merchImgUrl")));
			map.put("merchNm", cursor.getString(cursor.getColumnIndex("merchNm")));
			map.put("cutContentBrief", cursor.getString(cursor.getColumnIndex("cutContentBrief")));
			map.put("MerchantDistance", cursor.getString(cursor.getColumnIndex("MerchantDistance")));
			map.put("average", cursor.getString(cursor.getColumnIndex("average")));
			map.put("merType", cursor.getString(cursor.getColumnIndex("merType")));
			map.put("cityId", cursor.getString(cursor.getColumnIndex("cityId")));
			list.add(map);
		}
		
		cursor.close();
		cursor = null;
		
		return list;
	}
	
	// 转义为 SQL 字符串字面量，防止值中的单引号破坏语句
	private static String quote(Object value) {
		// A missing key (null) is written as SQL NULL, not as the text 'null'.
		// Example: it's becomes 'it''s'.
		if (null == value) {
			return "NULL";
		}
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	public void insertMerchants(List<Map<String, String>> list,String type) {
		try {
			if (null != list && list.size() > 0) {

				StringBuilder sb = new StringBuilder();
				// 原子写入语句
				sb
						.append("INSERT INTO MERCH_CACHE_LIST (merchId,merchImgUrl,merchNm,cutContentBrief,MerchantDistance,average,type,merType,cityId) ");

				Map<String, String> map = null;

				for (int i = 0; i < list.size(); i++) {

					map = list.get(i);

					// The first map opens the SELECT chain and each later map adds UNION ALL
					// SELECT, so three maps give one INSERT with three SELECTs. The same type
					// value is written in every row.
					if (i == 0) {
						sb.append(" SELECT " + quote(map.get("merchId"))
								+ ", "
								+ quote(map.get("merchImgUrl"))
								+ ", "
								+ quote(map.get("merchNm"))
								+ ", "
								+ quote(map.get("cutContentBrief"))
								+ ", "
								+ quote(map.get("MerchantDistance"))
								+ ", "
								+ quote(map.get("average"))
								+ ", "
								+ quote(type)
								+ ", "
								+ quote(map.get("merType")) + ", "
								+ quote(map.get("cityId")));
					} else {
						sb.append(" UNION ALL ");
						sb.append(" SELECT " + quote(map.get("merchId"))
								+ ", "
								+ quote(map.get("merchImgUrl"))
								+ ", "
								+ quote(map.get("merchNm"))
								+ ", "
								+ quote(map.get("cutContentBrief"))
								+ ", "
								+ quote(map.get("MerchantDistance"))
								+ ", "
								+ quote(map.get("average"))
								+ ", "
								+ quote(type)
								+ ", "
								+ quote(map.get("merType")) + ", "
								+ quote(map.get("cityId")));
					}

				}
				// As one statement, the list is stored whole or not at all; an SQLException is
				// printed and swallowed, so callers get no sign of failure.
				database.execSQL(sb.toString());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
     * 清除指定类型的缓存
     * @return boolean
     */
    public boolean deleteByType(String type){
    	int result = 0;
    	try {
			
    		if(null!=database){
    			// Returns true only when at least one row of that type was removed; false also
    			// covers a missing database or a failed delete.
    			result = database.delete(" MERCH_CACHE_LIST", " type = ? ", new String[] { type });
    		}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	return result > 0;
    }
}
