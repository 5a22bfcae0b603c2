/*
 * Shows one ipc_thumbnail_item per IPCData, with the camera's name and its snapshot from local
 * storage, or a default camera icon when there is none. Rows are reused through the ViewHolder
 * kept as the row's tag. The list and activity are held by reference and can be swapped by the
 * setters, which do not refresh the view.
 */
package com.syvazo.module.settting.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvazo.model.IPCData;
import com.semacalm.R;

import java.io.File;
import java.util.ArrayList;

public class IPCThumbnailAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<IPCData> data;

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * The new activity is used only to inflate rows created after the change.
     */
    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public ArrayList<IPCData> getData() {
        return data;
    }

    public void setData(ArrayList<IPCData> data) {
        this.data = data;
    }
    public IPCThumbnailAdapter(Activity mActivity, ArrayList<IPCData> data) {
        this.mActivity = mActivity;
        this.data = data;
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the view shows no rows.
        if(data == null){
            return 0;
        }else {
            return data.size();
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

        ViewHolder viewHolder = null;

        if (convertView == null) {

            // Inflating with a null parent means the inflater does not apply the layout parameters
            // of the XML root.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.ipc_thumbnail_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{

            try {
                viewHolder = (ViewHolder) convertView.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // An empty snapshot path or a path to a missing file shows the default camera icon.
        if(!TextUtils.isEmpty(data.get(position).getSnapshot())){
            File file = new File(data.get(position).getSnapshot());
            if(file.exists()){

                // setImageURI reads and decodes the file synchronously on the calling thread.
                viewHolder.ipcThumbnailImageview.setImageURI(Uri.fromFile(file));
            }else {

                viewHolder.ipcThumbnailImageview.setImageResource(R.drawable.icon_define_setting_camera);
            }
        }else {

            viewHolder.ipcThumbnailImageview.setImageResource(R.drawable.icon_define_setting_camera);
        }

        viewHolder.ipcThumbnailName.setText(data.get(position).getName());

        return convertView;
    }
    /**
     * Holds the two views found by ButterKnife.bind in ipc_thumbnail_item.
     */
    static class ViewHolder {
        @BindView(R.id.ipc_thumbnail_imageview)
        ImageView ipcThumbnailImageview;
        @BindView(R.id.ipc_thumbnail_namw)
        TextView ipcThumbnailName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
