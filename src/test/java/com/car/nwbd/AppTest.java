package com.car.nwbd;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.car.nwbd.tools.PreferenceUtils;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import okhttp3.Dispatcher;

/** Base of the tests: starts the backend stand-in once per JVM on a free port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String SERVER;

    static {
        if (System.getProperty("nwbd.server") == null) {
            try {
                String root = "http://127.0.0.1:" + BackendServer.start(0);
                System.setProperty("nwbd.server", root);
                System.setProperty("nwbd.ocr", root);
            } catch (IOException e) {
                throw new ExceptionInInitializerError(e);
            }
        }
        SERVER = System.getProperty("nwbd.server");
    }

    private static int nextMobile = (int) (System.nanoTime() % 90000000);

    /** A mobile number no test has used yet in this run. */
    protected static synchronized String newMobile() {
        return "139" + String.format("%08d", nextMobile++ % 100000000);
    }

    /** Lets the requests a test started finish inside that test, so no late reply reaches the next one. */
    @After
    public void finishRequests() {
        final Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        await(() -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; replies reach it from the HTTP client's threads. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A form POST to the stand-in, as a client outside the app (test set-up). */
    protected static JSONObject post(String path, String... keyValues) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return new JSONObject(s.hasNext() ? s.next() : "{}");
            }
        } catch (IOException | org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a new user on the stand-in, with the seeded platform account as referrer; returns its uid. */
    protected static String registerUser(String mobile, String name) {
        post("/app/business/user/send", "mobile", mobile, "sendType", "REGISTER");
        JSONObject reply = post("/business/register", "mobile", mobile, "name", name, "role", "3",
                "code", BackendServer.lastCode(mobile, "REGISTER"), "recommendId", "10000");
        return reply.optJSONObject("data").optString("uid");
    }

    /** Logs a new user 赵六 in: stores the userId, name, mobile and role the login stores; returns the uid. */
    protected static String login() {
        String mobile = newMobile(), uid = registerUser(mobile, "赵六");
        Context app = RuntimeEnvironment.getApplication();
        PreferenceUtils.setPrefString(app, "userId", uid);
        PreferenceUtils.setPrefString(app, "name", "赵六");
        PreferenceUtils.setPrefString(app, "mobile", mobile);
        PreferenceUtils.setPrefInt(app, "role", 3);
        return uid;
    }
}
