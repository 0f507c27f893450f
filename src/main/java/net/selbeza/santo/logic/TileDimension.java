/*
 * Integer tile coordinate usable as a hash key, compared by its x and y values.
 */
package net.selbeza.santo.logic;

import com.wiyun.engine.types.WYDimension;

public class TileDimension extends WYDimension
{
	private static final int HASH_MULTIPLIER = 31;
	
	public TileDimension(int x, int y)
	{
		super(x, y);
	}
	
    @Override
    public int hashCode()
    {
        // Example: (2, 3) hashes to 2 + 3 * 31 = 95.
        return x + y * HASH_MULTIPLIER;
    }
    
    @Override
    public boolean equals(Object o)
    {
    	return TileDimension.isEqual(this, (TileDimension) o);
    }
}
