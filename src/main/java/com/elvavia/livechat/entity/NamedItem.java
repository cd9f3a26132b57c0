/*
 * Builds a NamedItem from one of two JSON shapes. Objects with id and name keys leave count at 0,
 * while the compact keys a, b and c also carry a count. Each parser returns null for a null
 * object.
 */
package com.elvavia.livechat.entity;

import org.json.JSONObject;

public class NamedItem {
    public String itemId;

    // Name
    public String name;

    public int count;

    // parse from { id: "...", name: "..." }
    public static NamedItem parseIdName(JSONObject jsonObj) {
        if (jsonObj == null)
            return null;

        NamedItem namedItem = new NamedItem();
        namedItem.itemId = jsonObj.optString("id");
        namedItem.name = jsonObj.optString("name");
        namedItem.count = 0;
        return namedItem;
    }

    // parse from { a: "id_xxx", b: 0, c: "xxx name" }
    public static NamedItem parseCompact(JSONObject jsonObj) {
        if (jsonObj == null)
            return null;

        NamedItem namedItem = new NamedItem();
        namedItem.itemId = jsonObj.optString("a");
        // b is read as an int and gives 0 when it is absent or not numeric.
        namedItem.count = jsonObj.optInt("b");
        namedItem.name = jsonObj.optString("c");
        return namedItem;
    }

    /**
     * Reads the same id and name keys as parseIdName and fills the same fields.
     */
    public static NamedItem parseIdNameDefault(JSONObject jsonObj) {
        if (jsonObj == null)
            return null;

        NamedItem namedItem = new NamedItem();
        namedItem.itemId = jsonObj.optString("id");
        namedItem.name = jsonObj.optString("name");
        namedItem.count = 0;
        return namedItem;
    }

}
