/*
 * Feeds a list of KeyMap objects to a spinner-style list and shows each entry's name in both the
 * closed view and the drop-down rows. Both view methods inflate a layout only when no recycled
 * view is given, attach a holder as the view's tag, and then set the text again on every call. The
 * list is kept by reference, so getKeyMaps hands back the same list the caller passed in.
 */
package com.brimevik.qcontact.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brimevik.brimevikLibv4.Base.KeyMap;
import com.brimevik.qcontact.R;

import java.util.List;

public class KeyMapListAdapter extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * Raw list that must hold KeyMap items, because both view methods cast each element; any other
     * type fails with ClassCastException.
     */
    List keyMaps;

    public KeyMapListAdapter(Context context,  List keyMaps) {
        this.keyMaps = keyMaps;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent){
        if (convertView == null){
            convertView = inflater.inflate(R.layout.simple_spinner_dropdown, null);
            KeyMapListAdapter$ViewHolder holder = new KeyMapListAdapter$ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // A position past the end shows "error" instead of throwing; for example, a list of 2
        // asked for position 2 gets that text.
        if (keyMaps.size() > position) {
            ((KeyMapListAdapter$ViewHolder) convertView.getTag()).text.setText(((KeyMap) keyMaps.get(position)).getName());
        } else {
            ((KeyMapListAdapter$ViewHolder) convertView.getTag()).text.setText("error");
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = inflater.inflate(R.layout.simple_spinner_view, null);
            KeyMapListAdapter$ViewHolder holder = new KeyMapListAdapter$ViewHolder(convertView);
            holder.text = (TextView)convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        }
        if (keyMaps.size() > position) {
            ((KeyMapListAdapter$ViewHolder) convertView.getTag()).text.setText(((KeyMap) keyMaps.get(position)).getName());
        }else{
            ((KeyMapListAdapter$ViewHolder) convertView.getTag()).text.setText("error");
        }
        return convertView;
    }

    public List<KeyMap> getKeyMaps() {
        return keyMaps;
    }

    @Override
    public int getCount() {
        return keyMaps.size();
    }

    @Override
    public Object getItem(int position) {
        return keyMaps.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }
}
