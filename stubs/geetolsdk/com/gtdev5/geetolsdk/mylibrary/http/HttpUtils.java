// Stand-in for the maker's SDK (com.gtdev5.geetolsdk): its calls to the maker's server, here sent
// with OkHttp to the server named by the System property "geetolsdk.server" (read per request).
package com.gtdev5.geetolsdk.mylibrary.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.gtdev5.geetolsdk.mylibrary.beans.ListResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ReplyBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ServiceItemBean;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Every call POSTs a form and parses the JSON answer into the callback's type (the app's own
 * beans for the version check and the posts); the callback runs on the main thread.
 */
public class HttpUtils {
    private static final HttpUtils instance = new HttpUtils();
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    public static HttpUtils getInstance() {
        return instance;
    }

    /** The start data: ads, plans, contract, config and the VIP state. */
    public void postUpdate(BaseCallback<UpdateBean> callback) {
        post("update", new FormBody.Builder(), callback);
    }

    /** Asks whether the server has a newer version than the installed one. */
    public <T> void postNews(BaseCallback<T> callback) {
        int versionCode = 0;
        try {
            Context context = Utils.getContext();
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        post("news", new FormBody.Builder().add("vercode", String.valueOf(versionCode)), callback);
    }

    /** One page (from 1) of the feedback items, newest first. */
    public void postGetServices(int page, int limit, BaseCallback<ListResultBean<ServiceItemBean>> callback) {
        post("services", new FormBody.Builder().add("page", String.valueOf(page)).add("limit", String.valueOf(limit)), callback);
    }

    /** New feedback; imgs is each image in Base64 followed by a comma. */
    public <T> void postAddService(String type, String title, String describe, String imgs, BaseCallback<T> callback) {
        post("addservice", new FormBody.Builder().add("type", type).add("title", title)
                .add("describe", describe).add("imgs", imgs), callback);
    }

    /** The thread of one feedback item: the item itself, then its replies. */
    public void postGetReplys(int serviceId, BaseCallback<ListResultBean<ReplyBean>> callback) {
        post("replys", new FormBody.Builder().add("id", String.valueOf(serviceId)), callback);
    }

    /** A reply to the feedback item id; imgs as in postAddService. */
    public <T> void postAddRepley(int id, String describe, String imgs, BaseCallback<T> callback) {
        post("addreply", new FormBody.Builder().add("id", String.valueOf(id)).add("describe", describe)
                .add("imgs", imgs), callback);
    }

    private <T> void post(String path, FormBody.Builder form, BaseCallback<T> callback) {
        onMain(callback::onRequestBefore);
        String server = System.getProperty("geetolsdk.server");
        HttpUrl url = server == null ? null : HttpUrl.parse(server);
        if (url == null) {
            // No request can be built without an address, so none is handed on.
            onMain(() -> callback.onFailure(null, new IOException("no server: geetolsdk.server is " + server)));
            return;
        }
        Request request = new Request.Builder().url(url.resolve(path)).post(form.build()).build();
        Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onMain(() -> callback.onFailure(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    onMain(() -> callback.onError(response, response.code(), new IOException("HTTP " + response.code())));
                    return;
                }
                try {
                    T t = gson.fromJson(response.body().string(), type);
                    if (t == null) {
                        throw new IOException("empty answer");
                    }
                    onMain(() -> callback.onSuccess(response, t));
                } catch (Exception e) {
                    onMain(() -> callback.onError(response, response.code(), e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
