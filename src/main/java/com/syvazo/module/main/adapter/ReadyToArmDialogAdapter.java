/*
 * Lists plugins in a RecyclerView inside a ready-to-arm dialog, with one row per plugin showing
 * its id and a display name. updateData swaps in a new list and redraws every row, and rows read
 * the list by position when they are bound.
 */
package com.syvazo.module.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvazo.util.StringUtils;
import com.syvazo.model.UnCloseDoorEntry;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

import java.util.ArrayList;

public class ReadyToArmDialogAdapter extends RecyclerView.Adapter<ReadyToArmDialogAdapter.ViewHolder> {

  private ArrayList<UnCloseDoorEntry.ResultBean.PluginsBean> plugins;

  public ReadyToArmDialogAdapter(ArrayList<UnCloseDoorEntry.ResultBean.PluginsBean> plugins) {
    this.plugins = plugins;
  }

  public void updateData(ArrayList<UnCloseDoorEntry.ResultBean.PluginsBean> plugins) {
    this.plugins = plugins;
    notifyDataSetChanged();
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflating against the parent with attachToRoot false applies the parent's layout params
    // without adding the view, since RecyclerView attaches it itself.
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ready_to_arm_dialog_item, parent, false);
    ViewHolder vh = new ViewHolder(v);
    return vh;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    holder.pluginId.setLocalText(plugins.get(position).getId());
    // A plugin without a name shows a generic sensor label joined to its id by an underscore; for
    // example, id 07 gives the label followed by _07.
    if (TextUtils.isEmpty(plugins.get(position).getName())) {
      holder.pluginName.setLocalText(StringUtils.s(StringUtils.s("Door Window Sensor") + "_" + plugins.get(position).getId()));
    } else {
      holder.pluginName.setLocalText(plugins.get(position).getName());
    }
  }

  @Override
  public int getItemCount() {
    // The list is counted directly, so the constructor and updateData need a non-null list.
    return plugins.size();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.plugin_name)
    LocalTextView pluginName;
    @BindView(R.id.plugin_id)
    LocalTextView pluginId;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
