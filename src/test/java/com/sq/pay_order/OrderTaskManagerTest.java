package com.sq.pay_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.DeviceUtils;
import com.belvazo.msdk.SdkTestCase;
import com.sq.common.CallBackListener;
import com.sq.common.OrderBean;
import com.sq.common.TimeOrderBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class OrderTaskManagerTest extends SdkTestCase {
    private final BelvaZoCore core = BelvaZoCore.getInstance();

    @Test
    public void ordersOfAGroupFireOneAfterAnother() throws Exception {
        initAndLogin();
        List<String> fired = new ArrayList<>();
        OrderTaskManager.getInstance().addOrderPayTask(context, new ArrayList<>(Arrays.asList(order(6, "d-1", 1), order(12, "d-2", 2))),
                new CallBackListener<OrderBean>() {
                    @Override
                    public void onSuccess(OrderBean obj) {
                        fired.add(obj.getMoid());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
        settle();
        assertTrue(fired.isEmpty());
        passMinutes(1);
        assertEquals(Collections.singletonList("d-1"), fired);
        passMinutes(1);
        assertEquals(1, fired.size());
        passMinutes(1);
        assertEquals(Arrays.asList("d-1", "d-2"), fired);
        for (List<TimeOrderBean> group : OrderMessageStoreUtils.getInstance().parseOrderDataFromSp(context)) {
            assertTrue(group.isEmpty());
        }
    }

    @Test
    public void storedGroupsResumeAtLoginAndAreReportedAsPurchases() throws Exception {
        initAndLogin();
        long now = System.currentTimeMillis();
        TimeOrderBean waitedLong = order(3, "d-old", 5);
        waitedLong.setPost(true);
        // more than 24.8 days waited: must not overflow into a full delay again
        waitedLong.setOriginalTime(now - 30L * 24 * 60 * 60 * 1000);
        waitedLong.setCheckTime(now);
        OrderMessageStoreUtils.getInstance().addOrderMessage(context, Collections.singletonList(order(6, "d-new", 1)));
        OrderMessageStoreUtils.getInstance().addOrderMessage(context, Collections.singletonList(waitedLong));

        core.login(context, gameListener());
        settle();
        assertEquals(Collections.singletonList("PURCHASE {\"value\":300}"), gdtActions("PURCHASE"));
        assertEquals("d-old", platform.requests("track").get(0).get("moid"));

        passMinutes(1);
        assertEquals(Arrays.asList("PURCHASE {\"value\":300}", "PURCHASE {\"value\":600}"), gdtActions("PURCHASE"));
        assertEquals("6", platform.requests("track").get(1).get("amount"));
        assertEquals("d-new", platform.requests("track").get(1).get("moid"));
        assertEquals(DeviceUtils.getUserid(context), platform.requests("track").get(1).get("uid"));
    }
}
