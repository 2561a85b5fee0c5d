/*
 * Robolectric tests for the application as a whole: activity startup, the shared training session,
 * remote GETs and their headers, login, logout and the notification token. Before each test a
 * local HTTP server records each request's headers by path and answers with the current status and
 * the body "body <status>". The shared URL base is pointed at that server. The test class is
 * itself the response listener, and await polls while draining the main looper so that posted
 * callbacks run.
 */
package com.zalribex.ismygym;

import static com.zalribex.ismygymutils.ExerciseState.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.zalribex.ismygym.activities.RoutineExerciseDetailActivity;
import com.zalribex.ismygym.application.MainApplication;
import com.zalribex.ismygym.dto.*;
import com.zalribex.ismygym.utils.PreferenceUtils;
import com.zalribex.ismygym.utils.routines.RoutineManager;
import com.zalribex.ismygymutils.CompanionMessengerImpl;
import com.zalribex.zs.dto.ZSRemoteDto;
import com.zalribex.zs.utils.ZSUrlUtils;
import com.zalribex.zs.utils.notifications.ZSNotificationCenter;

import io.github.inflationx.calligraphy3.TypefaceUtils;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest implements ZSRemoteDto.RemoteDtoResponseListener {

    private final MainApplication app = MainApplication.getInstance();
    /**
     * Concurrent because the server's handler thread writes while the test thread reads; a
     * repeated path keeps only the latest headers.
     */
    private final Map<String, Headers> requests = new ConcurrentHashMap<>();
    /**
     * Volatile so that a status set by the test is seen by the server thread on the next request.
     */
    private volatile int status = 200;
    private String answer;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.put(exchange.getRequestURI().getPath(), exchange.getRequestHeaders());
            // A response length of 0 tells HttpServer to send a chunked body of any length.
            exchange.sendResponseHeaders(status, 0);
            exchange.getResponseBody().write(("body " + status).getBytes());
            exchange.close();
        });
        server.start();
        // The trailing slash matters because ZSRemoteDto appends the path directly to this base.
        ZSUrlUtils.getInstance().setUrlBase("http://127.0.0.1:" + server.getAddress().getPort() + "/www/");
    }

    private static void await(BooleanSupplier done) throws Exception {
        // Polls up to 500 times at 10 ms each, about five seconds. Each round idles the main
        // looper so that callbacks posted by the worker thread run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private Headers request(String path) throws Exception {
        await(() -> requests.containsKey(path));
        return requests.get(path);
    }

    /**
     * Clears answer first so that an earlier result cannot end the wait.
     */
    private String get(String path) throws Exception {
        answer = null;
        new EmptyDto().get(path, null, this);
        await(() -> answer != null);
        return answer;
    }

    @Override
    public void remoteDtoServerFinish(List<Object> list, int responseCode, String responseInfo, String stringRequest, JSONObject jsonRequest) {
        // Success answer: the code followed by the body, for example "200 body 200".
        answer = responseCode + " " + responseInfo;
    }

    @Override
    public void remoteDtoServerError(String userInfo, int responseCode, String errorInfo) {
        // The error answer keeps only the code, for example "error 500".
        answer = "error " + responseCode;
    }

    private static UsuarioDto user(String json) throws Exception {
        return new UsuarioDto(new JSONObject(json));
    }

    @Test
    public void theAppStartsFromItsManifestAndSendsTheSelectedCenterToTheWatch() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        var activity = Robolectric.buildActivity(RoutineExerciseDetailActivity.class).setup().get();
        TextView view = (TextView) activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, null);
        assertSame(TypefaceUtils.load(activity.getAssets(), "fonts/Roboto-Regular.ttf"), view.getTypeface());
        assertSame(activity, app.getCurrentActivity());
        // Added before onCreate and cleared right after, so only this call sees a connected node.
        CompanionMessengerImpl.CONNECTED_NODES.add("watch1");
        PreferenceUtils.putString("prefSelectedCenter", "center1");
        app.onCreate();
        CompanionMessengerImpl.CONNECTED_NODES.clear();
        // CompanionMessengerImpl records node, path, a space and data, giving "watch1" + "/center"
        // + " center1".
        assertTrue(((CompanionMessengerImpl) MainApplication.getMessenger()).sentMessages.contains("watch1/center center1"));
    }

    @Test
    public void onlyTheSessionsListenerMarksItUnsynchronizedWhenDestroyed() {
        var first = Robolectric.buildActivity(RoutineExerciseDetailActivity.class).setup();
        var listener = Robolectric.buildActivity(RoutineExerciseDetailActivity.class).setup();
        var session = RoutineManager.INSTANCE.getSession();
        // Set to the starting value so that the later check shows a change caused by destroy.
        session.setState(SYNCHRONIZED);
        first.destroy();
        assertEquals(SYNCHRONIZED, session.getState());
        listener.destroy();
        assertEquals(UNSYNCHRONIZED, session.getState());
    }

    @Test
    public void getSendsTheHeadersAndTheKeptDeviceIdToTheSelectedCenterAndHandsOnTheAnswerOrTheError() throws Exception {
        String deviceId = app.getUniqueDeviceId();
        PreferenceUtils.putString("prefSelectedCenter", "center1");
        PreferenceUtils.putString("prefNotificationToken", "N1");
        app.login(user("{reservationCode: 'R1', loginToken: 'T1'}"), false);
        // The server records headers before it answers, so the entry exists once get returns;
        // request still waits as a guard.
        assertEquals("200 body 200", get("clases"));
        var headers = request("/center1/clases");
        assertEquals(deviceId, headers.getFirst("X-app-device-id"));
        assertEquals(deviceId, PreferenceUtils.getString("prefDeviceId", null));
        assertEquals("N1", headers.getFirst("X-app-notification-token"));
        assertEquals("T1", headers.getFirst("X-app-login-token"));
        assertEquals("R1", headers.getFirst("X-app-user-code"));
        assertEquals("2", headers.getFirst("X-app-franquicia"));
        assertEquals("www", headers.getFirst("X-app-variant"));
        List<Object> posted = new ArrayList<>();
        ZSNotificationCenter.getInstance().addObserver("NOTIFICATION_RESET_APP", (name, object) -> posted.add(object));
        // For 408 to reach remoteDtoServerFinish, both ZSRemoteDto hooks must accept it.
        status = 408;
        assertEquals("408 body 408", get("reservas"));
        assertEquals(List.of("body 408"), posted);
        // Expecting the error path for 500 means the hooks must reject that code.
        status = 500;
        assertEquals("error 500", get("reservas"));
    }

    @Test
    public void aReLoginOfTheSameCodeKeepsThePassHash() throws Exception {
        app.login(user("{reservationCode: 'R1', passHash: 'H1'}"), false);
        var again = user("{reservationCode: 'R1'}");
        app.login(again, false);
        assertEquals("H1", again.getPassHash());
        var other = user("{reservationCode: 'R2'}");
        app.login(other, false);
        assertEquals("", other.getPassHash());
    }

    @Test
    public void logoutClearsTheStoredValuesAndTellsTheServer() throws Exception {
        PreferenceUtils.setEncryptedPassword("secret");
        PreferenceUtils.saveDelegateUserToken("delegate");
        PreferenceUtils.setRoutineHealthAlertShownOnce(true);
        app.login(user("{loginToken: 'T1'}"), false);
        app.logout();
        assertNull(PreferenceUtils.getString("prefEncryptedPassword", null));
        assertNull(PreferenceUtils.getString("prefDelegateUserToken", null));
        // Default true, so the assertion passes only if false was stored; a removed key would read
        // true.
        assertFalse(app.getSharedPreferences(BuildConfig.VARIANT_PROJECT, 0).getBoolean("prefRoutineHealthAlertShownOnce", true));
        assertNull(app.getUsuarioAutenticado());
        assertEquals("T1", request("/www/socio/logout").getFirst("X-app-login-token"));
    }

    @Test
    public void theNotificationTokenComesFromTheBaseThenStorageThenTheUserAndLoginSendsIt() throws Exception {
        assertEquals("", app.getNotificationToken());
        app.login(user("{notificationToken: 'U1'}"), false);
        assertEquals("U1", request("/www/notificacion/notificationToken").getFirst("X-app-notification-token"));
        PreferenceUtils.putString("prefNotificationToken", "S1");
        assertEquals("S1", app.getNotificationToken());
        app.setNotificationToken("B1");
        assertEquals("B1", app.getNotificationToken());
    }
}
