/*
 * Singleton that maps resource names to Android resource IDs, opens those resources and owns the
 * database access object. init stores the Activity, takes the drawable, raw and xml name-to-ID
 * maps from ResolveResource, and then opens the database. Every lookup below reads those maps, so
 * init must run before any of them. Raw lookups go through getRawResource, which returns 0 for an
 * unknown name; the JSON and stream openers treat 0 as missing and return null. Drawables are
 * grouped by the text before the first underscore of the file name.
 */
package net.selbeza.santo.framework;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import net.selbeza.santo.framework.db.DbAccess;
import net.selbeza.santo.framework.util.ResolveResource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 容纳所有{@code Resource}资源文件的模块.
 */
public class DataModule implements IModule {

    /** 游戏客户端版本号. */
    public static final int GAME_VERSION = 2;

    /**
     * Supplies getResources for every open call below; it is set only in init.
     */
    private Activity _activity; // 程序的上下文
    /**
     * Inside each group, the inner map goes from the full resource name to its ID, as
     * getDrawableResourceID looks it up.
     */
    private HashMap<String, HashMap<String, Integer>> _drawableMap; // 存放{@code
                                                                           // Resource
                                                                           // drawable}资源文件的map,key为文件名'_'前面的部分,如"common".
    private HashMap<String, Integer> _rawMap; // 存放{@code Resource raw}资源文件的map,key为资源名.
    /**
     * Resource xml name-to-ID map, queried with keys produced by ResolveResource.nameBuild.
     */
    private HashMap<String, Integer> _xmlMap;
    private DbAccess _dba;// 数据库访问对象
    /**
     * Built during class initialization, before any caller can reach getInstance.
     */
    private static final DataModule _instance = new DataModule();

    /**
     * The static field is still null while the single instance is being built, so only a later
     * construction throws.
     */
    private DataModule() {
        if (_instance != null) {
            throw new NullPointerException(
                    "Instance of the Class is forbidden.");
        }
    }

    public static DataModule getInstance() {
        return _instance;
    }

    public boolean init(Activity app) {
        _activity = app;

        _drawableMap = ResolveResource.getDrawableMap();
        _rawMap = ResolveResource.getRawMap();
        _xmlMap = ResolveResource.getXmlMap();

        // init returns the result of opening the database; the resource maps are already set even
        // when that fails.
        return initDB(app);
    }

    /**
     * 初始化数据库.
     */
    public boolean initDB(Activity app) {
        // A later call reuses the existing DbAccess and only opens it again.
        if (_dba == null)
            _dba = new DbAccess(app);
        return _dba.OpenDB(false);
    }

    public DbAccess getDatabase() {
        return _dba;
    }

    /**
     * 得到的是fileName('_'前面)所代表的资源表.
     * 
     * @param fileName
     *            文件名，不带后缀，如bg_cangku_1.webp，只需传入bg
     * @return 不存在，就返回null
     */
    public HashMap<String, Integer> getDrawableResource(String fileName) {
        // Returns null for an unknown prefix; init must have run first, because the map is set
        // only there.
        return _drawableMap.get(fileName);
    }

    /**
     * 得到的是文件的文件ID.
     * 
     * @param fileName
     *            文件名，如bg_cangku_1.webp
     * @return 不存在，就返回0
     */
    public int getDrawableResourceID(String fileName) {
        int resID = 0;
        // Example: "bg_cangku_1" splits to the prefix "bg", so that group is fetched and then
        // searched by the full name. A name with no underscore never matches and yields 0.
        String[] name = fileName.split("_");
        if (name.length > 1) {
            HashMap<String, Integer> resMap = _drawableMap.get(name[0]);
            if (resMap != null) {
                Integer id = resMap.get(fileName);
                if (id != null) {
                    resID = id;
                }
            }
        }
        return resID;
    }

    /**
     * 获取一个JSONObject
     * 
     * @param fileName
     *            文件名，不带后缀，如level_broadcast
     * @return 不存在,就返回null
     */
    public JSONObject getJSONResource(String fileName) {
        // An unknown name gives ID 0, which becomes a null result without opening anything.
        int resId = getRawResource(fileName);
        if (resId == 0)
            return null;
        else {
            try {
                InputStream is = _activity.getResources().openRawResource(resId);
                BufferedReader r = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuffer jsonStr = new StringBuffer();
                // Lines are joined with no separator, which JSON tolerates because line breaks may
                // only appear as whitespace between tokens.
                String line = r.readLine();
                while (line != null) {
                    jsonStr.append(line);
                    line = r.readLine();
                }
                r.close();
                return new JSONObject(jsonStr.toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Reached only after an encoding, read or parse failure, so callers get null both for
            // missing files and for malformed ones.
            return null;
        }
    }

    /**
     * 得到raw文件的ID.
     * 
     * @param fileName
     *            文件名，不带后缀
     * @return 不存在，就返回0
     */
    public int getRawResource(String fileName) {
        // Unknown names are logged and mapped to 0, the value that every caller here tests for
        // absence.
        if (!_rawMap.containsKey(fileName)) {
            Log.w("ViewModule", "Not found resource in R.raw: " + fileName);
            return 0;
        } else {
            return _rawMap.get(fileName);
        }
    }

    /**
     * 打开resId所表示的文件.
     * 
     * @param resId
     *            文件ID号
     * @return 不存在，就返回null
     */
    public InputStream openRawResource(int resId) {
        InputStream resInputStream = null;
        try {
            // An ID with no resource behind it is caught and logged, and the method returns null.
            resInputStream = _activity.getResources().openRawResource(resId);
        } catch (Resources.NotFoundException e) {
            Log.w("ViewModule", "Not found resource file,resId=" + resId);
        }
        return resInputStream;
    }

    /**
     * 打开fileName所表示的文件.
     * 
     * @param fileName
     *            文件名，不带后缀
     * @return 不存在，就返回null
     */
    public InputStream openRawResource(String fileName) {
        InputStream resInputStream = null;
        // Resolves the name first; an unknown name returns null without calling Resources at all.
        int ID = getRawResource(fileName);
        if (ID == 0)
            resInputStream = null;
        else {
            try {
                resInputStream = _activity.getResources().openRawResource(ID);
            } catch (Resources.NotFoundException e) {
                Log.w("ViewModule", "Not found resource file: " + fileName);
            }
        }
        return resInputStream;
    }

    public XmlResourceParser getXmlResourceParser(String fileName) {
        XmlResourceParser resParser = null;
        // The map key comes from ResolveResource.nameBuild, so callers pass the plain name;
        // ViewModule.loadLayout passes a lowercased class name.
        String keyName = ResolveResource.nameBuild(fileName);
        if (!_xmlMap.containsKey(keyName)) {
            Log.w("ViewModule", "Not found resource in R.xml: " + keyName);
            return null;
        } else {
            try {
                int xmlId = _xmlMap.get(keyName);
                // An ID that Resources cannot find is logged and the method returns null.
                resParser = _activity.getResources().getXml(xmlId);
            } catch (Resources.NotFoundException e) {
                Log.w("ViewModule", "Not found resource file: " + keyName);
            }
        }

        return resParser;
    }
}
