/*
 * Shows a plain list of plug names, one inflated row per record, and reuses rows through a holder
 * stored in each view's tag. The last row drops its divider line, and records flagged as relay get
 * an arrow drawable on the right. remove and changeName edit the caller's list in place and then
 * refresh.
 */
package com.syvazo.module.settting.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvazo.SyvaZoApplication;
import com.syvazo.model.PlugsData;
import com.syvazo.util.CommonUtils;
import com.semacalm.R;

import java.util.ArrayList;

public class SimplePlugsItem extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<PlugsData> plugs;

    public SimplePlugsItem(Activity mActivity, ArrayList<PlugsData> plugs) {
        this.mActivity = mActivity;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.simple_plugitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            try {
                holder = (ViewHolder) convertView.getTag();
            } catch (Exception e) {
                e.printStackTrace();
                holder = null;

            }
        }
        holder.plugitemName.setText(plugs.get(position).getName());

        // The divider is hidden only on the final row. The padding is the same in both branches:
        // 10 dp on the right and 5 dp at the bottom, each passed through dip2px.
        if (position == (plugs.size() - 1)) {
            holder.plugitemLine.setVisibility(View.GONE);
            holder.plugitemName.setPadding(0, 0, CommonUtils.dip2px(mActivity, 10), CommonUtils.dip2px(mActivity, 5));
        } else {
            holder.plugitemLine.setVisibility(View.VISIBLE);
            holder.plugitemName.setPadding(0, 0, CommonUtils.dip2px(mActivity, 10), CommonUtils.dip2px(mActivity, 5));
        }
        // Both branches set the drawables because a recycled row keeps its previous ones. Clearing
        // them with nulls stops an arrow from a relay row from appearing on a non-relay row.
        if (plugs.get(position).isRelay()) {
            holder.plugitemName.setCompoundDrawablesWithIntrinsicBounds(null, null, SyvaZoApplication.getAppContext().getResources().getDrawable(R.drawable.btn_device_setting_arrow), null);

        } else {
            holder.plugitemName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        return convertView;
    }

    public void remove(int position) {
        // Position 0 is accepted here, since this list has no header rows that must stay.
        if (this.plugs != null && (position >= 0 &&
                position < this.plugs.size())) {


            this.plugs.remove(position);

            notifyDataSetChanged();
        }
    }

    public void changeName(int position, String name) {
        // Changes the name, which is the field each row displays.
        this.plugs.get(position).setName(name);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @BindView(R.id.plugitem_name)
        TextView plugitemName;

        @BindView(R.id.plugitem_line)
        View plugitemLine;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
