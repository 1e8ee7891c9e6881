/*
 * A named, ordered list of item strings with a position. It starts with an empty name and an empty
 * list, so getItems and merge work before any setter is called.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public class Playlist {
    private List<String> items;
    private String name;
    private int position;

    public Playlist() {
        List<String> list = new ArrayList<>();
        this.items = list;
        this.name = "";
    }

    /**
     * Takes the other playlist's name and appends its items after the current ones. For example,
     * [a] merged with [b, c] becomes [a, b, c], and duplicates are kept.
     */
    public void merge(Playlist playlist) {
        setName(playlist.getName());
        this.items.addAll(playlist.getItems());
    }

    public int getPosition() {
        return this.position;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns the internal list itself, so a caller's changes show up in this playlist.
     */
    public List<String> getItems() {
        return this.items;
    }

    public void setPosition(int position2) {
        this.position = position2;
    }

    public void setName(String name2) {
        this.name = name2;
    }

    public void setItems(List<String> items2) {
        this.items = items2;
    }
}
