/*
 * Data-binding mapper for this module that maps none of its own layouts and instead lists the
 * mappers of dependency modules, which the data-binding framework consults for their layouts.
 * Every lookup method here returns null or zero, and layoutIds starts empty.
 */
package com.nortetia.roav.cam;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    private static final SparseIntArray layoutIds;

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The initial capacity of 9 matches the nine mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(9);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.danikula.videocache.DataBinderMapperImpl());
        result.add(new com.github.hiteshsondhi88.libffmpeg.DataBinderMapperImpl());
        result.add(new com.shuyu.gsyvideoplayer.DataBinderMapperImpl());
        result.add(new com.nortetia.roav.appbase.DataBinderMapperImpl());
        result.add(new com.nortetia.roav.playersdk.DataBinderMapperImpl());
        result.add(new com.nortetia.roav.sdk.DataBinderMapperImpl());
        result.add(new com.nortetia.roav.sdk.calverel.DataBinderMapperImpl());
        result.add(new com.nortetia.roav.vpnservice.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // No layout of this module is bound here, so a null binder is returned for any layoutId.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Returns zero for every tag, as no layouts are registered here.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    static {
        layoutIds = new SparseIntArray(0);
    }

}
