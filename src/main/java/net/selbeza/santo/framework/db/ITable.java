/*
 * Lets DbAccess get the table name from any entity instance.
 */
package net.selbeza.santo.framework.db;

/*
 * 提供表名的接口
 */
public interface ITable
{
	public String getTableName();
}
