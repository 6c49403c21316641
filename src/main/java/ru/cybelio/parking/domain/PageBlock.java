/*
 * Mutable holder of a page block's id, name, type, content text and active flag, filled through
 * its setters.
 */
package ru.cybelio.parking.domain;

/**
 * Content block of the app's pages, such as the main notice ("mainNotify" of type "system").
 */
public class PageBlock {

    private int id;
    private String name;
    private String type;
    private String content;
    /**
     * Stays false until it is set, so an unset block counts as inactive.
     */
    private boolean active;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
