/*
 * Sets up the whole app: it configures fonts, opens a companion messenger to the wearable, pushes
 * the selected center's routine state to the watch, and gives the ZSApplication base the API URL,
 * preferences file, notification token and device id it asks for. It also merges user data on
 * login and clears local credentials on logout. It registers itself for activity lifecycle events
 * so that it can mark the running training session as unsynchronized when the exercise detail
 * screen that owns it is torn down.
 */
package com.zalribex.ismygym.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalribex.ismygym.BuildConfig;
import com.zalribex.ismygym.activities.ParentActivity;
import com.zalribex.ismygym.activities.RoutineExerciseDetailActivity;
import com.zalribex.ismygym.dto.EmptyDto;
import com.zalribex.ismygym.dto.UsuarioDto;
import com.zalribex.ismygym.utils.Constants;
import com.zalribex.ismygym.utils.PreferenceUtils;
import com.zalribex.ismygym.utils.routines.RoutineManager;
import com.zalribex.ismygym.utils.routines.TrainingSession;
import com.zalribex.ismygymutils.CompanionMessengerImpl;
import com.zalribex.ismygymutils.ExerciseState;
import com.zalribex.ismygymutils.messenger.CompanionMessenger;
import com.zalribex.zs.application.ZSApplication;
import com.zalribex.zs.dto.ZSRemoteDto;
import com.zalribex.zs.dto.ZSUsuarioDto;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.calligraphy3.R;
import io.github.inflationx.viewpump.ViewPump;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class MainApplication extends ZSApplication implements Application.ActivityLifecycleCallbacks {

    /**
     * Static and assigned only in onCreate, so getMessenger returns null until the application has
     * been created.
     */
    private static CompanionMessenger messenger = null;

    public static MainApplication getInstance() {
        return (MainApplication) ZSApplication.getZSInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Installs a global view interceptor so that inflated text views get Roboto-Regular by
        // default unless they set the Calligraphy fontPath attribute.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/Roboto-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()
                ))
                .build());
        messenger = new CompanionMessengerImpl(this, null);
        // The node callback ignores the nodes it finds and returns null, so this call only starts
        // node discovery.
        messenger.findNode(wearableNodes -> null);

        // Sincronizamos con el wearable el estado del centro seleccionado.
        RoutineManager.INSTANCE.syncStateToWatch(PreferenceUtils.getSelectedCenter());

        // Without this registration onActivityPreDestroyed is never called, and the training
        // session would keep its state after its screen is gone.
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public String getTagDebug() {
        return Constants.TAG_DEBUG;
    }

    @Override
    public String getApiUrl() {
        return BuildConfig.URL_API;
    }

    @Override
    public String getPreferencesFileName() {
        return BuildConfig.VARIANT_PROJECT;
    }

    @Override
    public Boolean isLocationRequired() {
        return false;
    }

    @Override
    public String getNotificationToken() {
        // Sources are tried in order: the base class token, then the token in preferences, then
        // the logged-in user's token. For example, an empty base token and a stored "abc" return
        // "abc". If all three are empty the result is "" and never null.
        String token = super.getNotificationToken();
        String storageToken = PreferenceUtils.getNotificationToken();
        // Fetched up front even when an earlier source already answers.
        UsuarioDto usuarioAutenticado = getInstance().getUsuarioAutenticado();
        if (!TextUtils.isEmpty(token)) {
            return token;
        } else if (!TextUtils.isEmpty(storageToken)) {
            return storageToken;
        } else if (usuarioAutenticado != null && !TextUtils.isEmpty(usuarioAutenticado.getNotificationToken())) {
            return usuarioAutenticado.getNotificationToken();
        }
        return "";
    }

    @Override
    public void checkLoginTokenActive() {
    }

    @Override
    public void logoutUserServerRequest() {
        // The null listener means the logout response and any error are ignored.
        new EmptyDto().get("socio/logout", null, null);
    }

    @Override
    public void login(ZSUsuarioDto usuarioAutenticado, boolean saveLastUserData) {
        // Only UsuarioDto instances get the pass-hash merge; other user types pass straight to the
        // base login.
        if (usuarioAutenticado instanceof UsuarioDto) {
            UsuarioDto usuario = (UsuarioDto) usuarioAutenticado;
            UsuarioDto usuarioActual = getUsuarioAutenticado();
            // A new user object with no pass hash inherits the current user's hash, but only when
            // both share the same reservation code, so the stored hash is never copied onto a
            // different account.
            if (usuarioActual != null && TextUtils.isEmpty(usuario.getPassHash()) && usuarioActual.getReservationCode().equals(usuario.getReservationCode())) {
                usuario.setPassHash(usuarioActual.getPassHash());
            }
            super.login(usuario, saveLastUserData);
        } else {
            super.login(usuarioAutenticado, saveLastUserData);
        }
    }

    @Override
    public void logout() {
        // Local secrets and the health-alert flag are cleared before the base logout runs.
        PreferenceUtils.setEncryptedPassword(null);
        PreferenceUtils.saveDelegateUserToken(null);
        PreferenceUtils.setRoutineHealthAlertShownOnce(false);
        super.logout();
    }

    @Override
    public void sendNotificationToken() {
        new EmptyDto().get("notificacion/notificationToken", null, new ZSRemoteDto.RemoteDtoResponseListener() {
            @Override
            public void remoteDtoServerFinish(List<Object> list, int responseCode, String responseInfo, String stringRequest, JSONObject jsonRequest) {
                Log.d(Constants.TAG_DEBUG, "Successfully sent notification token to server");
            }

            @Override
            public void remoteDtoServerError(String userInfo, int error, String errorInfo) {
                Log.e(Constants.TAG_DEBUG, "Error sending notification to server, error: " + errorInfo);
            }
        });
    }

    @Override
    public String getUniqueDeviceId() {
        // The id is cached in preferences under "prefDeviceId", so it is generated once and reused
        // until that preference is cleared.
        String uuid = PreferenceUtils.getString("prefDeviceId", null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = generateDeviceId();
            PreferenceUtils.putString("prefDeviceId", uuid);
        }
        return uuid;
    }

    public String generateDeviceId() {
        String uuid = Settings.Secure.getString(this.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Joins ANDROID_ID, the application id and the current time in milliseconds, so each
        // generation yields a different string.
        uuid += BuildConfig.APPLICATION_ID + new Date().getTime();
        return uuid;
    }

    @Override
    public ParentActivity getCurrentActivity() {
        return (ParentActivity) getCurrentZSActivity();
    }

    /**
     * Returns null both when nobody is logged in and when the logged-in user is not a UsuarioDto.
     */
    public UsuarioDto getUsuarioAutenticado() {
        ZSUsuarioDto zsUsuarioAutenticado = getZSUsuarioAutenticado();
        if (zsUsuarioAutenticado instanceof UsuarioDto) {
            return (UsuarioDto) zsUsuarioAutenticado;
        }
        return null;
    }

    public static CompanionMessenger getMessenger() {
        return messenger;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityPreDestroyed(@NonNull Activity activity) {
        Application.ActivityLifecycleCallbacks.super.onActivityPreDestroyed(activity);
        // Only an exercise detail activity that is the current session's listener changes the
        // state; other activities, or a session bound to another listener, are left alone.
        if (activity instanceof RoutineExerciseDetailActivity) {
            TrainingSession session = RoutineManager.INSTANCE.getSession();
            if (session != null && session.getListener() == activity) {
                session.setState(ExerciseState.UNSYNCHRONIZED);
            }
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
