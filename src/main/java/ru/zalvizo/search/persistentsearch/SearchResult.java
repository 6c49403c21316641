/*
 * Mutable holder for one search entry. It has public display fields and a private data payload
 * reached through getData and setData. Each constructor fills a different subset of fields, and
 * anything it skips keeps its default: null for references and 0 for viewType and countEvent. No
 * constructor sets address or countEvent. toString returns only the title.
 */
package ru.zalvizo.search.persistentsearch;

import android.graphics.drawable.Drawable;

public class SearchResult {
    public Drawable icon;
    public Drawable iconUp;
    /**
     * Only the (int, String) constructor changes this from 0.
     */
    public int viewType = 0;
    public String title;
    public String pasteTitle;
    public String address;
    public int countEvent;
    private Object data;

    public SearchResult(String title, String pasteTitle, Drawable icon, Object data, Drawable iconUp) {
      this.title = title;
      this.pasteTitle = pasteTitle;
      this.icon = icon;
      this.data = data;
      this.iconUp = iconUp;
    }

    public SearchResult(String title, String pasteTitle, Drawable icon, Object data) {
    this.title = title;
    this.pasteTitle = pasteTitle;
    this.icon = icon;
    this.data = data;
  }

  public SearchResult(String title, String pasteTitle,  Object data, Drawable iconUp) {
    this.title = title;
    this.pasteTitle = pasteTitle;
    this.iconUp = iconUp;
    this.data = data;
  }

  public SearchResult(String title, String pasteTitle,  Object data) {
    this.title = title;
    this.pasteTitle = pasteTitle;
    this.data = data;
  }

  public SearchResult(String title,  Object data) {
    this.title = title;
    this.data = data;
  }

  public SearchResult(String title, String pasteTitle, Drawable icon) {
    this.title = title;
    this.pasteTitle = pasteTitle;
    this.icon = icon;
    this.data = null;
  }


  public SearchResult(int viewType, String title) {
    this.viewType = viewType;
    this.title = title;
  }

  public SearchResult(String title) {
    this.title = title;
  }

  @Override
  public String toString() {
    return title;
  }

  public Object getData() {
    return data;
  }

  public void setData(Object data) {
    this.data = data;
  }

}
