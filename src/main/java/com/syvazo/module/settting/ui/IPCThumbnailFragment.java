/*
 * Shows the camera list handed in by setData as a grid of thumbnails. A tap posts the tapped
 * position on the EventBus as an IPCThumbnailClick and closes the page.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.syvazo.model.IPCData;
import com.syvazo.model.IPCThumbnailClick;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.adapter.IPCThumbnailAdapter;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * All cameras at a glance, each with its last preview; a tap goes back to that camera's card.
 */
public class IPCThumbnailFragment extends BaseFragment {

    private ArrayList<IPCData> data;

    /**
     * Must be called before the view is created, because onCreateView hands this list to the
     * grid's adapter.
     */
    public void setData(ArrayList<IPCData> data) {
        this.data = data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ipc_thumbnail_layout, container, false);
        ((LocalTextView) view.findViewById(R.id.common_bar_title)).setLocalText(getResources().getString(R.string.device_managent_ip_camera));
        view.findViewById(R.id.common_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });
        GridView grid = (GridView) view.findViewById(R.id.ipc_thumbnail_grid);
        grid.setAdapter(new IPCThumbnailAdapter(getDelegateActivity(), data));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The event carries only the grid position, not the IPCData, and it is posted
                // before removeSelf closes the page.
                EventBus.getDefault().post(new IPCThumbnailClick(position));
                removeSelf();
            }
        });
        return view;
    }
}
