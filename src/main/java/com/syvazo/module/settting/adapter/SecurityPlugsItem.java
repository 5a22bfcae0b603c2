/*
 * Turns a flat list of plug records into a sectioned list, where records with an empty name act as
 * headers and the rest as plug rows. getItemViewType picks the layout for each position. getView
 * then inflates a view or recycles one tagged with a holder, and fills it from the record's
 * description and its ask data. remove and changeName edit the stored list in place and refresh
 * the view. The list is kept by reference, so the caller sees these edits too.
 */
package com.syvazo.module.settting.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvazo.model.PlugsData;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.JsonUtils;
import com.semacalm.R;

import java.util.ArrayList;

public class SecurityPlugsItem extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<PlugsData> plugs;

    public SecurityPlugsItem(Activity mActivity, ArrayList<PlugsData> plugs) {
        this.mActivity = mActivity;
        this.plugs = plugs;

    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (TextUtils.isEmpty(plugs.get(position).getName())) { //header
            return 0;
        } else { // user content
            return 1;
        }
    }

    public ArrayList<PlugsData> getData() {
        return plugs;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller must refresh the view
     * itself.
     */
    public void setData(ArrayList<PlugsData> plugs) {
        this.plugs = plugs;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of failing.
        if (this.plugs == null) return 0;
        return plugs.size();

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 0){
            HeaderViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.my_device_item_header, null);
                holder = new HeaderViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                try {
                    holder = (HeaderViewHolder) convertView.getTag();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            // Header rows show the record's description, because the name is the empty field that
            // marks them as headers.
            holder.myDeviceItemHeader.setLocalText(plugs.get(position).getDescription());
        } else{
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.security_plug_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                try {
                    holder = (ViewHolder) convertView.getTag();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            // Without ask data there is no power state to show, so the status icon is hidden.
            if (plugs.get(position).getAskData() != null){

                if (JsonUtils.has(plugs.get(position).getAskData() ,"keeplive")){

                    boolean keeplive = JsonUtils.getBoolean(plugs.get(position).getAskData() , "keeplive");
                }

                // A false "power" flag shows the low-battery icon; otherwise the icon is
                // INVISIBLE, so it keeps its space in the row.
                if (!JsonUtils.getBoolean(plugs.get(position).getAskData() , "power")){
                    holder.pluginStatus.setImageResource(R.drawable.icon_plugin_cell_low_battery);
                    holder.pluginStatus.setVisibility(View.VISIBLE);
                }else{
                    holder.pluginStatus.setVisibility(View.INVISIBLE);
                }
            }else{
                holder.pluginStatus.setVisibility(View.INVISIBLE);
            }

            holder.plugsName.setText(plugs.get(position).getDescription());


        }

        return convertView;
    }

    public void remove(int position) {
        // Position 0 is rejected, so the first record is never removed here, and every accepted
        // position has a record before it to inspect.
        if (this.plugs != null &&( position > 0 &&
                position < this.plugs.size())) {
            // If the record is the last one under its header, the header goes too. With [H, A, H,
            // B] and position 3, the record before it is a header and 3 + 1 equals the size 4, so
            // B is removed and then the H at index 2, leaving [H, A].
            if (TextUtils.isEmpty(this.plugs.get(position - 1).getName())
                    && position + 1 == this.plugs.size()){

                // Removing the later index first keeps position - 1 pointing at the header.
                this.plugs.remove(position);
                this.plugs.remove(position - 1);

            }else if (TextUtils.isEmpty(this.plugs.get(position - 1).getName())
                    && TextUtils.isEmpty(this.plugs.get(position + 1).getName())){
                this.plugs.remove(position);
                this.plugs.remove(position - 1);
            }else{
                this.plugs.remove(position);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Renames by changing the description, which is the text both row types display.
     */
    public void changeName(int position, String name) {
        this.plugs.get(position).setDescription(name);
        notifyDataSetChanged();
    }

    /**
     * Holds a plug row's views; ButterKnife.bind fills them from the ids in the annotations.
     */
    static class ViewHolder {
        @BindView(R.id.security_text)
        TextView plugsName;

        @BindView(R.id.plugin_status_icon)
        ImageView pluginStatus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the header row's label, bound the same way.
     */
    class HeaderViewHolder {
        @BindView(R.id.my_device_item_header)
        LocalTextView myDeviceItemHeader;

        HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
