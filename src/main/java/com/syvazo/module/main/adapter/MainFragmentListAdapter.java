/*
 * Shows device events in a sectioned list that has a single section. Each row gets a text avatar
 * built from the event's user, or from a plugin type name plus id when there is no user, and an
 * image is then loaded over it. The row also gets alternating background colours, a description
 * chosen by command name, a formatted time and a status icon that spins while the event is still
 * sending. sortByTime sorts the events list in place so the newest come first, then refreshes the
 * view. Rows read events by position when they are bound, so the list held here is exactly what
 * the view shows.
 */
package com.syvazo.module.main.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvazo.util.AppDataManager;
import com.syvazo.util.AvatarHelper;
import com.syvazo.util.DateUtils;
import com.syvazo.util.StringUtils;
import com.syvazo.model.MultiDataEntry.ResultBean.EventlistBean;
import com.syvazo.ui.CircularView;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.SectionedBaseAdapter;
import com.syvazo.ui.TextAvatarDrawable;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rinfonchan.rinfon_annotations.annotations.Safer;
import com.semacalm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MainFragmentListAdapter extends SectionedBaseAdapter {
  private Activity mActivity;

  private ArrayList<EventlistBean> events;
  /**
   * Row backgrounds alternate by position; for example, position 3 uses index 3 % 2 = 1.
   */
  private int[] itemBackgroundColors = {R.color.colorMainFragmentListViewItemBG_1, R.color.colorMainFragmentListViewItemBG_2,};
  private int[] avatarColors = {R.color.colorMainFragmentListViewAvatar_1, R.color.colorMainFragmentListViewAvatar_2, R.color.colorMainFragmentListViewAvatar_3,};

  public MainFragmentListAdapter(Activity a, ArrayList<EventlistBean> events) {
    mActivity = a;
    this.events = events;
  }

  @Override
  public Object getItem(int section, int position) {
    return null;
  }

  @Override
  public long getItemId(int section, int position) {
    return 0;
  }

  @Override
  public int getSectionCount() {
    // With only one section, the position passed to getItemView indexes events directly.
    return 1;
  }

  @Override
  public int getCountForSection(int section) {
    // A null event list shows as an empty section.
    return events == null ? 0 : events.size();
  }

  @Safer
  @Override
  public View getItemView(int section, int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      convertView = LayoutInflater.from(mActivity).inflate(R.layout.main_fragment_list_adapter, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      try {
        holder = (ViewHolder) convertView.getTag();
      } catch (Exception e) {
        holder = null;
        e.printStackTrace();
      }
    }
    // eventUser is used both as the avatar text and as the second text line of the row.
    String eventUser = events.get(position).getUser();

    if (TextUtils.isEmpty(eventUser)) {
      // no user: fall back to the plugin type name and its id
      try {
        // Any exception from the name lookup is swallowed, which leaves eventUser empty for the
        // avatar and the type text.
        eventUser = StringUtils.s(AppDataManager.getInstance().getNameByBigIDAndSType(events.get(position).getCategory(), events.get(position).getSubcategory())) + "_" + events.get(position).getPluginid();
      } catch (Exception e) {
      }
    } else if ("Canceled Account".equals(eventUser)) {
      // Only this exact user string passes through StringUtils.s; other user names are shown as
      // received.
      eventUser = StringUtils.s(eventUser);
    }

    // The flag is true when the event's raw user equals the signed-in uid; it compares against the
    // event's user, not against the fallback label built above.
    TextAvatarDrawable drawable = AvatarHelper.getBaseTextDrawable(mActivity, eventUser, AppDataManager.getInstance().getUser().getResult().getUid().equals(events.get(position).getUser()));
    // The avatar's layout height is used for both drawable dimensions, so the drawable is square.
    int size = holder.mainFragmentItemAvatar.getLayoutParams().height;
    holder.mainFragmentItemAvatar.setBaseTextDrawable(drawable, size, size);
    if (!TextUtils.isEmpty(events.get(position).getPhoto())) {
      Log.i("image", "http://cdn.example/" + events.get(position).getPhoto());
    }
    // The image load runs for every row, even when the photo name is empty; only the log line
    // above checks for that.
    ImageLoader.getInstance().displayImage("http://cdn.example/" + events.get(position).getPhoto(), holder.mainFragmentItemAvatar);

    holder.mainFragmentItem.setBackgroundColor(mActivity.getResources().getColor(itemBackgroundColors[position % itemBackgroundColors.length]));

    // UPDATE_AUTH rows describe a permission change, UP_POWER rows show power on or off from the
    // event data, and any other command shows its command type text.
    if ("UPDATE_AUTH".equals(events.get(position).getCmdname())) {
      holder.mainFragmentListviewItemName.setText(describePermissionChange(events.get(position)));
    } else if ("UP_POWER".equals(events.get(position).getCmdname())) {
      if (events.get(position).getData().isPowerstatus()) {
        holder.mainFragmentListviewItemName.setText(StringUtils.s(mActivity.getResources().getString(R.string.device_power_on)));
      } else {
        holder.mainFragmentListviewItemName.setText(StringUtils.s(mActivity.getResources().getString(R.string.device_power_off)));
      }

    } else {
      holder.mainFragmentListviewItemName.setText(events.get(position).getCmdType());
    }
    holder.mainFragmentListviewItemTypeText.setText(eventUser);
    // The status time is hidden on every bind, including on recycled rows.
    holder.mainFragmentListviewItemStatusTime.setVisibility(View.GONE);
    holder.mainFragmentListviewItemTimeText.setText(DateUtils.getTimeText(events.get(position).getTime()));

    // 1 = ok, 2 = sending, anything else = error
    if (events.get(position).getResult() == 1) {
      holder.mainFragmentListViewItenStatus.setImageResource(R.drawable.icon_cell_status_ok);
      // Non-sending states clear any spin that a recycled row's icon may still be running.
      setStatusAnimation(holder.mainFragmentListViewItenStatus, false);
    } else if (events.get(position).getResult() == 2) {
      holder.mainFragmentListViewItenStatus.setImageResource(R.drawable.icon_cell_status_sending);
      // Each bind of a sending row restarts the rotation from its start.
      setStatusAnimation(holder.mainFragmentListViewItenStatus, true);
    } else {
      holder.mainFragmentListViewItenStatus.setImageResource(R.drawable.icon_cell_status_error);
      setStatusAnimation(holder.mainFragmentListViewItenStatus, false);
    }

    return convertView;
  }

  /**
   * A new permission of -1 yields uid plus a removal note. Otherwise the result is uid, the old
   * label, an arrow and the new label; for example, old 20 and new 30 give the uid, the user
   * label, " -> " and the admin label.
   */
  private String describePermissionChange(EventlistBean event) {
    StringBuilder sb = new StringBuilder();
    if (event.getData().getNewpermission() != -1) {
      sb.append(event.getData().getUid());
      sb.append(" ");
      sb.append(StringUtils.s(permissionLabel(event.getData().getOldpermission())));
      sb.append(" -> ");
      sb.append(StringUtils.s(permissionLabel(event.getData().getNewpermission())));
    } else {
      sb.append(event.getData().getUid());
      sb.append(" " + StringUtils.s("removed from device"));
    }
    return sb.toString();
  }

  @Override
  public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
    SectionHeaderHolder holder = null;

    if (convertView == null) {
      holder = new SectionHeaderHolder();

      // Header rows get their inflater from the parent's context by service name, while item rows
      // use the activity.
      convertView = ((LayoutInflater) parent.getContext().getSystemService("layout_inflater")).inflate(R.layout.main_fragment_list_section_header, null);

      holder.sectionTitle = ((LocalTextView) convertView.findViewById(R.id.main_fragment_name));
      convertView.setTag(holder);
    } else {
      try {
        holder = (SectionHeaderHolder) convertView.getTag();
      } catch (Exception e) {
        holder = null;
        e.printStackTrace();
      }
    }
    // The single section always shows the same title, which is set again on every bind.
    holder.sectionTitle.setLocalText(mActivity.getResources().getString(R.string.main_fragment_listview_section));

    return convertView;
  }

  // 30 = admin, 20 = user, anything else = guest
  private String permissionLabel(int permission) {
    if (permission == 30) {
      return mActivity.getResources().getString(R.string.change_permission_admin);
    } else if (permission == 20) {
      return mActivity.getResources().getString(R.string.change_permission_user);
    } else {
      return mActivity.getResources().getString(R.string.change_permission_guest);
    }
  }

  /**
   * clearAnimation runs before a new start so a recycled icon does not keep an older rotation, and
   * the linear interpolator keeps the spin at a constant speed.
   */
  private void setStatusAnimation(ImageView view, boolean isAnimation) {
    if (isAnimation) {
      view.clearAnimation();
      Animation operatingAnim = AnimationUtils.loadAnimation(mActivity, R.anim.rotation);
      LinearInterpolator lin = new LinearInterpolator();
      operatingAnim.setInterpolator(lin);

      view.startAnimation(operatingAnim);
    } else {
      view.clearAnimation();
    }
  }

  public void sortByTime() {
    // When the list is null, nothing is sorted and no refresh happens.
    if (events != null) {
      // The sort reorders the same list object passed to the constructor, so its owner also sees
      // the new order.
      Collections.sort(events, new TimeComparator());
      this.notifyDataSetChanged();
    }
  }

  // newest first
  class TimeComparator implements Comparator<EventlistBean> {
    @Override
    public int compare(EventlistBean eventBean, EventlistBean t1) {
      // A larger time sorts first; for example, times 200 and 100 compare as -1, which puts 200
      // before 100.
      return eventBean.getTime() > t1.getTime() ? -1 : (eventBean.getTime() == t1.getTime() ? 0 : 1);
    }
  }

  /**
   * Holds the header's title view, found with findViewById rather than through ButterKnife.
   */
  static class SectionHeaderHolder {
    LocalTextView sectionTitle;
  }

  /**
   * ButterKnife fills these fields in the constructor and throws if the row layout lacks any of
   * the ids.
   */
  static class ViewHolder {
    @BindView(R.id.main_framgent_listview_item_avatar)
    CircularView mainFragmentItemAvatar;
    @BindView(R.id.main_fragment_item_layout)
    RelativeLayout mainFragmentItem;
    @BindView(R.id.main_fragment_listview_item_name)
    TextView mainFragmentListviewItemName;
    @BindView(R.id.main_fragment_listview_item_type_text)
    TextView mainFragmentListviewItemTypeText;
    @BindView(R.id.main_fragment_listview_item_time_text)
    TextView mainFragmentListviewItemTimeText;
    @BindView(R.id.main_fragment_listview_item_status_time)
    TextView mainFragmentListviewItemStatusTime;
    @BindView(R.id.main_fragment_listview_item_status)
    ImageView mainFragmentListViewItenStatus;

    ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
