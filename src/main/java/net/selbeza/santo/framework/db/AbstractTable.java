/*
 * Base for row classes: each public field of a subclass stands for a column, and the table name is
 * the lowercased simple class name. Equality checks the simple class name and then compares public
 * int, long, float, double and String fields by reflection.
 */
package net.selbeza.santo.framework.db;

import android.util.Log;

import java.lang.reflect.Field;

public abstract class AbstractTable implements ITable 
{	
	public boolean equals(Object o)
	{
		if (!(o instanceof AbstractTable))
			return false;
		
		Boolean bRet = false;
		
		// The check is by simple name, ignoring case, so same-named classes from different
		// packages pass it.
		if (!o.getClass().getSimpleName().equalsIgnoreCase(this.getClass().getSimpleName()))
			return false;
		
		try 
		{
			Field[] fields = this.getClass().getFields();
			// The loop stops at the first mismatch; with no public fields bRet stays false, so
			// such objects never compare equal, not even to themselves.
			for (Field field : fields)
			{
				if (field.getType().getSimpleName().equalsIgnoreCase("int"))
				{								
					bRet =  field.getInt(o) == field.getInt(this);
				}
				else if (field.getType().getSimpleName().equalsIgnoreCase("long"))
				{
					bRet =  field.getLong(o) == field.getLong(this);
				}
				else if (field.getType().getSimpleName().equalsIgnoreCase("float"))
				{
					// Float.equals compares bit patterns, so NaN equals NaN while 0.0f and -0.0f
					// differ.
					bRet =  Float.valueOf(field.getFloat(o)).equals(field.getFloat(this)); 
				}
				else if (field.getType().getSimpleName().equalsIgnoreCase("double"))
				{
					bRet =  Double.valueOf(field.getDouble(o)).equals(field.getDouble(this));
				}
				else if (field.getType().getSimpleName().equalsIgnoreCase("String"))
				{
					// String.valueOf turns null into "null", so a null field and a field holding
					// that text compare equal.
					String v1 = String.valueOf(field.get(o));
					String v2 = String.valueOf(field.get(this));
					bRet = v1.equals(v2);
				}
				else
				{
					// Any other field type makes the objects unequal.
					Log.w( "AbstractTable", 
							"Unknown type : [" +
							field.getType().getSimpleName() +
							"] in " +
							this.getTableName());
					bRet = false;
				}
				
				if (bRet == false)
					break;
				
			}
		} catch (IllegalArgumentException e) {

			e.printStackTrace();
			bRet = false;
		} catch (IllegalAccessException e) {

			e.printStackTrace();
			bRet = false;
		}
		
		return bRet.booleanValue();
	}
	
	public int hashCode()
	{
		// Equal objects share a class name, so they share its table name's hash.
		return getTableName().hashCode();
	}
	
	public String getTableName()
	{
		// For example, a class named Venue maps to the table venue.
		return getClass().getSimpleName().toLowerCase();
	}		
}
