/*
 * Persists Venue rows through AbstractManager and converts them into PublicVenueData for display.
 * Owner changes go both to the in-memory list in GameDataManager and to the stored row, while
 * score changes go to the stored row only, as deltas.
 */
package net.selbeza.santo.logic.manager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.selbeza.santo.data.db.Venue;
import net.selbeza.santo.framework.db.AbstractManager;
import net.selbeza.santo.view.model.PublicVenueData;

public class VenueManager extends AbstractManager<Venue>
{
	public static final VenueManager _instance = new VenueManager();

	private VenueManager()
	{
		
	}

	public static VenueManager getInstance()
	{
		return _instance;
	}

	public long clear()
	{
		return deleteElement(null, null);
	}

	public ArrayList<Venue> getVenueList()
	{
		ArrayList<Venue> list = listAllElements();
		// Null instead of an empty list, so callers must check before iterating.
		return list.size() == 0 ? null : list;
	}
	
	/**
	 * Also null when nothing is stored; the level is derived from experience through
	 * GameConfigureMgr.
	 */
	public ArrayList<PublicVenueData> getPublicVenueDataes()
	{
		ArrayList<Venue> list = getVenueList();
		if (list != null)
		{
			ArrayList<PublicVenueData> publicVenueDataList = new ArrayList<PublicVenueData>();
			for (Venue venue : list)
			{
				PublicVenueData publicVenueData = new PublicVenueData();
				publicVenueData.venueId = String.valueOf(venue.id);
				publicVenueData.type = venue.typeName;
				publicVenueData.name = venue.name;
				publicVenueData.picIndex = venue.iconIndex;
				publicVenueData.owner = venue.owner;
				publicVenueData.level = GameConfigureMgr.getInstance().getVenueLevel(venue.experience);
				publicVenueDataList.add(publicVenueData);
			}
			return publicVenueDataList;
		}
		return null;
	}

	/**
	 * Inserts when no row has the id, otherwise overwrites that row.
	 */
	public long addVenue(Venue venue)
	{
		return findElement("id=" + venue.id, null).size() == 0 ? insertElement(venue) : updateElement(venue, "id=" + venue.id, null);
	}
	
	/**
	 * The in-memory list is updated even when no stored row exists, in which case 1 is returned.
	 */
	public long updataOwner(int id, String owner)
	{
		Venue venue = findFirstElement("id=" + id, null);
		GameDataManager.getInstance().updateVenueOwner(id, owner);
		if (venue == null)
		{
			return 1;
		}
		venue.owner = owner;
		return updateElement(venue, "id = "  + venue.id, null);
	}
	
	/**
	 * Adds score as a delta, so negative values subtract; returns 1 when the id is not stored.
	 */
	public long updataScore(int id, int score)
	{
		Venue venue = findFirstElement("id=" + id, null);
		if (venue == null)
		{
			return 1;
		}
		
		else
		{
			venue.score += score;
			return updateElement(venue, "id = "  + venue.id, null);
		}
	}

	public Venue findVenueById(int vid)
	{
		return findFirstElement("id=" + vid, null);
	}

	/**
	 * Counts the venues whose insert or update result isn't -1.
	 */
	public long addVenueList(List<Venue> list)
	{
		long i = 0L;
		for (Iterator<Venue> iterator = list.iterator(); iterator.hasNext();)
		{
			Venue venue = iterator.next();
			if (addVenue(venue) != -1)
			{
				i++;
			}
		}
		return i;
	}
}
