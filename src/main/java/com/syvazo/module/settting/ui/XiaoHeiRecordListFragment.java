/*
 * Fetches a camera's recorded playback files over its IO session and shows them in a sectioned
 * list grouped by age. After the enter animation, loadRecordList sets up placeholder groups,
 * attaches the adapter and sends a list request covering the start of 2015 up to now.
 * receiveIOCtrlData parses each reply packet into file-info entries. When a packet is flagged as
 * final, it converts the entries, re-sorts and regroups them on the UI thread and refreshes the
 * adapter. records, groupedRecords and fileInfos are the state shared along this path, and the
 * fragment listens to the camera only between initData and close, back or view destruction.
 */
package com.syvazo.module.settting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.model.IPCData;
import com.syvazo.model.RecordData;
import com.syvazo.model.RecordFile;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.adapter.RecordItem;
import com.syvazo.ui.ActionSheet;
import com.syvazo.ui.HeaderListView;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.PinnedHeaderListView;
import com.syvazo.util.DateUtils;
import com.syvazo.util.Preferences;
import com.syvazo.util.StringUtils;
import com.hichip.callback.ICameraIOSessionCallback;
import com.hichip.content.HiChipDefines;
import com.hichip.control.HiCamera;
import com.rinfonchan.rinfon_annotations.annotations.Safer;
import com.semacalm.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class XiaoHeiRecordListFragment extends BaseFragment implements ICameraIOSessionCallback {

    public static XiaoHeiRecordListFragment newInstance() {
        return new XiaoHeiRecordListFragment();
    }

    private Unbinder unbinder;

    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;

    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;

    @BindView(R.id.common_bar_left_icon)
    ImageView commonBarLeftIcon;

    @BindView(R.id.record_list_view)
    HeaderListView recordListView;

    /**
     * Must be set through setIpcData before the view is created, because initData and every later
     * handler dereference it to reach the camera.
     */
    private IPCData ipcData;

    public IPCData getIpcData() {
        return ipcData;
    }

    public void setIpcData(IPCData ipcData) {
        this.ipcData = ipcData;
    }

    private RecordItem recordItemAdapter;

    /**
     * Lower bound of the requested range, set in loadRecordList; together with endTime it is
     * packed into the list request.
     */
    Calendar startTime;

    Calendar endTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.record_list_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText("Play Record");
        // Registering routes the camera's replies to receiveIOCtrlData. It is undone in toClose,
        // onBackPressed and onDestroyView, so replies stop once the screen goes away.
        ipcData.getCamera().registerIOSessionListener(this);
    }

    /**
     * records holds the converted files, and groupedRecords maps section index 0 to 5 to the age
     * buckets that sort fills; the adapter and the click listener both read these same keys.
     */
    ArrayList<RecordData> records;
    HashMap<Integer, ArrayList<RecordData>> groupedRecords;


    @OnClick(R.id.common_bar_left_icon)
    public void toSeletcTime() {
        // Shows a sheet with six time-range options and a cancel button; what a selection does is
        // left to the listener built with this fragment.
        ActionSheet.createBuilder(getDelegateActivity().getApplicationContext(), getDelegateActivity().getSupportFragmentManager())
                .setTitle(false)
                .setCancelButtonTitle(StringUtils.s(getResources().getString(R.string.device_management_add_cancel)))
                .setOtherButtonTitles(StringUtils.s(getResources().getString(R.string.record_one_hour)),
                        StringUtils.s(getResources().getString(R.string.record_three_hour)),
                        StringUtils.s(getResources().getString(R.string.record_six_hour)),
                        StringUtils.s(getResources().getString(R.string.record_one_day)),
                        StringUtils.s(getResources().getString(R.string.record_three_day)),
                        StringUtils.s(getResources().getString(R.string.record_more))
                ).setCancelableOnTouchOutside(true)
                .setListener(new XiaoHeiRecordListFragment$1(this)).show();
    }

    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        // The list request waits for the enter animation to finish rather than being sent from
        // onCreateView.
        loadRecordList();
    }

    /**
     * Starts from an empty records list, so the first sort yields six groups that each hold only a
     * header placeholder. The adapter therefore has every section before any data arrives.
     */
    private void loadRecordList() {
        Date date = new Date();
        records = new ArrayList<>();
        groupedRecords = new HashMap<>();
        sort();
        recordItemAdapter = new RecordItem(getActivity(), groupedRecords);
        recordListView.setAdapter(recordItemAdapter);
        // The range ends at the current moment.
        endTime = Calendar.getInstance();
        Calendar aCal = new GregorianCalendar();
        aCal.setTime(date);
        try {
            // Overwrites the current date set just above, so the request starts at 1 Jan 2015
            // 00:00:00 as parsed by timeFormat.
            date = timeFormat.parse("2015-1-1 0:0:0");
            aCal.setTime(date);
            startTime = aCal;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The loading view stays up until the reply handler sees the final packet and closes it.
        showLoadingFragment(0, "");
        // 16729: playback file list command
        ipcData.getCamera().sendIOCtrl(16729,
                HiChipDefines.HI_P2P_S_PB_LIST_REQ.parseContent(0, startTime.getTimeInMillis(),
                        endTime.getTimeInMillis(), (byte) 0));
    }


    @OnClick(R.id.common_bar_back)
    public void toClose() {
        ipcData.getCamera().unregisterIOSessionListener(this);
        removeSelf();
    }


    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        ipcData.getCamera().unregisterIOSessionListener(this);
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ipcData.getCamera().unregisterIOSessionListener(this);
        unbinder.unbind();
    }

    /**
     * Pattern shared by the range start in loadRecordList and by the date comparator in sort.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Orders records newest first and then splits them by age relative to now into six buckets.
     * Any empty bucket gets a header entry with a null file, so every section always exists.
     */
    private void sort() {
        Collections.sort(records, new Comparator<RecordData>() {
            @Override
            public int compare(RecordData file0, RecordData file1) {
                Date myDate = null;
                try {
                    myDate = timeFormat.parse(file0.getFile().getDate());
                    Date compareDate = timeFormat.parse(file1.getFile().getDate());
                    // Comparing file1 against file0 gives descending order, so a 10:00 file comes
                    // before a 09:00 one; if either date fails to parse, the pair is treated as
                    // equal.
                    return compareDate.compareTo(myDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });

        long time = System.currentTimeMillis();

        ArrayList<RecordData> lastHour = new ArrayList<>();

        ArrayList<RecordData> three_hour = new ArrayList<>();

        ArrayList<RecordData> six_hour = new ArrayList<>();

        ArrayList<RecordData> one_day = new ArrayList<>();

        ArrayList<RecordData> three_day = new ArrayList<>();

        ArrayList<RecordData> other = new ArrayList<>();

        for (int i = 0; i < records.size(); i++) {
            // The age is in whole seconds, tested against 3600, 10800, 21600, 86400 and 259200 in
            // turn, and each record goes into the first bucket it falls under. For example, a file
            // 7200 s old fails the one-hour test and lands in three_hour.
            if ((time - records.get(i).getTime()) / 1000 < 60 * 60) {
                lastHour.add(records.get(i));
            } else if ((time - records.get(i).getTime()) / 1000 < 60 * 60 * 3) {
                three_hour.add(records.get(i));
            } else if ((time - records.get(i).getTime()) / 1000 < 60 * 60 * 6) {
                six_hour.add(records.get(i));
            } else if ((time - records.get(i).getTime()) / 1000 < 60 * 60 * 24) {
                one_day.add(records.get(i));
            } else if ((time - records.get(i).getTime()) / 1000 < 60 * 60 * 24 * 3) {
                three_day.add(records.get(i));
            } else {
                other.add(records.get(i));
            }
        }

        // One header object is shared by every empty bucket; its null file is what the item click
        // handler checks to ignore taps on it.
        RecordData header = new RecordData();
        header.setFile(null);


        if (lastHour.size() <= 0) {
            lastHour.add(header);
        }
        if (three_hour.size() <= 0) {
            three_hour.add(header);
        }
        if (six_hour.size() <= 0) {
            six_hour.add(header);
        }
        if (one_day.size() <= 0) {
            one_day.add(header);
        }
        if (three_day.size() <= 0) {
            three_day.add(header);
        }
        if (other.size() <= 0) {
            other.add(header);
        }
        // These keys are the section indices that the click listener receives as s.
        groupedRecords.put(0, lastHour);
        groupedRecords.put(1, three_hour);
        groupedRecords.put(2, six_hour);
        groupedRecords.put(3, one_day);
        groupedRecords.put(4, three_day);
        groupedRecords.put(5, other);
    }

    /**
     * Synchronized because it is appended to from the session callback and read on the UI thread
     * in convertFileInfos.
     */
    private List<HiChipDefines.HI_P2P_FILE_INFO> fileInfos = Collections.synchronizedList(new ArrayList<HiChipDefines.HI_P2P_FILE_INFO>());

    @Override
    public void receiveSessionState(HiCamera hiCamera, int i) {

    }


    /**
     * Running sum of the entry counts announced across all reply packets; it is only logged.
     */
    int total = 0;

    @Override
    public void receiveIOCtrlData(HiCamera hiCamera, int type, byte[] bytes, int state) {
        // Replies from any other camera are ignored.
        if (hiCamera != ipcData.getCamera()) {
            return;
        }
        switch (type) {
            // 16729: playback file list command
            case 16729:
                // Only successful replies of at least 12 bytes are parsed. Byte 9 gives the number
                // of entries in this packet, and byte 8 is tested for 1 further down to detect the
                // final packet.
                if (state == 0 && bytes.length >= 12) {
                    byte result = bytes[8];
                    byte count = bytes[9];

                    total += count;

                    if (count > 0) {
                        // 获取列表前12个固定字节无数据
                        for (int j = 0; j < count; j++) {
                            int temp = HiChipDefines.HI_P2P_FILE_INFO.sizeof();

                            byte[] tempData = new byte[24];

                            // Entry j begins after the 12 leading bytes at j times the entry size;
                            // with 24-byte entries, j = 2 starts at offset 60. The bound check
                            // stops at the first entry that would run past the packet.
                            int offset = j * temp + 12;
                            if (offset < 0 || offset + tempData.length > bytes.length) {
                                break;
                            }

                            System.arraycopy(bytes, offset, tempData, 0, 24);

                            HiChipDefines.HI_P2P_FILE_INFO fileInfo = new HiChipDefines.HI_P2P_FILE_INFO(tempData);
                            fileInfos.add(fileInfo);

                        }
                        // Earlier packets only accumulate into fileInfos; the packet flagged 1
                        // triggers conversion and display.
                        if (result == 1) {
                            getMainActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The order matters: convertFileInfos appends to records, sort
                                    // rebuilds the buckets in groupedRecords from them, and only
                                    // then is the adapter notified.
                                    convertFileInfos();
                                    sort();
                                    i("total:" + total);
                                    recordItemAdapter.notifyDataSetChanged();
                                    closeTimeOutLoadinFramgmentWithErrorAlert();
                                    recordListView.setOnItemClickListener(new PinnedHeaderListView.PinnedItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int s, int position, long id) {

                                            // Header placeholders carry no file and cannot be
                                            // played.
                                            if (groupedRecords.get(s).get(position).getFile() == null) {
                                                return;
                                            }
                                            // Marks the item as viewed and stores its file name in
                                            // preferences, which convertFileInfos checks to
                                            // restore the mark on later loads.
                                            recordItemAdapter.getList().get(s).get(position).setClick(true);
                                            recordItemAdapter.notifyDataSetChanged();
                                            Preferences.SaveSP(recordItemAdapter.getList().get(s).get(position).getFile().getName(), "1");
                                            HiChipDefines.HI_P2P_FILE_INFO recordFile = recordItemAdapter.getList().get(s).get(position).getFile().getFile_info();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("pid", ipcData.getCamera().getUid());
                                            bundle.putString("user", ipcData.getCamera().getUsername());
                                            bundle.putString("password", ipcData.getCamera().getPassword());
                                            // Passes the camera credentials and the file's start
                                            // time to the player, along with start, end and
                                            // duration in milliseconds. For example, 10:00:00 to
                                            // 10:05:00 gives a pb_time of 300000.
                                            bundle.putByteArray("st", recordFile.sStartTime.parseContent());
                                            long startTime = recordFile.sStartTime.getTimeInMillis();
                                            long endtime = recordFile.sEndTime.getTimeInMillis();
                                            bundle.putLong("pb_time", endtime - startTime);
                                            bundle.putLong("start_time", startTime);
                                            bundle.putLong("end_time", endtime);
                                            Intent xiaoHeiPlayIntent = new Intent(getDelegateActivity(), XiaoHeiRecordPlayActivity.class);
                                            xiaoHeiPlayIntent.putExtras(bundle);
                                            startActivity(xiaoHeiPlayIntent);
                                        }

                                        @Override
                                        public void onSectionClick(AdapterView<?> parent, View section, int s, long id) {

                                        }
                                    });
                                }
                            });
                        }
                    }
                }
                break;
        }
    }

    /**
     * Wraps each parsed entry in a RecordData whose file name combines the start time string with
     * the entry size. That name is the preferences key for the viewed mark, and a start time that
     * fails to parse leaves setTime uncalled.
     */
    private void convertFileInfos() {
        for (int i = 0; i < fileInfos.size(); i++) {
            RecordData recordData = new RecordData();
            recordData.setClick(false);
            recordData.setHeader(false);
            RecordFile recordFile = new RecordFile("recodeFile" + fileInfos.get(i).sStartTime.toString() + HiChipDefines.HI_P2P_FILE_INFO.sizeof(), fileInfos.get(i).sStartTime.toString(), HiChipDefines.HI_P2P_FILE_INFO.sizeof());
            try {
                recordData.setTime(DateUtils.stringToLong(fileInfos.get(i).sStartTime.toString(), "yyyy-MM-dd HH:mm:ss"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            recordFile.setFile_info(fileInfos.get(i));
            recordData.setFile(recordFile);
            if (Preferences.SpExists(recordData.getFile().getName())) {
                recordData.setClick(true);
            }
            records.add(recordData);
        }
    }

}
