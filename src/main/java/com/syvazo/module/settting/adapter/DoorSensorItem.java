/*
 * Lists door sensors grouped under header rows in one flat list of PlugsData. An entry with an
 * empty name is drawn as a header showing its description, and any other entry as a sensor row.
 * Sensor rows show the description and a low-battery icon driven by askData. Sensors that can be
 * ready to arm also show an open or closed label, which a spinning loading icon replaces while
 * isLoadingView is true. remove and changeName edit the shared list in place and refresh the view,
 * and remove also drops a header left with no sensors under it.
 */
package com.syvazo.module.settting.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvazo.SyvaZoApplication;
import com.syvazo.model.PlugsData;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.JsonUtils;
import com.semacalm.R;

import java.util.ArrayList;

public class DoorSensorItem extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<PlugsData> data;

    public DoorSensorItem(Activity mActivity, ArrayList<PlugsData> data) {
        this.mActivity = mActivity;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {

        if (TextUtils.isEmpty(data.get(position).getName())) {
            return 0;
        } else {
            return 1;
        }

    }

    @Override
    public int getViewTypeCount() {
        // Two view types make the list recycle header rows only into header positions and sensor
        // rows only into sensor positions, so the tag casts in getView match.
        return 2;
    }

    public ArrayList<PlugsData> getData() {
        return data;
    }

    public void setData(ArrayList<PlugsData> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);

        if (type == 0) {

            HeaderViewHolder viewHolder = null;
            if (convertView == null) {

                convertView = LayoutInflater.from(mActivity).inflate(R.layout.my_device_item_header, null);
                viewHolder = new HeaderViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {

                try {
                    viewHolder = (HeaderViewHolder) convertView.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            viewHolder.myDeviceItemHeader.setLocalText(data.get(position).getDescription());
        } else {

            ViewHolder viewHolder = null;

            if (convertView == null) {

                convertView = LayoutInflater.from(mActivity).inflate(R.layout.door_sensor_item, null);

                viewHolder = new ViewHolder(convertView);

                convertView.setTag(viewHolder);
            } else {

                try {
                    viewHolder = (ViewHolder) convertView.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            PlugsData plugsData = data.get(position);

            // Without askData the battery icon is hidden; a recycled row needs this reset, or it
            // would keep the previous sensor's icon.
            if (plugsData.getAskData() != null) {

                boolean liveState = false;

                if (JsonUtils.has(data.get(position).getAskData(), "keeplive")) {
                    liveState = JsonUtils.getBoolean(data.get(position).getAskData(), "keeplive");

                }

                // Whatever keeplive held, liveState is now the power value: false shows the
                // low-battery icon and true hides it.
                liveState = JsonUtils.getBoolean(data.get(position).getAskData(), "power");

                if (!liveState) {

                    viewHolder.pluginStatus.setImageResource(R.drawable.icon_plugin_cell_low_battery);
                    viewHolder.pluginStatus.setVisibility(View.VISIBLE);
                } else {

                    viewHolder.pluginStatus.setVisibility(View.INVISIBLE);
                }
            } else {

                viewHolder.pluginStatus.setVisibility(View.INVISIBLE);
            }

            viewHolder.plugsName.setText(data.get(position).getDescription());

            // isEnable picks the open label when true and the closed label otherwise.
            if (plugsData.isCanReadyToArm()) {

                viewHolder.doorSensorIsOpen.setVisibility(View.VISIBLE);
                if (plugsData.isEnable()) {
                    viewHolder.doorSensorIsOpen.setLocalText(SyvaZoApplication.getAppContext().getResources().getString(R.string.door_sensor_item_open));
                } else {
                    viewHolder.doorSensorIsOpen.setLocalText(SyvaZoApplication.getAppContext().getResources().getString(R.string.door_sensor_close));
                }

                // While loading, the label is GONE and the icon spins; the animation restarts on
                // every bind of the row.
                if (plugsData.isLoadingView()) {

                    Animation rotation = AnimationUtils.loadAnimation(SyvaZoApplication.getAppContext(), R.anim.rotation);//设置动画效果

                    // A linear interpolator keeps the rotation speed constant.
                    rotation.setInterpolator(new LinearInterpolator());

                    viewHolder.loadingView.startAnimation(rotation);
                    viewHolder.loadingView.setImageResource(R.drawable.icon_main_btn_loading);
                    viewHolder.loadingView.setVisibility(View.VISIBLE);
                    viewHolder.doorSensorIsOpen.setVisibility(View.GONE);
                } else {

                    viewHolder.loadingView.clearAnimation();
                    viewHolder.loadingView.setVisibility(View.GONE);
                    viewHolder.doorSensorIsOpen.setVisibility(View.VISIBLE);
                }

            } else {

                // Sensors that cannot be ready to arm show neither label nor icon, and INVISIBLE
                // keeps their space in the row.
                viewHolder.loadingView.clearAnimation();
                viewHolder.loadingView.setVisibility(View.INVISIBLE);
                viewHolder.doorSensorIsOpen.setVisibility(View.INVISIBLE);
            }
        }


        return convertView;
    }

    /**
     * Position 0 is never removed. When the entry before position is a header and the removed
     * sensor ends its group, because it is the last entry or is followed by another header, the
     * header goes too. Example: with [H1, A, H2, B], remove(3) drops B and H2, leaving [H1, A];
     * remove(1) then drops A and H1.
     */
    public void remove(int position) {
        if (data != null && position>0 && position < data.size()) {

            //remove the header
            if(TextUtils.isEmpty(data.get(position-1).getName()) && position+1 == data.size()){
                // The sensor is removed before the header so that position-1 still indexes the
                // header.
                data.remove(position);
                data.remove(position-1);
            }else if(TextUtils.isEmpty(data.get(position-1).getName()) && TextUtils.isEmpty(data.get(position+1).getName())){

                data.remove(position);
                data.remove(position-1);
            }else {
                data.remove(position);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * A position out of range throws from ArrayList.get; the new description shows after
     * notifyDataSetChanged.
     */
    public void changeName(int position, String name) {

        data.get(position).setDescription(name);

        notifyDataSetChanged();
    }

    static class ViewHolder {
        @BindView(R.id.security_text)
        TextView plugsName;
        @BindView(R.id.plugin_status_icon)
        ImageView pluginStatus;
        @BindView(R.id.door_sensor_is_open)
        LocalTextView doorSensorIsOpen;
        @BindView(R.id.loading_icon)
        ImageView loadingView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for header rows, bound to the label in my_device_item_header.
     */
    class HeaderViewHolder {
        @BindView(R.id.my_device_item_header)
        LocalTextView myDeviceItemHeader;

        HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
