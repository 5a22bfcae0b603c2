package com.syvazo.module;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A screen whose layout is bound through data binding: onCreateView binds getLayoutId(), then
 * calls initView and initData. The binding is in binding, and also in mBinding. A layout with no
 * binding class is inflated plainly (binding stays null); @BindView fields are bound either way.
 */
public abstract class BaseFragment2<T extends ViewDataBinding> extends BaseFragment {

    protected T binding;

    protected ViewDataBinding mBinding;

    protected boolean viewInitialized;

    private Unbinder unbinder;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        mBinding = binding;
        View view = binding != null ? binding.getRoot() : inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view, savedInstanceState);
        viewInitialized = true;
        initData();
        return view;
    }

    public void initView(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewInitialized = false;
        unbinder.unbind();
    }
}
