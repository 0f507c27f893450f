/*
 * Builds engine display nodes for the game's views: layers, sprites, buttons, progress timers,
 * tile maps and digit labels. Each one is made from a texture or a resource id. The sprite,
 * sprite-mask and sprite-button factories return null when given a null texture. makeButton slices
 * one texture vertically into separate state frames. makeAtlasLabel builds a character map for a
 * font the first time that font is asked for and caches it in a static map keyed by the font
 * constant. It pairs that map with a shared texture from ViewModule and tints every font except
 * time and score.
 */
package net.selbeza.santo.framework.util;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.tmx.TMXTileMap;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;

import java.util.HashMap;

import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.framework.gui.ButtonEx;
import net.selbeza.santo.framework.gui.ILayout;
import net.selbeza.santo.framework.gui.SpriteButton;
import net.selbeza.santo.framework.gui.SpriteMask;
import net.selbeza.santo.framework.gui.TMXMap;
import net.selbeza.santo.framework.gui.component.AbstractLayer;
import net.selbeza.santo.framework.util.model.LayoutArea;

/**
 * Holds only static factories; the constructor below throws, so no instance can be created, even
 * through reflection.
 */
public final class NodeBuilder {
	/**
	 * Font names that makeAtlasLabel compares against, ignoring case; they are also the keys of
	 * the character map cache, and FONT_NORMAL doubles as the fallback for any unrecognised name.
	 */
	public static final String FONT_NORMAL = "normal";
	public static final String FONT_IRISUPC = "irisupc";
	public static final String FONT_SCORE = "score";
	public static final String FONT_TIME = "time";
	
	/**
	 * Throws unconditionally to block instantiation of this utility class.
	 */
	private NodeBuilder() {
		throw new NullPointerException("Instance of the Class is forbidden.");
	}
	
	/**
	 * Cache of character maps built by makeAtlasLabel, one per font constant; an entry is created
	 * on the first request for that font, reused by every later call and never removed.
	 */
	private static HashMap<String, CharMap> _charMap = new HashMap<String, CharMap>();
	
	/**
	 * Wraps the view in an anonymous AbstractLayer whose onCreate passes the layout area through
	 * unchanged, then has ViewModule populate it from the layout resource before returning it.
	 */
	public final static AbstractLayer makeLayer(ILayout view, String resId) {
		AbstractLayer layer = new AbstractLayer(view){
			@Override
			public LayoutArea onCreate(LayoutArea area) {
				return area;
			}};
		ViewModule.getInstance().loadLayout(layer, resId);
		return layer;
	}
	
	/**
	 * Yields null rather than a button when tex is null, so callers must check the result before
	 * adding it to a scene.
	 */
	public final static SpriteButton makeSpriteButton(final Texture2D tex, final String title, final TargetSelector selector) {
		SpriteButton ret = null;
		if (tex != null) {
			ret = SpriteButton.make(tex, title, selector);
		}
		return ret;
	}
	
	/**
	 * Like the overload above, but the button shows only the rect region of the texture; still
	 * null for a null texture.
	 */
	public final static SpriteButton makeSpriteButton(final Texture2D tex, final WYRect rect, final String title, final TargetSelector selector) {
		SpriteButton ret = null;
		if (tex != null) {
			ret = SpriteButton.make(tex, rect, title, selector);
		}
		return ret;
	}
	
	/**
	 * 创建一个sprite
	 */
	public final static Sprite makeSprite(final Texture2D tex) {
		// Stays null when tex is null; otherwise the sprite shows the whole texture.
		Sprite ret = null;
		if (tex != null) {
			ret = Sprite.make(tex);
		}
		return ret;
	}
	
	/**
	 * 创建一个通用遮罩，由真实size决定
	 */
	public final static Sprite makeSpriteMask(final Texture2D tex) {
		// Returns a SpriteMask typed as a plain Sprite, sized by the texture itself; null for a
		// null texture.
		Sprite ret = null;
		if (tex != null) {
			ret = new SpriteMask(tex);
		}
		return ret;
	}
		
	/**
	 * 创建一个矩形区域的sprite(不能做九宫)
	 */
	public final static Sprite makeSprite(final Texture2D tex, final WYRect rect) {
		// The rect selects the sub-region of the texture to show; null for a null texture.
		Sprite ret = null;
		if (tex != null) {
			ret = Sprite.make(tex, rect);
		}
		return ret;
	}
	
	/**
	 * 创建一个按钮
	 * 参数divided : 1,不分离normal/selected/disabled状态,但是现实的是normal状态
	 * divided:		2,将image竖向分离成上下两等份,分别为normal/enabled和selected
	 * divided:		3,将image竖向分离成上下三等份,分别为normal/enabled和selected/disabled
	 */
	public final static Button makeButton(final Texture2D tex, int divided, final TargetSelector selector) {
		// Stays null when divided is anything other than 1, 2 or 3; tex must be non-null because
		// its size is read on the next line.
		Button ret = null;
		// Slice rectangles are computed from the texture's own size and then passed through
		// ResolutionIndependent.resolve.
		float width = tex.getWidth();
		float height = tex.getHeight();
		if (divided == 1) {
			Sprite spriteNormal = Sprite.make(tex);
			// One sprite fills all three state slots, so the button looks the same whatever its
			// state.
			ret = new ButtonEx(spriteNormal, 
					spriteNormal, spriteNormal, 
					selector);
		} else if (divided == 2) {
			// Top half is the normal frame, bottom half the selected frame; for a 100x60 texture
			// the rects are (0,0,100,30) and (0,30,100,30) before resolving.
			Sprite spriteNormal = Sprite.make(tex, 
					ResolutionIndependent.resolve(WYRect.make(0, 0, width, height / 2)));
			Sprite spriteSelected = Sprite.make(tex, 
					ResolutionIndependent.resolve(WYRect.make(0, height / 2, width, height / 2)));
			// The selected sprite also fills the disabled slot, so a disabled button looks
			// pressed.
			ret = new ButtonEx(spriteNormal, 
					spriteSelected, spriteSelected, 
					selector);
		} else if (divided == 3) {
			// Three equal rows; for a texture 90 high, the frames start at y 0, 30 and 60
			// (height*2/3), each 30 high.
			Sprite spriteNormal = Sprite.make(tex, 
					ResolutionIndependent.resolve(WYRect.make(0, 0, width, height / 3)));
			Sprite spriteSelected = Sprite.make(tex, 
					ResolutionIndependent.resolve(WYRect.make(0, height / 3, width, height / 3)));
			Sprite spriteDisabled = Sprite.make(tex, 
					ResolutionIndependent.resolve(WYRect.make(0, height * 2 / 3, width, height / 3)));
			ret = new ButtonEx(spriteNormal, 
					spriteSelected, spriteDisabled, 
					selector);
		}
		return ret;
	}
	
	public final static Layer makeLayer() {
		return Layer.make();
	}
	
	public final static ColorLayer makeColorLayer(WYColor4B color) {
		return ColorLayer.make(color);
	}
	
	public final static TMXTileMap makeTMXTileMap(int resId) {
		// Built through the project's TMXMap from an integer resource id and returned as the
		// engine type.
		return TMXMap.make(resId);
	}
	
	public final static ProgressTimer makeProgressTimer(final Texture2D tex) {
		return ProgressTimer.make(tex);
	}
	
	public final static Label makeLabel() {
		// Starts with empty text; callers set the string afterwards.
		return Label.make("");
	}
	
	/**
	 * The font must be non-null because equalsIgnoreCase is called on it; color needs at least
	 * three entries unless the font is time or score, in which case it is never read.
	 */
	public final static AtlasLabel makeAtlasLabel(final String font, int[] color) {
		CharMap map = null;
		Texture2D tex = null;
		if (font.equalsIgnoreCase(FONT_IRISUPC)) {
			if (!_charMap.containsKey(FONT_IRISUPC)) {
				float width = 0;
				// Glyphs share one row at y 0; each glyph's x offset is the running sum of the
				// earlier widths in dp, so '2' starts at 11+8=19.
				float height = ResolutionIndependent.resolveDp(18);
				map = CharMap.make();
				width = 11;
				map.mapChar(WYRect.make(0, 0, ResolutionIndependent.resolveDp(width), height), '0');		// 索引0
				width = 8;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(11), 0, ResolutionIndependent.resolveDp(width), height), '1');
				width = 10;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(19), 0, ResolutionIndependent.resolveDp(width), height), '2');
				width = 10;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(29), 0, ResolutionIndependent.resolveDp(width), height), '3');
				width = 11;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(39), 0, ResolutionIndependent.resolveDp(width), height), '4');
				width = 10;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(50), 0, ResolutionIndependent.resolveDp(width), height), '5');
				width = 10;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(60), 0, ResolutionIndependent.resolveDp(width), height), '6');
				width = 9;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(70), 0, ResolutionIndependent.resolveDp(width), height), '7');
				width = 9;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(79), 0, ResolutionIndependent.resolveDp(width), height), '8');
				width = 10;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(88), 0, ResolutionIndependent.resolveDp(width), height), '9');		// 索引9
				width = 7;
				// The colon follows '9' at 88+10=98, and the slash after it at 98+7=105.
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(98), 0, ResolutionIndependent.resolveDp(width), height), ':');		// index 10
				width = 9;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(105), 0, ResolutionIndependent.resolveDp(width), height), '/');		// index 11
				
				// Stored so later irisupc requests skip rebuilding and reuse this map.
				_charMap.put(FONT_IRISUPC, map);
			} else {
				map = _charMap.get(FONT_IRISUPC);
			}
			// The texture is looked up on every call; only the character map is cached.
			tex = ViewModule.getInstance().getCommonTexture("common_font_irisupc");
		} else if (font.equalsIgnoreCase(FONT_TIME)) {
			if (!_charMap.containsKey(FONT_TIME)) {
				float width = 0;
				// Time glyphs are 43 dp tall and cover digits only; '3' starts at 33+24+35=92.
				float height = ResolutionIndependent.resolveDp(43);
				map = CharMap.make();
				width = 33;
				map.mapChar(WYRect.make(0, 0, ResolutionIndependent.resolveDp(width), height), '0');		// 索引0
				width = 24;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(33), 0, ResolutionIndependent.resolveDp(width), height), '1');
				width = 35;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(57), 0, ResolutionIndependent.resolveDp(width), height), '2');
				width = 33;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(92), 0, ResolutionIndependent.resolveDp(width), height), '3');
				width = 34;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(125), 0, ResolutionIndependent.resolveDp(width), height), '4');
				width = 33;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(159), 0, ResolutionIndependent.resolveDp(width), height), '5');
				width = 32;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(192), 0, ResolutionIndependent.resolveDp(width), height), '6');
				width = 31;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(224), 0, ResolutionIndependent.resolveDp(width), height), '7');
				width = 34;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(255), 0, ResolutionIndependent.resolveDp(width), height), '8');
				width = 31;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(289), 0, ResolutionIndependent.resolveDp(width), height), '9');		// 索引9
				
				_charMap.put(FONT_TIME, map);
			} else {
				map = _charMap.get(FONT_TIME);
			}
			// Paired with the time font texture; this label is never tinted later.
			tex = ViewModule.getInstance().getCommonTexture("common_font_time");
		} else if (font.equalsIgnoreCase(FONT_SCORE)) {
			if (!_charMap.containsKey(FONT_SCORE)) {
				float width = 0;
				// Score glyphs are 36 dp tall and cover 15 characters: digits plus '+', ':', '/',
				// '*' and '.'; '.' starts at 430+34=464.
				float height = ResolutionIndependent.resolveDp(36);
				map = CharMap.make();
				width = 36;
				map.mapChar(WYRect.make(0, 0, ResolutionIndependent.resolveDp(width), height), '0');		// 索引0
				width = 23;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(36), 0, ResolutionIndependent.resolveDp(width), height), '1');
				width = 37;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(59), 0, ResolutionIndependent.resolveDp(width), height), '2');
				width = 32;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(96), 0, ResolutionIndependent.resolveDp(width), height), '3');
				width = 37;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(128), 0, ResolutionIndependent.resolveDp(width), height), '4');
				width = 32;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(165), 0, ResolutionIndependent.resolveDp(width), height), '5');
				width = 37;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(197), 0, ResolutionIndependent.resolveDp(width), height), '6');
				width = 34;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(234), 0, ResolutionIndependent.resolveDp(width), height), '7');
				width = 36;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(268), 0, ResolutionIndependent.resolveDp(width), height), '8');
				width = 38;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(304), 0, ResolutionIndependent.resolveDp(width), height), '9');		// 索引9
				width = 37;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(342), 0, ResolutionIndependent.resolveDp(width), height), '+');		// index 10
				width = 19;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(379), 0, ResolutionIndependent.resolveDp(width), height), ':');		// index 11
				width = 32;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(398), 0, ResolutionIndependent.resolveDp(width), height), '/');		// index 12
				width = 34;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(430), 0, ResolutionIndependent.resolveDp(width), height), '*');		// index 13
				width = 22;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(464), 0, ResolutionIndependent.resolveDp(width), height), '.');		// index 14
				
				// Cached under FONT_SCORE for reuse by later score labels.
				_charMap.put(FONT_SCORE, map);
			} else {
				map = _charMap.get(FONT_SCORE);
			}
			tex = ViewModule.getInstance().getCommonTexture("common_font_score");
		} else {
			
			// Any other font name, including "normal" itself, lands here and shares the map cached
			// under FONT_NORMAL.
			if (!_charMap.containsKey(FONT_NORMAL)) {
				float width = 0;
				// Normal glyphs are 20 dp tall; widths are mostly 12, so offsets step by 12 except
				// after '1' (7) and '4' (13).
				float height = ResolutionIndependent.resolveDp(20);
				map = CharMap.make();
				width = 12;
				map.mapChar(WYRect.make(0, 0, ResolutionIndependent.resolveDp(width), height), '0');		// 索引0
				width = 7;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(12), 0, ResolutionIndependent.resolveDp(width), height), '1');
				width = 12;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(19), 0, ResolutionIndependent.resolveDp(width), height), '2');
				width = 12;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(31), 0, ResolutionIndependent.resolveDp(width), height), '3');
				width = 13;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(43), 0, ResolutionIndependent.resolveDp(width), height), '4');
				width = 12;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(56), 0, ResolutionIndependent.resolveDp(width), height), '5');
				width = 12;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(68), 0, ResolutionIndependent.resolveDp(width), height), '6');
				width = 12;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(80), 0, ResolutionIndependent.resolveDp(width), height), '7');
				width = 12;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(92), 0, ResolutionIndependent.resolveDp(width), height), '8');
				width = 12;
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(104), 0, ResolutionIndependent.resolveDp(width), height), '9');		// 索引9
				width = 6;
				// The colon follows '9' at 104+12=116 and is the last glyph this font maps.
				map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(116), 0, ResolutionIndependent.resolveDp(width), height), ':');		// index 10
				
				_charMap.put(FONT_NORMAL, map);
			} else {
				map = _charMap.get(FONT_NORMAL);
			}
			
			// Uses the common_number texture, whatever name the caller passed.
			tex = ViewModule.getInstance().getCommonTexture("common_number");
		}
		// Every label starts showing "0", which must be a character its map covers.
		AtlasLabel ret = AtlasLabel.make("0", tex, map);
		// time and score fonts keep their texture colours
		if (!font.equalsIgnoreCase(FONT_TIME)
				&& !font.equalsIgnoreCase(FONT_SCORE)) {
			// Tints the glyphs with the first three color entries as red, green and blue; extra
			// entries are ignored.
			ret.setColor(new WYColor3B(color[0], color[1], color[2]));
		}
		
		return ret;
	}
}
