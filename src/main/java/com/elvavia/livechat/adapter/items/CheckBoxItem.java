package com.elvavia.livechat.adapter.items;

import com.elvavia.livechat.activity.GlobalBean;

/**
 * A checkable list row: an int id (also its value), a title and a text colour resource. The
 * string-resource form reads its title through GlobalBean.getInstance(), so it needs onCreate done.
 */
public class CheckBoxItem {
    private int id;
    private String title;
    private int textColor;
    /**
     * False until setChecked is called; neither constructor sets it.
     */
    private boolean checked;

    /**
     * The title is resolved once, here, and kept as a string rather than a resource id.
     */
    public CheckBoxItem(int id, int titleRes, int textColor) {
        this(id, GlobalBean.getInstance().getString(titleRes), textColor);
    }

    public CheckBoxItem(int id, String title, int textColor) {
        this.id = id;
        this.title = title;
        this.textColor = textColor;
    }

    public int getId() {
        return id;
    }

    public int getValue() {
        return id;
    }

    public int getItemId() {
        return id;
    }

    /**
     * Returns the same id as getId, getValue and getItemId, not the row's index in a list.
     */
    public int getPosition() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return title;
    }

    public String getText() {
        return title;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
