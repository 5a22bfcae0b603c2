/*
 * Shows one ipc_item row per IPCData, with name, description, snapshot and an edit button, reusing
 * rows through the ViewHolder tag. Every edit button shares the listener given to the constructor
 * and carries its row position as its tag, so the listener can tell which camera was picked.
 * remove and changeName change the held list in place and refresh the view.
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
import com.syvazo.ui.RoundRectImageview;
import com.semacalm.R;

import java.io.File;
import java.util.ArrayList;

public class IPCItem extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<IPCData> data;
    private View.OnClickListener editClickListener;

    public IPCItem(Activity mActivity, ArrayList<IPCData> data, View.OnClickListener editClickListener) {

        this.mActivity = mActivity;
        this.data = data;
        this.editClickListener = editClickListener;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {

            convertView = LayoutInflater.from(mActivity).inflate(R.layout.ipc_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{

            try {
                viewHolder = (ViewHolder) convertView.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        viewHolder.ipcName.setText(data.get(position).getName());

        viewHolder.ipcDescription.setText(data.get(position).getDescription());

        viewHolder.ipcEdit.setOnClickListener(editClickListener);

        // The tag is rewritten on each bind because recycled rows move to new positions; setTag
        // boxes the int, so getTag in the listener yields an Integer.
        viewHolder.ipcEdit.setTag(position);

        // The divider is hidden only under the last row, and it is set both ways because recycled
        // rows carry their previous visibility.
        if(position == data.size()-1){

            viewHolder.ipcLine.setVisibility(View.GONE);
        }else {
            viewHolder.ipcLine.setVisibility(View.VISIBLE);
        }

        // An empty snapshot path, or a path whose file is missing, falls back to the default
        // camera icon.
        if(TextUtils.isEmpty(data.get(position).getSnapshot())){

            viewHolder.ipcSnapshot.setImageResource(R.drawable.icon_define_setting_camera);
        }else {

            File file = new File(data.get(position).getSnapshot());
            if(file.exists()){

                viewHolder.ipcSnapshot.setImageURI(Uri.fromFile(file));
            }else {
                viewHolder.ipcSnapshot.setImageResource(R.drawable.icon_define_setting_camera);
            }
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.ipc_snapshot)
        RoundRectImageview ipcSnapshot;
        @BindView(R.id.ipc_name)
        TextView ipcName;
        @BindView(R.id.ipc_description)
        TextView ipcDescription;
        @BindView(R.id.ipc_edit)
        ImageView ipcEdit;
        @BindView(R.id.ipc_line)
        View ipcLine;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void remove(int position){

        // A null list or an out-of-range position is ignored rather than throwing.
        if(data!=null&&position>=0&&position<data.size()){

            data.remove(position);

            notifyDataSetChanged();
        }
    }


    /**
     * Unlike remove, this does no bounds check, so a bad position throws from ArrayList.get.
     */
    public void changeName(int position,String name){

        data.get(position).setName(name);

        notifyDataSetChanged();
    }
}
