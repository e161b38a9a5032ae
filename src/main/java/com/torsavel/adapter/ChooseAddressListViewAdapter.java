/*
 * Binds a list of address maps to list rows, one item_choose_address row per map, and reuses
 * recycled rows through a ViewHolder kept in each view's tag. Each bind reads fixed string keys
 * from the map at its position and shows the name, phone, a combined region line, the street and
 * the postal code.
 */
package com.torsavel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsavel.main.R;

import java.util.List;
import java.util.Map;

public class ChooseAddressListViewAdapter extends BaseAdapter {

    /**
     * Address records keyed by field name; getCount and every row bind read this list, so it must
     * not be null.
     */
    private List<Map<String, Object>> list;
    private Activity mContext;

    public ChooseAddressListViewAdapter(Activity mContext,
                                        List<Map<String, Object>> list) {
        this.list = list;
        this.mContext = mContext;

    }

    @Override
    public int getCount() {
        // One row per address map.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the map; a caller wanting the record indexes the list
        // with it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View mView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null view means no recycled row is available, so a new one is inflated and its child
        // views are looked up once; a recycled row already carries its ViewHolder in its tag.
        if (mView == null) {
            mView = mContext.getLayoutInflater().inflate(
                    R.layout.item_choose_address, null);
            holder = new ViewHolder();
            holder.name = (TextView) mView.findViewById(R.id.choose_address_name);
            holder.tel = (TextView) mView.findViewById(R.id.choose_address_tel);
            holder.city = (TextView) mView.findViewById(R.id.choose_address_city);

            holder.address = (TextView) mView
                    .findViewById(R.id.choose_address_address);

            holder.postalcode = (TextView) mView
                    .findViewById(R.id.choose_address_postalcode);
            mView.setTag(holder);
        } else {
            holder = (ViewHolder) mView.getTag();
        }
        // The row shows the map at its position; a missing key throws NullPointerException on
        // toString().
        holder.name.setText(list.get(position).get("Name").toString());
        holder.tel.setText(list.get(position).get("Tel").toString());
        // Province, City and Area are joined with no separator, so Province "A", City "B" and Area
        // "C" show as "ABC".
        holder.city.setText(list.get(position).get("Province").toString()+list.get(position).get("City").toString()+list.get(position).get("Area").toString());
        holder.address.setText(list.get(position).get("Street").toString());
        holder.postalcode.setText(list.get(position).get("PostalCode").toString());

        return mView;
    }


    /**
     * Caches a row's child views so that rebinding a recycled row skips findViewById.
     */
    public static class ViewHolder {
        public TextView name;
        public TextView tel;
        public TextView city;
        public TextView address;
        public TextView postalcode;

    }

}
