/*
 * Shows a fixed array of strings in a list or spinner. getView fills the text1 TextView of the
 * main layout and reuses recycled rows through the view tag. getDropDownView inflates a separately
 * set layout whose root is itself the TextView. Both read items by position from the list wrapped
 * around the constructor's array.
 */
package com.brimevik.brimevikLibv4.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class SimpleListAdapter extends BaseAdapter {
    @Override
    public Object getItem(int i) {
        return getItemString(i);
    }

    /**
     * Layout for dropdown rows; it stays 0 until setDropDownResource is called, and
     * getDropDownView inflates whatever it holds.
     */
    private int dropDownResource;
    /**
     * Fixed-size list view over the constructor's array, so later writes to that array show up
     * here; getCount and every lookup go through it.
     */
    private List items;
    private int resource;

    /**
     * Constructor
     *
     * @param context  The current context.
     * @param resource The resource ID for a layout file containing a TextView to use when instantiating views.
     * @param objects  The objects to represent in the ListView.
     */
    public SimpleListAdapter(Context context, int resource, String[] objects) {
        items = Arrays.asList(objects);
        this.resource = resource;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    protected LayoutInflater inflater;
    @Override
    public int getCount(){
        return items.size();
    }

    public String getItemString(int position) {
        return (String)items.get(position);
    }

    @Override
    public long getItemId(int position){
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        if(null == convertView){
            // xmlからレイアウトを inflate
            convertView = inflater.inflate(resource, null);

            // 画面部品をタグにキャッシュ
            TextView cache = (TextView)convertView.findViewById(android.R.id.text1);
            // Later calls for a recycled row read the TextView back from this tag instead of
            // searching the view hierarchy again.
            convertView.setTag(cache);
        }
        TextView textView = (TextView)convertView.getTag();
        textView.setText((String) items.get(position));

        return convertView;
    }

    public void setDropDownResource(int resource) {
        this.dropDownResource = resource;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return fillDropDownView(position, convertView, parent, this.dropDownResource);
    }

    private View fillDropDownView(int position, View convertView, ViewGroup parent, int resource) {
        View view;
        TextView text;
        if (convertView == null) {
            view = this.inflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }

        // The dropdown layout's root must be a TextView, or this cast throws ClassCastException.
        text = (TextView)view;

        String item = getItemString(position);
        if(item instanceof CharSequence){
            text.setText((CharSequence)item);
        }else{
            text.setText(item.toString());
        }

        return view;
    }

}
