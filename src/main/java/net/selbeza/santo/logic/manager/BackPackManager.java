/*
 * Keeps a count per item id in BackPack rows through this singleton, using the base class's find,
 * insert, update and delete calls with a where string built from the id. Adding and reducing by id
 * first read the row, then change its count or create or remove the row. The list getters return
 * null instead of an empty list.
 */
package net.selbeza.santo.logic.manager;

import java.util.ArrayList;
import java.util.List;

import net.selbeza.santo.data.db.BackPack;
import net.selbeza.santo.framework.db.AbstractManager;

public class BackPackManager extends AbstractManager<BackPack> {
	private static final BackPackManager _instance = new BackPackManager();

	private BackPackManager() {
	}

	public static BackPackManager getInstance() {
		return _instance;
	}

	/**
	 * Raises an existing row's count by one, e.g. 2 becomes 3, or inserts a new row with count 1
	 * when no row has that id.
	 */
	public void addItemById(int itemId) {
		BackPack item = getItemById(itemId);
		if (item != null) {
			item.count = item.count + 1;
			updateElement(item, "id=" + item.id, null);
		} else {
			item = new BackPack();
			item.count = 1;
			item.id = itemId;
			insertElement(item);
		}
	}

	public BackPack getItemById(int itemId) {
		return findFirstElement("id=" + itemId, null);
	}

	/**
	 * Rows with count 0 are collected first and removed in a second pass, so the scanning loop's
	 * indices stay valid; returns null if nothing is left.
	 */
	public ArrayList<BackPack> getItems() {
		ArrayList<BackPack> list = listAllElements();
		ArrayList<BackPack> nullList = new ArrayList<BackPack>();
		int i;
		for (i = 0; i < list.size(); ++i)
			if (list.get(i).count == 0)
				nullList.add(list.get(i));
		for (i = 0; i < nullList.size(); ++i)
			list.remove(nullList.get(i));
		if (list.size() == 0)
			return null;
		return list;
	}

	public ArrayList<BackPack> getAllItems() {
		ArrayList<BackPack> list = listAllElements();
		if (list.size() == 0)
			return null;
		return list;
	}

	public long addItem(BackPack item) {
		return insertElement(item);
	}

	/**
	 * The result starts as the value returned by the null-argument delete and becomes -1 if any
	 * insert returns -1. Later items are still inserted after a failure.
	 */
	public long addItemList(List<BackPack> list) {
		long result = deleteElement(null, null);
		for (BackPack item : list) {
			if (addItem(item) == -1L) {
				result = -1L;
			}
		}
		return result;
	}

	/**
	 * A count of 1 removes the row and returns 0; any other count is lowered by one and saved,
	 * e.g. 3 returns 2. A missing row also returns 0.
	 */
	public int reduceItemById(int itemId) {
		BackPack item = getItemById(itemId);
		int leftValue = 0;
		if (item != null) {
			if (item.count == 1) {
				deleteElement("id='" + item.id + "'", null);
				item.count = 0;
				leftValue = item.count;
			} else {
				item.count = item.count - 1;
				updateElement(item, "id=" + item.id, null);
				leftValue = item.count;
			}
		} else {
			leftValue = 0;
		}
		return leftValue;
	}

}
