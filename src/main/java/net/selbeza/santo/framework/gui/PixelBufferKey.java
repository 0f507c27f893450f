/*
 * Cache key for pixel buffers. Two keys are equal when the resource id matches and the rectangles
 * are equal. The hash adds each field, truncated to int, times 31 and a weight from 1 to 5.
 */
package net.selbeza.santo.framework.gui;

import com.wiyun.engine.types.WYRect;

public class PixelBufferKey
{
	public PixelBufferKey(int resId, WYRect rect)
	{
		_resId = resId;
		_rect = rect;
	}
	private static final int MAGIC_NUM = 31;
	private int magic(float key, int num)
	{
		// The cast applies to key before multiplying. For example, x 10.7 with num 2 gives 10 * 31
		// * 2 = 620.
		return (int)key * MAGIC_NUM * num;
	}
	@Override
	public int hashCode()
	{
		return 	magic(_resId, 1) +
				magic(_rect.origin.x, 2) + 
				magic(_rect.origin.y, 3) + 
				magic(_rect.size.width, 4) + 
				magic(_rect.size.height, 5);
	}
	@Override
	public boolean equals(Object obj)
	{
		if(obj instanceof PixelBufferKey)
		{
			PixelBufferKey k = (PixelBufferKey)obj;
			return _resId == k._resId &&_rect.equals(k._rect);
		}
		else
		{
			return false;
		}
	}
	private int _resId;
	private WYRect _rect;
}
