/*
 * Stores Product records through AbstractManager and addresses each by its id in where clauses.
 */
package net.selbeza.santo.logic.manager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.selbeza.santo.data.db.Product;
import net.selbeza.santo.framework.db.AbstractManager;

public class ProductManager extends AbstractManager<Product>
{
	private static final ProductManager _instance = new ProductManager();

	private ProductManager()
	{

	}

	public static ProductManager getInstance()
	{
		return _instance;
	}

	/**
	 * Returns null, not an empty list, when no products are stored.
	 */
	public ArrayList<Product> getProductList()
	{
		ArrayList<Product> array = findElement(null, null);
		return array.size() == 0 ? null : array;
	}

	public void addProduct(Product item)
	{
		insertElement(item);
	}

	public void addProductList(List<Product> list)
	{
		for (Iterator<Product> iterator = list.iterator(); iterator.hasNext();)
		{
			Product product = iterator.next();
			addProduct(product);
		}
	}

	/**
	 * The delete runs only after a lookup confirms a row with that id exists.
	 */
	public void deleteProduct(Product item)
	{
		if (isExistProduct(item))
		{
			deleteElement("id = " + item.id, null);
		}
	}

	public boolean isExistProduct(Product item)
	{
		return findFirstElement("id = " + item.id, null) != null;
	}
}
