package com.belvazo.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvazo.msdk.api.sdk.GDTApplication;
import com.qq.gdt.action.GDTAction;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class BelvaZoCoreTest extends SdkTestCase {

    @Test
    public void loginReportsActivationAndRegistersOncePerUser() throws Exception {
        initAndLogin();
        String uid = DeviceUtils.getUserid(context);
        assertEquals("success " + uid, results.get(1));
        List<Map<String, String>> active = platform.requests("active");
        assertEquals(1, active.size());
        assertEquals("1001", active.get(0).get("gid"));
        assertEquals("1", active.get(0).get("pid"));
        assertEquals("gdt_1001_2001", active.get(0).get("refer"));
        assertEquals(uid, active.get(0).get("uid"));
        assertEquals(1, gdtActions("START_APP").size());
        assertEquals(1, gdtActions("REGISTER").size());

        BelvaZoCore.getInstance().login(context, gameListener());
        settle();
        assertEquals(2, platform.requests("active").size());
        assertEquals(2, gdtActions("START_APP").size());
        assertEquals(1, gdtActions("REGISTER").size());
    }

    @Test
    public void changeAccountAndSwitchInSdkWindowReportTheNewAccount() throws Exception {
        BelvaZoCore core = BelvaZoCore.getInstance();
        core.init(context, "landscape", gameListener());
        core.login(context, gameListener());
        core.changeAccount(context, gameListener());
        core.setSwitchAccountListener(gameListener());
        core.switchAccountInSdkWindow();
        settle();
        assertEquals(4, results.size());
        List<Map<String, String>> active = platform.requests("active");
        assertEquals(3, active.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(results.get(i + 1), "success " + active.get(i).get("uid"));
        }
        assertEquals(3, gdtActions("REGISTER").size());
        assertEquals(3, platform.requests("pay_person").size());
    }

    @Test
    public void reportingOffPassesLoginThroughAndReportsNothing() throws Exception {
        GDTApplication.isReport = false;
        initAndLogin();
        assertEquals("success " + DeviceUtils.getUserid(context), results.get(1));
        assertTrue(platform.requests("active").isEmpty());
        assertTrue(platform.requests("pay_person").isEmpty());
        assertTrue(ShadowLog.getLogsForTag(GDTAction.TAG).isEmpty());
    }

    @Test
    public void loginBeforeInitReachesTheGameUnchanged() throws Exception {
        BelvaZoCore.getInstance().onDestroy();
        BelvaZoCore.getInstance().login(context, gameListener());
        settle();
        assertEquals("failure " + PluginBelvaZoCore.CODE_NOT_INIT + " " + PluginBelvaZoCore.MSG_NOT_INIT, results.get(0));
        assertTrue(platform.requests("active").isEmpty());
        assertTrue(ShadowLog.getLogsForTag(GDTAction.TAG).isEmpty());
    }

    @Test
    public void withoutGdtIdsOneLogLineAndNoActivation() throws Exception {
        String secretKey = BelvaZoCore.mSecretKey;
        BelvaZoCore.mSecretKey = "";
        try {
            initAndLogin();
        } finally {
            BelvaZoCore.mSecretKey = secretKey;
        }
        assertEquals(2, results.size());
        assertEquals(1, ShadowLog.getLogsForTag("GDTEventManager").size());
        assertTrue(platform.requests("active").isEmpty());
        assertTrue(platform.requests("pay_person").isEmpty());
        assertTrue(ShadowLog.getLogsForTag(GDTAction.TAG).isEmpty());
    }

    @Test
    public void referWithoutCidStillSetsUpReporting() throws Exception {
        SDKDataUtils.getRefer(context);
        Field field = SDKDataUtils.class.getDeclaredField("config");
        field.setAccessible(true);
        Properties config = (Properties) field.get(null);
        String refer = config.getProperty("refer");
        config.setProperty("refer", "gdt_1001");
        try {
            initAndLogin();
        } finally {
            config.setProperty("refer", refer);
        }
        assertEquals("success " + DeviceUtils.getUserid(context), results.get(1));
        List<Map<String, String>> payPerson = platform.requests("pay_person");
        assertEquals(1, payPerson.size());
        assertEquals("gdt_1001", payPerson.get(0).get("refer"));
        assertEquals("", payPerson.get(0).get("cid"));
    }
}
