package com.elvavia.livechat.adapter.items;

/**
 * A row that is either a separator, carrying only text, or an item, carrying a title, a value and
 * an id.
 */
public final class ListItem{

    /**
     * The no-argument form leaves kind at 0, which matches neither KIND_SEPERATOR nor KIND_ITEM.
     */
    public ListItem(){};
    
    public ListItem(String text){
        this.text = text;
        this.kind = KIND_SEPERATOR;
        // Separators always take id ID_NONE.
        this.id = ID_NONE;
    }
    
    public ListItem(String title, String value, int id){
        this.title = title;
        this.value = value;
        this.kind = KIND_ITEM;
        this.id = id;
    }
    public String getText() {
        return text;
    }
    public String getTitle() {
        return title;
    }
    public String getValue() {
        return value;
    }
    
    public int getKind(){
        return kind;
    }
    
    public int getId(){
        return id;
    }

    private String text;
    private String title;
    private String value;
    private int kind;
    private int id;

    public static final int KIND_SEPERATOR = 1;
    public static final int KIND_ITEM = 2;
    
    public static final int ID_NONE = 0;
}
