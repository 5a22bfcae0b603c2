/*
 * Loads every phone entry from the device contacts provider into name/phone maps, lists them
 * through ContactsPickerAdapter, narrows the list as the user types in the search box, and on save
 * hands the adapter's selection to a SelectCallback. onCreateView binds the views first and only
 * then runs initData, because initData uses the bound title, list and search field. The full
 * contact list stays in the list field and is never changed. Filtering builds a fresh list for the
 * adapter each time, so clearing the query shows every contact again.
 */
package com.syvazo.module.settting.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.adapter.ContactsPickerAdapter;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactsPicker extends BaseFragment {

    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;

    private Unbinder unbinder;
    @BindView(R.id.contact_picker_listview)
    ListView contactPickerListview;
    @BindView(R.id.contact_search)
    EditText contactSearch;
    private ContactsPickerAdapter adapter;
    /**
     * Full unfiltered result of getAllContacts, kept so each new query filters from all contacts
     * rather than from the previous filtered result.
     */
    private ArrayList<HashMap<String, String>> list;
    /**
     * May be null; toSave then closes the picker without reporting the selection.
     */
    private SelectCallback callBack;

    public static ContactsPicker newInstance() {

        ContactsPicker fragment = new ContactsPicker();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.contact_picker_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    /**
     * Keeps an entry when its name or its phone contains s as a case-sensitive substring. For
     * example, "55" keeps phone "5551234", but "ann" does not match the name "Ann". An empty query
     * keeps every entry that has a non-empty name or phone, since every string contains "".
     */
    private void filterContacts(String s) {
        ArrayList<HashMap<String, String>> filterList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if ((!TextUtils.isEmpty(list.get(i).get("name")) && list.get(i).get("name").contains(s)) ||
                    (!TextUtils.isEmpty(list.get(i).get("phone")) && list.get(i).get("phone").contains(s))) {
                filterList.add(list.get(i));
            }
        }
        adapter.setList(filterList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns one map per phone number, not per contact: a contact with two numbers yields two
     * maps that share the same name, and contacts with no number are left out. It runs on the
     * calling thread and makes one extra query for each contact that has numbers.
     */
    public static ArrayList<HashMap<String, String>> getAllContacts(Context context) {
        //创建集合对象
        ArrayList<HashMap<String, String>> contactsList = new ArrayList<>();
        //内容解析者
        ContentResolver resolver = context.getContentResolver();
        //contacts表的uri
        Uri contactsUri = Uri.parse("content://com.android.contacts/contacts");
        Cursor cursor = resolver.query(contactsUri, null, null, null, null);
        //cursor初始指向-1位置
        //循环判断cursor是否可以下移，如果可以下移，返回true，如果不可以下移，返回false
        while (cursor.moveToNext()) {
            //取值
            String rawContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            int columnIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            String name = cursor.getString(columnIndex);

            // HAS_PHONE_NUMBER is above zero only for contacts that have numbers, so the
            // per-contact phone query is skipped for all the others.
            int isHaveNumber = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            if (isHaveNumber > 0) {

                // Selects the rows of the phone data table whose CONTACT_ID equals this contact's
                // _ID, which gives every number stored for the contact.
                Cursor rawContactCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + rawContactId, null, null);

                if (rawContactCursor.moveToFirst()) {
                    do {
                        String data1 = rawContactCursor.getString(rawContactCursor.getColumnIndex("data1"));
                        HashMap<String, String> map = new HashMap<>();
                        map.put("name", name);
                        map.put("phone", data1);
                        contactsList.add(map);
                    } while (rawContactCursor.moveToNext());
                }
                // Closed for each contact inside the loop, so at most one phone cursor is open at
                // a time.
                rawContactCursor.close();

            }
        }
        cursor.close();
        return contactsList;
    }

    @OnClick(R.id.common_bar_left)
    public void toSave(){
        if (callBack != null){
            // The selection is read from the adapter, which holds the selection state; this
            // fragment keeps none of its own.
            callBack.onSelect(adapter.getSelectList());
        }
        // Closes the picker whether or not a callback was set.
        removeSelf();
    }

    public SelectCallback getCallBack() {
        return callBack;
    }

    public void setCallBack(SelectCallback callBack) {
        this.callBack = callBack;
    }

    @Override
    public void initData() {
        commonBarTitle.setLocalText(getResources().getString(R.string.contact_add_input));
        // Contacts are loaded synchronously here, before the adapter is created, so the list is
        // complete when it is first shown.
        list = getAllContacts(getDelegateActivity());
        adapter = new ContactsPickerAdapter(getDelegateActivity(), list);
        contactPickerListview.setAdapter(adapter);
        contactSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters after every edit, using the whole current text of the search field.
                filterContacts(s.toString());
            }
        });
    }

    @OnClick(R.id.common_bar_back)
    public void close(){
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView, which clears the view fields and
        // the click listeners.
        unbinder.unbind();
    }

    /**
     * Receives the list of selected name/phone maps when the save button is pressed.
     */
    public interface SelectCallback {
        void onSelect(ArrayList<HashMap<String, String>> selectList);
    }

}
