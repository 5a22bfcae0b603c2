/*
 * Feeds a list of doorbell records to an AdapterView, one door_bell_item row per ResultBean.
 * getView reuses rows through the ViewHolder stored as the row's tag, shows the doorbell name and
 * the record time as year-month-day hour:minute, and loads the icon with ImageLoader. Icon URLs
 * are kept in Preferences keyed by the image name. A missing entry is built with ResponseDecoder
 * and stored before display, and a failed load of a stored URL rebuilds and stores it for the next
 * bind. The list is held by reference, so callers that change it or call setData must call
 * notifyDataSetChanged themselves.
 */
package com.syvazo.module.settting.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvazo.http.ResponseDecoder;
import com.syvazo.model.DoorBell;
import com.syvazo.util.Preferences;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.semacalm.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DoorBellAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<DoorBell.ResultBean> data;
    /**
     * One formatter is reused for every row instead of being created per bind; it uses the default
     * locale and time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public DoorBellAdapter(Activity mActivity, ArrayList<DoorBell.ResultBean> data) {
        this.mActivity = mActivity;
        this.data = data;
    }


    public ArrayList<DoorBell.ResultBean> getData() {
        return data;
    }

    /**
     * Replaces the list reference without notifying, so the view refreshes only after
     * notifyDataSetChanged.
     */
    public void setData(ArrayList<DoorBell.ResultBean> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list shows as empty rather than failing.
        if(data!=null){
            return data.size();
        }else {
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
    public View getView(final int position, View convertView, final ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // ViewHolder is attached as the tag for later reuse.
        if (convertView == null) {

            convertView = LayoutInflater.from(mActivity).inflate(R.layout.door_bell_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{

            try {
                viewHolder = (ViewHolder) convertView.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // An empty img clears the icon.
        if(!TextUtils.isEmpty(data.get(position).getImg())){

            // On a hit for the raw image name, the stored URL is reused without calling
            // ResponseDecoder again.
            if(Preferences.Exists(data.get(position).getImg())){
                ImageLoader.getInstance().displayImage(Preferences.Str(data.get(position).getImg()), viewHolder.doorBellItemIcon, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        // Rebuilding the URL on failure replaces the stored one, so the next
                        // getView for this image uses the new URL; the image view is left as it is
                        // until the row binds again.
                        String value = ResponseDecoder.privateDownloadUrlWithDeadline("http://s.doorbell.example/" + data.get(position).getImg());
                        Preferences.Put(data.get(position).getImg(),value);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }else{

                // First sight of this image name: build the URL, store it under the name, then
                // display it.
                String value = ResponseDecoder.privateDownloadUrlWithDeadline("http://s.doorbell.example/" + data.get(position).getImg());
                Preferences.Put(data.get(position).getImg(),value);
                ImageLoader.getInstance().displayImage(value,viewHolder.doorBellItemIcon);
            }

        }else{
            // Cancelling first stops a load started for the row's previous item from filling this
            // recycled view after it is cleared.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.doorBellItemIcon);
            viewHolder.doorBellItemIcon.setImageDrawable(null);
        }

        viewHolder.doorBellItemName.setText(data.get(position).getDoorbellname());

        // recordtime is divided by 1,000,000 because Date takes milliseconds; for example,
        // 5,000,000,000 becomes 5,000 ms.
        Date date = new Date(data.get(position).getRecordtime()/1000000L);

        viewHolder.doorBellItemTime.setText(dateFormat.format(date.getTime()));
        return convertView;
    }

    /**
     * Holds the row's views, which ButterKnife.bind fills by id from the inflated door_bell_item.
     */
    static class ViewHolder {
        @BindView(R.id.door_bell_item_icon)
        ImageView doorBellItemIcon;
        @BindView(R.id.door_bell_item_time)
        TextView doorBellItemTime;
        @BindView(R.id.door_bell_item_name)
        TextView doorBellItemName;
        @BindView(R.id.door_bell_item_name_layout)
        RelativeLayout doorBellItemNameLayout;
        @BindView(R.id.door_bell_item_nor)
        ImageView doorBellItemNor;
        @BindView(R.id.contact_list_background)
        RelativeLayout contactListBackground;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
