package com.belvazo.msdk;

import android.content.Context;
import android.os.Bundle;

import com.belvazo.msdk.api.SQResultListener;
import com.sq.common.CallBackListener;
import com.sq.common.OrderBean;
import com.sq.common.TimeOrderBean;
import com.sq.pay_order.OrderTaskManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The game's part: signs in, hands delayed orders on and lets the minutes pass, as a game runs the
 * SDK. Run: mvn -B test -Dtest=ExampleGame [-Dexample.input=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    private static SQResultListener print(String step) {
        return new SQResultListener() {
            @Override
            public void onSuccess(Bundle data) {
                System.out.println("GAME " + step + ": success " + data.getString("userid", ""));
            }

            @Override
            public void onFailture(int code, String msg) {
                System.out.println("GAME " + step + ": failure " + code + " " + msg);
            }
        };
    }

    private static void passMinutes(int minutes) throws InterruptedException {
        for (int i = 1; i <= minutes; i++) {
            SdkTestCase.passMinutes(1);
            System.out.println("GAME minute " + i + " passed");
        }
    }

    @Test
    public void run() throws Exception {
        String file = System.getProperty("example.input", "src/test/resources/example_input.json");
        JSONObject input = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8"));
        Context context = RuntimeEnvironment.getApplication();
        ReportingPlatform platform = ReportingPlatform.start(context);
        try {
            BelvaZoCore core = BelvaZoCore.getInstance();
            core.init(context, "landscape", print("init"));
            core.login(context, print("login"));
            SdkTestCase.settle();

            JSONObject payPerson = input.getJSONObject("pay_person");
            platform.putPayPerson(DeviceUtils.getUserid(context),
                    "" + (System.currentTimeMillis() / 1000 + 60L * payPerson.getInt("expire_minutes")), payPerson.getJSONArray("orders"));

            JSONArray delayed = input.getJSONArray("delayed_orders");
            List<TimeOrderBean> orders = new ArrayList<>();
            for (int i = 0; i < delayed.length(); i++) {
                JSONObject o = delayed.getJSONObject(i);
                TimeOrderBean order = SdkTestCase.order(o.getInt("amount"), o.getString("moid"), o.getInt("time"));
                order.setProductName(o.optString("productName"));
                orders.add(order);
            }
            OrderTaskManager.getInstance().addOrderPayTask(context, orders, new CallBackListener<OrderBean>() {
                @Override
                public void onSuccess(OrderBean obj) {
                    System.out.println("GAME delayed order fired: " + obj.getMoid() + " amount " + obj.getAmount());
                }

                @Override
                public void onFailure(int code, String msg) {
                    System.out.println("GAME delayed order failed: " + code + " " + msg);
                }
            });
            passMinutes(input.getInt("minutes"));

            // as after a restart: what is left resumes, and the pay-person orders come
            core.login(context, print("login again"));
            SdkTestCase.settle();
            passMinutes(input.getInt("minutes"));

            core.changeAccount(context, print("changeAccount"));
            core.setSwitchAccountListener(print("switch account"));
            core.switchAccountInSdkWindow();
            SdkTestCase.settle();
            core.onDestroy();
            System.out.println("GAME onDestroy");
        } finally {
            platform.stop();
        }
    }
}
