/*
 * Mutable category node with an id, a name, a checked flag for selection, the parent's id and the
 * nested child categories.
 */
package ru.cybelio.parking.domain;

import java.util.List;

/**
 * Map-object category; the server sends the categories as a tree of children.
 */
public class Category {

    private int id;
    private String name;
    private boolean checked;
    /**
     * Boxed so that an absent parent can stay null; it has a setter here but no getter.
     */
    private Integer parent;
    /**
     * Returned as the very list held, so a caller changing it changes this category.
     */
    private List<Category> children;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setParent(Integer parent) {
        this.parent = parent;
    }

    public List<Category> getChildren() {
        return children;
    }
}
