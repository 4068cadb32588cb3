/*
 * Calls initView and then initData right after super.onCreate, so subclasses fill views that
 * already exist. It also keeps one lazily created progress dialog, reused by each show and
 * dismissed only while showing.
 */
package com.dorronor.waimai.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: onCreate lays out the views in initView, then fills them in initData.
 */
public abstract class SwipeBaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    public void showProgressDialog(Context context) {
        if (progressDialog == null) {
            // The context from the first call is kept for every later show; later context
            // arguments are ignored.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("加载中");
        }
        progressDialog.show();
    }

    public void dismiss(Context context) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
