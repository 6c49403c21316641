/*
 * Data holder for an information page that Jackson fills from JSON and that Android can pass
 * between components as a Parcelable. The JSON key "children" feeds the string field, while the
 * typed children list gets its values only through setChildren or a parcel. The parcel constructor
 * and writeToParcel must read and write the fields in exactly the same order. Nested pages travel
 * inside the same parcel, each written and rebuilt by this class, so a whole subtree of pages
 * moves in one step.
 */
package ru.cybelio.parking.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

import ru.cybelio.parking.domain.deserializers.JsonStringDeserializer;

/**
 * Information page: "page" with HTML content or "link" with a URL. The children arrive as a tree
 * and are kept as raw JSON in childrenJson.
 */
public class InfoPage implements Parcelable {

    private int id;
    /**
     * Boxed so that an absent value stays null; writeValue and readValue keep that null through a
     * parcel.
     */
    private Integer index;
    private String name;
    private String title;
    private String type;
    private String content;
    private String url;
    /**
     * Boxed for the same reason as index, and parcelled the same way.
     */
    private Integer parent;
    /**
     * The JSON key is taken by this string field and not by the list below.
     */
    @JsonDeserialize(using = JsonStringDeserializer.class)
    @JsonProperty("children")
    private String childrenJson;
    /**
     * May be null; writeTypedList and createTypedArrayList carry that null through a parcel
     * unchanged.
     */
    private List<InfoPage> children;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getParent() {
        return parent;
    }

    public void setParent(Integer parent) {
        this.parent = parent;
    }

    public String getChildrenJson() {
        return childrenJson;
    }

    public void setChildrenJson(String childrenJson) {
        this.childrenJson = childrenJson;
    }

    public List<InfoPage> getChildren() {
        return children;
    }

    public void setChildren(List<InfoPage> children) {
        this.children = children;
    }

    public InfoPage() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a field added to one side must be added to
     * the other at the same position, or every later field is read from the wrong place.
     */
    protected InfoPage(Parcel in) {
        this.id = in.readInt();
        // readValue returns either the boxed Integer or null, matching writeValue.
        this.index = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.title = in.readString();
        this.type = in.readString();
        this.content = in.readString();
        this.url = in.readString();
        this.parent = (Integer) in.readValue(Integer.class.getClassLoader());
        this.childrenJson = in.readString();
        // Each nested page is rebuilt through CREATOR, so the recursion follows the tree down to
        // its leaves.
        this.children = in.createTypedArrayList(CREATOR);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeValue(this.index);
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeString(this.content);
        dest.writeString(this.url);
        dest.writeValue(this.parent);
        dest.writeString(this.childrenJson);
        // Each child writes itself with this same method, so the whole subtree goes into the
        // parcel.
        dest.writeTypedList(this.children);
    }

    /**
     * Android looks up this public static field by its name when it rebuilds pages from a parcel.
     */
    public static final Parcelable.Creator<InfoPage> CREATOR = new Parcelable.Creator<InfoPage>() {
        @Override
        public InfoPage createFromParcel(Parcel source) {
            return new InfoPage(source);
        }

        @Override
        public InfoPage[] newArray(int size) {
            // Used when arrays of pages are rebuilt; every slot starts as null.
            return new InfoPage[size];
        }
    };
}
