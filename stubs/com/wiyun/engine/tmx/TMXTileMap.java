// Stand-in for the 2D engine's tile maps, written from the game's callers.
package com.wiyun.engine.tmx;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** An orthogonal map read from a raw TMX resource; each of its layers is a child node. */
public class TMXTileMap extends Node {
    private final HashMap<String, TMXLayer> layers = new HashMap<>();
    private final int mapWidth, mapHeight;

    public TMXTileMap(int resId, float scale) {
        Element map;
        try (InputStream in = Director.getInstance().getContext().getResources().openRawResource(resId)) {
            map = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot read TMX resource " + resId, e);
        }
        mapWidth = TMXLayer.number(map, "width");
        mapHeight = TMXLayer.number(map, "height");
        int tileWidth = Math.round(TMXLayer.number(map, "tilewidth") * scale);
        int tileHeight = Math.round(TMXLayer.number(map, "tileheight") * scale);
        setContentSize(mapWidth * tileWidth, mapHeight * tileHeight);
        NodeList list = map.getElementsByTagName("layer");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            TMXLayer layer = new TMXLayer(e, tileWidth, tileHeight);
            layers.put(e.getAttribute("name"), layer);
            addChild(layer);
        }
    }

    /** The layer of that name, or null. */
    public TMXLayer getTMXLayer(String name) {
        return layers.get(name);
    }

    public int getMapWidth() {
        return mapWidth;
    }

    public int getMapHeight() {
        return mapHeight;
    }
}
