package com.nortetia.roav.playersdk;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  /**
   * Data binding also consults these three library mappers; this module maps no layouts of its
   * own, so its lookup table stays empty.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.danikula.videocache.DataBinderMapperImpl());
    result.add(new com.shuyu.gsyvideoplayer.DataBinderMapperImpl());
    return result;
  }
}
