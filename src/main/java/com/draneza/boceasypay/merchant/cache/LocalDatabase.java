/*
 * Gives the app one shared handle to the cache database built by CacheDatabaseHelper, with thin
 * wrappers for insert, update, delete, raw SQL and queries. getInstance creates the instance on
 * its first call and returns the same one afterwards. close clears it, so the next getInstance
 * opens a fresh connection. Almost every wrapper first checks that the connection is open and
 * throws RuntimeException otherwise. queryObjects and queryMaps map cursor rows by reflection,
 * matching a sample object's declared field names to column names, with findSetter and
 * setFieldValue calling the matching setter.
 */
package com.draneza.boceasypay.merchant.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.draneza.boceasypay.cache.CacheDatabaseHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存数据库操作类
 */
public class LocalDatabase {

    private CacheDatabaseHelper couponHelper;
    
    private SQLiteDatabase database;

    /**
     * Public and mutable, so outside code can read or replace it; close sets it back to null.
     */
    public static LocalDatabase instance = null;

    private LocalDatabase(Context context) {
    	couponHelper = new CacheDatabaseHelper(context);
    	// The connection is opened once here and reused by every method until close.
    	database = couponHelper.getWritableDatabase();
    }

    public static final LocalDatabase getInstance(Context context) {

        // context is checked only when an instance must be made; later calls ignore it, so a
        // different context does not change the open database.
        if (null == instance) {

            if (null == context) {
                throw new RuntimeException("context is null");
            }
            instance = new LocalDatabase(context);
        }
        return instance;

    }

    /**
     * Builds the setter name from the field name and looks it up as a public method taking exactly
     * the field's type: a field price of type String gives setPrice(String). Returns null, after
     * printing the exception, when the field or setter is missing.
     */
    public static Method findSetter(Class<? extends Object> clazz,
            String declaredName) {

        Method m = null;
        StringBuffer bufferSetter;
        Class<?>[] paramT;
        Field field;
        Class<?> fieldT;

        try {
            // getDeclaredField looks only at fields declared on clazz itself, not inherited ones.
            field = clazz.getDeclaredField(declaredName);
            fieldT = field.getType();
            paramT = new Class<?>[1];
            paramT[0] = fieldT;
            bufferSetter = new StringBuffer();
            bufferSetter.append("set")
                    .append(declaredName.substring(0, 1).toUpperCase())
                    .append(declaredName.substring(1));
            m = clazz.getMethod(bufferSetter.toString(), paramT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m;

    }

    public static void setFieldValue(Object object, String declaredName,
            Object value) {
        Method m = findSetter(object.getClass(), declaredName);
        try {
            // m is null when no setter was found, and that exception is caught and printed. The
            // value passed in by queryObjects is always a String, so only String-typed fields with
            // setters get filled; any other invoke fails here and leaves the field at its default.
            m.invoke(object, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新
     * 
     * @param table
     *            表名
     * @param values
     *            数据类
     * @param whereClause
     *            更新条件
     * @param whereArgs
     *            更新条件参数
     * @return 是否更新成功
     */
    public int update(String table, ContentValues values, String whereClause,
            String[] whereArgs) {
    	
        if(database.isOpen() == false){
        	throw new RuntimeException("数据库已关闭");
        }
        
        // Returns the count of updated rows, 0 when none matched.
        return database.update(table, values, whereClause, whereArgs);
    }

    /**
     * 删除
     * 
     * @param table
     *            表名
     * @param whereClause
     *            删除条件
     * @param whereArgs
     *            删除条件参数
     * @return 是否删除成功
     */
    public int delete(String table, String whereClause, String[] whereArgs) {

    	if (database.isOpen() == false) {
            throw new RuntimeException("数据库已关闭");
        }

        // Returns the count of deleted rows; a null whereClause deletes every row.
        return database.delete(table, whereClause, whereArgs);
    }

    /**
     * 查询数据库
     * 
     * @param factory
     * @param distinct
     *            是否不重复
     * @param table
     *            表名
     * @param columns
     *            字段
     * @param selection
     *            查询字段拼接
     * @param selectionArgs
     *            查询字段值
     * @param groupBy
     *            分组字段
     * @param having
     * @param orderBy
     *            排序字段
     * @param limit
     * @return Cursor
     */
    @SuppressWarnings("static-access")
    public Cursor queryWithFactory(SQLiteDatabase.CursorFactory factory, boolean distinct,
            String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having,
            String orderBy, String limit) {

        if (database.isOpen() == false) {
            throw new RuntimeException("数据库已关闭");
        }

        // query, queryWithOptions and queryDistinct all end here, each filling in defaults: no
        // limit, distinct false, no cursor factory. The caller owns the returned cursor and must
        // close it.
        return database.queryWithFactory(factory, distinct, table, columns,
                selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /**
     * 查询数据库
     * 
     * @param table
     *            表名
     * @param columns
     *            字段
     * @param selection
     *            查询字段拼接
     * @param selectionArgs
     *            查询字段值
     * @param groupBy
     *            分组字段
     * @param having
     * @param orderBy
     *            排序字段
     * @return Cursor
     */
    public Cursor query(String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having,
            String orderBy) {

        return queryWithOptions(table, columns, selection, selectionArgs,
                groupBy, having, orderBy, null);
    }

    /**
     * 查询数据库
     * 
     * @param table
     *            表名
     * @param columns
     *            字段
     * @param selection
     *            查询字段拼接
     * @param selectionArgs
     *            查询字段值
     * @param groupBy
     *            分组字段
     * @param having
     * @param orderBy
     *            排序字段
     * @param limit
     * @return Cursor
     */
    public Cursor queryWithOptions(String table, String[] columns,
            String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy, String limit) {
        return queryDistinct(false, table, columns, selection, selectionArgs,
                groupBy, having, orderBy, limit);
    }

    /**
     * 查询数据库
     * 
     * @param distinct
     *            是否不重复
     * @param table
     *            表名
     * @param columns
     *            字段
     * @param selection
     *            查询字段拼接
     * @param selectionArgs
     *            查询字段值
     * @param groupBy
     *            分组字段
     * @param having
     * @param orderBy
     *            排序字段
     * @param limit
     * @return Cursor
     */
    public Cursor queryDistinct(boolean distinct, String table,
            String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit) {
        return queryWithFactory(null, distinct, table, columns, selection,
                selectionArgs, groupBy, having, orderBy, limit);
    }

    /**
     * 插入
     * 
     * @param table
     *            表名
     * @param values
     *            字段名和值
     * @return Long
     */
    public Long insert(String table, ContentValues values) {
    	
    	if (database.isOpen() == false) {
            throw new RuntimeException("数据库已关闭");
        }

        // insertOrThrow throws SQLException on a failed insert instead of returning -1; on success
        // it returns the new row id.
        return database.insertOrThrow(table, null, values);
    }

    /**
     * 
     * @param sql
     * @param sqlArgs
     * @return Long
     */
    public Long insertBySql(String sql, String[] sqlArgs) {

    	long result = 0L;
    	
    	if (database.isOpen() == false) {
            throw new RuntimeException("数据库已关闭");
        }

        // Arguments are bound as text by position, the i-th string filling the (i+1)-th ?
        // placeholder, since SQLite numbers placeholders from 1.
        SQLiteStatement statement = database.compileStatement(sql);
        
        if(null != sqlArgs){
        	
	        int count = sqlArgs.length;
	
	        for (int i = 0; i < count; i++) {
	            statement.bindString((i + 1), sqlArgs[i]);
	        }
	
        }

        // executeInsert returns the new row id, or -1 if no row was inserted.
        result = statement.executeInsert();
        statement.close();
        
        return result;
    }

    /**
     * 用于当前数据库的sql查询
     * 
     * @param sql
     * @param sqlArgs
     * @param classT
     * @return List<Object>
     */
    public List<Object> queryObjects(String sql, String[] sqlArgs, Object classT) {

        List<Object> list = new ArrayList<Object>();

        if (database.isOpen() == false){
            throw new RuntimeException("数据库已关闭");
        }
        Cursor cursor = null;

        Object object = null;
        Field[] field = null;
        Field f = null;

        try {
            cursor = database.rawQuery(sql, sqlArgs);

            // An empty result returns the empty list early; the finally block still closes the
            // cursor.
            if (null == cursor || cursor.getCount() <= 0) {
                return list;
            }

            while (cursor.moveToNext()) {

                // Only fields declared directly on classT's class are mapped, and each is read
                // from the column of the same name.
                field = classT.getClass().getDeclaredFields();
                // Each row fills a new object of classT's class, so the rows stay apart.
                try {
                    object = classT.getClass().newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }

                for (int i = 0; i < field.length; i++) {
                    f = field[i];
                    setFieldValue(object, f.getName(), cursor.getString(cursor
                            .getColumnIndex(f.getName())));
                }
                list.add(object);
            }

        } finally {

            if (null != cursor) {
                cursor.close();
            }

        }

        return list;
    }

    /**
     * 关闭数据库
     */
    public void close() {

    	// The database, then its helper, then the shared instance are released. After this the
    	// object can't be used, and getInstance must be called again.
    	if (database.isOpen()) {
            database.close();
            database = null;
        }

    	if (null != couponHelper) {
    		couponHelper.close();
    		couponHelper = null;
        }

        if (null != instance) {
            instance = null;
        }
    }

    /**
     * 直接执行sql
     * 
     * @param sql
     */
    public void execSql(String sql) {
      
    	if (!database.isOpen()) {
            throw new RuntimeException("数据库已关闭");
        }
    	
        database.execSQL(sql);
    }

    /**
     * 查询行数。
     * 
     * @param sql
     *            由于需获得表行数量需整表查询，此方法字段参数为表名 @return 该表查询的行数 int
     */
    public int countRows(String sql) {

        Cursor query = null;
        int total = 0;
        if (!database.isOpen()) {
            throw new RuntimeException("数据库已关闭");
        }

        // sql is a table name, not a statement: "merchants" becomes select * from merchants. Every
        // row is fetched just to be counted.
        query = rawQuery("select * from " + sql, null);

        // moveToFirst fails on an empty table, leaving total at 0.
        if (query != null && query.moveToFirst()) {

            total = query.getCount();
        }

        if (query != null) {
            query.close();
        }

        return total;

    }

    /**
     * 查询数据
     * 
     * @param sql
     * @param sqlArgs
     * @param classT
     * @return List<Map<String,Object>>
     */
    public List<Map<String, Object>> queryMaps(String sql, String[] sqlArgs,
            Object classT) {

        List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();

        if (database.isOpen() == false){
        	throw new RuntimeException("数据库已关闭");
        }

        Cursor cursor = null;

        try {

            cursor = database.rawQuery(sql, sqlArgs);

            if (null == cursor || cursor.getCount() <= 0) {
                return maps;
            }

            while (cursor.moveToNext()) {

                Map<String, Object> content = new HashMap<String, Object>();
                // Keys are classT's declared field names and each value is the same-named column
                // as text; classT serves only as a template.
                Field[] field = classT.getClass().getDeclaredFields();
                Field f = null;

                for (int i = 0; i < field.length; i++) {
                    f = field[i];

                    content.put(f.getName(), cursor.getString(cursor
                            .getColumnIndex(f.getName())));

                }
                maps.add(content);
            }

        } finally {

            cursor.close();

        }

        return maps;
    }

    /**
     * 数据库执行原生sql语句
     * 
     * @param sql
     * @param sqlArgs
     */
    public void runStatement(String sql, String[] sqlArgs) {

        if (database.isOpen() == false) {
            throw new RuntimeException("数据库已关闭");
        }

        SQLiteStatement statement = database.compileStatement(sql);

        if(null != sqlArgs){
        	
	        int count = sqlArgs.length;
	
	        for (int i = 0; i < count; i++) {
	            statement.bindString((i + 1), sqlArgs[i]);
	        }
        }
        // execute suits statements that return no rows, such as UPDATE or CREATE.
        statement.execute();
        statement.close();
    }

    /**
     * 删除表中数据
     * 
     * @param table
     *            表名
     */
    public void clearTable(String table) {

        // table is joined into the SQL as given, so it must be a plain table name.
        String sql = "DELETE FROM " + table;

        if (database.isOpen() == false){
        	throw new RuntimeException("数据库已关闭");
        }

        database.execSQL(sql);
    }

    /**
     * 数据库使用原子语句
     * 
     * @param sql
     * @param sqlArgs
     */
    public void runStatementWithArgs(String sql, String[] sqlArgs) {

        if (database.isOpen() == false) {
            throw new RuntimeException("数据库已关闭");
        }

        SQLiteStatement statement = database.compileStatement(sql);

        // A null sqlArgs becomes an empty array, so the loop binds nothing and the statement runs
        // as written.
        if (null == sqlArgs) {
            sqlArgs = new String[0];
        }
        int count = sqlArgs.length;

        for (int i = 0; i < count; i++) {
            statement.bindString((i + 1), sqlArgs[i]);
        }
        statement.execute();
        statement.close();
    }

    /**
     * sql语句查询
     * 
     * @param sql
     * @param sqlArgs
     * @return Cursor
     */
    public Cursor rawQuery(String sql, String[] sqlArgs) {

    	if (database.isOpen() == false){
    		throw new RuntimeException("数据库已关闭");
    	}
    	
        // The caller must close the returned cursor.
        return database.rawQuery(sql, sqlArgs);
    }

}
