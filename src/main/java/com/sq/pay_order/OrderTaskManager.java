package com.sq.pay_order;

import android.content.Context;
import android.util.Log;

import com.sq.common.CallBackListener;
import com.sq.common.Channel;
import com.sq.common.OrderBean;
import com.sq.common.TimeOrderBean;
import com.sq.task.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * 延时订单轮询管理
 */
public class OrderTaskManager {
    /**
     * Singleton that schedules delayed-order groups and refreshes their persisted check time.
     */
    private static final String TAG = "OrderTaskManager";
    private static OrderTaskManager mInstance;
    private static Task scanTask;
    private final List<OrderTask> runningTaskList;

    private OrderTaskManager() {
        scanTask = Task.create();
        runningTaskList = new ArrayList<>();
    }

    public static OrderTaskManager getInstance() {
        if (mInstance == null) {
            synchronized (OrderTaskManager.class) {
                if (mInstance == null) {
                    mInstance = new OrderTaskManager();
                }
            }
        }
        return mInstance;
    }

    public void setConfig(Context context, String pid, String gid, String cid, String refer, String acctId, Enum<Channel> channel) {
        OrderMessageStoreUtils.getInstance().setConfig(pid, gid, cid, refer, acctId, channel);
        // Compacts empty groups at config time, before any task takes its index, because removal
        // shifts later positions.
        handleEmptyOrder(context);
    }

    /**
     * Every minute, stamps checkTime on posted orders so a later local scan can subtract the
     * minutes already waited.
     */
    public void setRepeatUpdateOrderTime(Context context) {
        scanTask.repeat(60 * 1000L, new Task.TaskFunc() {
            @Override
            public Task.Result exec() {
                updateOrderTime(context);
                return null;
            }
        });
    }

    private void updateOrderTime(Context context) {
        Log.d(TAG, "updateOrderTime");
        List<List<TimeOrderBean>> lists = OrderMessageStoreUtils.getInstance().parseOrderDataFromSp(context);
        if (lists.size() == 0) {
            return;
        }
        boolean isStore = false;
        for (List<TimeOrderBean> orders : lists) {
            for (TimeOrderBean orderBean : orders) {
                // Only orders that have already been scheduled (is_post) are stamped, and the
                // store is rewritten only when one exists.
                if (orderBean.isPost()) {
                    orderBean.setCheckTime(System.currentTimeMillis());
                    isStore = true;
                }
            }
        }

        if (isStore) {
            OrderMessageStoreUtils.getInstance().storeOrderMessage(context, lists);
        }
    }

    // 停止并移除所有正在运行的订单任务
    public void clear() {
        for (OrderTask orderTask : runningTaskList) {
            orderTask.stop();
        }
        runningTaskList.clear();
    }

    /**
     * Each stored group gets its list position as identity, matching its place in the stored
     * array.
     */
    public void checkAndStartOrderFromSp(Context context, CallBackListener<OrderBean> callBackListener) {
        Log.d(TAG, "checkAndStartOrderFromSp");
        List<List<TimeOrderBean>> orders = OrderMessageStoreUtils.getInstance().parseOrderDataFromSp(context);
        // Running tasks are not checked for duplicates, so calling this again schedules the same
        // groups twice.
        for (int i = 0; i < orders.size(); i++) {
            OrderTask task = new OrderTask(orders.get(i), i);
            runningTaskList.add(task);
            task.exec(context, callBackListener, true);
        }

    }

    public void addOrderPayTask(Context context, List<TimeOrderBean> orderBeans, CallBackListener<OrderBean> callBackListener) {
        // Persist first so the task gets the group's stored index.
        int i = OrderMessageStoreUtils.getInstance().addOrderMessage(context, orderBeans);
        Log.d(TAG, "addOrderPayTask " + i);
        OrderTask orderTask = new OrderTask(orderBeans, i);
        runningTaskList.add(orderTask);
        orderTask.exec(context, callBackListener, false);
    }

    public void handleEmptyOrder(Context context) {
        OrderMessageStoreUtils.getInstance().handleEmptyOrder(context);
    }

}
