/*
 * Holds one SQLiteDatabase opened through DbHelper and maps AbstractTable subclasses to rows by
 * reflection: each public int, long, float, double or String field is the column with the field's
 * lowercased name. OpenDB must come first; insert, query, update and delete check the handle and
 * return -1 or null when it is missing or closed, and insert also refuses a read-only handle.
 * Fields of other types are logged and skipped. closeDB releases the handle.
 */
package net.selbeza.santo.framework.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class DbAccess 
{
	private final DbHelper _helper;
	private static final String DB_NAME  = "santo.db";
	private static final int    DB_VERSION = 1;
	/**
	 * Null until OpenDB succeeds and again after closeDB; every data method reads it.
	 */
	private SQLiteDatabase _db;
	
	public DbAccess(final Context context)
	{
		_helper = new DbHelper(context, DB_NAME, DB_VERSION);		
	}
	
	
	public boolean OpenDB(boolean bReadable)
	{
		try 
		{
			// Any handle already held is closed before a new one is requested, so reopening in the
			// other mode replaces it.
			if (_db != null)
			{
				_db.close();
			}
						
			// True asks for getReadableDatabase; insert rejects the result if it comes back
			// read-only.
			if (bReadable)
			{
				_db = _helper.getReadableDatabase();
			}		
			else
			{
				_db = _helper.getWritableDatabase();
			}
			
		} 
		catch (SQLiteException e)
		{
			e.printStackTrace();
			// On failure _db still refers to the closed earlier handle, or is null, so later calls
			// treat it as not open.
			return false;
		}
		
		return true;
	}
	
	public void closeDB()
	{
		if (_db != null)
		{
			_db.close();
			_db = null;
		}
	}
	
	public long insert(AbstractTable obj)
	{
		if (_db == null || !_db.isOpen() || _db.isReadOnly())
		{
			return -1;
		}
				
		ContentValues inst = new ContentValues();
		Class<?> clazz = obj.getClass();
		try 
		{			
			Field[] fields = clazz.getFields();
			for (Field field : fields)
			{
				// 列名为字段名的小写形式
				String key = field.getName().toLowerCase();
				if (field.getType().getSimpleName().equalsIgnoreCase("int"))
				{								
					inst.put(key, field.getInt(obj));
				}
				else if (field.getType().getSimpleName().equalsIgnoreCase("long"))
				{		
					inst.put(key, field.getLong(obj));
				}
				else if (field.getType().getSimpleName().equalsIgnoreCase("float"))
				{		
					inst.put(key, field.getFloat(obj)); 
				}
				else if (field.getType().getSimpleName().equalsIgnoreCase("double"))
				{		
					inst.put(key, field.getDouble(obj));
				}
				else if (field.getType().getSimpleName().equalsIgnoreCase("String"))
				{		
					inst.put(key, (String)field.get(obj));
				}
				else
				{
					Log.w( "DbAccess", 
						   "Unknown type : [" +
					       field.getType().getSimpleName() +
					       "] in " +
					       clazz.getSimpleName());
				}
			}
		} 
		catch (IllegalArgumentException e) 
		{
			e.printStackTrace();
			return -1;
		} 
		catch (IllegalAccessException e) 
		{
			e.printStackTrace();
			return -1;
		}
				
		// Returns the new row id, or -1 from SQLiteDatabase.insert when the insert fails, for
		// example on a duplicate primary key.
		return _db.insert(obj.getTableName(), null, inst);
	}
	
	public <T> ArrayList<T> query(Class<T> clazz, 
								  String[] columns,
							      String selection,
							      String[] selectionArgs,
							      String groupBy,
							      String having,
							      String orderBy,
							      String limit)
	{
	
		if (_db == null || !_db.isOpen())
		{
			return null;
		}
		
		Cursor cursor = null;
		ArrayList<T> retList = new ArrayList<T>();		
		try 
		{		
			// This first instance only supplies the table name through ITable; clazz needs an
			// accessible no-argument constructor, or the exceptions below make the result null.
			T inst =  clazz.newInstance();
			
			if (!(inst instanceof ITable))
			{
				return null;
			}
			
			ITable table = (ITable)inst;
			
			cursor = _db.query(
					table.getTableName(),
					columns,
					selection,
					selectionArgs,
					groupBy,
					having,
					orderBy,
					limit);
			
			// Moves onto the first row; on an empty result the cursor is already after the last
			// row, so the loop never runs and an empty list is returned.
			cursor.moveToNext();		
						
			while (!cursor.isAfterLast())
			{				
				inst = clazz.newInstance();
				
				// 在inst中填充数据
				Field[] fields = clazz.getFields();
				for (Field field : fields)
				{
					// A field with no matching column in the result, for example one left out of
					// columns, is logged and keeps its default value.
					int nIndex = cursor.getColumnIndex(field.getName().toLowerCase());
					if (nIndex == -1)
					{
						Log.w("DbAccess",
							  "can not find the field : [" + 
							  field.getType().getSimpleName() +
						      "] in " +
						      table.getTableName());
						continue;
					}
					if (field.getType().getSimpleName().equalsIgnoreCase("int"))
					{								
						field.setInt(inst, cursor.getInt(nIndex));
					}
					else if (field.getType().getSimpleName().equalsIgnoreCase("long"))
					{
						field.setLong(inst, cursor.getLong(nIndex));
					}
					else if (field.getType().getSimpleName().equalsIgnoreCase("float"))
					{
						field.setFloat(inst, cursor.getFloat(nIndex)); 
					}
					else if (field.getType().getSimpleName().equalsIgnoreCase("double"))
					{
						field.setDouble(inst, cursor.getDouble(nIndex));
					}
					else if (field.getType().getSimpleName().equalsIgnoreCase("String"))
					{
						field.set(inst, cursor.getString(nIndex));
					}
					else
					{
						Log.w( "DbAccess", 
							   "Unknown type : [" +
							   field.getType().getSimpleName() +
							   "] in " +
							   clazz.getSimpleName());
					}
				}
				
				retList.add(inst);
				cursor.moveToNext();
			}			
		} 
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
			return null;
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
			return null;
		}	
		finally
		{
			// Runs on every path, including the early returns, so the cursor is always closed.
			if (cursor != null)
			{
				cursor.close();
			}
		}
				
		return retList;
	}
	
	public int update(AbstractTable obj, 
					  String[] cols,
					  String where, 
					  String[] args)
	{
		if (_db == null || !_db.isOpen())
		{
			return -1;
		}
		
		// With cols null every public field is written; names passed explicitly must match field
		// names exactly, since getField is case-sensitive, and an unknown one raises
		// NoSuchFieldException and returns -1.
		if (cols == null)
		{
			Field[] fields = obj.getClass().getFields();
			cols = new String[fields.length];
			for (int i = 0; i < fields.length; i++)
			{
				cols[i] = fields[i].getName();
			}
		}
		
		// 生成ContentValues
		ContentValues inst = new ContentValues();
		try 
		{
			for (String col : cols)
			{
				Field field = obj.getClass().getField(col);
				// 列名为字段名的小写形式
				String key = col.toLowerCase();

				if (field.getType().getSimpleName().equalsIgnoreCase("int"))
				{
					inst.put(key, field.getInt(obj));
				}
				else if (field.getType().getSimpleName().equalsIgnoreCase("long"))
				{
					inst.put(key, field.getLong(obj));
				}
				else if (field.getType().getSimpleName().equalsIgnoreCase("float"))
				{
					inst.put(key, field.getFloat(obj)); 
				}
				else if (field.getType().getSimpleName().equalsIgnoreCase("double"))
				{
					inst.put(key, field.getDouble(obj));
				}
				else if (field.getType().getSimpleName().equalsIgnoreCase("String"))
				{
					inst.put(key, (String)field.get(obj));
				}
				else
				{
					Log.w( "DbAccess", 
						   "Unknown type : [" +
						   field.getType().getSimpleName() +
						   "] in " +
						   obj.getTableName());
				}
			}
		} 
		catch (SecurityException e) 
		{
			e.printStackTrace();
			return -1;
		} 
		catch (NoSuchFieldException e) 
		{
			e.printStackTrace();
			return -1;
		} 
		catch (IllegalArgumentException e) 
		{
			e.printStackTrace();
			return -1;
		} 
		catch (IllegalAccessException e) 
		{
			e.printStackTrace();
			return -1;
		}
		
		// Returns the number of rows changed; a null where clause applies the update to every row
		// of the table.
		return _db.update(obj.getTableName(), inst, where, args);
	}
	
	public <T> int delete(Class<T> clazz, String where, String[] args)
	{
		if (_db == null || !_db.isOpen())
		{
			return -1;
		}
		
		T obj;
		try {
			// The instance only supplies the table name through ITable.
			obj = clazz.newInstance();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return -1;
		} catch (InstantiationException e) {
			e.printStackTrace();
			return -1;
		}
		
		if (!(obj instanceof ITable))
		{
			return -1;
		}
		
		ITable table = (ITable)obj;
		// Returns the number of rows deleted; a null where clause removes every row.
		return _db.delete(table.getTableName(), where, args);		
	}
		
	@Override
	public void finalize() throws Throwable
	{
		// Closes the handle when the object is finalized.
		closeDB();
		Log.i("fgd!!!!!!!!!!!!!!!", "this.closeDB()");
	}
}
