package com.sq.pay_person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.DeviceUtils;
import com.belvazo.msdk.SdkTestCase;
import com.sq.common.Channel;
import com.sq.common.TimeOrderBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AskForPayPersonManagerTest extends SdkTestCase {
    private final BelvaZoCore core = BelvaZoCore.getInstance();

    /** Signs in once, so that the user is known; returns the user id. */
    private String firstLogin() throws Exception {
        initAndLogin();
        return DeviceUtils.getUserid(context);
    }

    private static JSONArray orders(int amount, String moid, int minutes) throws Exception {
        return new JSONArray().put(new JSONObject().put("amount", amount).put("moid", moid).put("productName", "gems").put("time", minutes));
    }

    private static String hourAhead() {
        return "" + (System.currentTimeMillis() / 1000 + 3600);
    }

    @Test
    public void orderAskedForAtLoginIsReportedAfterItsDelay() throws Exception {
        String uid = firstLogin();
        platform.putPayPerson(uid, hourAhead(), orders(6, "pp-1", 1));
        core.login(context, gameListener());
        settle();
        assertEquals("login", platform.requests("pay_person").get(1).get("scene"));
        assertTrue(gdtActions("PURCHASE").isEmpty());
        assertTrue(platform.requests("track").isEmpty());

        passMinutes(1);
        assertEquals(Collections.singletonList("PURCHASE {\"value\":600}"), gdtActions("PURCHASE"));
        List<Map<String, String>> track = platform.requests("track");
        assertEquals(1, track.size());
        assertEquals("6", track.get(0).get("amount"));
        assertEquals("pp-1", track.get(0).get("moid"));
        assertEquals(uid, track.get(0).get("uid"));
    }

    @Test
    public void onlineAskRunsEveryMinuteWhilePayingAndStopsAtDestroy() throws Exception {
        String uid = firstLogin();
        passMinutes(1);
        // is_pay false: the online task does not ask
        assertEquals(1, platform.requests("pay_person").size());

        platform.putPayPerson(uid, hourAhead(), new JSONArray());
        core.login(context, gameListener());
        settle();
        platform.putPayPerson(uid, hourAhead(), orders(3, "pp-online", 0));
        passMinutes(1);
        assertEquals("online", platform.requests("pay_person").get(2).get("scene"));
        assertEquals(Collections.singletonList("PURCHASE {\"value\":300}"), gdtActions("PURCHASE"));
        assertEquals("pp-online", platform.requests("track").get(0).get("moid"));

        core.onDestroy();
        int asked = platform.requests("pay_person").size();
        passMinutes(2);
        assertEquals(asked, platform.requests("pay_person").size());
    }

    @Test
    public void failedAskChangesNothing() throws Exception {
        String uid = firstLogin();
        platform.putPayPerson(uid, hourAhead(), new JSONArray());
        core.login(context, gameListener());
        settle();
        assertTrue(PayPersonMessageUtils.getInstance().isPay(context));
        platform.stop();
        core.login(context, gameListener());
        settle();
        assertTrue(PayPersonMessageUtils.getInstance().isPay(context));
    }

    @Test
    public void storedBatchResumesLessTheMinutesAlreadyWaited() throws Exception {
        String uid = firstLogin();
        TimeOrderBean order = order(6, "pp-stored", 5);
        order.setPost(true);
        order.setOriginalTime(1_000_000L);
        order.setCheckTime(1_000_000L + 3 * 60 * 1000L);
        PayPersonMessageUtils.getInstance().setConfig("1", "1001", "2001", "gdt_1001_2001", uid, Channel.GDT);
        PayPersonMessageUtils.getInstance().storeOrderMessage(context, Collections.singletonList(order), 0);

        core.login(context, gameListener());
        settle();
        passMinutes(1);
        assertTrue(gdtActions("PURCHASE").isEmpty());
        passMinutes(1);
        assertEquals(1, gdtActions("PURCHASE").size());
        assertEquals("pp-stored", platform.requests("track").get(0).get("moid"));
        assertTrue(PayPersonMessageUtils.getInstance().parseOrderDataFromSp(context).get(0).isEmpty());
    }
}
