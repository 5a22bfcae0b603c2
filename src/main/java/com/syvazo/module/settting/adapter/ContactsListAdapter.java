/*
 * Shows a sectioned contact list in which each ContactItem's getType value picks one of three row
 * kinds: a header text row, a full member row, or a reduced phone-only row. A member row shows an
 * avatar, the enabled alert channels, a status icon and a permission badge, and member rows
 * alternate between two background colors. Member and phone-only rows hide their divider when the
 * next item is a header or the row is last. The list belongs to the caller, and remove changes it
 * in place before asking for a redraw.
 */
package com.syvazo.module.settting.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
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

import com.syvazo.model.ContactItem;
import com.syvazo.ui.CircularView;
import com.syvazo.ui.TextAvatarDrawable;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.AvatarHelper;
import com.syvazo.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.semacalm.R;

import java.util.ArrayList;

public class ContactsListAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<ContactItem> contacts;
    /**
     * Holds two colors; a member row at position p uses colorIds[p % 2], so positions 4 and 5 get
     * the first and second color.
     */
    private int[] colorIds;

    public ContactsListAdapter(Activity activity, ArrayList<ContactItem> contacts) {
        colorIds = new int[]{R.color.colorMainFragmentListViewItemBG_1, R.color.colorMainFragmentListViewItemBG_2};
        mActivity = activity;
        this.contacts = contacts;
    }

    @Override
    public int getViewTypeCount() {
        // Android needs getItemViewType to return a value from 0 to this count minus one, so
        // getType must stay within 0 to 2.
        return 3;
    }


    @Override
    public int getItemViewType(int position) {
        // Views are recycled per type, so a header row is never given a member row's view, and
        // getView can cast the tag by type.
        return contacts.get(position).getType();
    }

    @Override
    public int getCount() {
        if (contacts != null) {
            return contacts.size();
        } else {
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
    public View getView(final int index, View view, final ViewGroup parent) {

        // view types: 0 = section header, 1 = member, 2 = phone-only contact
        int type = getItemViewType(index);
        ViewHolder holder = null;
        HeaderViewHolder header = null;
        if (type == 0) {
            if (view == null) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.contacts_item_header, null);
                header = new HeaderViewHolder(view);
                view.setTag(header);
            } else {
                try {
                    header = (HeaderViewHolder) view.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A header row uses the item's name field as the section title.
            header.contactsItemHeader.setText(contacts.get(index).getName());
        } else if (type == 1) {
            if (view == null) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.contact_list_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                try {
                    holder = (ViewHolder) view.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            holder.contactItemAvatar.setVisibility(View.VISIBLE);
            holder.contactItemStatus.setVisibility(View.VISIBLE);
            // A member row shows the uid as its name and the enabled alert channels as its
            // description.
            holder.contactItemName.setText(contacts.get(index).getUid());
            holder.contactItemDescription.setText(describeChannels(contacts.get(index)));
            // The index counts header rows too, so the colors follow the position in the whole
            // list, not the position within a section.
            holder.background.setBackgroundColor(mActivity.getResources().getColor(colorIds[index % colorIds.length]));
            TextAvatarDrawable drawable;
            // The signed-in user's own row gets a text avatar built from "me" with the flag set to
            // true; other rows use their uid.
            if (AppDataManager.getInstance().getUser().getResult().getUid().equals(contacts.get(index).getUid())) {
                drawable = AvatarHelper.getBaseTextDrawable(mActivity, "me", true);
            } else {
                drawable = AvatarHelper.getBaseTextDrawable(mActivity, contacts.get(index).getUid(), false);
            }
            int size = holder.contactItemAvatar.getLayoutParams().height;
            holder.contactItemAvatar.setBaseTextDrawable(drawable, size, size);
            // A stored photo name is loaded asynchronously over the text avatar, which stays in
            // place when no photo is set.
            if (!TextUtils.isEmpty(contacts.get(index).getPhoto())) {

                ImageLoader.getInstance().displayImage("http://images.example/" + contacts.get(index).getPhoto(), holder.contactItemAvatar);
            }
            // For a contact with no phone number, the status icon is dimmed to 20 percent opacity.
            if (TextUtils.isEmpty(contacts.get(index).getPhone())) {
                holder.contactItemStatus.setAlpha(0.2f);
            } else {
                holder.contactItemStatus.setAlpha(1.0f);
            }
            holder.contactItemPermisssion.setImageDrawable(getPermissionIcon(contacts.get(index).getPermission()));
            holder.contactItemPermisssion.setVisibility(View.VISIBLE);


            // The divider is hidden under the last row and under any row followed by a header; for
            // items [header, member, member, header], only position 1 shows its line.
            if (index == contacts.size() - 1) {
                holder.line.setVisibility(View.INVISIBLE);
            } else {
                if (contacts.get(index + 1).getType() == 0) {
                    holder.line.setVisibility(View.INVISIBLE);
                } else {
                    holder.line.setVisibility(View.VISIBLE);
                }
            }
        } else if (type == 2) {
            if (view == null) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.contact_list_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                try {
                    holder = (ViewHolder) view.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A phone-only row hides the avatar, status icon, permission icon and inner layout, so
            // only the name and phone text remain.
            holder.contactItemAvatar.setVisibility(View.GONE);
            holder.contactItemStatus.setVisibility(View.GONE);
            holder.contactItemPermisssion.setVisibility(View.GONE);
            holder.contactItemLayout.setVisibility(View.GONE);
            // With no stored name, the phone number is used as the title, so it then appears
            // twice.
            if (TextUtils.isEmpty(contacts.get(index).getName())) {
                holder.contactItemName.setText(contacts.get(index).getPhone());
            } else {
                holder.contactItemName.setText(contacts.get(index).getName());
            }
            holder.contactItemDescription.setText(contacts.get(index).getPhone());
            if (index == contacts.size() - 1) {
                holder.line.setVisibility(View.INVISIBLE);
            } else {
                if (contacts.get(index + 1).getType() == 0) {
                    holder.line.setVisibility(View.INVISIBLE);
                } else {
                    holder.line.setVisibility(View.VISIBLE);
                }
            }
        }


        return view;
    }


    /**
     * Joins the enabled channels in the fixed order push, SMS, call, with commas and no spaces,
     * passing each label through StringUtils.s; with only SMS and call on, the result is those two
     * labels joined by one comma, and with none on it is an empty string.
     */
    private String describeChannels(ContactItem item) {
        String des = "";
        if (item.isPush()) {
            des = des + StringUtils.s("Push");
        }
        if (item.isSms()) {
            // A comma is added only when an earlier channel has already written text, so the
            // result never starts with a separator.
            if (!TextUtils.isEmpty(des)) {
                des = des + ",";
            }
            des = des + StringUtils.s("SMS");
        }
        if (item.isCall()) {
            if (!TextUtils.isEmpty(des)) {
                des = des + ",";
            }
            des = des + StringUtils.s("call");
        }

        return des;
    }

    public void remove(int position) {
        // A null list or an invalid position is ignored; otherwise the caller's own list shrinks
        // by one.
        if (contacts == null || position < 0 || position >= contacts.size()) {
            return;
        }
        contacts.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Maps the permission level to a badge: 30 gives the admin icon, 20 the user icon, and any
     * other value, such as 0, the guest icon.
     */
    private Drawable getPermissionIcon(int per) {
        if (per == 30) {
            return mActivity.getResources().getDrawable(R.drawable.icon_member_profile_jurisdiction_admin);
        } else if (per == 20) {
            return mActivity.getResources().getDrawable(R.drawable.icon_member_profile_jurisdiction_user);
        }
        return mActivity.getResources().getDrawable(R.drawable.icon_member_profile_jurisdiction_guest);
    }

    static class HeaderViewHolder {
        @BindView(R.id.contacts_item_header)
        TextView contactsItemHeader;

        HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolder {
        @BindView(R.id.contact_item_avatar)
        CircularView contactItemAvatar;
        @BindView(R.id.contact_item_name)
        TextView contactItemName;
        @BindView(R.id.contact_item_description)
        TextView contactItemDescription;
        @BindView(R.id.contact_item_status)
        ImageView contactItemStatus;
        @BindView(R.id.contact_list_background)
        RelativeLayout background;
        @BindView(R.id.contact_item_line)
        View line;
        @BindView(R.id.contact_item_permission)
        ImageView contactItemPermisssion;
        @BindView(R.id.contact_item_layout)
        RelativeLayout contactItemLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
