/*
 * Runs the orders of one stored group one after another, each after its own delay in minutes. exec
 * takes the head of the list, marks it posted, works out the wait and saves the group at position
 * identity through PayPersonMessageUtils. It then schedules a one-shot on orderTask. When that
 * fires, it reports the order, deletes its stored entry, drops it from the list and calls exec
 * again until the list is empty.
 */
package com.sq.pay_person;

import android.content.Context;
import android.util.Log;

import com.sq.common.CallBackListener;
import com.sq.common.OrderBean;
import com.sq.common.TimeOrderBean;
import com.sq.task.Task;

import java.util.List;

public class PayPersonOrderTask {
    private final List<TimeOrderBean> orderBeans;
    /**
     * Position of this group in the stored outer array, as returned by addOrderMessage.
     */
    private final int identity;
    private final Task orderTask;

    public PayPersonOrderTask(List<TimeOrderBean> orderBeans, int identity) {
        this.orderBeans = orderBeans;
        this.identity = identity;
        this.orderTask = Task.create();
    }

    public void stop() {
        orderTask.stop();
    }

    /**
     * isLocalScan true means resuming after a restart: the minutes already spent between
     * originalTime and checkTime are taken off the delay.
     */
    public void exec(final Context context, final CallBackListener<OrderBean> callBackListener, boolean isLocalScan) {
        if (orderBeans.size() == 0) {
            return;
        }
        final TimeOrderBean timeOrderBean = orderBeans.get(0);
        if (!timeOrderBean.isPost()) {
            timeOrderBean.setPost(true);
        }
        int time = 0;
        if (!isLocalScan) {
            time = timeOrderBean.getDelay();
        } else {
            Log.d("AskForPayPersonManager", "changeMillisToMinute：" + changeMillisToMinute(timeOrderBean.getOriginalTime(), timeOrderBean.getCheckTime()));
            // With either timestamp missing or the pair reversed, the full delay is used.
            // Otherwise the whole minutes elapsed are taken off: a delay of 30 with checkTime 12
            // minutes after originalTime gives 18.
            if (timeOrderBean.getOriginalTime() == 0 || timeOrderBean.getCheckTime() == 0 || changeMillisToMinute(timeOrderBean.getOriginalTime(), timeOrderBean.getCheckTime()) < 0) {
                //开始时间没有或者打开时间没有记录
                time = timeOrderBean.getDelay();
            } else {
                time = timeOrderBean.getDelay() - changeMillisToMinute(timeOrderBean.getOriginalTime(), timeOrderBean.getCheckTime());
            }
        }
        // The new start time and the remaining delay are saved before scheduling, so a later local
        // scan measures elapsed time from this point.
        timeOrderBean.setOriginalTime(System.currentTimeMillis());
        timeOrderBean.setDelay(time);
        PayPersonMessageUtils.getInstance().storeOrderMessage(context, orderBeans, identity);
        Log.d("AskForPayPersonManager", "执行时间：" + time * 60 * 1000);
        // The L suffixes keep the millisecond product in long arithmetic.
        orderTask.oneShot(time * 60L * 1000L, new Task.TaskFunc() {
            @Override
            public Task.Result exec() {
                callBackListener.onSuccess(timeOrderBean);
                PayPersonMessageUtils.getInstance().deleteOrderMessage(context, identity);
                orderBeans.remove(0);
                PayPersonOrderTask.this.exec(context, callBackListener, isLocalScan);
                return null;
            }
        });
    }

    /**
     * The inputs are millisecond timestamps; 150000 ms gives 2 whole minutes, and -1 flags a
     * reversed pair.
     */
    private int changeMillisToMinute(long originalTime, long checkTime) {
        if (checkTime < originalTime) {
            return -1;
        }
        return (int) ((checkTime - originalTime) / (60 * 1000));
    }
}
