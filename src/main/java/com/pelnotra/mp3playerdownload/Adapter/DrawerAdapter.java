/*
 * Draws the drawer's rows from a list of DrawerItems that doRefresh replaces. It tracks one
 * selected index, whose row gets the primary colour from themeUtils.fetchAccentColor and white
 * text. Changing either the list or the selection calls notifyDataSetChanged so the rows are
 * redrawn.
 */
package com.pelnotra.mp3playerdownload.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnotra.mp3playerdownload.Object.DrawerItems;
import com.pelnotra.mp3playerdownload.R;
import com.pelnotra.mp3playerdownload.Util.themeUtils;

import java.util.ArrayList;

/**
 * Rows of the drawer. Each row's text carries its 0-based index as tag; the selected one is
 * highlighted.
 */
public class DrawerAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<DrawerItems> drawerItems = new ArrayList<>();
    /**
     * -1 matches no position, so no row is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    public DrawerAdapter(Context context) {
        this.context = context;
    }

    public void doRefresh(ArrayList<DrawerItems> drawerItems) {
        this.drawerItems = drawerItems;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return drawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return drawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every field below is set on each call, including the tag and both
        // colours. Otherwise a reused row would keep the previous row's highlight.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
        }
        DrawerItems item = drawerItems.get(position);
        TextView text = (TextView) convertView.findViewById(R.id.item_text);
        text.setText(item.title);
        // The tag is the boxed int position, for example 2 for the third row.
        text.setTag(position);
        ((ImageView) convertView.findViewById(R.id.item_icon)).setImageResource(item.icon);
        convertView.setBackgroundColor(position == selectedIndex
                ? themeUtils.fetchAccentColor(R.attr.colorPrimary, context) : Color.TRANSPARENT);
        text.setTextColor(position == selectedIndex ? Color.WHITE : Color.BLACK);
        return convertView;
    }
}
