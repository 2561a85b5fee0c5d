/*
 * Application base that stores itself in a static field on creation, so other code reaches it
 * through getZSInstance. It also points the shared URL holder at the subclass's API URL. It keeps
 * the logged-in user, a notification token and the last resumed activity. Subclasses supply the
 * configuration and the server calls that login and logout trigger.
 */
package com.zalribex.zs.application;

import android.app.Activity;
import android.app.Application;

import com.zalribex.zs.dto.ZSUsuarioDto;
import com.zalribex.zs.utils.ZSUrlUtils;

public abstract class ZSApplication extends Application {

    /**
     * Null until onCreate runs, so static helpers that use getZSInstance before then get null.
     */
    private static ZSApplication zsInstance;

    private ZSUsuarioDto zsUsuarioAutenticado;
    private String notificationToken;
    private Activity currentZSActivity;

    public static ZSApplication getZSInstance() {
        return zsInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        zsInstance = this;
        ZSUrlUtils.getInstance().setUrlBase(getApiUrl());
    }

    public abstract String getTagDebug();

    public abstract String getApiUrl();

    public abstract String getPreferencesFileName();

    public abstract Boolean isLocationRequired();

    public abstract void checkLoginTokenActive();

    public abstract void logoutUserServerRequest();

    public abstract void sendNotificationToken();

    public abstract String getUniqueDeviceId();

    public abstract Activity getCurrentActivity();

    public String getNotificationToken() {
        return notificationToken;
    }

    public void setNotificationToken(String notificationToken) {
        this.notificationToken = notificationToken;
    }

    public ZSUsuarioDto getZSUsuarioAutenticado() {
        return zsUsuarioAutenticado;
    }

    /**
     * The user is stored before sendNotificationToken runs, so a subclass's request can read the
     * logged-in user.
     */
    public void login(ZSUsuarioDto usuarioAutenticado, boolean saveLastUserData) {
        zsUsuarioAutenticado = usuarioAutenticado;
        sendNotificationToken();
    }

    public void logout() {
        // While the user is still logged in, so that the request carries the user's headers.
        logoutUserServerRequest();
        zsUsuarioAutenticado = null;
    }

    public Activity getCurrentZSActivity() {
        return currentZSActivity;
    }

    public void setCurrentZSActivity(Activity currentZSActivity) {
        this.currentZSActivity = currentZSActivity;
    }
}
