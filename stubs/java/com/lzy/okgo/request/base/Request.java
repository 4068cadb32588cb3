/*
 * Replacement for OkGo's request (see OkGo): a multipart POST when files are added, a form
 * otherwise, sent through OkHttp.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class Request<T, R extends Request> {

    private final String url;
    private final List<String[]> params = new ArrayList<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    private final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        headers.headers.forEach(builder::header);
        return self();
    }

    public R tag(Object tag) {
        builder.tag(tag);
        return self();
    }

    /**
     * In OkGo, params(key, value) replaces an earlier value for the same key unless isReplace is
     * false; this stub ignores isReplace and always appends, so a key given twice is sent twice.
     */
    public R params(String key, String value, boolean... isReplace) {
        params.add(new String[]{key, value});
        return self();
    }

    public R params(String key, File file) {
        files.put(key, file);
        return self();
    }

    @SuppressWarnings("unchecked")
    public void execute(StringCallback callback) {
        callback.onStart((Request<String, ? extends Request>) this);
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            params.forEach(p -> form.add(p[0], p[1]));
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            params.forEach(p -> multipart.addFormDataPart(p[0], p[1]));
            files.forEach((key, file) -> multipart.addFormDataPart(key, file.getName(), RequestBody.create(file, null)));
            body = multipart.build();
        }
        Handler main = new Handler(Looper.getMainLooper());
        OkGo.CLIENT.newCall(builder.url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> {
                    callback.onError(new com.lzy.okgo.model.Response<>(null));
                    callback.onFinish();
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String text = response.body().string();
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                main.post(() -> {
                    callback.onSuccess(new com.lzy.okgo.model.Response<>(text));
                    callback.onFinish();
                });
            }
        });
    }
}
