package com.evvivo.a36zhen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.evvivo.a36zhen.util.DownUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import backend.Backend;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in on a free port for each test and points the app at it, unless the run names a
 * running backend itself with -Da36zhen.server (then only tests that don't read the backend's state apply).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final String GIVEN_SERVER = System.getProperty("a36zhen.server");
    /** One storage folder for the whole run: MineFragment and KaiFangFragment keep its path from their first use. */
    private static final Path SDCARD = newFolder();
    protected Backend backend;

    private static Path newFolder() {
        try {
            return Files.createTempDirectory("sdcard");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void startBackend() {
        ShadowEnvironment.setExternalStorageDirectory(SDCARD);
        if (GIVEN_SERVER != null) return;
        backend = Backend.start(0);
        System.setProperty("a36zhen.server", "http://127.0.0.1:" + backend.port());
    }

    @After
    public void stopBackend() throws Exception {
        idleHttp();
        if (backend == null) return;
        backend.stop();
        System.clearProperty("a36zhen.server");
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the app's HTTP client has no call left, then delivers the answers. */
    protected static void idleHttp() throws Exception {
        Field f = DownUtil.class.getDeclaredField("client");
        f.setAccessible(true);
        OkHttpClient client = (OkHttpClient) f.get(null);
        waitFor(() -> client.dispatcher().runningCallsCount() == 0 && client.dispatcher().queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (5 s at most) until the app's HTTP client has no running call, leaving the answers undelivered. */
    protected static void awaitCalls() throws Exception {
        OkHttpClient client = ReflectionHelpers.getStaticField(DownUtil.class, "client");
        for (int i = 0; i < 500 && client.dispatcher().runningCallsCount() > 0; i++) Thread.sleep(10);
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent nextStarted(final Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String waitForToast() {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(context(), type)).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    protected static void click(Dialog dialog, int id) {
        click(dialog.getWindow().getDecorView(), id);
    }

    /** Lays the window out, so lists make their rows. */
    protected static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Logs in through the backend and stores the login as the app does (SharedPreferences USERBUNDLE). */
    protected String logIn(String email, String password) throws Exception {
        String json = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + backend.port() + "/m/v1/doLogin")
                .post(new FormBody.Builder().add("email", email).add("password", password).build())
                .build()).execute().body().string();
        context().getSharedPreferences("USERBUNDLE", Context.MODE_PRIVATE).edit()
                .putString("user", json).putString("username", email).putString("passsword", password).commit();
        return json;
    }
}
