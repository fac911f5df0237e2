package com.sq.pay_person;

import android.content.Context;
import android.util.Log;

import com.sq.common.CallBackListener;
import com.sq.common.Channel;
import com.sq.common.HttpUtils;
import com.sq.common.OrderBean;
import com.sq.common.TimeOrderBean;
import com.sq.task.Task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 代付订单管理: asks the platform for pay-person orders at login and every minute online, and
 * runs them, and the stored ones, after their delays.
 */
public class AskForPayPersonManager {
    private static final String TAG = "AskForPayPersonManager";
    private static AskForPayPersonManager mInstance;
    private final Task scanTask;
    private final Task onlineTask;
    private final List<PayPersonOrderTask> runningTaskList;
    private String pid;
    private String gid;
    private String cid;
    private String refer;
    private String uid;
    private String dev;
    private Channel channel;

    private AskForPayPersonManager() {
        scanTask = Task.create();
        onlineTask = Task.create();
        runningTaskList = new ArrayList<>();
    }

    public static AskForPayPersonManager getInstance() {
        if (mInstance == null) {
            synchronized (AskForPayPersonManager.class) {
                if (mInstance == null) {
                    mInstance = new AskForPayPersonManager();
                }
            }
        }
        return mInstance;
    }

    public void setConfig(Context context, String pid, String gid, String cid, String refer, String dev, Channel channel) {
        this.pid = pid;
        this.gid = gid;
        this.cid = cid;
        this.refer = refer;
        this.dev = dev;
        this.channel = channel;
    }

    public void setConfig(Context context, String pid, String gid, String cid, String refer, String uid, String dev, Channel channel) {
        this.uid = uid;
        setConfig(context, pid, gid, cid, refer, dev, channel);
        setConfigCache();
        // As in OrderTaskManager, empty batches are compacted before any task takes its index.
        PayPersonMessageUtils.getInstance().handleEmptyOrder(context);
    }

    public void setConfigCache() {
        PayPersonMessageUtils.getInstance().setConfig(pid, gid, cid, refer, uid, channel);
    }

    /**
     * Every minute, stamps checkTime on posted orders so a later resume can subtract the minutes
     * already waited.
     */
    public void setRepeatUpdateOrderTime(Context context) {
        scanTask.repeat(60 * 1000L, new Task.TaskFunc() {
            @Override
            public Task.Result exec() {
                List<List<TimeOrderBean>> lists = PayPersonMessageUtils.getInstance().parseOrderDataFromSp(context);
                boolean isStore = false;
                for (List<TimeOrderBean> orders : lists) {
                    for (TimeOrderBean orderBean : orders) {
                        if (orderBean.isPost()) {
                            orderBean.setCheckTime(System.currentTimeMillis());
                            isStore = true;
                        }
                    }
                }
                if (isStore) {
                    PayPersonMessageUtils.getInstance().storeOrderMessage(context, lists);
                }
                return null;
            }
        });
    }

    // 停止并移除所有正在运行的代付订单任务
    public void clear() {
        for (PayPersonOrderTask task : runningTaskList) {
            task.stop();
        }
        runningTaskList.clear();
    }

    public void checkAndStartOrderFromSp(Context context, CallBackListener<OrderBean> callBackListener) {
        Log.d(TAG, "checkAndStartOrderFromSp");
        List<List<TimeOrderBean>> orders = PayPersonMessageUtils.getInstance().parseOrderDataFromSp(context);
        for (int i = 0; i < orders.size(); i++) {
            startTask(context, orders.get(i), i, callBackListener, true);
        }
    }

    public void checkPostWhenLogin(Context context, CallBackListener<OrderBean> callBackListener) {
        askForPayPerson(context, "login", callBackListener);
    }

    /**
     * Every minute online, while is_pay holds and the expire time is still ahead, asks again.
     */
    public void checkPostWhenOnline(Context context, CallBackListener<OrderBean> callBackListener) {
        onlineTask.repeat(60 * 1000L, new Task.TaskFunc() {
            @Override
            public Task.Result exec() {
                PayPersonMessageUtils store = PayPersonMessageUtils.getInstance();
                long expireTime;
                try {
                    expireTime = Long.parseLong(store.getExpireTime(context));
                } catch (NumberFormatException e) {
                    expireTime = 0;
                }
                if (store.isPay(context) && expireTime > System.currentTimeMillis() / 1000) {
                    askForPayPerson(context, "online", callBackListener);
                }
                return null;
            }
        });
    }

    public void clearOnlineTask() {
        onlineTask.stop();
    }

    private void askForPayPerson(Context context, String scene, CallBackListener<OrderBean> callBackListener) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("pid", pid);
        fields.put("gid", gid);
        fields.put("cid", cid);
        fields.put("refer", refer);
        fields.put("uid", uid);
        fields.put("dev", dev);
        fields.put("channel", channel.getName());
        fields.put("scene", scene);
        HttpUtils.post(context, "pay_person", fields, new CallBackListener<String>() {
            @Override
            public void onSuccess(String answer) {
                Log.d(TAG, "pay_person " + scene + ": " + answer);
                try {
                    JSONObject json = new JSONObject(answer);
                    JSONArray orders = json.optJSONArray("orders");
                    List<TimeOrderBean> orderBeans = new ArrayList<>();
                    for (int i = 0; orders != null && i < orders.length(); i++) {
                        orderBeans.add(parseOrder(orders.getJSONObject(i)));
                    }
                    PayPersonMessageUtils.getInstance().storePayPersonMessage(context, json.optBoolean("is_pay"), json.optString("expire_time"));
                    if (orderBeans.size() > 0) {
                        int index = PayPersonMessageUtils.getInstance().addOrderMessage(context, orderBeans);
                        startTask(context, orderBeans, index, callBackListener, false);
                    }
                } catch (JSONException e) {
                    Log.d(TAG, "pay_person answer unreadable: " + e);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d(TAG, "pay_person " + scene + " failed: " + code + " " + msg);
            }
        });
    }

    private void startTask(Context context, List<TimeOrderBean> orderBeans, int index, CallBackListener<OrderBean> callBackListener, boolean isLocalScan) {
        PayPersonOrderTask task = new PayPersonOrderTask(orderBeans, index);
        runningTaskList.add(task);
        task.exec(context, callBackListener, isLocalScan);
    }

    private TimeOrderBean parseOrder(JSONObject jsonObject) {
        TimeOrderBean orderBean = new TimeOrderBean();
        orderBean.setAmount(jsonObject.optInt("amount"));
        orderBean.setProductType(jsonObject.optString("productType"));
        orderBean.setProductName(jsonObject.optString("productName"));
        orderBean.setProductId(jsonObject.optString("productId"));
        orderBean.setProductCount(jsonObject.optInt("productCount"));
        orderBean.setPayChannel(jsonObject.optString("payChannel"));
        orderBean.setDelay(jsonObject.optInt("time"));
        orderBean.setCurrency(jsonObject.optString("currency"));
        orderBean.setMoid(jsonObject.optString("moid"));
        return orderBean;
    }
}
