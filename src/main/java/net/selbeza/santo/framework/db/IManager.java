/*
 * Operations each per-table manager offers; where clauses take ? placeholders filled from args.
 */
package net.selbeza.santo.framework.db;

import java.util.ArrayList;

/*
 * 接口：基础的操作
 */

public interface IManager<T extends AbstractTable> 
{	
	public long insertElement(T one);
	
	public int updateElement(T one, String where, String[] args);
	
	public int deleteElement(String where, String[] args);
	
	public ArrayList<T> listAllElements();
	
	public ArrayList<T> findElement(String where, String[] args);
	
	public T findFirstElement(String where, String[] args);
}
