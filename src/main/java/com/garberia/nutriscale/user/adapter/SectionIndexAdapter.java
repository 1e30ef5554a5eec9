/*
 * Backs a list view with SortedEntry items, showing each entry's display name and, above a row
 * that starts a section, a header with its sort key. A section is the character code of the first
 * character of an entry's sort key. getView asks getPositionForSection for the first position with
 * that character and shows the header only when it equals the current row. Row views are reused,
 * with their two text views cached in a ViewHolder stored as the view's tag.
 */
package com.garberia.nutriscale.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garberia.nutriscale.R;
import com.garberia.nutriscale.user.region.SortedEntry;

import java.util.List;

/**
 * 地区列表适配器
 *
 */
public final class SectionIndexAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Raw list: every accessor casts its elements to SortedEntry, so any other element type throws
     * ClassCastException.
     */
    private List items = null;
    private Context context;

    /**
     * 构造方法
     */
    public SectionIndexAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final int getPositionForSection(int section) {
        // Returns -1 when no item starts with the given section letter
        for (int i = 0; i < getCount(); i++) {
            // The scan is linear and getView calls it once per row, so binding a row costs time
            // proportional to its position in the list.
            if (((SortedEntry)items.get(i)).getSortKey().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    public final int getSectionForPosition(int position) {
        // Returns the first character's code as an int, for example 66 for a key starting with
        // "B"; an empty sort key throws StringIndexOutOfBoundsException.
        return ((SortedEntry)items.get(position)).getSortKey().charAt(0);
    }

    public final Object[] getSections() {
        return null;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        SortedEntry contact = (SortedEntry)items.get(position);
        ViewHolder holder;
        // Inflate and look up views only when there is no recycled view to reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_sq_x, null);
            holder.nameView = (TextView)convertView.findViewById(R.id.list_name);
            holder.sectionView = (TextView)convertView.findViewById(R.id.list_section);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // For keys "A1", "A2", "B1" the rows get sections 65, 65 and 66, and the first match for
        // 65 is row 0, so only rows 0 and 2 show a header.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.sectionView.setVisibility(View.VISIBLE);
            holder.sectionView.setText(contact.getSortKey());
        } else {
            // GONE rather than INVISIBLE, so a recycled row that once had a header takes no header
            // space.
            holder.sectionView.setVisibility(View.GONE);
        }
        holder.nameView.setText(((SortedEntry)items.get(position)).getDisplayName());
        return convertView;
    }

}
