/*
 * Public-field record of one shared venue: id, name, level, owner, type and picture index.
 */
package net.selbeza.santo.view.model;

public class PublicVenueData
{
    public String venueId;
    public String name;
    public int level;  
    public String owner;
    public String type;
    
    public int picIndex;
}
