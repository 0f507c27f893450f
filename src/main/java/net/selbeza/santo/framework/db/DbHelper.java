/*
 * SQLiteOpenHelper subclass that builds the schema when the database file is first created.
 * onCreate runs initDB, which creates the user, venue, product, building and backpack tables and
 * seeds twenty venue rows, then passes its result to DebugUtil.Assert. Table and column names are
 * the lowercased class and field names that DbAccess reflects on. onUpgrade only logs, so raising
 * DB_VERSION leaves existing tables as they are.
 */
package net.selbeza.santo.framework.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import net.selbeza.santo.framework.util.DebugUtil;

public class DbHelper extends SQLiteOpenHelper 
{
	
	public DbHelper(Context context, String name, int version) 
	{
		// A null factory gives SQLite's default cursor factory.
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		Log.i("DATABASE" , "onCreate");
		// Runs inside the framework's creation transaction; initDB catches SQLException itself and
		// reports failure as false rather than throwing.
		DebugUtil.Assert(initDB(db), "Database created failure.");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{	
		// Gets the old and new version numbers but uses neither.
		Log.i("DATABASE" , "onUpgrade");
	}
	
	@Override
	public void onOpen(final SQLiteDatabase db)
	{
		Log.i("DATABASE" , "onOpen");
		super.onOpen(db);
	}
	
	public boolean initDB(final SQLiteDatabase db)
	{
		Log.i("DATABASE" , "initDB");
		boolean bRet = false;
		// Statements run one at a time in this order; the first SQLException skips the rest and
		// makes initDB return false.
		String sql = "";
		try
		{
			// table user
			sql = "CREATE TABLE IF NOT EXISTS user ("
					+ "    id INTEGER   NOT NULL ,          "
					+ "    email TEXT   NOT NULL ,          "
					+ "    nickname TEXT   NOT NULL ,       "
					+ "    avatar TEXT   NOT NULL ,         "
					+ "    coin INTEGER   NOT NULL ,        "
					+ "    cash INTEGER   NOT NULL ,        "
					+ "    experience INTEGER   NOT NULL ,  "
					+ "    stamina INTEGER   NOT NULL   ,   "
					+ "    outtime INTEGER NOT NULL     ,   "
					+ "    token TEXT NOT　NULL　　　      ,    "
					+ "    area TEXT NOT NULL       ,       "
					+ "    PRIMARY KEY(id));              ";

			// IF NOT EXISTS lets this statement pass when the table is already present.
			db.execSQL(sql);
			
			// table venue
			sql = "CREATE TABLE IF NOT EXISTS venue ("
					+ "    id INTEGER   NOT NULL ,          "
					+ "    name TEXT   NOT NULL ,           "
					+ "    typename TEXT   NOT NULL ,       "
					+ "    iconindex INTEGER   NOT NULL ,   "
					+ "    experience INTEGER   NOT NULL ,  "
					+ "    owner TEXT      ,                "
					+ "    score INTEGER ,                  "
					+ "    PRIMARY KEY(id));              ";

			// owner and score lack NOT NULL, so they may hold SQL NULL.
			db.execSQL(sql);
			
			// table product
			sql = "CREATE TABLE IF NOT EXISTS product ("
					+ "    id INTEGER   NOT NULL ,            "
					+ "    venue INTEGER   NOT NULL ,         "
					+ "    itemname TEXT   NOT NULL ,         "
					+ "    starttime INTEGER   NOT NULL ,     "
					+ "    needtime INTEGER   NOT NULL   ,    "
					+ "    PRIMARY KEY(id));                 ";

			db.execSQL(sql);
			
			// table building
			sql = "CREATE TABLE IF NOT EXISTS building ("
					+ "    id INTEGER   NOT NULL ,            "
					+ "    name TEXT   NOT NULL ,             "
					+ "    typename TEXT   NOT NULL ,         "
					+ "    iconindex INTEGER   NOT NULL ,     "
					+ "    experience INTEGER   NOT NULL ,    "
					+ "    location INTEGER   NOT NULL   ,    "
					+ "    PRIMARY KEY(id));                 ";

			db.execSQL(sql);
			
			// table backpack
			sql = "CREATE TABLE IF NOT EXISTS backpack ("
					+ "    id INTEGER   NOT NULL ,          "
					+ "	   count INTEGER      ,        "	
					+ "    PRIMARY KEY(id));                  "
					+ "                    ";

			// backpack has only id and count; count may be null.
			db.execSQL(sql);
			
			// initial venues
			sql = "INSERT INTO venue VALUES ( 1, '国家大剧院', 'public', 0, 0, 'null', 0);";
			// Values follow column order id, name, typename, iconindex, experience, owner, score:
			// ids 1 to 10 are 'public' and 11 to 20 'landmark', each group with iconindex 0 to 9.
			// owner is the text 'null', not SQL NULL.
			db.execSQL(sql);
			sql = "INSERT INTO venue VALUES ( 2, '国贸大厦', 'public', 1, 0, 'null', 0);";
			db.execSQL(sql);
			sql = "INSERT INTO venue VALUES ( 3, '天坛祈年殿', 'public', 2, 0, 'null', 0);";
			db.execSQL(sql);
			sql = "INSERT INTO venue VALUES ( 4, '太庙', 'public', 3, 0, 'null', 0);";
			db.execSQL(sql);
			sql = "INSERT INTO venue VALUES ( 5, '798艺术中心', 'public', 4, 0, 'null', 0);";
			db.execSQL(sql);
			sql = "INSERT INTO venue VALUES ( 6, '人民英雄纪念碑', 'public', 5, 0, 'null', 0);";
			db.execSQL(sql);
			sql = "INSERT INTO venue VALUES ( 7, '古观象台', 'public', 6, 0, 'null', 0);";
			db.execSQL(sql);
			sql = "INSERT INTO venue VALUES ( 8, '正阳门', 'public', 7, 0, 'null', 0);";
			db.execSQL(sql);
			sql = "INSERT INTO venue VALUES ( 9, '天安门', 'public', 8, 0, 'null', 0);";
			db.execSQL(sql);
			sql = "INSERT INTO venue VALUES ( 10, '北京火车站', 'public', 9, 0, 'null', 0);";
			db.execSQL(sql);
			sql = "INSERT INTO venue VALUES ( 11, '北海白塔', 'landmark', 0, 0, 'null', 0);";
			db.execSQL(sql);
			sql = "INSERT INTO venue VALUES ( 12, '国家图书馆', 'landmark', 1, 0, 'null', 0);";
			db.execSQL(sql);
			sql = "INSERT INTO venue VALUES ( 13, '国家体育场', 'landmark', 2, 0, 'null', 0);";
			db.execSQL(sql);
			sql = "INSERT INTO venue VALUES ( 14, '八达岭长城', 'landmark', 3, 0, 'null', 0);";
			db.execSQL(sql);
			sql = "INSERT INTO venue VALUES ( 15, '清华大学', 'landmark', 4, 0, 'null', 0);";
			db.execSQL(sql);
			sql = "INSERT INTO venue VALUES ( 16, '中华世纪坛', 'landmark', 5, 0, 'null', 0);";
			db.execSQL(sql);
			sql = "INSERT INTO venue VALUES ( 17, '电报大楼', 'landmark', 6, 0, 'null', 0);";
			db.execSQL(sql);
			sql = "INSERT INTO venue VALUES ( 18, '人民大会堂', 'landmark', 7, 0, 'null', 0);";
			db.execSQL(sql);
			sql = "INSERT INTO venue VALUES ( 19, '中央电视台', 'landmark', 8, 0, 'null', 0);";
			db.execSQL(sql);
			sql = "INSERT INTO venue VALUES ( 20, '国家游泳中心', 'landmark', 9, 0, 'null', 0);";
			db.execSQL(sql);
			
			// Reached only when every statement above has succeeded.
			bRet = true;
			
		} 
		catch (SQLException e)
		{
			e.printStackTrace();
			bRet = false;
		}

		return bRet;
	}

}
