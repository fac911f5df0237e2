package com.belvazo.msdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.belvazo.msdk.api.SQResultListener;
import com.qq.gdt.action.GDTAction;
import com.sq.common.TimeOrderBean;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the SDK as a game does, against the platform stand-in, under Robolectric's main Looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    protected Context context;
    protected ReportingPlatform platform;
    /** What the game's listener heard: "success UID" or "failure CODE MSG". */
    protected final List<String> results = new ArrayList<>();

    @Before
    public void startPlatform() throws Exception {
        context = RuntimeEnvironment.getApplication();
        platform = ReportingPlatform.start(context);
    }

    @After
    public void stopPlatform() {
        platform.stop();
    }

    protected SQResultListener gameListener() {
        return new SQResultListener() {
            @Override
            public void onSuccess(Bundle data) {
                results.add("success " + data.getString("userid"));
            }

            @Override
            public void onFailture(int code, String msg) {
                results.add("failure " + code + " " + msg);
            }
        };
    }

    /** Starts the SDK and signs in as a game does, and lets the answers come back. */
    protected void initAndLogin() throws InterruptedException {
        BelvaZoCore core = BelvaZoCore.getInstance();
        core.init(context, "landscape", gameListener());
        core.login(context, gameListener());
        settle();
    }

    /** Lets the platform's answers come back and the main Looper run what is due. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void passMinutes(int minutes) throws InterruptedException {
        for (int i = 0; i < minutes; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            settle();
        }
    }

    public static TimeOrderBean order(int amount, String moid, int delay) {
        TimeOrderBean order = new TimeOrderBean();
        order.setAmount(amount);
        order.setMoid(moid);
        order.setProductName("gems");
        order.setDelay(delay);
        return order;
    }

    /** The actions of that type that GDT got, as "TYPE PARAMS". */
    protected static List<String> gdtActions(String type) {
        List<String> actions = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GDTAction.TAG)) {
            if (item.msg.startsWith(type + " ")) {
                actions.add(item.msg);
            }
        }
        return actions;
    }
}
