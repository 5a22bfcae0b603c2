/*
 * Lists strings as rows of wifi_select_item, each ending in an arrow and followed by a divider,
 * except the last row. Rows reuse a ViewHolder kept in the view tag, and a null list counts as
 * empty.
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

import com.semacalm.R;

import java.util.ArrayList;

public class WifiAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<String> data;

    public WifiAdapter(Activity activity, ArrayList<String> data) {
        this.mActivity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        if(data!=null){
            return data.size();
        }else{
            return 0;
        }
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.wifi_select_item,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            try {
                viewHolder = (ViewHolder) convertView.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        viewHolder.apStepThreeWifiItemText.setText(data.get(position));
        // Both branches set the drawable and the divider because recycled rows keep their previous
        // state. With 4 entries, only index 3 loses the arrow and the line.
        if (position == data.size() - 1) {
            viewHolder.apStepThreeWifiItemText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            viewHolder.apStepThreeWifiLine.setVisibility(View.GONE);
        } else {
            viewHolder.apStepThreeWifiItemText.setCompoundDrawablesWithIntrinsicBounds(null, null, mActivity.getResources().getDrawable(R.drawable.btn_device_setting_arrow), null);
            viewHolder.apStepThreeWifiLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Ignores negative or out-of-range positions. Otherwise it removes the entry from the list the
     * caller passed in and redraws.
     */
    public void remove(int position) {
        if (data != null && position >= 0 && position < data.size()) {
            data.remove(position);
            notifyDataSetChanged();
        }
    }

    static class ViewHolder {
        @BindView(R.id.ap_step_three_wifi_item_text)
        TextView apStepThreeWifiItemText;
        @BindView(R.id.ap_step_three_wifi_line)
        View apStepThreeWifiLine;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
