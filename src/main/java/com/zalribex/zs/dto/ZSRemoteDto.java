/*
 * Base for remote data objects that run an HTTP GET against the shared URL base on a background
 * thread. get builds the URL and headers on the caller's thread. The worker reads the status and
 * body, then posts finish to the main thread. finish classifies the code and calls the listener's
 * success method, with the body parsed into JSON items, or its error method. Subclasses can add
 * headers or accept extra codes as success through the protected hooks.
 */
package com.zalribex.zs.dto;

import android.os.Handler;
import android.os.Looper;

import com.zalribex.zs.application.ZSApplication;
import com.zalribex.zs.utils.ZSUrlUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ZSRemoteDto {

    public interface RemoteDtoResponseListener {
        void remoteDtoServerFinish(List<Object> list, int responseCode, String responseInfo, String stringRequest, JSONObject jsonRequest);

        void remoteDtoServerError(String userInfo, int error, String errorInfo);
    }

    /**
     * Raw body of the last finished request; it is written on the main thread by finish.
     */
    protected String responseInfo;

    public String getUrlBase() {
        return ZSUrlUtils.getInstance().getUrlBase();
    }

    protected Map<String, String> getBasicRequestHeaders(String url) {
        ZSApplication application = ZSApplication.getZSInstance();
        Map<String, String> headers = new HashMap<>();
        // Both values are read from the application at request time, so a token set later appears
        // in later requests.
        headers.put("X-app-device-id", application.getUniqueDeviceId());
        headers.put("X-app-notification-token", application.getNotificationToken());
        return headers;
    }

    /**
     * First hook: return true to let a code outside 2xx be considered for success. By default no
     * code is.
     */
    protected boolean processRequestResponseCodeAsResponseOk(int responseCode) {
        return false;
    }

    /**
     * Second hook, asked only when the first returns true. Both hooks must agree before a code
     * outside 2xx counts as success.
     */
    protected boolean responseCodeOkCustomProcess(int responseCode, RemoteDtoResponseListener remoteDtoResponseListener) {
        return false;
    }

    public void get(String path, JSONObject params, RemoteDtoResponseListener listener) {
        String url = getUrlBase() + path;
        // The URL and headers are built before the thread starts, so overridden getUrlBase and
        // header hooks run on the calling thread.
        Map<String, String> headers = getBasicRequestHeaders(url);
        // Bound to the main looper so that finish and the listener run there, whichever thread
        // called get.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                headers.forEach(connection::setRequestProperty);
                int responseCode = connection.getResponseCode();
                // For codes of 400 and above, HttpURLConnection keeps the body in the error
                // stream; getInputStream would throw.
                InputStream in = responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
                // getErrorStream can return null when there is no body, hence the empty-string
                // fallback.
                String body = in == null ? "" : new String(in.readAllBytes());
                mainHandler.post(() -> finish(url, params, responseCode, body, listener));
            } catch (IOException e) {
                // A network failure is reported as code -1 with the exception text as the body,
                // which goes to the error callback unless a hook accepts -1.
                mainHandler.post(() -> finish(url, params, -1, e.toString(), listener));
            }
        }).start();
    }

    private void finish(String url, JSONObject params, int responseCode, String body, RemoteDtoResponseListener listener) {
        responseInfo = body;
        // Example: 204 succeeds directly, 408 succeeds only if both hooks return true, and 500
        // with the default hooks goes to the error callback.
        boolean ok = responseCode >= 200 && responseCode < 300
                || processRequestResponseCodeAsResponseOk(responseCode) && responseCodeOkCustomProcess(responseCode, listener);
        if (listener != null && ok) {
            listener.remoteDtoServerFinish(getItems(body), responseCode, responseInfo, url, params);
        } else if (listener != null) {
            // The body is passed as both the user info and the error info.
            listener.remoteDtoServerError(body, responseCode, body);
        }
    }

    /**
     * Example: the body [1,{}] gives two items, {"a":1} gives one, and plain text, a bare number
     * or an empty body gives none.
     */
    private static List<Object> getItems(String body) {
        List<Object> items = new ArrayList<>();
        try {
            Object json = new JSONTokener(body).nextValue();
            if (json instanceof JSONArray) {
                JSONArray array = (JSONArray) json;
                for (int i = 0; i < array.length(); i++) {
                    items.add(array.get(i));
                }
            } else if (json instanceof JSONObject) {
                items.add(json);
            }
        } catch (JSONException e) {
            // Not JSON: no items.
        }
        return items;
    }
}
