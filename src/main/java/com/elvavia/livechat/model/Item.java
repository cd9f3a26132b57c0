/*
 * Holds an id, a name, a value and an order as public fields.
 */
package com.elvavia.livechat.model;

public final class Item {
    public int id;
    public String name;
    public String value;
    public int order;
}
