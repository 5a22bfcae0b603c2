/*
 * Shows a camera's name as the title and a record row that opens its recording list. The IPCData
 * given to setData supplies the title. Its camera's command support picks which list page opens.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvazo.model.IPCData;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

/**
 * A camera's settings page: its name, and its recordings on the SD card, listed by the command
 * that the camera knows (0x4159, or the older 0x2001).
 */
public class IPCXiaoheiSettingFragment extends BaseFragment {

    private IPCData ipcData;

    public static IPCXiaoheiSettingFragment newInstance() {
        return new IPCXiaoheiSettingFragment();
    }

    /**
     * Must be set before onCreateView, which reads the name for the title.
     */
    public void setData(IPCData ipcData) {
        this.ipcData = ipcData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ipc_setting_layout, container, false);
        ((LocalTextView) view.findViewById(R.id.common_bar_title)).setLocalText(ipcData.getName());
        ((LocalTextView) view.findViewById(R.id.ipc_setting_record)).setLocalText(getResources().getString(R.string.ipc_setting_record));
        view.findViewById(R.id.common_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });
        view.findViewById(R.id.ipc_setting_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the camera reports support for command 16729, XiaoHeiRecordListFragment
                // opens, otherwise RecordListFragment; either one gets the same IPCData and is
                // added over this page.
                if (ipcData.getCamera().getCommandFunction(16729)) {
                    XiaoHeiRecordListFragment recordList = XiaoHeiRecordListFragment.newInstance();
                    recordList.setIpcData(ipcData);
                    getDelegateActivity().addCommonFragment(recordList);
                } else {
                    RecordListFragment recordList = RecordListFragment.newInstance();
                    recordList.setIpcData(ipcData);
                    getDelegateActivity().addCommonFragment(recordList);
                }
            }
        });
        return view;
    }
}
