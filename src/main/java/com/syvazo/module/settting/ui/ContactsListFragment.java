/*
 * Lists the current hub's members and its phone-only contacts in one ListView and handles editing
 * them. reload fetches members first and contacts second, building a new list that replaces the
 * shown one only when both have arrived. While reading members it also records the current user's
 * permission, which decides what the long-press sheet offers. A sheet choice either changes a
 * member's permission in place or deletes the row and reloads. Adding goes through the contacts
 * permission, a contact picker, an optional country-code dialog and one upload of all picked
 * contacts as a JSON array; after the upload the list reloads. ContactItem types keep the rows
 * apart: 0 for a header, 1 for a member, 2 for a phone-only contact.
 */
package com.syvazo.module.settting.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvazo.coap.ApiClient;
import com.syvazo.model.ContactItem;
import com.syvazo.model.ContactListData;
import com.syvazo.model.DeleteMember;
import com.syvazo.model.MemberListEntry;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.model.UserPermissonUpdata;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.adapter.ChoosePhoneZoneAdapter;
import com.syvazo.module.settting.adapter.ContactsListAdapter;
import com.syvazo.module.settting.callback.ContactActionListener;
import com.syvazo.ui.ActionSheet;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.StringUtils;
import com.semacalm.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The hub's members and its phone-only contacts, under a header each. A member's row opens its
 * alert channels; a long press deletes a row, or lets an admin change a member's permission. The
 * add button picks contacts from the address book.
 */
public class ContactsListFragment extends BaseFragment implements ContactActionListener, ActionSheet.ActionSheetListener {

    /**
     * Request code linking requestPermissions in toAddContacts to the check in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_READ_CONTACTS = 12;

    /** The permissions an admin can give, in the order of the sheet's first rows. */
    private static final int[] PERMISSIONS = {30, 20, 10};

    private ListView listView;
    private ContactsListAdapter adapter;
    /**
     * Passed to the adapter. It changes only by being cleared and refilled in reload or by an item
     * being edited in place, and each change is followed by notifyDataSetChanged.
     */
    private final ArrayList<ContactItem> contacts = new ArrayList<ContactItem>();
    /**
     * The current user's permission on this hub, taken from the member list. It stays 0 until the
     * first member list arrives and keeps its last value if the user is not listed; only 30
     * unlocks the permission rows.
     */
    private int myPermission;
    /**
     * The row whose sheet is open; onOtherButtonClick acts on it once the user picks.
     */
    private ContactItem selected;

    public static ContactsListFragment newInstance() {
        return new ContactsListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contacts_list_layout, container, false);
        ((LocalTextView) view.findViewById(R.id.common_bar_title)).setLocalText(getResources().getString(R.string.contacts_list_title));
        view.findViewById(R.id.common_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });
        view.findViewById(R.id.common_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAddContacts();
            }
        });
        listView = (ListView) view.findViewById(R.id.contacts_listview);
        adapter = new ContactsListAdapter(getDelegateActivity(), contacts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only member rows open the alert channel screen; header and phone-only rows
                // ignore taps. This fragment is set as that screen's callback so it can ask for a
                // reload or a delete.
                if (contacts.get(position).getType() == 1) {
                    ContactsPushSettingFragment fragment = ContactsPushSettingFragment.newInstance(contacts.get(position));
                    fragment.setCallBack(ContactsListFragment.this);
                    getDelegateActivity().addCommonFragment(fragment);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                toEdit(contacts.get(position));
                // Returning true consumes the long press, even on a header row where toEdit does
                // nothing, so no tap event follows it.
                return true;
            }
        });
        reload();
        return view;
    }

    /**
     * Loads the members, then the phone-only contacts.
     */
    @Override
    public void reload() {
        final String deviceId = AppDataManager.getInstance().getCurrentDeviceId();
        ApiClient.getApi().getMemberList(deviceId).enqueue(new Callback<MemberListEntry>() {
            @Override
            public void onResponse(Call<MemberListEntry> call, Response<MemberListEntry> response) {
                // The answer can come after the screen has closed.
                if (!isAdded()) {
                    return;
                }
                if (response.body() == null) {
                    showErrorToast();
                    return;
                }
                // Built in a local list and shown only after the contacts call succeeds, so a
                // failure in either call leaves the old list on screen.
                final ArrayList<ContactItem> items = new ArrayList<ContactItem>();
                // The members header always comes first, even when the hub returns no members.
                items.add(new ContactItem(0, StringUtils.s(getResources().getString(R.string.contacts_list_members))));
                for (MemberListEntry.MemberBean member : response.body().getResult()) {
                    // A member row carries its uid as the second constructor argument, where a
                    // contact row carries its name.
                    ContactItem item = new ContactItem(1, member.getUid());
                    item.setUid(member.getUid());
                    item.setPhoto(member.getPhoto());
                    item.setPhone(member.getPhone());
                    item.setPermission(member.getPermission());
                    item.setPush(member.isPush());
                    item.setSms(member.isSms());
                    item.setCall(member.isCall());
                    items.add(item);
                    // The current user's own row sets myPermission, which toEdit and
                    // onOtherButtonClick read later.
                    if (member.getUid().equals(AppDataManager.getInstance().getUser().getResult().getUid())) {
                        myPermission = member.getPermission();
                    }
                }
                // Started only once the members are in, so both groups land in one list in a fixed
                // order: members, then contacts.
                ApiClient.getApi().getContactsListCall(deviceId).enqueue(new Callback<ContactListData>() {
                    @Override
                    public void onResponse(Call<ContactListData> call, Response<ContactListData> response) {
                        if (!isAdded()) {
                            return;
                        }
                        if (response.body() == null) {
                            showErrorToast();
                            return;
                        }
                        // The contacts header is added only when there is at least one contact, so
                        // an empty result shows no second heading.
                        if (!response.body().getResult().isEmpty()) {
                            items.add(new ContactItem(0, StringUtils.s(getResources().getString(R.string.contacts_list_contacts))));
                        }
                        for (ContactListData.ContactBean contact : response.body().getResult()) {
                            ContactItem item = new ContactItem(2, contact.getName());
                            item.setPhone(contact.getPhone());
                            items.add(item);
                        }
                        // The field is final, so the rows are swapped by clearing and refilling
                        // it, and the adapter is told afterwards.
                        contacts.clear();
                        contacts.addAll(items);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<ContactListData> call, Throwable t) {
                        showErrorToast();
                    }
                });
            }

            @Override
            public void onFailure(Call<MemberListEntry> call, Throwable t) {
                showErrorToast();
            }
        });
    }

    @Override
    public void updata() {
        // Called back from the alert channel screen; a full reload picks up its changes.
        reload();
    }

    /**
     * A contact's sheet only deletes; an admin's sheet for another member also sets its permission.
     */
    private void toEdit(ContactItem item) {
        // Header rows have no actions.
        if (item.getType() == 0) {
            return;
        }
        selected = item;
        ArrayList<String> titles = new ArrayList<String>();
        // The permission rows come first so their positions 0 to 2 line up with PERMISSIONS;
        // delete is always the last row.
        if (canChangePermission(item)) {
            titles.addAll(Arrays.asList(StringUtils.s(getResources().getString(R.string.contacts_list_admin)),
                    StringUtils.s(getResources().getString(R.string.contacts_list_user)),
                    StringUtils.s(getResources().getString(R.string.contacts_list_guest))));
        }
        titles.add(StringUtils.s(getResources().getString(R.string.contacts_list_delete)));
        ActionSheet.createBuilder(getDelegateActivity(), getDelegateActivity().getSupportFragmentManager())
                .setTitle(false).setCancelButtonTitle(StringUtils.s(getResources().getString(R.string.contacts_list_cancel)))
                .setOtherButtonTitles(titles.toArray(new String[titles.size()])).setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    private boolean canChangePermission(ContactItem item) {
        // True only for a member row, only when the user holds 30, and never for the user's own
        // row, so an admin cannot change their own permission here.
        return item.getType() == 1 && myPermission == 30
                && !item.getUid().equals(AppDataManager.getInstance().getUser().getResult().getUid());
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // With permission rows the sheet has four rows: 0 to 2 set 30, 20 or 10, and 3 deletes.
        // Without them it has only the delete row at 0. For example, an admin picking row 1 on
        // another member sets 20, while row 3 deletes that member.
        if (canChangePermission(selected) && index < PERMISSIONS.length) {
            changePermission(selected, PERMISSIONS[index]);
        } else {
            deletItem(selected);
        }
    }

    private void changePermission(final ContactItem item, final int permission) {
        ApiClient.getApi().getModifyUserPermissionCall(AppDataManager.getInstance().getCurrentDeviceId(), item.getUid(), permission)
                .enqueue(new Callback<StringResponseEntry>() {
                    @Override
                    public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                        if (!response.isSuccessful()) {
                            showErrorToast();
                            return;
                        }
                        // On success the item is changed in place instead of reloading the list,
                        // and the change is announced on EventBus.
                        item.setPermission(permission);
                        adapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new UserPermissonUpdata());
                    }

                    @Override
                    public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                        showErrorToast();
                    }
                });
    }

    /**
     * A member leaves the hub; a phone-only contact is removed by its number.
     */
    @Override
    public void deletItem(final ContactItem item) {
        String deviceId = AppDataManager.getInstance().getCurrentDeviceId();
        // Members are removed by uid and phone-only contacts by phone number, matching how each
        // row was built in reload.
        Call<StringResponseEntry> call = item.getType() == 1 ? ApiClient.getApi().getDeleteMemberCall(deviceId, item.getUid())
                : ApiClient.getApi().getDeleteContactsCall(deviceId, item.getPhone());
        call.enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                // Any non-2xx reply counts as failure, and nothing is changed locally.
                if (!response.isSuccessful()) {
                    showErrorToast();
                    return;
                }
                if (item.getType() == 1) {
                    // the settings page redraws the member count and avatars from the hub data
                    AppDataManager.getInstance().getMultiDataEntryResultBean().getMember_setting().removeMember(item.getUid());
                    EventBus.getDefault().post(new DeleteMember());
                }
                // Reloaded from the server for both row types, so the list shows what the hub now
                // holds.
                reload();
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                showErrorToast();
            }
        });
    }

    /**
     * The address book is read only once the user has allowed it.
     */
    private void toAddContacts() {
        // Without the permission, the request is made and this call ends.
        // onRequestPermissionsResult comes back here once it is granted, and a refusal does
        // nothing further.
        if (ContextCompat.checkSelfPermission(getDelegateActivity(), Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
            return;
        }
        ContactsPicker picker = ContactsPicker.newInstance();
        picker.setCallBack(new ContactsPicker.SelectCallback() {
            @Override
            public void onSelect(ArrayList<HashMap<String, String>> selectList) {
                toChooseZone(selectList);
            }
        });
        getDelegateActivity().addCommonFragment(picker);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is empty when the request is cancelled, so its length is checked before the
        // first result is read.
        if (requestCode == REQUEST_READ_CONTACTS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            toAddContacts();
        }
    }

    /**
     * Numbers without a country code get the one the user picks, in place of a trunk 0.
     */
    private void toChooseZone(final ArrayList<HashMap<String, String>> selectList) {
        boolean needZone = false;
        for (HashMap<String, String> contact : selectList) {
            // One number without a leading "+" is enough to ask for a zone; numbers that have one
            // are later sent unchanged.
            needZone |= !contact.get("phone").startsWith("+");
        }
        // Every number already has a "+", so the empty zone is never prefixed to any of them.
        if (!needZone) {
            addContacts(selectList, "");
            return;
        }
        final ArrayList<String> zones = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.phone_zones)));
        final ChoosePhoneZoneAdapter zoneAdapter = new ChoosePhoneZoneAdapter(getDelegateActivity(), zones);
        new AlertDialog.Builder(getDelegateActivity())
                .setTitle(StringUtils.s(getResources().getString(R.string.contacts_list_zone)))
                .setAdapter(zoneAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the text before the first space of the chosen entry is used as the
                        // code; what the adapter then returns from getIndex goes to addContacts.
                        zoneAdapter.setIndex(zones.get(which).split(" ")[0]);
                        addContacts(selectList, zoneAdapter.getIndex());
                    }
                }).show();
    }

    private void addContacts(ArrayList<HashMap<String, String>> selectList, String zone) {
        JSONArray array = new JSONArray();
        try {
            for (HashMap<String, String> contact : selectList) {
                // Spaces are removed before the "+" check, so "+31 6 12" counts as already coded.
                String phone = contact.get("phone").replace(" ", "");
                // Worked example: "0612 345" with zone "+31" becomes "0612345", loses its one
                // leading 0, and is sent as "+31612345"; "+31612345" is sent as it is.
                array.put(new JSONObject().put("name", contact.get("name")).put("phone", phone.startsWith("+") ? phone : zone + phone.replaceFirst("^0", "")));
            }
        } catch (JSONException e) {
            return;
        }
        ApiClient.getApi().getAddmulticontactmanually(AppDataManager.getInstance().getCurrentDeviceId(), array.toString())
                .enqueue(new Callback<StringResponseEntry>() {
                    @Override
                    public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                        // Reloads on any reply, successful or not, so the list shows whatever the
                        // hub accepted.
                        reload();
                    }

                    @Override
                    public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                        showErrorToast();
                    }
                });
    }
}
