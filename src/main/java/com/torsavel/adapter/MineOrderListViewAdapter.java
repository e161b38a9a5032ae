/*
 * Supplies a fixed number of order rows built from item_mine_order with no backing data; each new
 * row only has its child views looked up and cached in a ViewHolder. A flag set at construction
 * puts every row into a delete mode, which shows a delete layout with a click listener and hides
 * the handle view.
 */
package com.torsavel.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsavel.main.R;

public class MineOrderListViewAdapter extends BaseAdapter {
    private Activity mContext;
    /**
     * One holder shared across calls: each getView overwrites it with the current row's holder
     * before using it, so it refers only to the most recently bound row.
     */
    private ViewHolder holder = null;
    /**
     * Fixed for the adapter's lifetime, so every row is bound in the same mode.
     */
    private boolean isDelete;
    private View isDeleteView;



    public MineOrderListViewAdapter(Activity mContext, boolean isDelete) {
        this.mContext = mContext;
        this.isDelete = isDelete;
    }

    @Override

    public int getCount() {
        // Always five rows, whatever data exists.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View mView, ViewGroup parent) {

        // A new row is inflated only when no recycled view is passed in; a recycled row gets its
        // holder back from the tag.
        if (mView == null) {
            mView = mContext.getLayoutInflater().inflate(
                    R.layout.item_mine_order, null);
            holder = new ViewHolder();

            holder.title = (TextView) mView.findViewById(R.id.mine_order_title);
            holder.status = (TextView) mView.findViewById(R.id.mine_order_status);
            holder.content = (ImageView) mView.findViewById(R.id.mine_order_content);
            holder.count = (TextView) mView.findViewById(R.id.mine_order_count);
            holder.price = (TextView) mView.findViewById(R.id.mine_order_price);
            holder.handle = (TextView) mView.findViewById(R.id.mine_order_handler);
            holder.delete = (TextView) mView.findViewById(R.id.mine_order_delete);
            isDeleteView = mView.findViewById(R.id.mine_order_delete);
            holder.deleteLay = (LinearLayout) mView.findViewById(R.id.mine_order_delete_lay);
            mView.setTag(holder);
        } else {
            holder = (ViewHolder) mView.getTag();

        }

        // In delete mode every bind attaches a fresh click listener to the delete layout and hides
        // the handle; outside delete mode both keep the visibility they had when inflated.
        if (isDelete) {
            holder.deleteLay.setVisibility(View.VISIBLE);
            holder.deleteLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("***","-------");
                }
            });
            holder.handle.setVisibility(View.GONE);
        }


        return mView;
    }

    /**
     * Holds a row's child views so a recycled row needs no new lookups.
     */
    public class ViewHolder {
        TextView title;
        TextView status;
        ImageView content;
        TextView count;
        TextView price;
        TextView handle;
        LinearLayout deleteLay;
        TextView delete;

    }
}
