/*
 * Binds SearchAddressActivity's five view fields by id under a root view and routes clicks on the
 * city, back and cancel views to its onViewClicked. The city view is found once and used both as
 * the tvCity field and as a click source; the back and cancel views are kept only for their
 * listeners. Clicks go through DebouncingOnClickListener, which drops repeated clicks that arrive
 * in quick succession. unbind nulls the target first, so a second call throws. It then clears the
 * fields and removes the three listeners, so the views no longer call into the activity.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dorronor.common.widget.ClearEditText;
import com.dorronor.waimai.R;

public class SearchAddressActivity_ViewBinding implements Unbinder {
  private SearchAddressActivity target;

  private View tvCityView;
  private View ivBackView;
  private View tvCancleView;

  public SearchAddressActivity_ViewBinding(SearchAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners below can call onViewClicked on it.
   */
  public SearchAddressActivity_ViewBinding(final SearchAddressActivity target, View source) {
    this.target = target;

    View view;
    // Found as a plain View first because it serves both as the listener's source and, once
    // castView checks that it is a TextView, as the tvCity field.
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onViewClicked'");
    target.tvCity = Utils.castView(view, R.id.tv_city, "field 'tvCity'", TextView.class);
    // Kept so unbind can detach its listener later.
    tvCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.inputAddress = Utils.findRequiredViewAsType(source, R.id.input_address, "field 'inputAddress'", ClearEditText.class);
    target.toolbarTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tab, "field 'toolbarTab'", TabLayout.class);
    target.vpAddress = Utils.findRequiredViewAsType(source, R.id.vp_address, "field 'vpAddress'", ViewPager.class);
    target.rvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rvAddress'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'onViewClicked'");
    tvCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SearchAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCity = null;
    target.inputAddress = null;
    target.toolbarTab = null;
    target.vpAddress = null;
    target.rvAddress = null;

    // The listeners capture the activity, so removing them keeps the views from referring to it
    // after unbinding.
    tvCityView.setOnClickListener(null);
    tvCityView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvCancleView.setOnClickListener(null);
    tvCancleView = null;
  }
}
