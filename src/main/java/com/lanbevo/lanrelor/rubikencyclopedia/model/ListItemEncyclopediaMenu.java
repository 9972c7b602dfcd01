/*
 * Pairs a numeric menuId with a title; the constructor sets both, replacing their defaults of 0
 * and an empty string.
 */
package com.lanbevo.lanrelor.rubikencyclopedia.model;

public class ListItemEncyclopediaMenu {

    public int menuId = 0;
    public String title = "";

    public ListItemEncyclopediaMenu(int menuId, String title) {
        super();
        this.menuId = menuId;
        this.title = title;
    }
}
