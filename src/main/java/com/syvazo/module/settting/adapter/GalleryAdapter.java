package com.syvazo.module.settting.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvazo.config.StoragePaths;
import com.syvazo.util.DeviceUtils;
import com.syvazo.util.Preferences;
import com.syvazo.util.StringUtils;
import com.syvazo.model.CloseActivityEvent;
import com.syvazo.model.DeleteIPCEvent;
import com.syvazo.model.IPCConnectEvent;
import com.syvazo.model.IPCData;
import com.syvazo.module.main.view.DelegateActivity;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.settting.ui.AlertDialog2;
import com.syvazo.module.settting.ui.Builder;
import com.syvazo.module.settting.ui.CustomAlertDialog;
import com.syvazo.module.settting.ui.EditTextDialog;
import com.syvazo.module.settting.ui.IPCFragment;
import com.syvazo.module.settting.ui.IPCThumbnailFragment;
import com.syvazo.module.settting.ui.IPCXiaoheiSettingFragment;
import com.syvazo.module.settting.ui.ModifyASKPlugsFragment;
import com.syvazo.module.settting.ui.ModifyPlugsNetWorkFragment;
import com.syvazo.player.CameraPlayer;
import com.syvazo.player.LivePlayer;
import com.syvazo.player.MyCamera;
import com.syvazo.player.MyLiveViewGLMonitor;
import com.syvazo.player.PlayerBuilder;
import com.syvazo.player.PlayerCallBack;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.MyViewFlipper;
import com.syvazo.ui.ViewHolderHelper;
import com.hichip.content.HiChipDefines;
import com.semacalm.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter with one card per camera. Only one card plays at a time: playingPosition names it and
 * livePlayer plays it, and binds leave that card's live view untouched.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    private Activity mActivity;
    private LayoutInflater mLayoutInflater = null;
    Animation rotateAnimation;
    LinearInterpolator linearInterpolator;
    private ArrayList<IPCData> ipcList;
    private int playingPosition = -1;//记录正在播放的设备的位置，为了更新list的时候不会改变其状态
    private JSONArray jsonCache = new JSONArray();
    private ViewHolderHelper viewHolderHelper = new ViewHolderHelper();

    WeakHashMap<String, ImageView> iconViews;

    private WeakHashMap<String, ViewHolder> holderCache;

    /**
     * Holds the single active player. toClickPlayIPC assigns it when switching device, and
     * toDesory releases it and sets it to null.
     */
    private LivePlayer livePlayer;

    private boolean openedFullScreen = false;//记录是否打开了全屏的

    /**
     * Set again whenever playback switches device or the state is reset.
     */
    private boolean shouldSnapshotOnPlay = true;//如果是默认的点击播放，默认就需要设置为true

    private boolean snapshotSaved = false;//为true时截图保存到相册目录，否则保存为设备的预览图

    /**
     * Replaces the list reference without notifying; the caller must refresh the adapter. Bound
     * listeners keep reading by their captured positions until rebound.
     */
    public void setData(ArrayList<IPCData> ipcDataArrayList) {
        ipcList = ipcDataArrayList;
    }

    public ArrayList<IPCData> getData() {
        return ipcList;
    }

    public GalleryAdapter(Activity context, ArrayList<IPCData> datas) {
        mActivity = context;

        // The one rotation animation is shared by all cards, since only the card being started
        // spins.
        rotateAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.rotation);
        linearInterpolator = new LinearInterpolator();

        mLayoutInflater = LayoutInflater.from(context);
        iconViews = new WeakHashMap<>();

        holderCache = new WeakHashMap<>();

        ipcList = datas;
    }

    @Override
    public GalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ipc_list_gallery_layout, viewGroup, false);
        viewHolderHelper.onCreateViewHolder(viewGroup, view);
        return new GalleryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GalleryAdapter.ViewHolder holder, final int position) {
        viewHolderHelper.onBindViewHolder(holder.itemView, position, getItemCount());
        holder.ipcName.setText(ipcList.get(position).getName());
        holder.ipcControlMoveLayoutTitle.setText(StringUtils.format(mActivity.getResources().getString(R.string.ipc_control_move)));
        holder.ipcControlTalkLayoutTitle.setText(StringUtils.format(mActivity.getResources().getString(R.string.ipc_control_talk)));
        //如果不是正在播放的，那么久重置状态
        if (playingPosition != position) {
            if (!TextUtils.isEmpty(ipcList.get(position).getSnapshot())) {
                File file = new File(ipcList.get(position).getSnapshot());
                if (file.exists()) {
                    holder.ipcPreview.setImageURI(Uri.fromFile(file));
                } else {
                    holder.ipcPreview.setImageDrawable(null);
                }
            } else {
                holder.ipcPreview.setImageDrawable(null);
            }
            holder.ipcPreview.setVisibility(View.VISIBLE);
            holder.ipcLoading.setImageResource(R.drawable.icon_ipc_play);
            holder.ipcLoading.setVisibility(View.VISIBLE);
            holder.ipcLoading.clearAnimation();
            holder.ipcView.removeAllViews();//每次都需要移除view
            // Flipper layers: 0 is the initial layer, 1 the quick actions, 2 the move pad and 3
            // the talk pad. Back from 2 or 3 goes to 1, and back from 1 goes to 0.
            if (holder.ipcControlFlipper.getDisplayedChild() != 0) {
                holder.ipcControlFlipper.setDisplayedChild(0);
            }
        }
        //设置设备状态是在线还是离线
        if (ipcList.get(position).getCamera().getConnectState() == 4) {//在线
            holder.ipcStatus.setLocalText(mActivity.getString(R.string.ipc_online));
            //在线的情况下，如果是默认的密码还是需要显示提醒的
            if (ipcList.get(position).getCamera().getPassword().equals("admin")) {
                holder.ipcLoading.setImageResource(R.drawable.icon_ipc_warning);
            }
        } else if (ipcList.get(position).getCamera().getConnectState() == 1) {//正在连接
            holder.ipcStatus.setLocalText(mActivity.getString(R.string.ipc_connecting));
        } else if (ipcList.get(position).getCamera().getConnectState() == 3) {//密码错误
            holder.ipcStatus.setLocalText(mActivity.getString(R.string.ipc_off_wrong_password));
            holder.ipcLoading.setImageResource(R.drawable.icon_ipc_warning);
        } else {//所有其他状态，显示离线
            holder.ipcStatus.setLocalText(mActivity.getString(R.string.ipc_off_online));
        }

        //设备支持监听时才显示监听按钮
        if (ipcList.get(position).isCanListen()) {
            holder.ipcControlQuickControlListen.setVisibility(View.VISIBLE);
        } else {
            holder.ipcControlQuickControlListen.setVisibility(View.GONE);
        }
        //设备支持对讲时才显示说话按钮
        if (ipcList.get(position).isCanTalk()) {
            holder.ipcControlQuickControlSpeak.setVisibility(View.VISIBLE);
        } else {
            holder.ipcControlQuickControlSpeak.setVisibility(View.GONE);
        }
        //如果说可以进行远程操作，那么就说明是可以显示的
        if (ipcList.get(position).isCanMove()) {
            holder.ipcControlQuickControlMove.setVisibility(View.VISIBLE);
        } else {
            holder.ipcControlQuickControlMove.setVisibility(View.GONE);
        }

        holder.ipcControlQuickControlTitle.setText(StringUtils.format(mActivity.getResources().getString(R.string.Quick_Actions)));

        //点击更多，进入quick control层
        holder.ipcListMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(DeviceUtils.isMarshmallow() && (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED)){
                    requestCameraPermission();
                }else{
                    //首先判断密码是否正确，没有的话，那么就需要显示
                    if (ipcList.get(position).isWrongPassword()) {
                        showPasswordDialog(position);
                        return;
                    }
                    //如果需要修改密码，那么在这一阶段就需要修改
                    if (ipcList.get(position).getCamera().getPassword().equals("admin")) {
                        ((MainActivity) mActivity).showToast(mActivity.getResources().getString(R.string.ipc_need_change_password), new CustomAlertDialog.OkListener() {
                            @Override
                            public void onOkClick() {
                                EditTextDialog.createBuilder(mActivity).setOk(mActivity.getResources().getString(R.string.Confirm)).setCancel(mActivity.getResources().getString(R.string.Cancel)).setDefaultName("admin").setContent(mActivity.getResources().getString(R.string.ipc_input_password)).setAutoDismiss(false).setOKListener(new EditTextDialog.EditTextListener() {
                                    @Override
                                    public void onOkClick(EditTextDialog dialog, String contents) {
                                        if (TextUtils.isEmpty(contents)) {
                                            return;
                                        }
                                        toUpdataNewIpcPassword(ipcList.get(position), contents);
                                        dialog.dismiss();
                                    }
                                }).preBuilder().show();
                            }
                        });
                        return;
                    }
                    //如果说显示的是离线，那么点击更多是要toast的
                    if (!ipcList.get(position).isConnect()) {
                        showToast(mActivity.getString(R.string.ipc_off_online_toast));
                        return;
                    }
                    // Playback is started here unless this card already holds the player, so the
                    // quick actions have a stream of this camera to act on.
                    if (livePlayer == null || playingPosition != position) {
                        toClickPlayIPC(position, holder);
                    }
                    Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_left);
                    animation.setFillAfter(true);
                    holder.ipcControlFlipper.setInAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_left));
                    holder.ipcControlFlipper.setOutAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_left));
                    holder.ipcControlFlipper.setDisplayedChild(1);
                }

            }
        });

        //设置点击ipc的时候显示设置界面
        holder.ipcName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                JSONObject jsonObject = null;
                try {
                    // If the key is not valid JSON, jsonObject stays null and the builder receives
                    // null data.
                    jsonObject = new JSONObject(ipcList.get(position).getKey());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Builder builder = new Builder();
                builder.setId(ipcList.get(position).getId()).setAdd(false).setName(ipcList.get(position).getName()).setMessageIndex(position).setOffical(true).setShowDelete(true).setShowwave(false).setData(jsonObject);

                ModifyASKPlugsFragment modifyASKPlugsFragment = ModifyASKPlugsFragment.newInstance(builder);
                modifyASKPlugsFragment.setCallBack(new ModifyASKPlugsFragment.PlugEventListener() {
                    @Override
                    public void onDeletePlug(String id) {
                        // Removes by the holder's current adapter position. DeleteIPCEvent carries
                        // the same index so other lists drop the same entry.
                        int index = holder.getAdapterPosition();
                        if (index == RecyclerView.NO_POSITION) {
                            return;
                        }
                        ipcList.remove(index);
                        notifyItemRemoved(index);
                        //需要将其余的界面中list 更新
                        EventBus.getDefault().post(new DeleteIPCEvent(index));
                    }

                    @Override
                    public void onChangeName(int position, String name) {
                        ipcList.get(position).setName(name);
                        holder.ipcName.setText(name);
                    }
                });
                ((MainActivity) mActivity).addCommonFragment(modifyASKPlugsFragment);
            }
        });

        //设置进入移动控制界面
        holder.ipcControlQuickControlMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_left);
                animation.setFillAfter(true);
                holder.ipcControlFlipper.setInAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_left));
                holder.ipcControlFlipper.setOutAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_left));
                holder.ipcControlFlipper.setDisplayedChild(2);
            }
        });

        //设置点击ipc quick control的返回按钮，回到初始层
        holder.ipcControlQuickControlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_left);
                animation.setFillAfter(true);
                holder.ipcControlFlipper.setInAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_right));
                holder.ipcControlFlipper.setOutAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_right));
                holder.ipcControlFlipper.setDisplayedChild(0);
            }
        });

        //设置点击move的返回按钮，返回quick control层
        holder.ipcControlMoveLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_left);
                animation.setFillAfter(true);
                holder.ipcControlFlipper.setInAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_right));
                holder.ipcControlFlipper.setOutAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_right));
                holder.ipcControlFlipper.setDisplayedChild(1);
            }
        });

        //说话的返回按钮
        holder.ipcControlTalkLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_left);
                animation.setFillAfter(true);
                holder.ipcControlFlipper.setInAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_right));
                holder.ipcControlFlipper.setOutAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_right));
                holder.ipcControlFlipper.setDisplayedChild(1);
            }
        });

        //设置点击speak界面
        holder.ipcControlQuickControlSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The talk layer opens only while a connected player exists; otherwise the tap
                // does nothing.
                if (livePlayer == null) {//需要判断是否直播
                    return;
                }
                if (!livePlayer.isConnect()) {
                    return;
                }
                Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_left);
                animation.setFillAfter(true);
                holder.ipcControlFlipper.setInAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_left));
                holder.ipcControlFlipper.setOutAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_left));
                holder.ipcControlFlipper.setDisplayedChild(3);
            }
        });

        //上下左右移动，松开时发送停止(10)
        holder.ipcControlMoveLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every event keeps the gesture. Without it ACTION_UP would not
                // arrive and the stop command (10) would never be sent.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        sendPtzCommand(4);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1.0f);
                        sendPtzCommand(10);
                        break;
                }
                return true;
            }
        });
        holder.ipcControlMoveRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        sendPtzCommand(6);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1.0f);
                        sendPtzCommand(10);
                        break;
                }
                return true;
            }
        });

        holder.ipcControlMoveUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        sendPtzCommand(0);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1.0f);
                        sendPtzCommand(10);
                        break;
                }
                return true;
            }
        });
        holder.ipcControlMoveDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        sendPtzCommand(2);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1.0f);
                        sendPtzCommand(10);
                        break;
                }
                return true;
            }
        });

        //对讲
        holder.ipcControlTalk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press starts talk and release stops it. Both ends do nothing unless a connected
                // player exists.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (livePlayer == null || !livePlayer.isConnect()) {
                            return true;
                        }
                        livePlayer.startTalk();
                        holder.ipcControlTalk.setImageResource(R.drawable.icon_ipc_talk_active);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (livePlayer == null || !livePlayer.isConnect()) {
                            return true;
                        }
                        livePlayer.stopTalk();
                        holder.ipcControlTalk.setImageResource(R.drawable.icon_ipc_talk_inactive);
                        break;
                }
                return true;
            }
        });

        //设置监听的点击事件，监听按钮的点击
        holder.ipcControlQuickControlListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (livePlayer == null || !livePlayer.isConnect()) {
                    return;
                }
                // listening is one flag for the whole adapter, not per camera. It flips only after
                // a call on a connected player.
                if (listening) {
                    livePlayer.stopListen();
                    holder.ipcControlQuickControlListen.setImageResource(R.drawable.icon_ipc_monitor_inactive);
                } else {
                    livePlayer.startListen();
                    holder.ipcControlQuickControlListen.setImageResource(R.drawable.icon_ipc_monitor_active);
                }
                listening = !listening;
            }
        });

        //设置点击重新播放
        holder.ipcLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toClickPlayIPC(position, holder);
            }
        });

        //设置点击截图
        holder.ipcControlQuickControlSnapshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (livePlayer == null || !livePlayer.isConnect()) {
                    return;
                }
                //手动截图，保存到相册目录
                snapshotSaved = true;
                // snapshotSaved was just set, so this frame goes to saveSnapshot's photo branch
                // and not to the device preview.
                saveSnapshot(livePlayer.getSnapshot(), ipcList.get(position));
            }
        });

        //设置放大缩小的操作
        holder.ipcControlMoveZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Child 0 of ipcView is the monitor added by toClickPlayIPC; a card bound without
                // one has none, and the zoom then does nothing.
                zoomIn(((GLSurfaceView) holder.ipcView.getChildAt(0)));
            }
        });

        holder.ipcControlMoveZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomOut(((GLSurfaceView) holder.ipcView.getChildAt(0)));
            }
        });

        //如果不是正在播放，则full screen必须为gone
        if (playingPosition == position && ipcList.get(position).isConnect()) {
            holder.ipcFullScreen.setVisibility(View.VISIBLE);
        } else {
            holder.ipcFullScreen.setVisibility(View.GONE);
        }

        //设置全屏的点击事件
        holder.ipcFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ipcList.get(position).isConnect()) {//如果说不在线，那么不显示全屏
                    return;
                }
                //如果说点击进入全屏，那么就需要关闭activity
                EventBus.getDefault().post(new CloseActivityEvent());//关闭正在播放的界面
                pausePlayer();//暂停当前的播放
                Bundle bundle = new Bundle();
                bundle.putString("id", ipcList.get(position).getId());
                bundle.putString("name", ipcList.get(position).getName());
                bundle.putString("key", ipcList.get(position).getKey());
                bundle.putString("description", ipcList.get(position).getDescription());
                bundle.putBoolean("move", ipcList.get(position).isCanMove());
                bundle.putBoolean("listen", ipcList.get(position).isCanListen());
                bundle.putBoolean("talk", ipcList.get(position).isCanTalk());
                // Assumes the camera of every entry is a MyCamera; any other type fails the cast
                // here.
                bundle.putInt("quality", ((MyCamera) ipcList.get(position).getCamera()).getVideoQuality());
                Intent intent = new Intent(mActivity, IPCFragment.class);
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
                openedFullScreen = true;
            }
        });

        //设置点击进入设置界面
        holder.ipcListSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //首先判断密码是否正确，没有的话，那么就需要进行判断
                if (ipcList.get(position).isWrongPassword()) {
                    showPasswordDialog(position);
                    return;
                }
                //如果需要修改密码，那么在这一阶段就需要修改
                if (ipcList.get(position).getCamera().getPassword().equals("admin")) {
                    ((MainActivity) mActivity).showToast(mActivity.getResources().getString(R.string.ipc_need_change_password), new CustomAlertDialog.OkListener() {
                        @Override
                        public void onOkClick() {
                            EditTextDialog.createBuilder(mActivity).setOk(mActivity.getResources().getString(R.string.Confirm)).setCancel(mActivity.getResources().getString(R.string.Cancel)).setDefaultName("admin").setContent(mActivity.getResources().getString(R.string.ipc_input_password)).setAutoDismiss(false).setOKListener(new EditTextDialog.EditTextListener() {
                                @Override
                                public void onOkClick(EditTextDialog dialog, String contents) {
                                    if (TextUtils.isEmpty(contents)) {
                                        return;
                                    }
                                    toUpdataNewIpcPassword(ipcList.get(position), contents);
                                    dialog.dismiss();
                                }
                            }).preBuilder().show();
                        }
                    });
                    return;
                }
                // Reached only when the password is neither wrong nor the default "admin".
                IPCXiaoheiSettingFragment ipcSettingFragment = IPCXiaoheiSettingFragment.newInstance();
                ipcSettingFragment.setData(ipcList.get(position));
                ((DelegateActivity) mActivity).addCommonFragment(ipcSettingFragment);
            }
        });

        //设置点击进入缩略图的界面
        holder.ipcListMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IPCThumbnailFragment ipcThumbnailFragment = new IPCThumbnailFragment();
                ipcThumbnailFragment.setData(ipcList);
                ((DelegateActivity) mActivity).addCommonFragment(ipcThumbnailFragment);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        if (ipcList == null) {
            return 0;
        }
        return ipcList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Size of the live surface before the first zoom-in, shared by all cards. 0 means no zoom-in
     * has happened yet.
     */
    private int originalWidth, originalHeight;
    private boolean listening;

    /**
     * Each tap grows the current size by 10% with no upper limit. For example, 1000x562 becomes
     * 1100x618.
     */
    private void zoomIn(final GLSurfaceView glView) {
        if (glView == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) glView.getLayoutParams();
                if (originalWidth == 0) {
                    originalWidth = glView.getWidth();
                    originalHeight = glView.getHeight();
                }
                layoutParams.width = (int) (glView.getWidth() * 1.1);
                layoutParams.height = (int) (glView.getHeight() * 1.1);
                glView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Shrinks by 10% but never below the size saved by the first zoom-in. For example, with an
     * original width of 1000 and a current width of 1100, 1100*0.9=990 is not above 1000, so it
     * snaps back to 1000x562. Before any zoom-in it does nothing.
     */
    private void zoomOut(final GLSurfaceView glView) {
        if (glView == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) glView.getLayoutParams();
                if (originalWidth == 0) {
                    return;
                } else if (originalWidth >= layoutParams.width * 0.9) {
                    layoutParams.width = originalWidth;
                    layoutParams.height = originalHeight;
                } else {
                    layoutParams.width = (int) (glView.getWidth() * 0.9);
                    layoutParams.height = (int) (glView.getHeight() * 0.9);
                }
                glView.setLayoutParams(layoutParams);
            }
        });
    }

    public void toResumePlayIPC(int position, final ViewHolder holder) {
        livePlayer.resumePlay();
    }

    /**
     * Starts live view for one card. The wrong-password, offline and default-password checks each
     * show a dialog and return. Tapping the card that is already playing changes nothing.
     */
    public void toClickPlayIPC(final int position, final ViewHolder holder) {
        //首先判断密码是否正确，没有的话，那么就需要进行判断
        if (ipcList.get(position).isWrongPassword()) {//必须密码正确方能播放
            showPasswordDialog(position);
            return;
        }
        //如果说显示的是离线，那么点击更多是要toast的
        if (!ipcList.get(position).isConnect()) {
            showToast(mActivity.getString(R.string.ipc_off_online_toast));
            return;
        }
        if (playingPosition != position) {//切换设备，那么需要进行界面的切换和状态的切换
            //如果需要修改密码，那么在这一阶段就需要修改
            if (ipcList.get(position).getCamera().getPassword().equals("admin")) {
                ((MainActivity) mActivity).showToast(mActivity.getResources().getString(R.string.ipc_need_change_password), new CustomAlertDialog.OkListener() {
                    @Override
                    public void onOkClick() {
                        EditTextDialog.createBuilder(mActivity).setOk(mActivity.getResources().getString(R.string.Confirm)).setCancel(mActivity.getResources().getString(R.string.Cancel)).setDefaultName("admin").setContent(mActivity.getResources().getString(R.string.ipc_input_password)).setAutoDismiss(false).setOKListener(new EditTextDialog.EditTextListener() {
                            @Override
                            public void onOkClick(EditTextDialog dialog, String contents) {
                                if (TextUtils.isEmpty(contents)) {
                                    return;
                                }
                                toUpdataNewIpcPassword(ipcList.get(position), contents);
                                dialog.dismiss();
                            }
                        }).preBuilder().show();
                    }
                });
                return;
            }
            toDesory();
            // State is set before the player starts, so its callbacks and any rebind already treat
            // this card as the playing one.
            playingPosition = position;
            snapshotSaved = false;
            shouldSnapshotOnPlay = true;
            listening = false;
            holder.ipcPreview.setVisibility(View.GONE);
            holder.ipcLoading.setImageResource(R.drawable.icon_ipc_connecting);
            holder.ipcFullScreen.setVisibility(View.VISIBLE);
            holder.ipcLoading.setVisibility(View.VISIBLE);
            holder.ipcLoading.setImageResource(R.drawable.icon_ipc_connecting);
            rotateAnimation.setInterpolator(linearInterpolator);
            holder.ipcLoading.startAnimation(rotateAnimation);

            MyLiveViewGLMonitor liveViewGLMonitor = new MyLiveViewGLMonitor(mActivity);
            liveViewGLMonitor.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Any earlier monitor is removed so child 0 of ipcView is this surface. The zoom
            // handlers cast child 0 to GLSurfaceView.
            holder.ipcView.removeAllViews();
            holder.ipcView.addView(liveViewGLMonitor);
            // The single fixed key means holderCache holds only the holder most recently started.
            // toResetCurrentStatus uses it to return that card's flipper to layer 0.
            holderCache.put("holder", holder);
            PlayerBuilder playerBuilder = new PlayerBuilder();
            // Player callbacks post their view changes with runOnUiThread. onPlaying does not
            // post; saveSnapshot reaches the UI only through showToast, which posts itself.
            playerBuilder.setActivity(mActivity).setData(ipcList.get(position)).setPlayerCallBack(new PlayerCallBack() {
                @Override
                public void onConnecting() {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder.ipcStatus.setLocalText(mActivity.getString(R.string.ipc_connecting));
                        }
                    });
                }

                @Override
                public void onConnectSuccess() {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (playingPosition == position) {//仍是正在播放的设备时才隐藏预览图
                                holder.ipcPreview.setVisibility(View.GONE);
                            }
                            holder.ipcLoading.clearAnimation();
                            holder.ipcLoading.setVisibility(View.GONE);
                            holder.ipcStatus.setLocalText(mActivity.getString(R.string.ipc_online));
                        }
                    });
                }

                @Override
                public void onConnectFailed(int errorcode) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder.ipcLoading.clearAnimation();
                            holder.ipcPreview.setVisibility(View.VISIBLE);
                            holder.ipcLoading.setImageResource(R.drawable.icon_ipc_play);
                            holder.ipcLoading.setVisibility(View.VISIBLE);
                            holder.ipcFullScreen.setVisibility(View.GONE);
                            // Error code 3 gets the same warning icon and wrong-password text as
                            // connect state 3 in onBindViewHolder.
                            if (errorcode == 3) {
                                holder.ipcLoading.setImageResource(R.drawable.icon_ipc_warning);
                                holder.ipcStatus.setLocalText(mActivity.getString(R.string.ipc_off_wrong_password));
                            } else {
                                holder.ipcStatus.setLocalText(mActivity.getString(R.string.ipc_off_online));
                            }
                        }
                    });
                }

                @Override
                public void onPrePlay(boolean isCache) {

                }

                @Override
                public void onPlaying() {
                    //在播放的时候，如果需要截图，那么就需要进行截图
                    if (shouldSnapshotOnPlay) {
                        saveSnapshot(livePlayer.getSnapshot(), ipcList.get(position));

                    }
                }


                @Override
                public void onPausePlay() {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                @Override
                public void onResumePlay() {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                @Override
                public void onDestory() {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder.ipcLoading.clearAnimation();
                            holder.ipcPreview.setVisibility(View.VISIBLE);
                            holder.ipcLoading.setImageResource(R.drawable.icon_ipc_play);
                            holder.ipcLoading.setVisibility(View.VISIBLE);
                            holder.ipcFullScreen.setVisibility(View.GONE);
                        }
                    });
                }
            }).bindPlayView(liveViewGLMonitor);
            CameraPlayer cameraPlayer = new CameraPlayer(playerBuilder);
            cameraPlayer.setCanZoomViewInFinger(false);
            LivePlayer livePlayer = new LivePlayer();
            livePlayer.setPlayer(cameraPlayer);
            livePlayer.startPlay();
            // The new player is stored only after startPlay, and it is the one the control
            // handlers and toDesory act on.
            this.livePlayer = livePlayer;
        }
    }

    /**
     * 获取输入密码的dialog
     */
    private void showPasswordDialog(final int position) {
        try {

            JSONObject key = new JSONObject(ipcList.get(position).getKey());
            if (key.optBoolean("wave")) {
                // This variant adds a second action that opens ModifyPlugsNetWorkFragment for this
                // device's id and key.
                AlertDialog2.createBuilder(mActivity).setOk(mActivity.getResources().getString(R.string.ipc_input_password_hint)).setOkV2(mActivity.getResources().getString(R.string.send_wave)).setCancel("Cancel").setContent(mActivity.getResources().getString(R.string.ipc_wrong_password_wave)).setOKListener(new AlertDialog2.AlertOkListener() {
                    @Override
                    public void onOkClick() {
                        EditTextDialog.createBuilder(mActivity).setOk(mActivity.getResources().getString(R.string.Confirm)).setCancel(mActivity.getResources().getString(R.string.Cancel)).setDefaultName("admin").setContent(mActivity.getResources().getString(R.string.ipc_input_password)).setAutoDismiss(false).setOKListener(new EditTextDialog.EditTextListener() {
                            @Override
                            public void onOkClick(EditTextDialog dialog, String contents) {
                                if (TextUtils.isEmpty(contents)) {
                                    return;
                                }
                                // An empty entry is ignored and the dialog stays open, because
                                // setAutoDismiss(false) leaves dismissing to this listener.
                                toCheckNewIpcPassword(ipcList.get(position), contents);
                                dialog.dismiss();
                            }
                        }).preBuilder().show();
                    }
                }).setOKV2Listener(new AlertDialog2.AlertOkListener() {
                    @Override
                    public void onOkClick() {
                        ((MainActivity) mActivity).addCommonFragment(ModifyPlugsNetWorkFragment.newInstance(ipcList.get(position).getId(), false, ipcList.get(position).getKey()));
                    }
                }).preBuilder().show();
            } else {
                AlertDialog2.createBuilder(mActivity).setOk(mActivity.getResources().getString(R.string.ipc_input_password_hint)).setOkV2(mActivity.getResources().getString(R.string.ipc_reset)).setCancel("Cancel").setContent(mActivity.getResources().getString(R.string.ipc_wrong_password)).setOKListener(new AlertDialog2.AlertOkListener() {
                    @Override
                    public void onOkClick() {
                        EditTextDialog.createBuilder(mActivity).setOk(mActivity.getResources().getString(R.string.Confirm)).setCancel(mActivity.getResources().getString(R.string.Cancel)).setDefaultName("admin").setContent(mActivity.getResources().getString(R.string.ipc_input_password)).setAutoDismiss(false).setOKListener(new EditTextDialog.EditTextListener() {
                            @Override
                            public void onOkClick(EditTextDialog dialog, String contents) {
                                if (TextUtils.isEmpty(contents)) {
                                    return;
                                }
                                toCheckNewIpcPassword(ipcList.get(position), contents);
                                dialog.dismiss();
                            }
                        }).preBuilder().show();
                    }
                }).preBuilder().show();
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 校验新输入的ipc密码是否可用
     */
    public void toCheckNewIpcPassword(IPCData ipcData, final String password) {
        ipcData.getCamera().setPassword(password);
        ipcData.getCamera().connect();
    }

    /**
     * 保存快照
     */
    private void saveSnapshot(final Bitmap snapshot, final IPCData device) {
        if (snapshot == null || device == null) {
            return;
        }
        if (!snapshotSaved) {
            try {

                // extractThumbnail scales and center-crops to exactly 1280x720.
                // OPTIONS_RECYCLE_INPUT recycles the source bitmap, so snapshot must not be used
                // after this call.
                Bitmap bitmap = ThumbnailUtils.extractThumbnail(snapshot, 1280, 720, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                String bg = StoragePaths.imageCacheDir;
                File dir = new File(bg);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String ipcbg = bg + ".ipc";
                File ipcDir = new File(ipcbg);
                if (!ipcDir.exists()) {
                    ipcDir.mkdir();
                }
                // The name is the device id plus ".jpg", so each device keeps one preview and
                // every write replaces the last.
                String snapFilePath = ipcbg + "/" + device.getId() + ".jpg";
                File file = new File(snapFilePath);
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                // 把位图输出到指定的文件中
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();

                //获取历史记录
                JSONObject deviceHistory = null;
                // An existing history entry is parsed and extended, so other keys stored under the
                // device id are kept. Only "snapshot" and "last_open_time" are overwritten.
                if (Preferences.Exists(device.getId())) {
                    deviceHistory = new JSONObject(Preferences.Str(device.getId()));
                } else {
                    deviceHistory = new JSONObject();
                }
                deviceHistory.put("snapshot", snapFilePath);
                deviceHistory.put("last_open_time", System.currentTimeMillis());
                Preferences.Put(device.getId(), deviceHistory.toString());
                // Updates the entry at playingPosition, not device. The two match when the call
                // comes from onPlaying of the current player.
                if (playingPosition > -1) {
                    ipcList.get(playingPosition).setSnapshot(snapFilePath);
                }

                //每次截图需要更新，发送索引
                EventBus.getDefault().post(new IPCConnectEvent(device.getId()));

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when the write failed, so each playback start tries the preview only
            // once.
            shouldSnapshotOnPlay = false;
        } else {
            Bitmap bitmap = ThumbnailUtils.extractThumbnail(snapshot, 1280, 720, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            String bg = StoragePaths.imageCacheDir;
            File dir = new File(bg);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The timestamp has second resolution. Two saves of the same device within one second
            // give the same name, and the later one replaces the earlier.
            SimpleDateFormat sDateFormat    =   new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss");
            String      date    =   sDateFormat.format(new Date());
            String snapFilePath = StoragePaths.imageCacheDir + device.getId() + "_" + date + ".jpg";
            File file = new File(snapFilePath);
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                // 把位图输出到指定的文件中
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                DeviceUtils.updatePhoto(mActivity, file);
                showToast("Save the photo successfully");
            } catch (Exception e) {
                showToast("Fail to save the photo");
            }
            // Stays true until playback switches device or toResetCurrentStatus runs, so later
            // snapshots in this session also go to the photo branch.
            snapshotSaved = true;
        }
    }

    private void showToast(final String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomAlertDialog.createBuilder(mActivity).setOk("OK").setContent(msg).preBuilder().show();
            }
        });
    }

    /**
     * Releases the player only. playingPosition is unchanged.
     */
    public void toStopCurrent() {
        toDesory();
    }

    /**
     * 重置当前的状态
     */
    public void toResetCurrentStatus() {

        toStopCurrent();
        playingPosition = -1;
        shouldSnapshotOnPlay = true;
        snapshotSaved = false;
        if (holderCache.get("holder") == null) {
            return;
        }
        if (holderCache.get("holder").ipcControlFlipper.getDisplayedChild() != 0) {
            holderCache.get("holder").ipcControlFlipper.setDisplayedChild(0);//需要恢复原来的状态
        }
    }

    /**
     * Can be called repeatedly. Setting livePlayer to null makes the control handlers ignore taps.
     */
    public void toDesory() {
        if (livePlayer != null) {
            livePlayer.releasePlay();
            livePlayer = null;
        }
    }

    /**
     * Ignored unless a player exists and wraps a CameraPlayer. Each code sends its own PTZ
     * arguments, and codes not listed send nothing.
     */
    private void sendPtzCommand(int command) {
        if (livePlayer == null || !(livePlayer.getPlayer() instanceof CameraPlayer)) {
            return;
        }
        CameraPlayer cameraPlayer = (CameraPlayer) livePlayer.getPlayer();
        //发送方向：4左，6右，0上，2下
        if (command == 4) {
            cameraPlayer.sendIO(33025, HiChipDefines.HI_P2P_S_PTZ_CTRL.parseContent(0,
                    1, 0, (short) 1, (short) 1));
        }

        if (command == 6) {
            cameraPlayer.sendIO(33025, HiChipDefines.HI_P2P_S_PTZ_CTRL.parseContent(0,
                    2, 0, (short) 1, (short) 1));
        }

        if (command == 0) {
            cameraPlayer.sendIO(33025, HiChipDefines.HI_P2P_S_PTZ_CTRL.parseContent(0,
                    3, 0, (short) 1, (short) 1));
        }

        if (command == 2) {
            cameraPlayer.sendIO(33025, HiChipDefines.HI_P2P_S_PTZ_CTRL.parseContent(0,
                    4, 0, (short) 1, (short) 1));
        }

        if (command == 9) {
            cameraPlayer.sendIO(33025, HiChipDefines.HI_P2P_S_PTZ_CTRL.parseContent(0,
                    10, 1, (short) 1, (short) 1));
        }

        if (command == 8) {
            cameraPlayer.sendIO(33025, HiChipDefines.HI_P2P_S_PTZ_CTRL.parseContent(0,
                    9, 1, (short) 1, (short) 1));
        }

        //停止
        if (command == 10) {
            cameraPlayer.sendIO(33025, HiChipDefines.HI_P2P_S_PTZ_CTRL.parseContent(0,
                    0, 0, (short) 1, (short) 1));
        }
    }

    /**
     * 获取当前正在播放的设备的索引
     */
    public int getCurrentPlayPosition() {
        return playingPosition;
    }

    /**
     * 暂停播放
     */
    public void pausePlayer() {
        if (livePlayer != null) {
            livePlayer.pausePlay();
        }

    }

    /**
     * 恢复播放
     */
    public void resumePlayer() {
        if (livePlayer != null) {
            livePlayer.resumePlay();
        }
    }

    /**
     * Request code 1 comes back to the activity's permission result callback. Below Android M
     * permissions are granted at install, so no request is made.
     */
    public void requestCameraPermission() {
        ((MainActivity) mActivity).setNotNeedToLogin(true);
        String[] permissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,
                                             Manifest.permission.RECORD_AUDIO};
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // Low SDK perm
            return;
        }
        mActivity.requestPermissions(permissions, 1);
    }

    /**
     * 更新新的密码
     */
    public void toUpdataNewIpcPassword(IPCData ipcData, final String password) {
        ((MainActivity) mActivity).showTimeOutLoadinFramgmentWithErrorAlert();

        // result holds the current user and password and result1 holds the same user with the
        // entered password. Both go into one HI_P2P_SET_AUTH request.
        byte[] result = HiChipDefines.HI_P2P_S_AUTH.parseContent(0, ipcData.getCamera().getUsername(), ipcData.getCamera().getPassword());
        byte[] result1 = HiChipDefines.HI_P2P_S_AUTH.parseContent(0, ipcData.getCamera().getUsername(), password);
        ipcData.getCamera().sendIOCtrl(0x7106, HiChipDefines.HI_P2P_SET_AUTH.parseContent(result1, result));
        ipcData.getCamera().setPassword(password);
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor. Every id must exist in
     * ipc_list_gallery_layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ipc_view)
        FrameLayout ipcView;
        @BindView(R.id.ipc_preview)
        ImageView ipcPreview;
        @BindView(R.id.ipc_loading)
        ImageView ipcLoading;
        @BindView(R.id.ipc_name)
        TextView ipcName;
        @BindView(R.id.ipc_list_min)
        ImageView ipcListMin;
        @BindView(R.id.ipc_list_more)
        ImageView ipcListMore;
        @BindView(R.id.ipc_list_setting)
        ImageView ipcListSetting;
        @BindView(R.id.ipc_control_main)
        RelativeLayout ipcControlMain;
        @BindView(R.id.ipc_control_quick_control_back)
        ImageView ipcControlQuickControlBack;
        @BindView(R.id.ipc_control_quick_control_title)
        TextView ipcControlQuickControlTitle;
        @BindView(R.id.ipc_control_quick_control_move)
        ImageView ipcControlQuickControlMove;
        @BindView(R.id.ipc_control_quick_control_snapshot)
        ImageView ipcControlQuickControlSnapshot;
        @BindView(R.id.ipc_control_quick_control_listen)
        ImageView ipcControlQuickControlListen;
        @BindView(R.id.ipc_control_quick_control_speak)
        ImageView ipcControlQuickControlSpeak;
        @BindView(R.id.ipc_control_quick_control)
        RelativeLayout ipcControlQuickControl;
        @BindView(R.id.ipc_control_move_layout_back)
        ImageView ipcControlMoveLayoutBack;
        @BindView(R.id.ipc_control_move_layout_title)
        TextView ipcControlMoveLayoutTitle;
        @BindView(R.id.ipc_control_move_left)
        ImageView ipcControlMoveLeft;
        @BindView(R.id.ipc_control_move_up)
        ImageView ipcControlMoveUp;
        @BindView(R.id.ipc_control_move_down)
        ImageView ipcControlMoveDown;
        @BindView(R.id.ipc_control_move_right)
        ImageView ipcControlMoveRight;
        @BindView(R.id.ipc_control_move_zoom_in)
        ImageView ipcControlMoveZoomIn;
        @BindView(R.id.ipc_control_move_zoom_out)
        ImageView ipcControlMoveZoomOut;
        @BindView(R.id.ipc_control_move_layout_new)
        RelativeLayout ipcControlMoveLayoutNew;
        @BindView(R.id.ipc_control_talk_layout_back)
        ImageView ipcControlTalkLayoutBack;
        @BindView(R.id.ipc_control_talk_layout_title)
        TextView ipcControlTalkLayoutTitle;
        @BindView(R.id.ipc_control_talk)
        ImageView ipcControlTalk;
        @BindView(R.id.ipc_control_listen_layout_new)
        RelativeLayout ipcControlListenLayoutNew;
        @BindView(R.id.ipc_control_flipper)
        MyViewFlipper ipcControlFlipper;
        @BindView(R.id.ipc_full_screen)
        ImageView ipcFullScreen;
        @BindView(R.id.ipc_status)
        LocalTextView ipcStatus;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
