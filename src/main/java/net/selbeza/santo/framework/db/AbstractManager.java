/*
 * Generic base for per-table managers: a concrete subclass fixes T, and each method forwards to
 * the DbAccess held by DataModule, passing T's class so rows map to and from T's public fields.
 * OpenDB must have been called on that DbAccess first, or the calls return -1 or null.
 */
package net.selbeza.santo.framework.db;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

import net.selbeza.santo.framework.DataModule;

public abstract class AbstractManager<T extends AbstractTable> implements IManager<T> 
{
	private DbAccess _dba;
	private Class<T> _entityClass;
	
	@SuppressWarnings("unchecked")
	protected AbstractManager()
	{
		_dba = DataModule.getInstance().getDatabase();
		// Reads T from the subclass's declared generic superclass, so a concrete manager must
		// extend AbstractManager directly with a concrete type argument for this cast to yield a
		// Class.
		_entityClass = (Class<T>) 
						((ParameterizedType)getClass().getGenericSuperclass())
						.getActualTypeArguments()[0];
	}
	
	public long	insertElement(T one)
	{
		return _dba.insert(one);
	}

	public int updateElement(T one,
							 String where,
							 String []args)
	{
		// A null column list makes DbAccess write every public field of one, so each matched row
		// has all of its columns overwritten.
		return _dba.update(one, null, where, args);
							
	}
	
	public int deleteElement(String where,
		     				 String []args)
	{
		return  _dba.delete(_entityClass, where, args);
	}

	public ArrayList<T> listAllElements()
	{
		return _dba.query(_entityClass, 
						  null, 
						  null, 
						  null, 
						  null, 
						  null, 
						  null, 
						  null);
	}
	
	public ArrayList<T> findElement(String where, String []args)
	{		
		
		return _dba.query(_entityClass,
						  null, 
						  where, 
						  args, 
						  null, 
						  null, 
						  null, 
						  null);
		
	}
	
	public T findFirstElement(String where, String []args)
	{
		// The limit "1" asks SQLite for at most one row.
		ArrayList<T> temp = _dba.query(_entityClass,
				  null, 
				  where, 
				  args, 
				  null, 
				  null, 
				  null, 
				  "1");
		
		// An empty result, or none from a closed database, gives null.
		return temp != null && !temp.isEmpty()? temp.get(0) : null;
	}
}
