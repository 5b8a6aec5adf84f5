/*
 * Holds one drawer row's data; DrawerAdapter shows title as text and icon as an image resource.
 */
package com.pelnotra.mp3playerdownload.Object;

public class DrawerItems {
    public int id;
    public String title;
    public int icon;

    public DrawerItems(int id, String title, int icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }
}
