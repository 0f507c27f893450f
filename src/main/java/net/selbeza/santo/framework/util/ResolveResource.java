/*
 * Builds lookup tables from the generated R resource classes by reflecting over their public
 * static int fields, and turns pull-parser events and JSON into plain Java values. The three R
 * methods each scan one nested class, drawable, raw or xml, and key ids by field name, grouped or
 * normalised differently per method. The JSON methods call one another recursively:
 * parserJsonObject fills the public fields of a bean and hands array, ArrayList, HashMap and
 * nested-object fields to the other three parsers. parserArray2Json goes the other way for flat
 * beans, and parseXml flattens a pull parser into an event list.
 */
package net.selbeza.santo.framework.util;

import android.util.Log;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.selbeza.santo.R;
import net.selbeza.santo.framework.util.model.XmlPair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/***
 * 用来解析R.java
 */
public final class ResolveResource {
	/**
	 * Prefix that excludes a drawable group: any name whose part before the first underscore
	 * equals this, ignoring case, is skipped.
	 */
	public static final String DUMMY_KEY = "dummy";
	public static final String COMMON_KEY = "common";
	public static final String COMMON_NULL = "common_null";

	/**
	 * Throwing here blocks instantiation even through reflection, since every member of the class
	 * is static.
	 */
	private ResolveResource() {
		// 实例化该类时报错
		throw new NullPointerException("Instance of the Class is forbidden.");
	}

	/***
	 * 得到drawable名称和对应的id，按名称中第一个下划线前的部分分组，dummy类不计入。
	 * 
	 * @return 返回注册的drawable映射
	 */
	public static final HashMap<String, HashMap<String, Integer>> getDrawableMap() {
		// Outer key is the prefix before the first underscore, inner key the full field name. For
		// example, "home_bg" goes under "home", while "icon", which has no underscore, and
		// "dummy_x" are left out.
		HashMap<String, HashMap<String, Integer>> drawableMap = new HashMap<String, HashMap<String, Integer>>();
		Field[] fieldList = R.drawable.class.getFields();
		for (Field field : fieldList) {
			String[] name = field.getName().split("_");
			if (name.length > 1 && !name[0].equalsIgnoreCase(DUMMY_KEY)) {
				if (!drawableMap.containsKey(name[0])) {
					drawableMap.put(name[0], new HashMap<String, Integer>());
				}
				HashMap<String, Integer> res = drawableMap.get(name[0]);
				if (!res.containsKey(field.getName())) {
					try {
						// R fields are static, so the instance argument is null. A failed read
						// only prints the trace and leaves that name out of the map.
						res.put(field.getName(), field.getInt(null));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return drawableMap;
	}

	/***
	 * 得到raw名称和对应的id
	 */
	public static final HashMap<String, Integer> getRawMap() {
		// Keys are the raw field names unchanged, with no grouping or filtering.
		HashMap<String, Integer> rawMap = new HashMap<String, Integer>();
		Field[] fieldList = R.raw.class.getFields();
		for (Field field : fieldList) {
			String name = field.getName();
			if (!rawMap.containsKey(name)) {
				try {
					rawMap.put(name, field.getInt(name));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return rawMap;
	}

	// 去掉名称中的下划线并转为小写
	public static final String nameBuild(String orig) {
		// For example, "Main_Menu" splits into "Main" and "Menu" and comes back as "mainmenu".
		String[] names = orig.split("_");
		StringBuilder nameBuilder = new StringBuilder();
		for (String str : names) {
			nameBuilder.append(str);
		}
		return nameBuilder.toString().toLowerCase();
	}

	public static final HashMap<String, Integer> getXmlMap() {
		HashMap<String, Integer> xmlMap = new HashMap<String, Integer>();
		Field[] fieldList = R.xml.class.getFields();
		for (Field field : fieldList) {
			// Names are normalised with nameBuild, so "a_b" and "ab" map to the same key, and only
			// the first field met in getFields order keeps it.
			String name = nameBuild(field.getName());
			if (!xmlMap.containsKey(name)) {
				try {
					xmlMap.put(name, field.getInt(null));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return xmlMap;
	}

	public static final ArrayList<XmlPair> parseXml(XmlPullParser xml) {
		ArrayList<XmlPair> xmlList = new ArrayList<XmlPair>();
		try {
			// Parsing starts from the parser's current event, not from the document start, so the
			// caller decides the starting position.
			int eventType = xml.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// Stays null when the tag has no attributes, so consumers must handle a null
					// map rather than an empty one.
					HashMap<String, String> attr = null;
					int size = xml.getAttributeCount();
					if (size != 0) {
						attr = new HashMap<String, String>();
						for (int i = 0; i < size; i++) {
							// Attribute names are lower-cased, so lookups must use lower case. A
							// repeated name differing only in case keeps the last value.
							attr.put(xml.getAttributeName(i).toLowerCase(),
									xml.getAttributeValue(i));
						}
					}
					xmlList.add(new XmlPair(XmlPair.XmlTag.TAG_START, xml.getName(), xml.getNamespace(), attr));
					break;
				case XmlPullParser.TEXT:
					String value = xml.getText().trim();
					// Whitespace-only text between tags, such as indentation, produces no TAG_TEXT
					// entry.
					if (value.length() != 0) {
						xmlList.add(new XmlPair(XmlPair.XmlTag.TAG_TEXT, value, null, null));
					}
					break;
				case XmlPullParser.END_TAG:
					xmlList.add(new XmlPair(XmlPair.XmlTag.TAG_END, xml.getName(), xml.getNamespace(), null));
					break;
				default:
					break;
				}
				eventType = xml.next();
			}
			return xmlList;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after a parse or IO error. Events collected so far are discarded and the
		// caller gets null.
		return null;
	}

	static public <T> T parserJsonObject(Class<T> clazz, final JSONObject obj) {
		T t = null;
		try {
			// Requires an accessible no-argument constructor; only public fields, including
			// inherited ones, are filled.
			t = clazz.newInstance();
			Field[] attrs = clazz.getFields();
			for (Field attr : attrs) {
				if (!obj.has(attr.getName())) {
					Log.w("ResolveResource", "Not found the attribute in json. type name="
                            + attr.getType().getSimpleName() + " json obj="
                            + obj.toString());
					// Every public field must be present as a key in the JSON. One missing key
					// makes the whole result null, not a partially filled object.
					return null;
				} else {
					if (attr.getType().isArray()) {
						attr.set(
								t,
								parserJsonArray2Object(attr.getType(),
										obj.getJSONArray(attr.getName())));
					} else {
						// Types are matched by simple name, so "int" means the primitive only; an
						// Integer field falls through to the nested-object branch.
						if (attr.getType().getSimpleName().equals("int")) {
							attr.set(t, obj.optInt(attr.getName()));
						} else if (attr.getType().getSimpleName().equals("float")) {
							// JSON numbers are read as double and narrowed, so for example 0.1
							// becomes the nearest float.
							attr.set(t, (float) obj.optDouble(attr.getName()));
						} else if (attr.getType().getSimpleName().equals("String")) {
							attr.set(t, obj.optString(attr.getName()));
						} else if (attr.getType().getSimpleName().equals("boolean")) {
							attr.set(t, obj.optBoolean(attr.getName()));
						} else if (attr.getType().getSimpleName().equals("long")) {
							attr.set(t, obj.optLong(attr.getName()));
						} else if (attr.getType().getSimpleName().equals("ArrayList")) {
							if (attr.getGenericType() instanceof ParameterizedType) {
					            ParameterizedType pt = (ParameterizedType)attr.getGenericType();
					            // The first type argument picks the element parser. An ArrayList
					            // field without a type argument is left at its default value.
					            Class<?> clazzType = (Class<?>) pt.getActualTypeArguments()[0];
					            attr.set(t, parserJsonArray2ArrayList(clazzType, obj
										.getJSONArray(attr.getName())));
					        }
						} else if (attr.getType().getSimpleName().equals("HashMap")) {
							if (attr.getGenericType() instanceof ParameterizedType) {
					            ParameterizedType pt = (ParameterizedType)attr.getGenericType();
					            // Index 1 is the value type. Map keys are always the JSON member
					            // names as strings.
					            Class<?> clazzType = (Class<?>) pt.getActualTypeArguments()[1];
					            attr.set(t, parserJsonObject2HashMap(clazzType, obj
										.getJSONObject(attr.getName())));
					        }
						} else if(!attr.getType().isPrimitive()) {
							// Any other reference type is treated as a nested bean and parsed
							// recursively from a JSON object under the same name.
							attr.set(t, parserJsonObject(attr.getType(),
									obj.getJSONObject(attr.getName())));
						}
						else
						{
							Log.w("ResolveResource",
									"Unknown the Type of attribute in json: "
											+ attr.getName());
						}
					}
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			// Any reflection or JSON error anywhere in the tree, including in nested calls,
			// discards the object and returns null.
			t = null;
		} catch (InstantiationException e) {
			e.printStackTrace();
			t = null;
		} catch (JSONException e) {
			e.printStackTrace();
			t = null;
		}
		return t;
	}

	static public <T> T parserJsonArray2Object(Class<T> clazz,
			final JSONArray array) {
		T t = null;
		int size = array.length();
		// A non-array class gets null back. The array length always equals the JSON array length,
		// even if filling stops early.
		if (clazz.isArray()) {
			Class<?> clazzType = clazz.getComponentType();
			t = clazz.cast(Array.newInstance(clazzType, size));
			for (int i = 0; i < size; ++i) {
				try {
					if (clazzType.isArray()) {
						// Nested arrays recurse with the component type, so int[][] is built row
						// by row.
						Array.set(t, i, parserJsonArray2Object(clazzType,
								array.getJSONArray(i)));
					} else {
						if (clazzType.equals(String.class)) {
							Array.set(t, i, array.optString(i));
						} else if (clazzType.getSimpleName().equals("int")) {
							Array.set(t, i, array.optInt(i));
						} else if (clazzType.getSimpleName().equals("float")) {
							Array.set(t, i, (float) array.optDouble(i));
						} else if (clazzType.getSimpleName().equals("long")) {
							Array.set(t, i, array.optLong(i));
						} else if (clazzType.getSimpleName().equals("boolean")) {
							Array.set(t, i, array.optBoolean(i));
						} else if (!clazzType.isPrimitive()) {
							Array.set(t, i, parserJsonObject(clazzType, array.getJSONObject(i)));
						} else {
							Log.w("ResolveResource",
									"Unknown the Type to resolve type="
											+ clazz.getSimpleName());
							Log.w("ResolveResource",
									"Unknown the Type to resolve in json="
											+ array.toString());
						}
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
					// On the first bad element, filling stops. Later slots keep their default, 0,
					// false or null, and the partial array is still returned.
					break;
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					break;
				} catch (JSONException e) {
					e.printStackTrace();
					break;
				}
			}
		}
		return t;
	}

	static public <T> ArrayList<T> parserJsonArray2ArrayList(Class<T> clazz,
			final JSONArray array ) {
		ArrayList<T> m = new ArrayList<T>();
		T obj = null;
		int size = array.length();
		for (int i = 0; i < size; ++i) {
			if (clazz.getSimpleName().equals("String")) {
				// The opt readers return a default for a missing or mismatched element, such as ""
				// or 0. The value is boxed and cast to the requested wrapper class.
				obj = clazz.cast(array.optString(i));
			} else if (clazz.getSimpleName().equals("Integer")) {
				obj = clazz.cast(array.optInt(i));
			} else if (clazz.getSimpleName().equals("Float")) {
				obj = clazz.cast((float) array.optDouble(i));
			} else if (clazz.getSimpleName().equals("Long")) {
				obj = clazz.cast(array.optLong(i));
			} else if (clazz.getSimpleName().equals("Double")) {
				obj = clazz.cast(array.optDouble(i));
			} else if (clazz.getSimpleName().equals("Boolean")) {
				obj = clazz.cast(array.optBoolean(i));
			} else if(!clazz.isPrimitive()) {
				JSONObject jsonObj = array.optJSONObject(i);
				// Non-wrapper classes are parsed as beans. A bean that fails yields a null entry
				// instead of aborting the list.
				obj = parserJsonObject(clazz, jsonObj);
			}
			else
			{
				Log.w("ResolveResource",
						"Unknown the Type to resolve type="
								+ clazz.getSimpleName());
				Log.w("ResolveResource",
						"Unknown the Type to resolve in json="
								+ array.toString());
			}
			// One entry is added per JSON element, so the list size always equals the array
			// length.
			m.add(obj);
		}
		return m;
	}

	static public <T> HashMap<String, T> parserJsonObject2HashMap(Class<T> clazz,
			final JSONObject json) {
		HashMap<String, T> m = new HashMap<String, T>();

		try {
			JSONArray keys = json.names();
			// names() 对空对象返回 null
			int size = keys != null ? keys.length() : 0;
			for (int i = 0; i < size; ++i) {
				// Key order follows names() and has no further guarantee; the result is a HashMap
				// anyway.
				String key = keys.getString(i);
				T obj = null;
				if (clazz.getSimpleName().equals("String")) {
					obj = clazz.cast(json.optString(key));
				} else if (clazz.getSimpleName().equals("Integer")) {
					obj = clazz.cast(json.optInt(key));
				} else if (clazz.getSimpleName().equals("Long")) {
					obj = clazz.cast(json.optLong(key));
				} else if (clazz.getSimpleName().equals("Double")) {
					obj = clazz.cast(json.optDouble(key));
				} else if (clazz.getSimpleName().equals("Float")) {
					obj = clazz.cast((float) json.optDouble(key));
				} else if (!clazz.isPrimitive()) {
					// getJSONObject throws when the member is not an object. The catch below then
					// makes the whole result null.
					JSONObject jsonObj = json.getJSONObject(key);
					obj = parserJsonObject(clazz, jsonObj);
				} else {
					Log.w("ResolveResource",
							"Unknown the Type to resolve type="
									+ clazz.getSimpleName());
					Log.w("ResolveResource",
							"Unknown the Type to resolve in json="
									+ json.toString());
				}
				m.put(key, obj);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			m = null;
		}

		return m;
	}

	/**
	 * Serialises only public int and String fields. The output has the shape {"Item": [{...},
	 * {...}]}, where "Item" is the simple class name of the first element. Later elements of other
	 * classes still go into the same array. An empty list gives {}.
	 */
	static public <T> JSONObject parserArray2Json(List<T> list)
			throws SecurityException, IllegalArgumentException,
			IllegalAccessException {
		Iterator<T> iter = list.iterator();
		String type = null;
		T model = null;
		JSONArray array = new JSONArray();
		HashMap<String, JSONArray> hmm = new HashMap<String, JSONArray>();
		while (iter.hasNext()) {
			HashMap<String, Object> values = new HashMap<String, Object>();
			model = iter.next();
			// The JSON key is fixed by the first element only. Elements of other classes still go
			// into the same array.
			if (type == null) {
				type = model.getClass().getSimpleName();
			}
			// Fields of any other type, including Integer, long and nested objects, are silently
			// left out of each element object.
			int len = model.getClass().getFields().length;
			for (int i = 0; i < len; ++i) {
				if (model.getClass().getFields()[i].getType().getSimpleName()
						.equalsIgnoreCase("int")) {
					values.put(model.getClass().getFields()[i].getName(), model
							.getClass().getFields()[i].getInt(model));
				}
				if (model.getClass().getFields()[i].getType().getSimpleName()
						.equalsIgnoreCase("string")) {
					values.put(model.getClass().getFields()[i].getName(),
							model.getClass().getFields()[i].get(model));
				}
			}
			array.put(new JSONObject(values));
			values.clear();
		}
		// With an empty list, type stays null and nothing is put, so the result is an empty JSON
		// object.
		if (type != null)
			hmm.put(type, array);
		return new JSONObject(hmm);
	}

}
