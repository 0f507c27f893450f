/*
 * Mutable record of one of the player's venues: its lock state, what it produces and since when,
 * supervisor count, level and picture index.
 */
package net.selbeza.santo.view.model;

public  class MyVenueData
{
    
    public static enum ENUM_MY_VENUE_STATE
    {
        MVS_LOCKED, MVS_UNLOCKED, MVS_OCCUPY;
    }
    
    public String venueId;
    public ENUM_MY_VENUE_STATE state ;
    public String produceType;
    public long beginProduceTime;
    public int numOfSupervisor;
    public int level;
    
    public int picIndex ;
}
