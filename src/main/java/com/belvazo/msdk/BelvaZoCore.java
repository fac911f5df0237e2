/*
 * Adds ad-attribution and purchase reporting around the base plugin's init, login, account-switch
 * and destroy calls, active only when GDTApplication.isReport is set. Each override first hands
 * work to the superclass. Login, account change and switch-account listeners are wrapped so that a
 * successful login also sends an activation log, logs START_APP and starts the order and
 * pay-person managers, whose callbacks report PURCHASE events. The wrapper reads the context field
 * stored by init. When isReport is false, each method only does the superclass work, apart from
 * init also storing the context.
 */
package com.belvazo.msdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.sq.common.CallBackListener;
import com.sq.common.Channel;
import com.sq.common.OrderBean;
import com.sq.common.TrackManager;
import com.sq.pay_order.OrderTaskManager;
import com.sq.pay_person.AskForPayPersonManager;
import com.belvazo.msdk.api.SQResultListener;
import com.belvazo.msdk.api.sdk.GDTApplication;
import com.belvazo.msdk.api.sdk.GDTEventManager;
import com.belvazo.msdk.api.sdk.SQAdEventManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完成游戏登录、切换账号功能的单例管理类
 *
 */

public class BelvaZoCore extends PluginBelvaZoCore {
    /**
     * Prefix for every Log.d call in this class.
     */
    public static final String TAG = "sqsdk#";
    private Context context;

    public static String mSecretKey = "YOUR_SECRET_KEY";
    private BelvaZoCore(){}

    /**
     * volatile is needed for the double-checked locking below, so another thread never sees a
     * reference to a half-built instance.
     */
    private volatile static BelvaZoCore sInstance = null;


    public static BelvaZoCore getInstance() {
        if (sInstance == null) {
            // 双重锁定机制
            synchronized (BelvaZoCore.class) {
                // Checked again under the lock because two threads may both pass the outer check;
                // only the first one to get the lock creates the instance.
                if (sInstance == null) {
                    sInstance = new BelvaZoCore();
                }
            }
        }
        return sInstance;
    }


    @Override
    public void init(Context context, String orientation, SQResultListener sqResultListener) {
        // Stored before the isReport check; the login wrapper's listeners read this field for
        // every manager call after login succeeds.
        this.context = context;
        super.init(context, orientation, sqResultListener);
        if (!GDTApplication.isReport) {
            return;
        }
        Log.d(TAG, "init");

        // With no ad parameters, canLog is false, and the pay-person manager is not configured
        // during init.
        if (GDTEventManager.getInstance(context).canLog()) {
            //广点通上报
            String gid = SDKDataUtils.getGID(context);
            String pid = SDKDataUtils.getPID(context);
            String refer = SDKDataUtils.getRefer(context);
            // The third underscore-separated part of refer is used as cid; for "a_b_c", cid is
            // "c"; a refer with fewer parts gives an empty cid.
            String[] referParts = refer.split("_");
            String dev = SDKDataUtils.getDev(context);
            // A refer starting with "sy" skips the pay-person setup, and this check comes before
            // referParts[2] is read.
            if (refer.startsWith("sy")) {
                return;
            }
            String cid = referParts.length > 2 ? referParts[2] : "";
            // This overload takes dev but no uid; after login, the wrapper calls the overload that
            // also takes uid.
            AskForPayPersonManager.getInstance().setConfig(context, pid, gid, cid, refer, dev, Channel.GDT);

            //设置缓存
            AskForPayPersonManager.getInstance().setConfigCache();



        }


    }

    @Override
    public void login(Context context, SQResultListener sqResultListener) {
        if (!GDTApplication.isReport) {
            super.login(context, sqResultListener);
            return;
        }
        Log.d(TAG, "login");
        // The wrapper forwards every result to the caller's listener and adds reporting on
        // success.
        super.login(context, getLoginListenerWrapper(sqResultListener));
    }


    @Override
    public void changeAccount(Context activity, SQResultListener sqResultListener) {
        if (!GDTApplication.isReport) {
            super.changeAccount(activity, sqResultListener);
            return;
        }
        Log.d(TAG, "changeAccount");
        // Account change uses the same wrapper, so a successful switch reports again just like a
        // first login.
        super.changeAccount(activity, getLoginListenerWrapper(sqResultListener));

    }

    @Override
    public void setSwitchAccountListener(SQResultListener sqResultListener) {
        if (!GDTApplication.isReport) {
            super.setSwitchAccountListener(sqResultListener);
            return;
        }
        Log.d(TAG, "setSwitchAccountListener");
        // The stored switch listener is the wrapper, so later account switches also trigger
        // reporting.
        super.setSwitchAccountListener(getLoginListenerWrapper(sqResultListener));


    }

    /**
     * 登录包装监听器
     *
     * @param sqResultListener 登录监听器
     * @return 包装后的监听器
     */
    private SQResultListener getLoginListenerWrapper(SQResultListener sqResultListener) {
        return new SQResultListener() {
            @Override
            public void onSuccess(Bundle data) {
                // The game's listener is told first, before any reporting starts.
                sqResultListener.onSuccess(data);

                //上报activeLog
                if (GDTEventManager.getInstance(context).canLog()) {
                    GDTEventManager.sendLog("上报激活日志到37平台和广点通");
                    SQAdEventManager.getInstance(context).uploadActiveLog();
                    GDTEventManager.getInstance(context).logAction("START_APP");
                    SQAdEventManager.getInstance(context).checkUploadRegisterToGdt();
                } else {
                    GDTEventManager.sendLog("没有广点通参数，不上报激活事件");
                }

                // Same condition as the block above; when it is false, no order or pay-person
                // tracking starts.
                if (GDTEventManager.getInstance(context).canLog()) {
                    //广点通上报
                    final String gid = SDKDataUtils.getGID(context);
                    final String pid = SDKDataUtils.getPID(context);
                    final String refer = SDKDataUtils.getRefer(context);
                    String[] referParts = refer.split("_");
                    // A refer starting with "sy" returns here after the activation log has already
                    // been sent, so only purchase tracking is skipped.
                    if (refer.startsWith("sy")) {
                        return;
                    }
                    final String cid = referParts.length > 2 ? referParts[2] : "";
                    // These device values are read once and captured by all four purchase
                    // callbacks below.
                    String imei = SDKDataUtils.getIMEI(context);
                    String androidId = DeviceUtils.getAndroidId(context);
                    String oaid = DeviceUtils.getMDevIds(context);
                    String uid = DeviceUtils.getUserid(context);
                    final String dev = SDKDataUtils.getDev(context);

                    // OrderTaskManager gets its user id from SQAdEventManager, while the
                    // pay-person manager and TrackManager use uid from DeviceUtils.
                    OrderTaskManager.getInstance().setConfig(context, pid, gid, cid, refer, SQAdEventManager.getInstance(context).getUserid(context), Channel.GDT);
                    OrderTaskManager.getInstance().setRepeatUpdateOrderTime(context);
                    //清除缓存
                    OrderTaskManager.getInstance().clear();
                    //从上次没有上报的订单开始
                    OrderTaskManager.getInstance().checkAndStartOrderFromSp(context, new CallBackListener<OrderBean>() {
                        @Override
                        public void onSuccess(OrderBean obj) {
                            //上报广点通购买
                            JSONObject json = new JSONObject();
                            try {
                                // Amount is multiplied by 100 for the ad event; an amount of 6 is
                                // sent as 600.
                                json.put("value", obj.getAmount() * 100);
                            } catch (JSONException e) {
                                // If put fails, PURCHASE is still logged, with an empty JSON
                                // object.
                                e.printStackTrace();
                            }
                            GDTEventManager.getInstance(context).logAction("PURCHASE", json);
                            //上报37

                            TrackManager.uploadEvent(context, pid, gid, cid, refer, dev, uid, Channel.GDT, imei, oaid
                                    , androidId, "" + obj.getAmount(), obj.getMoid(), "" + System.currentTimeMillis() / 1000);


                        }

                        // Failures are ignored; nothing is reported for an order that fails.
                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });


                    // Same values as the order manager, except that uid comes from DeviceUtils and
                    // dev is passed as well.
                    AskForPayPersonManager.getInstance().setConfig(context, pid, gid, cid, refer, uid, dev, Channel.GDT);
                    AskForPayPersonManager.getInstance().setRepeatUpdateOrderTime(context);
                    //清除缓存
                    AskForPayPersonManager.getInstance().clear();
                    //从上次没有上报的订单开始
                    AskForPayPersonManager.getInstance().checkAndStartOrderFromSp(context, new CallBackListener<OrderBean>() {
                        @Override
                        public void onSuccess(OrderBean obj) {
                            //上报广点通购买
                            JSONObject json = new JSONObject();
                            try {
                                json.put("value", obj.getAmount() * 100);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            GDTEventManager.getInstance(context).logAction("PURCHASE", json);
                            //上报37

                            TrackManager.uploadEvent(context, pid, gid, cid, refer, dev, uid, Channel.GDT, imei, oaid
                                    , androidId, "" + obj.getAmount(), obj.getMoid(), "" + System.currentTimeMillis() / 1000);


                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });



                    // A third entry point on the pay-person manager, with the same PURCHASE and
                    // TrackManager reporting as the callbacks above.
                    AskForPayPersonManager.getInstance().checkPostWhenLogin(context, new CallBackListener<OrderBean>() {
                        @Override
                        public void onSuccess(OrderBean obj) {
                            //上报广点通购买
                            JSONObject json = new JSONObject();
                            try {
                                // Same scaling as above: amount × 100.
                                json.put("value", obj.getAmount() * 100);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            GDTEventManager.getInstance(context).logAction("PURCHASE", json);
                            //上报37

                            TrackManager.uploadEvent(context, pid, gid, cid, refer, dev, uid, Channel.GDT, imei, oaid
                                    , androidId, "" + obj.getAmount(), obj.getMoid(), "" + System.currentTimeMillis() / 1000);


                        }

                        // Ignored, as in the other callbacks.
                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });


                    //在线请求代付
                    AskForPayPersonManager.getInstance().checkPostWhenOnline(context, new CallBackListener<OrderBean>() {
                        @Override
                        public void onSuccess(OrderBean obj) {
                            //上报广点通购买
                            JSONObject json = new JSONObject();
                            try {
                                // Same scaling as above: amount × 100.
                                json.put("value", obj.getAmount() * 100);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            GDTEventManager.getInstance(context).logAction("PURCHASE", json);
                            //上报37

                            TrackManager.uploadEvent(context, pid, gid, cid, refer, dev, uid, Channel.GDT, imei, oaid
                                    , androidId, "" + obj.getAmount(), obj.getMoid(), "" + System.currentTimeMillis() / 1000);


                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });


                }

            }

            // Login failures are forwarded unchanged, with no reporting.
            @Override
            public void onFailture(int code, String msg) {
                sqResultListener.onFailture(code, msg);
            }
        };
    }

    @Override
    public void onDestroy() {
        // The superclass is destroyed even when reporting is off.
        super.onDestroy();
        if (!GDTApplication.isReport) {
            return;
        }
        Log.d(TAG, "onDestroy");
        // Only the pay-person manager's online task is cleared here; OrderTaskManager is not
        // called.
        AskForPayPersonManager.getInstance().clearOnlineTask();
    }

}
