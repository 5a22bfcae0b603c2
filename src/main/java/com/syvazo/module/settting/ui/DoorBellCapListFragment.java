/*
 * Lists the current hub's doorbell captures in a swipe-menu list and deletes one on request.
 * onCreateView builds the left-swipe delete menu, sets an empty adapter, shows a loading overlay
 * and enqueues getDoorBellCapCall, and the reply replaces the adapter's data. A delete from a
 * swipe opens confirmDelete. Its OK sends getDeleteDoorBellCapCall with the capture's id and drops
 * that capture from the adapter's list only after the server answers with a body. The adapter's
 * data list is the one state that both paths share.
 */
package com.syvazo.module.settting.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.syvazo.coap.ApiClient;
import com.syvazo.model.DoorBell;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.adapter.DoorBellAdapter;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.CommonUtils;
import com.syvazo.util.StringUtils;
import com.semacalm.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The pictures the hub's doorbells took (getDoorBellCapCall); a row swiped left and confirmed is
 * deleted (getDeleteDoorBellCapCall).
 */
public class DoorBellCapListFragment extends BaseFragment {

    /**
     * Holds the rows shown; the load and each delete both write its data list and then call
     * notifyDataSetChanged.
     */
    private DoorBellAdapter adapter;

    private LocalTextView listviewEmpty;

    public static DoorBellCapListFragment newInstance() {
        return new DoorBellCapListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.security_plugs_list_layout, container, false);
        ((LocalTextView) view.findViewById(R.id.common_bar_title)).setLocalText(getResources().getString(R.string.doorbell_capture));
        view.findViewById(R.id.common_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });
        listviewEmpty = view.findViewById(R.id.listview_empty);
        listviewEmpty.setLocalText(getResources().getString(R.string.listview_empty));
        SwipeMenuListView listView = view.findViewById(R.id.security_listview);
        // Each row gets the same single menu item, a delete button 90 dp wide on the delete
        // colour, so index in the click callback is always 0.
        listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(R.color.colorDelete);
                deleteItem.setWidth(CommonUtils.dip2px(getActivity(), 90));
                deleteItem.setTitleSize(13);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitle(StringUtils.s(getResources().getString(R.string.smart_plugs_list_delete)));
                menu.addMenuItem(deleteItem);
            }
        });
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Returning false lets the swipe list close the opened menu; the row stays until
                // the delete succeeds.
                confirmDelete(position);
                return false;
            }
        });
        // The empty text shows whenever the adapter has no rows: before the reply arrives, after a
        // failed load, and once the last capture is deleted.
        listView.setEmptyView(listviewEmpty);
        adapter = new DoorBellAdapter(getDelegateActivity(), new ArrayList<DoorBell.ResultBean>());
        listView.setAdapter(adapter);
        // Both callbacks close this overlay, whether the call succeeds or fails.
        showTimeOutLoadinFramgment();
        ApiClient.getApi().getDoorBellCapCall(AppDataManager.getInstance().getCurrentDeviceId()).enqueue(new Callback<DoorBell>() {
            @Override
            public void onResponse(Call<DoorBell> call, Response<DoorBell> response) {
                closeLoadingFragment();
                // A reply for a closed page, or one with no result list, is dropped and the list
                // stays empty; a failed load shows no toast.
                if (isAdded() && response.body() != null && response.body().getResult() != null) {
                    // Copying into a fresh list gives the adapter a list of its own, and the
                    // delete path later removes entries from it.
                    adapter.setData(new ArrayList<DoorBell.ResultBean>(response.body().getResult()));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<DoorBell> call, Throwable t) {
                closeLoadingFragment();
            }
        });
        return view;
    }

    private void confirmDelete(final int position) {
        CustomAlertDialog.createBuilder(getDelegateActivity()).setOk(getResources().getString(R.string.smart_plugs_list_delete_yes))
                .setCancel(getResources().getString(R.string.smart_plugs_list_delete_no))
                .setContent(getResources().getString(R.string.smart_plugs_list_delete_confirm)).setOKListener(new CustomAlertDialog.OkListener() {
            @Override
            public void onOkClick() {
                showTimeOutLoadinFramgmentWithErrorAlert();
                // The capture is read when OK is pressed and kept as an object, so the later
                // remove(capture) drops that entry even if its position has shifted: with [A, B,
                // C] and B swiped at position 1, success leaves [A, C].
                final DoorBell.ResultBean capture = adapter.getData().get(position);
                ApiClient.getApi().getDeleteDoorBellCapCall(AppDataManager.getInstance().getCurrentDeviceId(), capture.getId())
                        .enqueue(new Callback<StringResponseEntry>() {
                            @Override
                            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                                closeTimeOutLoadinFramgmentWithErrorAlert();
                                // An error status or an empty body counts as failure: the toast
                                // shows and the row stays.
                                if (!response.isSuccessful() || response.body() == null) {
                                    showErrorToast();
                                    return;
                                }
                                adapter.getData().remove(capture);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                                closeTimeOutLoadinFramgmentWithErrorAlert();
                                showErrorToast();
                            }
                        });
            }
        }).preBuilder().show();
    }
}
