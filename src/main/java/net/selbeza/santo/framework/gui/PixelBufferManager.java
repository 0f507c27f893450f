/*
 * Builds sprites that carry a per-pixel opacity map and caches those maps by resource id and
 * region, so each pair is scanned only once. The overloads chain into one another. The
 * one-argument form decodes the bitmap and uses its full size. The two-argument form decodes the
 * bitmap for a given region. The three-argument form loads the texture. The four-argument form
 * looks up or builds the PixelBuffer and wraps it in a new sprite.
 */
package net.selbeza.santo.framework.gui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

import java.util.HashMap;

public class PixelBufferManager
{
	/**
	 * The static field creates the single instance when the class loads. Any later construction
	 * finds it set and throws.
	 */
	private PixelBufferManager()
	{
		if(_instance != null)
			throw new NullPointerException("Instance of the Class is forbidden.");
	}
	
	public static PixelBufferManager getInstance()
	{
		return _instance;
	}
	
	public static SpriteWithPixelInfo makeSpriteWithPixelInfo(int resId)
	{
		Bitmap bitmap = PixelBufferManager.createBitmap(resId);
		WYRect rect = WYRect.make(0, 0, bitmap.getWidth(),bitmap.getHeight());
		return makeSpriteWithPixelInfo(resId, rect, bitmap);
	}
	
	public static SpriteWithPixelInfo makeSpriteWithPixelInfo(int resId, WYRect rect)
	{
		Bitmap bitmap = PixelBufferManager.createBitmap(resId);
		return makeSpriteWithPixelInfo(resId,rect,bitmap);
	}
	
	public static SpriteWithPixelInfo makeSpriteWithPixelInfo(int resId, WYRect rect, Bitmap bitmap)
	{
		Texture2D tex = Texture2D.makePNG(resId);
		return makeSpriteWithPixelInfo(resId,rect,bitmap,tex);
	}
	/**
	 * On a cache hit the bitmap argument is not read. Each call still returns a new sprite, and
	 * sprites built from the same key share one buffer.
	 */
	public static SpriteWithPixelInfo makeSpriteWithPixelInfo(int resId, WYRect rect, Bitmap bitmap,Texture2D tex)
	{
		PixelBufferKey key = new PixelBufferKey(resId, rect);
		PixelBuffer buffer = getInstance()._pixelBufferMap.get(key);
		if(buffer == null )
		{
			buffer = new PixelBuffer(bitmap,rect);
			getInstance()._pixelBufferMap.put(key, buffer);
		}
		return new SpriteWithPixelInfo(tex, rect, buffer);
	}
	
	public static Bitmap createBitmap(int resId)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Turning off density scaling keeps the bitmap at the file's pixel size, so the region
		// coordinates address the same pixels as the texture.
		options.inScaled = false;
		Activity activity = (Activity)Director.getInstance().getContext();
		return BitmapFactory.decodeResource(activity.getResources(),resId,options);
	}
	private static final PixelBufferManager _instance = new PixelBufferManager();
	private HashMap<PixelBufferKey,PixelBuffer> _pixelBufferMap = new HashMap<PixelBufferKey,PixelBuffer>();
}
