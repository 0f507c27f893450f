/*
 * Stores buildings through this singleton's base-class persistence calls, looking them up by id
 * with a where string of the form "id = n". Besides plain add, remove and lookup, it turns every
 * stored building into a PublicVenueData for display. The owner name comes from UserManager and
 * the level from GameConfigureMgr, so that configuration must be loaded before venue data is
 * built.
 */
package net.selbeza.santo.logic.manager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.selbeza.santo.data.db.Building;
import net.selbeza.santo.framework.db.AbstractManager;
import net.selbeza.santo.view.model.PublicVenueData;

public class BuildingManager extends AbstractManager<Building> {

	private static BuildingManager _instance = new BuildingManager();

	private BuildingManager() {
	}

	public static BuildingManager getInstance() {
		return _instance;
	}

	public long addBuilding(Building b) {
		return insertElement(b);
	}

	/**
	 * The delete's return value is ignored. The method returns 0, or -1 if any insert reports -1,
	 * and the remaining buildings are still inserted.
	 */
	public long addBuildingList(List<Building> list) {
		long result = 0L;
		deleteElement(null, null);
		for (Building building : list) {
			if (addBuilding(building) == -1L) {
				result = -1L;
			}
		}
		return result;
	}

	public long removeBuilding(Building b) {
		String where = "id = " + b.id;
		return deleteElement(where, null);
	}

	public Building getBuildingById(int id) {
		String where = "id = " + id;
		return findFirstElement(where, null);
	}

	public ArrayList<Building> getBuildingList() {
		ArrayList<Building> list = listAllElements();
		if (list.size() == 0)
			return null;
		return list;
	}

	/**
	 * Every venue gets the current user's nickname as owner, and its level comes from the
	 * building's experience through getVenueLevel. Returns null when no buildings are stored.
	 */
	public ArrayList<PublicVenueData> getPublicVenueData() {
		ArrayList<Building> list = listAllElements();

		if (list.size() != 0) {
			Iterator<Building> iterator = list.iterator();
			ArrayList<PublicVenueData> publicVenueDataList = new ArrayList<PublicVenueData>();
			while (iterator.hasNext()) {
				PublicVenueData publicVenueData = new PublicVenueData();
				Building building = iterator.next();
				publicVenueData.venueId = String.valueOf(building.id);
				publicVenueData.type = building.typeName;
				publicVenueData.name = building.name;
				publicVenueData.picIndex = building.iconIndex;
				publicVenueData.owner = UserManager.getInstance().getUser().nickName;
				publicVenueData.level = GameConfigureMgr.getInstance().getVenueLevel(building.experience);
				publicVenueDataList.add(publicVenueData);
			}
			return publicVenueDataList;
		}
		return null;

	}

	/**
	 * Runs the same query as getBuildingById.
	 */
	public Building findBuildingById(int id) {
		String where = "id = " + id;
		return findFirstElement(where, null);
	}

}
