// Stand-in for the 2D engine's tile maps, written from the game's callers.
package com.wiyun.engine.tmx;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYDimension;
import com.wiyun.engine.types.WYPoint;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One layer's gids, row 0 being the TMX's top row. In map space a cell's position is its
 * bottom-left corner, so y grows upward from the bottom row.
 */
public class TMXLayer extends Node {
    private final int width, height, tileWidth, tileHeight;
    private final int[] gids;

    TMXLayer(Element layer, int tileWidth, int tileHeight) {
        width = number(layer, "width");
        height = number(layer, "height");
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        gids = new int[width * height];
        Element data = (Element) layer.getElementsByTagName("data").item(0);
        String encoding = data.getAttribute("encoding");
        if (encoding.equals("csv")) {
            String[] cells = data.getTextContent().trim().split("\\s*,\\s*");
            for (int i = 0; i < gids.length; i++)
                gids[i] = Integer.parseInt(cells[i]);
        } else if (encoding.isEmpty()) {
            NodeList tiles = data.getElementsByTagName("tile");
            for (int i = 0; i < gids.length; i++) {
                String gid = ((Element) tiles.item(i)).getAttribute("gid");
                gids[i] = gid.isEmpty() ? 0 : Integer.parseInt(gid);
            }
        } else {
            throw new IllegalArgumentException("TMX data encoding " + encoding + " is not supported");
        }
    }

    static int number(Element e, String attribute) {
        return Integer.parseInt(e.getAttribute(attribute));
    }

    public int getLayerWidth() {
        return width;
    }

    public int getLayerHeight() {
        return height;
    }

    public int getTileWidth() {
        return tileWidth;
    }

    public int getTileHeight() {
        return tileHeight;
    }

    /** The gid of the cell, 0 for an empty cell or one outside the layer. */
    public int getGidAt(int x, int y) {
        return x < 0 || y < 0 || x >= width || y >= height ? 0 : gids[x + y * width];
    }

    public WYPoint getPositionAt(int x, int y) {
        return WYPoint.make(x * tileWidth, (height - 1 - y) * tileHeight);
    }

    public WYDimension getTileCoordinateAt(float x, float y) {
        return WYDimension.make((int) Math.floor(x / tileWidth), height - 1 - (int) Math.floor(y / tileHeight));
    }
}
