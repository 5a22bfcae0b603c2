/*
 * Screen for a single light: it sets the title from the light's name, has a button that opens
 * ModifyHueLightFragment, and shows a tab strip above a view pager. The pager holds one
 * ColorModeFragment for the same identifier. Selecting a tab moves the pager, and paging moves the
 * tab. The fragment registers with EventBus in initView and unregisters in onDestroyView, and it
 * removes itself when the light cannot be found or when any LightIdEvent arrives.
 */
package com.syvazo.module.hue;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.syvazo.dinnet.databinding.FragmentHueLightControlBinding;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.BaseFragment2;
import com.syvazo.module.main.adapter.ModuleFragmentAdapter;
import com.syvazo.util.StringUtils;
import com.syvazo.model.TabEntity;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.semacalm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class LightControlFragment extends BaseFragment2<FragmentHueLightControlBinding> {

    private LightPoint currentLight;
    private String lightIdentifier;

    private ModuleFragmentAdapter pagerAdapter;

    private String[] tabTitles;
    private ArrayList<CustomTabEntity> tabEntities;

    public static LightControlFragment newInstance(String lightIdenTifier) {
        Bundle args = new Bundle();
        args.putString("lightIdentifier", lightIdenTifier);
        LightControlFragment lightControlFragment = new LightControlFragment();
        lightControlFragment.setArguments(args);
        return lightControlFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hue_light_control;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Registered before the early return below, so even a screen that closes at once pairs
        // this with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // 获取设备信息
        lightIdentifier = getArguments().getString("lightIdentifier");
        currentLight = HueBridgeManager.getInstance().getLightByIdentifier(lightIdentifier);

        // An unknown identifier closes the screen before any view is set up.
        if (currentLight == null) {
            removeSelf();
            return;
        }

        // 顶部返回图标点击事件
        binding.settingBack.setOnClickListener(v -> onSettingBackClick(v));

        binding.tuyaTitle.setText(currentLight.getName());

        binding.commonBarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the light's identifier and its current name to the edit screen.
                getDelegateActivity().addCommonFragment(ModifyHueLightFragment.newInstance(currentLight.getIdentifier(), currentLight.getName()));
            }
        });


        // 设置tabs
        setupTabs();

        // 设置pages
        setupViewPager();


    }

    /**
     * 返回按钮点击事件
     */
    private void onSettingBackClick(View v) {
        removeSelf();
    }

    /**
     * 设置页面显示
     */
    private void setupViewPager() {

        ArrayList<BaseFragment> fragments = new ArrayList<>();

        // Only one page, matching the single title in setupTabs; page and tab indices must stay
        // aligned.
        fragments.add(ColorModeFragment.newInstance(lightIdentifier));

        pagerAdapter = new ModuleFragmentAdapter(getChildFragmentManager(), fragments);

        binding.setttingViewpager.setAdapter(pagerAdapter);
        binding.setttingViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                try {
                    // A position with no matching tab falls back to the first tab, and any
                    // exception from the tab layout is ignored.
                    if (position >= 0 && position < binding.settingTab.getTabCount()) {
                        binding.settingTab.setCurrentTab(position);
                    } else {
                        binding.settingTab.setCurrentTab(0);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * setup Tab
     */
    private void setupTabs() {

        // One title means one tab, index 0, matching the single page added in setupViewPager.
        tabTitles = new String[]{StringUtils.getLocalString("Colored Mode")};

        tabEntities = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i]));
        }
        binding.settingTab.setTextsize(13);
        binding.settingTab.setTabData(tabEntities);
        binding.settingTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                binding.setttingViewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    @Subscribe
    public void onEvent(LightIdEvent event){
        removeSelf();
    }


    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Balances the register in initView, so events stop once the view is gone.
        EventBus.getDefault().unregister(this);

    }
}
