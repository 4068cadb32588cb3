/*
 * Connects ReportServiceActivity's six view fields to views found by id under a root view, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as that
 * root. unbind nulls the stored target before the fields, so a second call throws
 * IllegalStateException.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class ReportServiceActivity_ViewBinding implements Unbinder {
  private ReportServiceActivity target;

  public ReportServiceActivity_ViewBinding(ReportServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportServiceActivity_ViewBinding(ReportServiceActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent or the view is not of
    // the given type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mTvPhone'", TextView.class);
    target.mEdContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mEdContent'", EditText.class);
    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'mPhotoView'", RecyclerView.class);
    target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.submit_bt, "field 'mTvSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes the null check above reject a repeated unbind.
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.mTvPhone = null;
    target.mEdContent = null;
    target.mPhotoView = null;
    target.mTvSubmit = null;
  }
}
