/*
 * Collects a report made of the typed content, the phone number from the starting intent, and
 * images picked from the gallery, then posts them in one request. initData fills the phone field
 * and wires the photo strip. The strip's adapter callbacks either delete a path, toast a preview
 * notice, or open the picker, and picker results replace the shared path list. On submit the same
 * list goes through trueData and each remaining path is attached as a file field. A progress
 * dialog covers the request, and the screen closes only when the reply's error is "0" and its
 * message is "success".
 */
package com.dorronor.waimai.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dorronor.common.model.SharedResponse;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.PhotoAdapter;
import com.dorronor.waimai.utils.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description: 举报服务
 */
public class ReportServiceActivity extends SwipeBaseActivity {

    /**
     * ButterKnife.bind in initView assigns these fields, so initData, which reads them, depends on
     * initView having run first.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.phone)
    TextView mTvPhone;
    @BindView(R.id.content)
    EditText mEdContent;
    @BindView(R.id.rv_photo)
    RecyclerView mPhotoView;
    @BindView(R.id.submit_bt)
    TextView mTvSubmit;

    private PhotoAdapter photoAdapter;
    /**
     * Local image paths shown by the photo strip; it is handed to the adapter with setData after
     * each change, and submit reads it.
     */
    private ArrayList<String> mphotoDatalist = new ArrayList<>();

    /**
     * Matched in onActivityResult so that results of other requests are ignored.
     */
    private final static int REQUEST_CODE_GALLERY = 18;

    /**
     * Event types reported to the item click listener; the switch in inintPhoto compares the
     * reported type with these strings by equals.
     */
    public final static String PREVIEW = "PREVIEW";
    public final static String DELETE = "DELETE";
    public final static String NODATA = "NODATA";
    private String shopid;
    private String staffid;
    /**
     * Comes from the intent extra "phone"; if the extra is absent the phone view shows empty text
     * and submit refuses to send.
     */
    private String phoneNum;
    private String orderId;

    @Override
    protected void initData() {
        tvTitle.setText(R.string.举报);
        toolbar.setNavigationOnClickListener(v -> finish());
        phoneNum = getIntent().getStringExtra("phone");
        BindViewData();

        inintPhoto();
    }

    private void inintPhoto() {
        photoAdapter = new PhotoAdapter(this);
        mPhotoView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        photoAdapter.setData(mphotoDatalist);
        mPhotoView.setAdapter(photoAdapter);
        // position is an index into mphotoDatalist as the strip currently shows it.
        photoAdapter.setOnItemClickListener((type, position) -> {
            switch (type) {
                case DELETE:
                    // Removes by index, then passes the list back so the strip redraws without
                    // that photo.
                    mphotoDatalist.remove(position);
                    photoAdapter.setData(mphotoDatalist);
                    break;
                case PREVIEW:
                    ToastUtil.show("预览第" + (position + 1) + "张图片");
                    break;
                case NODATA:
                    // Opens the picker; a non-empty selection replaces every photo already in the
                    // list (see onActivityResult).
                    openGallerySingle();
                    break;
                default:
                    break;
            }
        });
        inintEvent();
    }

    private void inintEvent() {
        mTvSubmit.setOnClickListener(v -> RequertData());
    }


    private void RequertData() {
        // Both the content and the phone text must be non-empty; otherwise only a toast is shown
        // and nothing is sent.
        if (TextUtils.isEmpty(mEdContent.getText()) || TextUtils.isEmpty(mTvPhone.getText().toString())) {
            ToastUtil.show("内容不能为空！");
        } else {
            try {
                // content and mobile travel inside one JSON string sent as the form field data,
                // next to the fixed routing fields below.
                JSONObject dataObject = new JSONObject();
                dataObject.put("content", mEdContent.getText().toString());
                dataObject.put("mobile", mTvPhone.getText().toString());
                String Jsonstring = dataObject.toString();

                HttpHeaders headers = new HttpHeaders();
                headers.put("User-Agent", MyApplication.useAgent);
                PostRequest<String> request = OkGo.<String>post(Api.BASE_URL).headers(headers)
                        .tag(this)
                        .params("API", "client/member/msg/inform")
                        .params("CLIENT_API", "CUSTOM")
                        .params("CLIENT_OS", "ANDROID")
                        .params("CLIENT_VER", Api.CLIENT_VER)
                        .params("CITY_ID", Api.CITY_ID)
                        .params("TOKEN", Api.TOKEN)
                        .params("data", Jsonstring);
                // trueData edits mphotoDatalist in place and returns it, so the strip's list
                // changes too. Each path becomes a file field named photo plus its index; for
                // example, two paths give photo0 and photo1.
                ArrayList<String> listfile = trueData(mphotoDatalist);
                for (int i = 0; i < listfile.size(); i++) {
                    request.params("photo" + i, new File(listfile.get(i)));
                }

                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        SharedResponse sharedResponse = gson.fromJson(response.body(), SharedResponse.class);
                        // Any other reply shows the server's message and keeps the screen open, so
                        // the user can submit again.
                        if (sharedResponse.error.equals("0") && sharedResponse.message.equals("success")) {
                            ToastUtil.show("举报成功！");
                            finish();
                        } else {
                            ToastUtil.show(sharedResponse.message);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closes the dialog opened in onStart; onFinish is used so it closes
                        // whether the request succeeded or not.
                        ReportServiceActivity.this.dismiss(ReportServiceActivity.this);
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        ReportServiceActivity.this.showProgressDialog(ReportServiceActivity.this);
                    }
                });

            } catch (Exception e) {
                // Covers only building the JSON and setting up the request; the callbacks run
                // later, outside this try.
                e.printStackTrace();
            }
        }
    }

    /**
     * Allows up to five images with compression on, which is why onActivityResult reads the
     * compressed paths.
     */
    private void openGallerySingle() {
        PictureSelector.create(ReportServiceActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(5)
                .imageEngine(GlideEngine.createGlideEngine())
                .isCompress(true)
                .minimumCompressSize(100)
                .forResult(REQUEST_CODE_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code or request code leaves the list untouched.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_GALLERY) {
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            if (images != null && !images.isEmpty()) {
                // Only a non-empty selection clears the old paths, so a cancelled or empty pick
                // keeps the current photos.
                mphotoDatalist.clear();
                for (int p = 0; p < images.size(); p++) {
                    mphotoDatalist.add(images.get(p).getCompressPath());
                }
                photoAdapter.setData(mphotoDatalist);
            }
        }
    }

    // 去掉列表中的 "photo" 占位项
    private ArrayList<String> trueData(ArrayList<String> mphotoDatalist) {
        // Works on the list it is given, which here is the field itself, and returns that same
        // list object.
        for (int i = 0; i < mphotoDatalist.size(); i++) {
            if (mphotoDatalist.get(i).equals("photo")) {
                mphotoDatalist.remove(i);
            }
        }
        return mphotoDatalist;
    }

    private void BindViewData() {
        mTvPhone.setText(phoneNum);
    }

    @Override
    protected void initView() {
        // The layout must be set before bind, because bind looks up the six views by id in it and
        // throws if any is missing.
        setContentView(R.layout.activity_report_service);
        ButterKnife.bind(this);
    }
}
