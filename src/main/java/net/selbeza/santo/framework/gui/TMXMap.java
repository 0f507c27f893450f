/*
 * Builds a tile map whose tiles are drawn as individual sprites instead of through the engine's
 * own layers. The engine loads the map resource in the superclass constructor. init then parses
 * the same resource again with DOM to collect each tileset's first gid, tile size and image source
 * and width, and each layer's name. It hides every engine layer and adds one sprite per non-empty
 * cell, cut from the tileset texture that MainScene supplies under the image file name without its
 * extension. Each sprite's z-order and tag are both the cell's row-major index, so later rows draw
 * above earlier ones and restoreTile can find a cell's sprite by its coordinates.
 */
package net.selbeza.santo.framework.gui;

import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.tmx.TMXLayer;
import com.wiyun.engine.tmx.TMXTileMap;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.selbeza.santo.framework.DataModule;
import net.selbeza.santo.framework.util.DebugUtil;
import net.selbeza.santo.framework.util.NodeBuilder;
import net.selbeza.santo.logic.TileDimension;
import net.selbeza.santo.view.scene.MainScene;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TMXMap extends TMXTileMap
{
    /**
     * Filled in document order by init; showtile looks tilesets up here by gid and both layer
     * passes walk the layer list.
     */
    private ArrayList<TilesetInfo> _tilesetInfoArray = new ArrayList<TilesetInfo>();
    private ArrayList<LayerInfo> _layerInfoArray = new ArrayList<LayerInfo>();

    private class ImageInfo
    {
        public String source;
        public int width;
    }

    private class LayerInfo
    {
        public String name;
    }

    private class TilesetInfo
    {
        public int firstGid;
        public int tileWidth;
        public int tileHeight;
        public ImageInfo imageInfo; // only support one image

    }

    /**
     * The superclass loads the map at scale 1.0 before init reads the tileset and layer data it
     * does not expose.
     */
    protected TMXMap(int resId) throws Exception
    {
        super(resId, 1.0f);
        init(resId);
    }

    protected TMXMap(int resId, float resolutionScale) throws Exception
    {
        super(resId, resolutionScale);
        init(resId);
    }

    private TilesetInfo getTilesetInfo(int gid)
    {
        TilesetInfo ti = null;

        // the tileset holding a gid is the one with the greatest firstGid not above it
        for (TilesetInfo t : _tilesetInfoArray)
        {
            // Example: with tilesets at firstGid 1 and 65, gid 70 picks the second and gid 64 the
            // first; a gid below every firstGid, or an empty list, leaves ti null.
            if (gid >= t.firstGid && (ti == null || t.firstGid > ti.firstGid))
            {
                ti = t;
            }
        }

        return ti;
    }


    private void getTilesetInfo(NodeList tilesetList)
    {
        for(int i = 0; i < tilesetList.getLength(); i++)
        {
            TilesetInfo tilesetInfo = new TilesetInfo();
            Node tilesetNode = tilesetList.item(i);
            NamedNodeMap nameMap = tilesetNode.getAttributes();
            // getNamedItem returns null for a missing attribute, so a tileset without firstgid,
            // tilewidth or tileheight throws here and init's catch ends parsing with the list only
            // partly built.
            tilesetInfo.firstGid = Integer.valueOf(nameMap.getNamedItem("firstgid").getNodeValue());
            tilesetInfo.tileWidth = Integer.valueOf(nameMap.getNamedItem("tilewidth").getNodeValue());
            tilesetInfo.tileHeight = Integer.valueOf(nameMap.getNamedItem("tileheight").getNodeValue());



            if (tilesetNode.getNodeType() == Node.ELEMENT_NODE) {

                ImageInfo imageInfo = new ImageInfo(); // only support one image, so only new one object.

                Element tilesetElmnt = (Element) tilesetNode;
                NodeList imageList = tilesetElmnt.getElementsByTagName("image");

                DebugUtil.Assert(imageList.getLength() == 1, "A tileset only could support one image");

                NamedNodeMap imageAttrMap = imageList.item(0).getAttributes();
                imageInfo.source = imageAttrMap.getNamedItem("source").getNodeValue();

                // The image width is required because getRect divides it by the tile width to
                // count tiles per row.
                if (imageAttrMap.getNamedItem("width") == null)
                {
                    DebugUtil.Assert(false, "Is your tiled version is too old? Try to get a new version Tiled.");
                }

                imageInfo.width = Integer.valueOf(imageAttrMap.getNamedItem("width").getNodeValue());

                tilesetInfo.imageInfo = imageInfo;
            }

            _tilesetInfoArray.add(tilesetInfo);
        }
    }

    private void getLayerInfo(NodeList layerList)
    {
        for(int i = 0; i < layerList.getLength(); i++)
        {
            LayerInfo layerInfo = new LayerInfo();
            Node layerNode = layerList.item(i);
            NamedNodeMap nameMap = layerNode.getAttributes();
            layerInfo.name = nameMap.getNamedItem("name").getNodeValue();

            _layerInfoArray.add(layerInfo);
        }
    }

    private void init(int resId)
    {
        // The same raw resource the superclass loaded is opened again for DOM parsing.
        InputStream inputStream = DataModule.getInstance().openRawResource(resId);

        try
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(inputStream);
            doc.getDocumentElement().normalize();

            NodeList tilesetList = doc.getElementsByTagName("tileset");
            getTilesetInfo(tilesetList);

            NodeList layerList = doc.getElementsByTagName("layer");
            getLayerInfo(layerList);

        } catch(Exception e)
        {
            // A parse failure is only printed; the layer passes below still run on whatever
            // tilesets and layers were collected before it.
            e.printStackTrace();
        }

        invisibleLayer();

        addSprites();
    }

    /**
     * Example: "grass.png" gives "grass"; a name with no dot is returned whole.
     */
    private String getResNameFromFileName(String fileName)
    {
        String[] nameElmnt = fileName.split("\\.");

        return nameElmnt[0];
    }

    private WYRect getRect(int gid, TilesetInfo tilesetInfo)
    {
        // Example: firstGid 1, a 256-pixel-wide image and 32x32 tiles give 8 tiles per row; gid 11
        // gives offset 10, so column 2, row 1, and origin (64, 32). An image narrower than one
        // tile makes maxOffsetX zero, and the modulo throws ArithmeticException.
        int offsetIndex = gid - tilesetInfo.firstGid;
        int maxOffsetX = tilesetInfo.imageInfo.width / tilesetInfo.tileWidth;
        int offsetX = offsetIndex % maxOffsetX;
        int offsetY = offsetIndex / maxOffsetX;

        WYPoint origin = WYPoint.make(offsetX * tilesetInfo.tileWidth, offsetY * tilesetInfo.tileHeight);
        WYSize size = WYSize.make(tilesetInfo.tileWidth, tilesetInfo.tileHeight);

        return WYRect.make(origin, size);
    }


    /**
     * The tag equals the z-order, so a cell's sprite can be found again from its map coordinates
     * alone.
     */
    public int getTag(int mapX, int mapY)
    {
        return getZOrder(mapX, mapY);
    }

    public int getZOrder(int mapX, int mapY)
    {
        // Row-major index: on a map 10 tiles wide, cell (3, 2) gets 3 + 10 * 2 = 23, so every cell
        // of a lower row draws above every cell of a higher row.
        return mapX + getMapWidth() * mapY;
    }

    private void addSprites()
    {
        for (LayerInfo layerInfo : _layerInfoArray)
        {
            // This layer was already checked and hidden by invisibleLayer, which init runs first.
            TMXLayer layer = this.getTMXLayer(layerInfo.name);

            for (int x = 0; x < layer.getLayerWidth(); x++)
            {
                for (int y = 0; y < layer.getLayerHeight(); y++)
                {
                    showtile(layer, x, y);
                }
            }
        }
    }

    private void showtile(TMXLayer layer, int x, int y)
    {
        int gid = layer.getGidAt(x, y);

        // Gid 0 marks an empty cell, which gets no sprite.
        if (gid != 0)
        {
            TilesetInfo tilesetInfo = getTilesetInfo(gid);
            String resName = getResNameFromFileName(tilesetInfo.imageInfo.source);
            Texture2D tex = MainScene.getInstance().getTexture(resName);
            WYRect r = getRect(gid, tilesetInfo);
            Sprite sprite = NodeBuilder.makeSprite(tex, r);

            WYPoint pos = layer.getPositionAt(x, y);
            // Anchoring at bottom centre and shifting x by half a tile stands the sprite on the
            // middle of the cell's bottom edge, so art taller than a tile extends upward.
            sprite.setAnchorPercent(0.5f, 0);
            sprite.setPosition(pos.x + layer.getTileWidth() / 2, pos.y);

            this.addChild(sprite, getZOrder(x, y), getTag(x, y));
        }
    }

    private void invisibleLayer()
    {
        for (LayerInfo layerInfo : _layerInfoArray)
        {
            TMXLayer layer = this.getTMXLayer(layerInfo.name);
            DebugUtil.Assert(layer != null, "can't get the layer, name=" + layerInfo.name);

            // The engine layers stay in the tree only for their gid and position data; hiding them
            // leaves the added sprites as the only visible tiles.
            layer.setVisible(false);  // invisible all the layers
        }
    }

    /**
     * Returns null when construction throws, so callers must check the result.
     */
    public static TMXMap make(int resId)
    {
        TMXMap map = null;

        try
        {
            map = new TMXMap(resId);
        } catch (Exception e)
        {
            e.printStackTrace();
            map = null;
        }

        return map;
    }


    public void restoreTile(Set<TileDimension> tileList, String mapLayer)
    {
        // Tile gids are re-read from the named layer only, whichever layer first produced the
        // sprite.
        TMXLayer layer = getTMXLayer(mapLayer);

        for (TileDimension tile : tileList)
        {
            // The sprite's children are cleared before the sprite itself is removed by the same
            // tag, and showtile then adds a fresh sprite from the cell's current gid.
            getChild(getTag(tile.x, tile.y)).removeAllChildren(true);
            this.removeChild(getTag(tile.x, tile.y), true);

            showtile(layer, tile.x, tile.y);
        }
    }
}
