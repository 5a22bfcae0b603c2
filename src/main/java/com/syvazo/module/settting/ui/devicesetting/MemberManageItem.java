/*
 * Member-setting row that shows the total member count like the other plug rows. When that count
 * is positive it also shows up to three overlapping member avatars at the row's right edge. The
 * count and member list come from the multi-data result captured when the item is created, and a
 * tap opens the contacts list.
 */
package com.syvazo.module.settting.ui.devicesetting;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.syvazo.dinnet.databinding.MemberManageItemBinding;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.ui.ContactsListFragment;
import com.syvazo.ui.BaseTextDrawable;
import com.syvazo.ui.CircularView;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.AvatarHelper;
import com.syvazo.util.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.semacalm.R;

import java.util.List;

public class MemberManageItem extends PlugItem<MemberManageItemBinding> {
    /**
     * Read during construction, after PlugItem's constructor has run, and reused on every bind, so
     * the row reflects the data cached at that moment.
     */
    private MultiDataEntry.ResultBean multiDataResult = AppDataManager.getInstance().getMultiDataEntryResultBean();
    public MemberManageItem(BaseFragment host) {
        // Passes -1 as the icon so convert draws none, plus a placeholder count that is replaced
        // right away; a missing result or member setting gives 0, which hides both the number and
        // the avatars.
        super(host, host.getResources().getString(R.string.device_managent_member_setting), -1, -1);
        setPlugCount(multiDataResult != null && multiDataResult.getMember_setting() != null ? multiDataResult.getMember_setting().getMember_total() : 0);
    }

    @Override
    public void onDo(View v) {
        host.getDelegateActivity().addCommonFragment(ContactsListFragment.newInstance());
    }

    @Override
    public void convert(BaseViewHolder helper, MemberManageItemBinding item) {
        super.convert(helper, item);

        // With the count set in the constructor, a positive value implies the member setting was
        // non-null when the item was built, and showMemberAvatars reads its member list.
        if (getPlugCount() > 0) {

            showMemberAvatars(item,multiDataResult.getMember_setting().getMember_info());

        }
    }

    private void showMemberAvatars(MemberManageItemBinding itemBinding,List<MultiDataEntry.ResultBean.MemberSettingBean.MemberInfoBean>
        memberInfos) {

        // Skips drawing when the list is empty or no current user id is available, because the
        // text avatars compare member names against that id.
        if(memberInfos == null || memberInfos.size() == 0 || AppDataManager.getInstance().getUser() == null || AppDataManager.getInstance().getUser().getResult() == null || TextUtils.isEmpty(AppDataManager.getInstance().getUser().getResult().getUid()))
            return ;

        // Cleared first because bound views are recycled and would otherwise keep avatars from an
        // earlier bind.
        itemBinding.avatarContainer.removeAllViews();
        // At most three avatars are drawn: five members give size 3.
        int size = memberInfos.size() > 3 ? 3 : memberInfos.size();
        for (int i = 0; i < size; i++) {

            CircularView circularView = new CircularView(host.getContext());
            circularView.setHasBorder(true);
            circularView.setBorderColor(host.getResources().getColor(R.color.colorMemberItemAvatarBorder));
            circularView.setBorderWidth(DensityUtil.dp2px(host.getContext(),2));

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.dp2px(host.getContext(),24),DensityUtil.dp2px(host.getContext(),24));
            params.gravity = Gravity.RIGHT;
            // Each 24dp avatar is right-aligned with a shrinking right margin of 20dp, 10dp and
            // 0dp for i = 0, 1 and 2. Neighbours therefore overlap by 14dp, and each later avatar
            // is drawn over the one before.
            params.rightMargin = (2 - i) * DensityUtil.dp2px(host.getContext(),10);
            circularView.setLayoutParams(params);
            itemBinding.avatarContainer.addView(circularView);

            // A member without a photo gets a text drawable built from the name, flagged when the
            // name equals the current user's uid; a member with a photo has that path loaded from
            // a fixed image host prefix.
            if (TextUtils.isEmpty(memberInfos.get(i).getPhoto())) {

                String userName = memberInfos.get(i).getName();
                BaseTextDrawable drawable = AvatarHelper.getBaseTextDrawable(host.getDelegateActivity(),userName ,AppDataManager.getInstance().getUser().getResult().getUid().equals(userName));
                int imageSize = circularView.getLayoutParams().height;
                circularView.setBaseTextDrawable(drawable,imageSize,imageSize);

            } else
                ImageLoader.getInstance().displayImage("http://img.example/" + memberInfos.get(i).getPhoto(), circularView);

        }

    }

    @Override
    public int getLayoutID() {
        return R.layout.item_device_setting_member_manage;

    }
}
