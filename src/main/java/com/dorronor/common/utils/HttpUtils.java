/*
 * Sends one POST per API call to the base address through OkGo. It adds the client's fixed
 * identifying fields and a JSON data string as request parameters. Gson turns the reply body into
 * the type argument of the caller's OnRequestSuccess subclass. When showDialog is true, a progress
 * dialog shows in onStart and is dismissed in onFinish.
 */
package com.dorronor.common.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.dorronor.waimai.MyApplication;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class HttpUtils {

    /**
     * Posts one API call with the client's fields and json as its data, and hands the answer,
     * parsed into the type that onRequestSuccess names, to its onSuccess on the main thread.
     */
    public static <T> void postUrlWithBaseResponse(Context context, String api, String json, boolean showDialog,
                                                   OnRequestSuccess<T> onRequestSuccess) {
        ProgressDialog dialog = showDialog ? new ProgressDialog(context) : null;
        // Reads T from the callback's generic superclass, so the callback must be a subclass that
        // fixes T, as in new OnRequestSuccess<BaseResponse<X>>() {}; if the subclass declares no
        // type argument, the cast throws ClassCastException.
        Type type = ((ParameterizedType) onRequestSuccess.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        HttpHeaders headers = new HttpHeaders();
        headers.put("User-Agent", MyApplication.useAgent);
        // Tagging the request with context lets OkGo cancel every call by that tag.
        OkGo.<String>post(Api.BASE_URL).headers(headers)
                .tag(context)
                .params("API", api)
                .params("CLIENT_API", "CUSTOM")
                .params("CLIENT_OS", "ANDROID")
                .params("CLIENT_VER", Api.CLIENT_VER)
                .params("CITY_ID", Api.CITY_ID)
                .params("TOKEN", Api.TOKEN)
                .params("data", json)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        if (dialog != null) {
                            dialog.show();
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only a successful response reaches the callback; onError is not
                        // overridden, so a failed call ends in onFinish alone, and a body Gson
                        // cannot parse throws here.
                        onRequestSuccess.onSuccess(api, new Gson().fromJson(response.body(), type));
                    }

                    @Override
                    public void onFinish() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
    }
}
