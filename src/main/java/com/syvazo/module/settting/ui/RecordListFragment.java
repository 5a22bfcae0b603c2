/*
 * Lists a camera's recorded video files in six age groups and opens a player for the one tapped.
 * Once onFinishAnim fires, requestRecordList sends a list request to the camera. File entries come
 * back through receiveIOCtrlData or recordFileList and become RecordData items; sort() orders them
 * newest first and rebuilds recordGroups, the map the adapter displays. The action sheet from
 * toSeletcTime jumps between those groups. ipcData must be set through setIpcData before the view
 * is created, and the camera listener registered in initData is removed in onDestroyView.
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
import com.semacalm.R;

import hsl.p2pipcam.activity.SettingsListener;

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

public class RecordListFragment extends BaseFragment implements ICameraIOSessionCallback, SettingsListener {
    private Unbinder unbinder;

    public static RecordListFragment newInstance() {
        return new RecordListFragment();
    }

    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar_left_icon)
    ImageView commonBarLeftIcon;
    @BindView(R.id.record_list_view)
    HeaderListView recordListView;
    private RecordItem recordAdapter;
    private IPCData ipcData;

    /**
     * Synchronized because receiveIOCtrlData appends to it while parsing, before anything is
     * handed to the UI thread.
     */
    private List<HiChipDefines.HI_P2P_FILE_INFO> fileInfos = Collections.synchronizedList(new ArrayList<HiChipDefines.HI_P2P_FILE_INFO>());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        View view = inflater.inflate(R.layout.record_list_layout, container,false);
        // Views are bound before initData runs, so commonBarTitle exists when it receives its
        // text.
        unbinder = ButterKnife.bind(this,view);
        showBlueTimeOutLoadinFramgment();
        initData();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText("Play Record");
        // Throws if ipcData was never set, because newInstance leaves it null; the registration
        // here is undone in onDestroyView.
        ipcData.getCamera().registerIOSessionListener(this);
    }

    public IPCData getIpcData() {
        return ipcData;
    }

    public void setIpcData(IPCData ipcData) {
        this.ipcData = ipcData;
    }

    @OnClick(R.id.common_bar_left_icon)
    public void toSeletcTime() {
        // The six option titles follow the same order as the groups built by sort(), so option
        // index k jumps to group k in RecordListFragment$1.
        ActionSheet.createBuilder(getDelegateActivity().getApplicationContext(), getDelegateActivity().getSupportFragmentManager())
                .setTitle(false)
                .setCancelButtonTitle(StringUtils.getLocalText(getResources().getString(R.string.device_management_add_cancel)))
                .setOtherButtonTitles(StringUtils.getLocalText(getResources().getString(R.string.record_one_hour)),
                        StringUtils.getLocalText(getResources().getString(R.string.record_three_hour)),
                        StringUtils.getLocalText(getResources().getString(R.string.record_six_hour)),
                        StringUtils.getLocalText(getResources().getString(R.string.record_one_day)),
                        StringUtils.getLocalText(getResources().getString(R.string.record_three_day)),
                        StringUtils.getLocalText(getResources().getString(R.string.record_more))).setCancelableOnTouchOutside(true)
                .setListener(new RecordListFragment$1(this)).show();
    }

    /**
     * Time window of the last list request: endTime is the moment of the request and startTime the
     * fixed earliest date.
     */
    Calendar startTime;
    Calendar endTime;

    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        requestRecordList();
    }


    /**
     * All loaded entries, newest first after sort(); recordGroups splits them by age into keys 0
     * to 5.
     */
    ArrayList<RecordData> records;
    HashMap<Integer, ArrayList<RecordData>> recordGroups;

    private void requestRecordList() {
        Date curDate =new Date();
        // Both collections are replaced on each request. sort() runs on the empty list first, so
        // the adapter starts with six groups that each hold one placeholder row.
        records = new ArrayList<>();
        recordGroups = new HashMap<>();
        sort();
        recordAdapter = new RecordItem(getActivity(), recordGroups);
        recordListView.setAdapter(recordAdapter);
        endTime = Calendar.getInstance();
        Calendar cal=new GregorianCalendar();

        cal.setTime(curDate);
        try {
            // Records are listed from 2015-01-01 00:00:00 up to now
            cal.setTime(dateFormat.parse("2015-1-1 0:0:0"));
            startTime=cal;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        showTimeOutLoadinFramgment();
        // receiveIOCtrlData checks for the same code 8193, so replies to this request are parsed
        // there; start and end are sent as epoch milliseconds.
        ipcData.getCamera().sendIOCtrl(8193, HiChipDefines.HI_P2P_S_PB_LIST_REQ.parseContent(
                0, startTime.getTimeInMillis(), endTime.getTimeInMillis(), (byte) (0)));
    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initData, so camera callbacks stop before the views are
        // unbound on the next line.
        ipcData.getCamera().unregisterIOSessionListener(this);
        unbinder.unbind();
    }

    @Override
    public void callBack_getParam(long s, long l, String s1) {

    }

    @Override
    public void callBack_setParam(long s, long l, int i) {

    }

    @Override
    public void recordFileList(long sessionId, int count, String fileName, String date, int size) {
        // A count of zero or less closes the loading view and refreshes with whatever records
        // already holds, which after a fresh request means six placeholder rows.
        if (count <= 0) {
            closeLoadingFragment();
            sort();
            getMainActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recordAdapter.notifyDataSetChanged();
                }
            });
        } else {
            // Each call delivers one file. The item starts unplayed and is marked clicked if
            // Preferences already has a key for its file name.
            RecordData item = new RecordData();
            item.setClick(false);
            item.setHeader(false);
            RecordFile recordFile = new RecordFile(fileName,
                    date, size);
            try {
                // If the date fails to parse, the item keeps whatever time RecordData starts with
                // and is still added.
                item.setTime(DateUtils.stringToLong(date,"yyyy-MM-dd HH:mm:ss"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            item.setFile(recordFile);
            if (Preferences.SpExists(item.getFile().getName())) {
                item.setClick(true);
            }
            records.add(item);
            // The list is finished only when the stored item count equals the reported count, for
            // example on the third call when count is 3.
            if (count == records.size()) {
                sort();
                getDelegateActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recordAdapter.notifyDataSetChanged();
                        recordListView.setOnItemClickListener(new PinnedHeaderListView.PinnedItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int sectionPosition, int position, long id) {
                                // Placeholder rows added by sort() have a null file, so tapping an
                                // empty group does nothing.
                                if(recordGroups.get(sectionPosition).get(position).getFile()==null){
                                    return;
                                }
                                // The played flag is set in memory and also stored in Preferences
                                // under the file name, so it survives a rebuild of the list.
                                recordAdapter.getList().get(sectionPosition).get(position).setClick(true);
                                recordAdapter.notifyDataSetChanged();
                                Preferences.SaveSP(recordAdapter.getList().get(sectionPosition).get(position).getFile().getName(), "1");
                                HiChipDefines.HI_P2P_FILE_INFO fileInfo = recordAdapter.getList().get(sectionPosition).get(position).getFile().getFile_info();
                                if (fileInfo == null) {
                                    return;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("pid", ipcData.getCamera().getUid());
                                bundle.putString("user", ipcData.getCamera().getUsername());
                                bundle.putString("password", ipcData.getCamera().getPassword());
                                bundle.putByteArray("st", fileInfo.sStartTime.parseContent());
                                long start_time = fileInfo.sStartTime.getTimeInMillis();
                                long end_time = fileInfo.sEndTime.getTimeInMillis();
                                // pb_time is the clip length in milliseconds; for example, a start
                                // of 10:00:00 and an end of 10:05:00 give 300000.
                                bundle.putLong("pb_time", end_time - start_time);
                                bundle.putLong("star_time", start_time);
                                bundle.putLong("end_time", end_time);
                                Intent intent = new Intent(getDelegateActivity(), XiaoHeiRecordPlayActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }

                            @Override
                            public void onSectionClick(AdapterView<?> parent, View view, int sectionPosition, long id) {

                            }
                        });
                        closeLoadingFragment();
                    }
                });
            }
        }
    }
    /**
     * Shared by requestRecordList and the sort comparator; dates from RecordFile.getDate() must
     * match this pattern or the pair compares as equal.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private void sort() {
        // Newest first, because the comparator calls compareTo with its arguments swapped; a date
        // that fails to parse makes the pair compare as equal.
        Collections.sort(records, new Comparator<RecordData>() {
            @Override
            public int compare(RecordData recordData, RecordData t1) {
                try {
                    Date date1 = dateFormat.parse(recordData.getFile().getDate());
                    Date date2 = dateFormat.parse(t1.getFile().getDate());
                    return date2.compareTo(date1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
        // Age is measured against the time of this call, so running sort() again later can move
        // entries into older groups.
        long curTime = System.currentTimeMillis();
        ArrayList<RecordData> recordsOneHour = new ArrayList<>();
        ArrayList<RecordData> recordsThreeHour = new ArrayList<>();
        ArrayList<RecordData> recordsSixHour = new ArrayList<>();
        ArrayList<RecordData> recordsOneDay = new ArrayList<>();
        ArrayList<RecordData> recordsThreeDay = new ArrayList<>();
        ArrayList<RecordData> recordsMore = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            // Whole seconds of age select the first bucket whose bound is not reached; a file 2
            // hours old is 7200 s, which is not under 3600 but is under 10800, so it lands in the
            // three-hour group.
            if ((curTime - records.get(i).getTime()) / 1000 < 60 * 60) {
                recordsOneHour.add(records.get(i));
            } else if ((curTime - records.get(i).getTime()) / 1000 < 3 * 60 * 60) {
                recordsThreeHour.add(records.get(i));
            } else if ((curTime - records.get(i).getTime()) / 1000 < 6 * 60 * 60) {
                recordsSixHour.add(records.get(i));
            } else if ((curTime - records.get(i).getTime()) / 1000 < 24 * 60 * 60) {
                recordsOneDay.add(records.get(i));
            } else if ((curTime - records.get(i).getTime()) / 1000 < 3 * 24 * 60 * 60) {
                recordsThreeDay.add(records.get(i));
            } else {
                recordsMore.add(records.get(i));
            }
        }
        // One placeholder instance with a null file goes into every empty group so each section
        // still shows a row; onItemClick ignores it because its file is null.
        RecordData emptyRecord=new RecordData();
        emptyRecord.setFile(null);
        if(recordsOneHour.size()<=0){
            recordsOneHour.add(emptyRecord);
        }
        if(recordsThreeHour.size()<=0){
            recordsThreeHour.add(emptyRecord);
        }
        if(recordsSixHour.size()<=0){
            recordsSixHour.add(emptyRecord);
        }
        if(recordsOneDay.size()<=0){
            recordsOneDay.add(emptyRecord);
        }
        if(recordsThreeDay.size()<=0){
            recordsThreeDay.add(emptyRecord);
        }
        if(recordsMore.size()<=0){
            recordsMore.add(emptyRecord);
        }
        // Keys 0 to 5 replace the lists in the same map object that was passed to the adapter, in
        // the order of the action-sheet options.
        recordGroups.put(0, recordsOneHour);
        recordGroups.put(1, recordsThreeHour);
        recordGroups.put(2, recordsSixHour);
        recordGroups.put(3, recordsOneDay);
        recordGroups.put(4, recordsThreeDay);
        recordGroups.put(5, recordsMore);

    }

    @Override
    public void receiveSessionState(HiCamera hiCamera, int i) {

    }

    @Override
    public void receiveIOCtrlData(HiCamera hiCamera, int type, byte[] data, int param) {
        // Replies from any camera other than this fragment's are ignored.
        if(hiCamera!=ipcData.getCamera()){
            return;
        }
        // Parsing happens only for param 0, the same code sent in requestRecordList, and a payload
        // of at least 12 bytes.
        if (param == 0) {
            if (type == 8193) {
                if (data.length >= 12) {
                    // Byte 9 holds the number of file entries, which start at offset 12
                    byte recordNumber = data[9];
                    // data[9] is a signed byte, so values above 127 read as negative and nothing
                    // is parsed.
                    if (recordNumber >= 0) {
                        final ArrayList<RecordData> newItems = new ArrayList<>();
                        HiChipDefines.HI_P2P_FILE_INFO fileInfo;
                        for (int i = 0; i < recordNumber; i++) {
                            byte[] file_info = new byte[24];
                            // Each entry starts sizeof() bytes after the previous one, but a fixed
                            // 24 bytes are copied. The loop stops at the first entry whose 24
                            // bytes would run past the end; in 60 bytes, an entry fits only at an
                            // offset up to 36.
                            int offset = i * HiChipDefines.HI_P2P_FILE_INFO.sizeof() + 12;
                            if (offset < 0 || offset > data.length - file_info.length) {
                                break;
                            }
                            System.arraycopy(data,
                                    offset,
                                    file_info, 0,
                                    file_info.length);
                            fileInfo = new HiChipDefines.HI_P2P_FILE_INFO(file_info);
                            fileInfos.add(fileInfo);
                            RecordData item = new RecordData();
                            item.setClick(false);
                            item.setHeader(false);
                            // This name, built from the start time and the entry size, is the key
                            // Preferences uses to remember played files.
                            RecordFile recordFile = new RecordFile("recodeFile" + fileInfo.sStartTime.toString() + HiChipDefines.HI_P2P_FILE_INFO.sizeof(),
                                    fileInfo.sStartTime.toString(), HiChipDefines.HI_P2P_FILE_INFO.sizeof());
                            try {
                                item.setTime(DateUtils.stringToLong(fileInfo.sStartTime.toString(),"yyyy-MM-dd HH:mm:ss"));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            recordFile.setFile_info(fileInfo);
                            item.setFile(recordFile);
                            if (Preferences.Exists(item.getFile().getName())) {
                                item.setClick(true);
                            }
                            // Items are collected in newItems and added to records only inside the
                            // Runnable, so records and recordGroups change on the UI thread where
                            // the adapter reads them.
                            newItems.add(item);
                        }
                        getMainActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each reply adds to records, re-sorts and reinstalls the click
                                // listener, so several replies build up into one list.
                                records.addAll(newItems);
                                sort();
                                recordAdapter.notifyDataSetChanged();
                                closeTimeOutLoadinFramgmentWithErrorAlert();
                                recordListView.setOnItemClickListener(new PinnedHeaderListView.PinnedItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int sectionPosition, int position, long id) {
                                        if(recordGroups.get(sectionPosition).get(position).getFile()==null){
                                            return;
                                        }
                                        recordAdapter.getList().get(sectionPosition).get(position).setClick(true);
                                        recordAdapter.notifyDataSetChanged();
                                        Preferences.Put(recordAdapter.getList().get(sectionPosition).get(position).getFile().getName(), "1");
                                        HiChipDefines.HI_P2P_FILE_INFO fileInfo = recordAdapter.getList().get(sectionPosition).get(position).getFile().getFile_info();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("pid", ipcData.getCamera().getUid());
                                        bundle.putString("user", ipcData.getCamera().getUsername());
                                        bundle.putString("password", ipcData.getCamera().getPassword());
                                        // The player receives the raw start time plus start, end
                                        // and length in milliseconds, along with the camera's uid,
                                        // username and password.
                                        bundle.putByteArray("st", fileInfo.sStartTime.parseContent());
                                        long start_time = fileInfo.sStartTime.getTimeInMillis();
                                        long end_time = fileInfo.sEndTime.getTimeInMillis();
                                        bundle.putLong("pb_time", end_time - start_time);
                                        bundle.putLong("start_time", start_time);
                                        bundle.putLong("end_time", end_time);
                                        Intent intent = new Intent(getDelegateActivity(), XiaoHeiRecordPlayActivity.class);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onSectionClick(AdapterView<?> parent, View view, int sectionPosition, long id) {

                                    }
                                });
                            }
                        });
                    }
                }
            }
        }
    }
}
