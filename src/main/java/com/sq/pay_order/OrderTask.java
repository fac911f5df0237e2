package com.sq.pay_order;

import android.content.Context;
import android.util.Log;

import com.sq.common.CallBackListener;
import com.sq.common.OrderBean;
import com.sq.common.TimeOrderBean;
import com.sq.task.Task;

import java.util.List;

/**
 * 每个订单对应的查询请求类
 */
public class OrderTask {
    private static final String TAG = "OrderTaskManager";
    private final List<TimeOrderBean> orderBeans;
    private final Task orderTask;
    private final int identity;


    /**
     * identity is the group's position in the stored array and is passed to every store call.
     */
    public OrderTask(List<TimeOrderBean> orderBeans, int identity) {
        this.orderBeans = orderBeans;
        this.identity = identity;
        this.orderTask = Task.create();
    }

    public void stop() {
        orderTask.stop();
    }

    /**
     * Runs the head order after its delay, then removes it and recurses, so orders in a group fire
     * one after another.
     */
    public void exec(Context context, CallBackListener<OrderBean> callBackListener, boolean isLocalScan) {
        if (orderBeans.size() == 0) {
            return;
        }
        int time;
        TimeOrderBean timeOrderBean = orderBeans.get(0);
        if (!timeOrderBean.isPost()) {
            timeOrderBean.setPost(true);
        }

        // Fresh orders use their full delay; on a local scan the minutes already passed between
        // originalTime and checkTime are subtracted. Example: delay 10, 3 minutes passed gives 7.
        if (!isLocalScan) {
            time = timeOrderBean.getDelay();
        } else {
            Log.d(TAG, "changeMillisToMinute：" + changeMillisToMinute(timeOrderBean.getOriginalTime(), timeOrderBean.getCheckTime()));

            // Zero times or a checkTime before originalTime fall back to the full delay.
            if ((timeOrderBean.getOriginalTime() == 0) || (timeOrderBean.getCheckTime() == 0)
                    || (changeMillisToMinute(timeOrderBean.getOriginalTime(), timeOrderBean.getCheckTime()) < 0)) {
                time = timeOrderBean.getDelay();
            } else {
                time = timeOrderBean.getDelay() - changeMillisToMinute(timeOrderBean.getOriginalTime()
                        , timeOrderBean.getCheckTime());
            }
        }

        // Restarts the elapsed-time baseline, so the saved delay and originalTime describe the
        // remaining wait.
        timeOrderBean.setOriginalTime(System.currentTimeMillis());
        timeOrderBean.setDelay(time);
        OrderMessageStoreUtils.getInstance().storeOrderMessage(context, orderBeans,
                identity);

        Log.d(TAG, "执行时间：" + (time * 60 * 1000));
        // Delay is in minutes: 7 becomes 420000 ms.
        orderTask.oneShot(60L * time * 1000, new Task.TaskFunc() {
            @Override
            public Task.Result exec() {
                callBackListener.onSuccess(timeOrderBean);
                OrderMessageStoreUtils.getInstance().deleteOrderMessage(context, identity);
                orderBeans.remove(0);
                OrderTask.this.exec(context, callBackListener, isLocalScan);
                return null;
            }
        });
    }

    /**
     * Integer division floors; 119999 ms gives 1 minute.
     */
    private int changeMillisToMinute(long beginTime, long currentTime) {
        if (currentTime < beginTime) {
            return -1;
        } else {
            return (int) ((currentTime - beginTime) / (60 * 1000));
        }
    }
}
