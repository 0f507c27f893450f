/*
 * Immutable record of one parsed XML event: the event kind from XmlTag, the tag name, its text
 * value and the attribute map, which is kept by reference.
 */
package net.selbeza.santo.framework.util.model;

import java.util.HashMap;

//标签数据对
public final class XmlPair {
    public final XmlTag tag; // 标签类型
    public final String key; // 标签名
    public final String value; // 数据值
    public final HashMap<String, String> attr; // 标签属性

    public XmlPair(XmlTag tag, String key, String value, HashMap<String, String> attr) {
        this.tag = tag;
        this.key = key;
        this.value = value;
        this.attr = attr;
    }

    /**
     * Tells start, text and end events apart for whoever walks the sequence of pairs.
     */
    public enum XmlTag {
        TAG_START, // 标签开始
        TAG_TEXT, // 标签文本
        TAG_END; // 标签结束
    }
}
