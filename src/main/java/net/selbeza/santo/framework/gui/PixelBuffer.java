/*
 * Records which pixels of a bitmap region are not fully transparent, as a boolean grid indexed
 * [x][y]. Row 0 of the grid is the bottom row of the region.
 */
package net.selbeza.santo.framework.gui;

import android.graphics.Bitmap;

import com.wiyun.engine.types.WYRect;

public class PixelBuffer
{
	private boolean[][] _pixel;
	
	public PixelBuffer(Bitmap bitmap, WYRect rect)
	{
		int width = (int)rect.size.width;
		int height = (int)rect.size.height;
		_pixel = new boolean[width][height];
		
		for(int y = 0; y < height; ++y)
		{
			for(int x = 0; x < width; ++x)
			{	
				int color = bitmap.getPixel((int)rect.origin.x + x,(int)rect.origin.y + y);
				// any non-zero alpha marks the pixel; rows are flipped to bottom-up
				if((color & 0xFF000000) != 0x00000000)
					_pixel[x][height - y -1] = true;
			}
		}	
	}
	
	/**
	 * x must lie in 0..width-1 and y in 0..height-1. Other values make the array access throw.
	 */
	public boolean isPixelAvailable( int x, int y)
	{
		return _pixel[x][y];
	}

}
