/*
 * Builds the ore nodes for one gold miner level and keeps two lists: every ore, and the ores whose
 * texture is not one of the three stone textures. One random non-stone ore is the fever ore,
 * marked by a single particle emitter that is added to the parent view rather than to this layer.
 * createOre runs first. After that, update moves every ore and keeps the emitter on the fever ore,
 * DelOre picks a new fever ore when the current one is removed, and exit takes the emitter off the
 * parent.
 */
package net.selbeza.santo.view.layer;

import android.util.Log;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.types.WYPoint;

import java.util.ArrayList;
import java.util.Random;

import net.selbeza.santo.data.json.Location;
import net.selbeza.santo.data.json.OreConfigure;
import net.selbeza.santo.framework.DataModule;
import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.framework.gui.ILayout;
import net.selbeza.santo.framework.gui.component.AbstractLayer;
import net.selbeza.santo.framework.gui.particle.ParticleSun;
import net.selbeza.santo.framework.util.DebugUtil;
import net.selbeza.santo.framework.util.model.LayoutArea;
import net.selbeza.santo.logic.Ore;
import net.selbeza.santo.logic.manager.GameConfigureMgr;
import net.selbeza.santo.view.scene.GoldMinerScene;

public class GoldMinerOreLayer extends AbstractLayer {
	private ArrayList<Location> _oreLocations;

	private ArrayList<Ore> _oreArrayList = new ArrayList<>();
	private ArrayList<Ore> _oreButStone = new ArrayList<>();
	private ILayout _view;
	private ParticleSystem emitter;
	private Ore feverOre;

	public GoldMinerOreLayer(ILayout parentScene) {
		super(parentScene);
		_view = parentScene;
	}

	/**
	 * The map is chosen at random for the level; loc.id selects the configuration, texture and
	 * drawable, and a missing drawable is reported through DebugUtil.Assert.
	 */
	public void createOre(int level) {
		_oreLocations = GameConfigureMgr.getInstance().RandomGetLevelMap(level);
		for (int i = 0; i < _oreLocations.size(); i++) {
			Location loc = _oreLocations.get(i);

			OreConfigure oreConfig = GameConfigureMgr.getInstance().getOreConfigure(loc.id);

			String oreName = "ore_" + i;
			Ore ore = new Ore(oreName,oreConfig);
			// create the ore param.
			Texture2D tex = getTexture(loc.id);
			Integer resId = DataModule.getInstance().getDrawableResourceID(loc.id);
			DebugUtil.Assert(resId != null, "can't get the ore id in the resMap. ore's name key=" + loc.id);

			Log.i("OreLayer", "begin to create the ore, oreName=" + oreName + " id=" + loc.id);

			// Map coordinates are scaled by the view size, so x = 0.5 on a width of 800 places the
			// ore at 400.
			WYPoint pos = WYPoint.make(loc.x * ViewModule.width, loc.y * ViewModule.height);
			
			Node node = ore.create(resId, tex, pos);
			// Textures are compared by reference, so an ore counts as stone only when getTexture
			// returns the very same object; stones stay out of _oreButStone and can never become
			// the fever ore.
			if (tex != GoldMinerScene.getInstance().getTexture("goldminer_stone_big")
					&& tex != GoldMinerScene.getInstance().getTexture("goldminer_stone_medium")
					&& tex != GoldMinerScene.getInstance().getTexture("goldminer_stone_small")) {
				_oreButStone.add(ore);
			}
			_oreArrayList.add(ore);
			this.addChild(oreName, node);
		}
		this.setZOrder(3);
	}

	/**
	 * 取得礦石列表
	 * 
	 * @return {@link #_oreArrayList}
	 */
	public ArrayList<Ore> getOreArrayList() {
		return _oreArrayList;
	}

	/**
	 * 移除礦石
	 * 
	 * @param ore
	 *            要移除的礦石
	 * @return <code>true</code> if the ore was removed
	 */
	public boolean DelOre(Ore ore) {
		// Both lists are updated before a new fever ore is drawn, so the removed ore cannot be
		// picked again; the node is detached only if the ore was in the main list.
		boolean isRemoved = _oreArrayList.remove(ore);
		_oreButStone.remove(ore);
		if(ore.equals(feverOre)){
			feverOre();
		}
		if (isRemoved) {
			this.removeChild(ore.getId(), true);
		}
		return isRemoved;
	}

	/**
	 * @return <code>true</code> if there is no ore other than stones left on the gold miner game.
	 */
	public boolean isEmpty() {
		return _oreButStone.size() == 0;
	}
	private Ore getRandomOre() {
		Random random = new Random();
		// Null once only stones remain; otherwise each non-stone ore is equally likely.
		if(_oreButStone.isEmpty())
			return null;
		int index = random.nextInt(_oreButStone.size());
		return _oreButStone.get(index);
	}

	public void feverOre() {
		feverOre = getRandomOre();
		if(feverOre == null){
			// With no candidate left, the parent's "fever" child is hidden, and the emitter stays
			// where it was.
			_view.setChildVisibility("fever", false, false);
		} else {
			WYPoint point = WYPoint.make(feverOre.getPositionX(),feverOre.getPositionY());
			// The emitter is made once, one z level above the first fever ore, and later picks
			// only move it.
			if(emitter == null) {
				emitter = ParticleSun.make();
				emitter.setZOrder(feverOre.getZOrder()+1);
				emitter.setPosition(point);
				_view.addChild("emitter", emitter);
			} else {
				emitter.setPosition(point);
			}
		}
	}

	public void update(float dt) {
		for (Ore ore : _oreArrayList) {
			ore.update(dt);
		}
		// The emitter exists whenever feverOre is non-null, because feverOre() sets that field and
		// creates the emitter in the same call.
		if(feverOre != null){
			emitter.setPosition(feverOre.getPositionX(),feverOre.getPositionY());
		}
		
	}

	public boolean isFeverOre(Ore ore){
		return ore.equals(feverOre);
	}
	
	@Override
	public LayoutArea onCreate(LayoutArea parentArea) {
		return parentArea;
	}

	/**
	 * Removes the emitter that feverOre added to the parent view.
	 */
	public void exit() {
		_view.removeChild("emitter", true);
	}
}
