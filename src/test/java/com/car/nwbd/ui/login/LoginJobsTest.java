/*
 * Runs the login and register screens against the test backend. It covers SMS code requests and
 * the code button's countdown, the preferences and push alias stored on login, the hotline dialog
 * and call permission, and the toast of each input check. tap clicks and then idles the main
 * looper so posted work has run. awaitToast and awaitStarted poll for results that depend on a
 * server reply. Codes are read with BackendServer.lastCode, using "1" for login and "REGISTER" for
 * sign-up.
 */
package com.car.nwbd.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.car.nwbd.AppTest;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.ui.main.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Log in by SMS code, register, call the hotline; the input checks of both screens. */
public class LoginJobsTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main thread, such as a toast, dialog or
        // countdown tick, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void awaitStarted(Activity from, Class<?> screen) {
        Intent[] next = new Intent[1];
        // The intent is saved inside the lambda because getNextStartedActivity removes it from the
        // queue. A second call would not return it again.
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
    }

    private String pref(String key) {
        // With a null default, a missing key fails the equality asserts instead of matching an
        // empty string.
        return PreferenceUtils.getPrefString(app, key, null);
    }

    @Test
    public void logInBySmsCode() {
        String mobile = newMobile();
        String uid = registerUser(mobile, "张三");
        // Push is stopped first, so the final assert shows that logging in starts it again.
        JPushInterface.stopPush(app);
        ActivityController<UserLoginActivity> screen = Robolectric.buildActivity(UserLoginActivity.class).setup();
        UserLoginActivity login = screen.get();
        TextView label = login.findViewById(R.id.text_msg_tv);
        type(login, R.id.et_phone, mobile);
        tap(login, R.id.text_msg_tv);
        awaitToast("验证码已发送，请注意查收!");
        assertEquals("60s", label.getText().toString());
        assertFalse(label.isClickable());
        // Pausing and resuming before the clock runs checks that the countdown still ends
        // correctly after the screen is left and shown again.
        screen.pause().resume();
        // Sixty seconds of looper time end the countdown, which restores the label text, its
        // clickability and the pressed background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", label.getText().toString());
        assertTrue(label.isClickable());
        assertEquals(R.drawable.shape_login_btn_press, shadowOf(label.getBackground()).getCreatedFromResId());

        type(login, R.id.et_msg, BackendServer.lastCode(mobile, "1"));
        tap(login, R.id.text_login_tv);
        awaitStarted(login, MainActivity.class);
        assertEquals(uid, pref("userId"));
        assertEquals("张三", pref("name"));
        assertEquals(mobile, pref("mobile"));
        assertEquals(3, PreferenceUtils.getPrefInt(app, "role", 0));
        // The push alias is the user id with its hyphens removed.
        assertEquals(uid.replace("-", ""), JPushInterface.getCurrentAlias());
        assertFalse(JPushInterface.isPushStopped(app));
    }

    @Test
    public void registerFromTheLoginScreen() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        tap(login, R.id.text_register_tv);
        Intent next = shadowOf(login).getNextStartedActivity();
        UserRegisterActivity reg = Robolectric.buildActivity(UserRegisterActivity.class, next).setup().get();
        String mobile = newMobile();
        type(reg, R.id.et_name, "赵六");
        type(reg, R.id.et_phone, mobile);
        tap(reg, R.id.text_msg_tv);
        awaitToast("短信发送成功，请注意查收!");
        assertEquals("60s", ((TextView) reg.findViewById(R.id.text_msg_tv)).getText().toString());
        type(reg, R.id.et_msg, BackendServer.lastCode(mobile, "REGISTER"));
        type(reg, R.id.et_recommend, "10000");
        tap(reg, R.id.text_login_tv);
        awaitStarted(reg, MainActivity.class);
        assertEquals(mobile, pref("mobile"));
        assertEquals("赵六", pref("name"));
        assertEquals(3, PreferenceUtils.getPrefInt(app, "role", 0));
        // statusCode "0" from the business centre endpoint shows the new user exists on the
        // server.
        assertTrue(post("/app/business/center", "userId", pref("userId")).optString("statusCode").equals("0"));
    }

    @Test
    public void hotlineAsksThenCallsAfterThePermission() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        tap(login, R.id.tv_tel);
        TextView number = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_utils_message);
        assertEquals("400-000-0000", number.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_utils_confirm).performClick();
        // Confirming does not call at once; it requests CALL_PHONE. Robolectric records that
        // request as a started activity with the request-permissions action.
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(login).getNextStartedActivity().getAction());

        // The permission is granted in the shadow application before the result with request code
        // 100 is delivered. Only then does the activity start ACTION_CALL with the same number the
        // dialog showed.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        login.onRequestPermissionsResult(100, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    @Test
    public void inputChecksAndWrongCode() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // Each row holds a phone, a code and the expected toast. The phone checks apply to both
        // the login button and the code button. The row with an empty code is only tried on login,
        // since an empty code field does not stop a code request.
        String[][] loginCases = {{"", "1", "请输入手机号码"}, {"12345", "1", "手机号码不合法，请重新输入"},
                {newMobile(), "", "请输入验证码"}};
        for (String[] k : loginCases) {
            type(login, R.id.et_phone, k[0]);
            type(login, R.id.et_msg, k[1]);
            tap(login, R.id.text_login_tv);
            assertEquals(k[2], ShadowToast.getTextOfLatestToast());
            if (!k[1].isEmpty()) {
                // Resetting first means the following assert can only pass if the code button
                // itself raised the toast.
                ShadowToast.reset();
                tap(login, R.id.text_msg_tv);
                assertEquals(k[2], ShadowToast.getTextOfLatestToast());
            }
        }
        String mobile = newMobile();
        registerUser(mobile, "钱七");
        type(login, R.id.et_phone, mobile);
        tap(login, R.id.text_msg_tv);
        awaitToast("验证码已发送，请注意查收!");
        assertFalse(login.findViewById(R.id.text_msg_tv).isClickable());
        String code = BackendServer.lastCode(mobile, "1");
        // Only the sixth character is changed, '0' to '1' and anything else to '0', so the code
        // has the same length but is certainly wrong. For example, 123450 becomes 123451.
        type(login, R.id.et_msg, code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        tap(login, R.id.text_login_tv);
        awaitToast("验证码错误");
        // After a wrong code the code button is clickable again and no screen has been started.
        assertTrue(login.findViewById(R.id.text_msg_tv).isClickable());
        assertNull(shadowOf(login).getNextStartedActivity());

        UserRegisterActivity reg = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        // Each row is name, phone, code, referrer and the expected toast. Every row empties or
        // breaks exactly one field and keeps the others valid, so the toast names that field.
        String[][] regCases = {{"", "13900000000", "1", "10000", "请输入您的昵称"},
                {"a", "", "1", "10000", "请输入手机号码"}, {"a", "1390000", "1", "10000", "手机号码不合法，请重新输入"},
                {"a", "13900000000", "", "10000", "请输入验证码"}, {"a", "13900000000", "1", "", "请输入推荐人ID"}};
        for (String[] k : regCases) {
            type(reg, R.id.et_name, k[0]);
            type(reg, R.id.et_phone, k[1]);
            type(reg, R.id.et_msg, k[2]);
            type(reg, R.id.et_recommend, k[3]);
            tap(reg, R.id.text_login_tv);
            assertEquals(k[4], ShadowToast.getTextOfLatestToast());
        }
        type(reg, R.id.et_recommend, "10000");
        ((CheckBox) reg.findViewById(R.id.checkbox)).setChecked(false);
        tap(reg, R.id.text_login_tv);
        assertEquals("请阅读并同意条款及隐私协议", ShadowToast.getTextOfLatestToast());
        // With the phone emptied, a tap on the code button starts no countdown.
        type(reg, R.id.et_phone, "");
        tap(reg, R.id.text_msg_tv);
        assertEquals("获取验证码", ((TextView) reg.findViewById(R.id.text_msg_tv)).getText().toString());
    }
}
