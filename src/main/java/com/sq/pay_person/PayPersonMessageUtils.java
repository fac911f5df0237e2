/*
 * Persists a pay record and queues of delayed orders in the private SharedPreferences file
 * "PAY_PERSON_MESSAGE" through one shared instance. setConfig builds two keys, and every later
 * read or write goes through them. key holds a JSON object with the pay flag and expire time.
 * orderKey holds a JSON array of groups, each group a JSON array of order objects. addOrderMessage
 * appends a group and returns its position, which storeOrderMessage and deleteOrderMessage take as
 * the identity of the group to rewrite or trim. Each change reads the whole stored string, edits
 * it and writes it back.
 */
package com.sq.pay_person;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.sq.common.Channel;
import com.sq.common.TimeOrderBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayPersonMessageUtils {
    /**
     * Created lazily by getInstance and shared by all callers, so a setConfig call changes the
     * keys for every user of the instance.
     */
    private static PayPersonMessageUtils mInstance;
    //存储地址标志位
    private static final String spName = "PAY_PERSON_MESSAGE";
    private String GID;
    private String CID;
    private String PID;
    private String REFER;
    private String UID;
    private Enum<Channel> CHANNEL;
    private String key;//sp文件取值的key,不同支付方式区分
    private String orderKey;//存储多个order

    private PayPersonMessageUtils() {

    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static PayPersonMessageUtils getInstance() {
        if (mInstance == null) {
            synchronized (PayPersonMessageUtils.class) {
                if (mInstance == null) {
                    mInstance = new PayPersonMessageUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Must run before any other instance method, since every stored value is read and written
     * under the keys built here. With pid "p", gid "g", cid "c", refer "r", uid "u" and a channel
     * whose getName returns "x", key is "p_g_c_r_x_pay_u" and orderKey is
     * "p_g_c_r_x_pay_increaseu". Each distinct combination therefore gets its own pay record and
     * order queue. channel must not be null, since getName is called on it.
     */
    public void setConfig(String pid, String gid, String cid, String refer, String uid, Channel channel) {
        this.PID = pid;
        this.GID = gid;
        this.CID = cid;
        this.REFER = refer;
        this.UID = uid;
        this.CHANNEL = channel;
        this.key = pid + "_" + gid + "_" + cid + "_" + refer + "_" + channel.getName() + "_pay_" + uid;
        this.orderKey = pid + "_" + gid + "_" + cid + "_" + refer + "_" + channel.getName() + "_pay_increase" + uid;
    }

    //保存支付信息
    public void storePayPersonMessage(Context context, boolean isPay, String expireTime) {
        // Overwrites any earlier record under key with one object holding is_pay and expire_time;
        // if anything throws, it is logged and nothing is written.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_pay", isPay);
            jsonObject.put("expire_time", expireTime);
            putStringValue(context, key, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取值
    public boolean isPay(Context context) {
        // getStringValue yields "" when nothing is stored, so a missing record, a record without
        // is_pay and unparsable JSON all end in false.
        String value = getStringValue(context, key);
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        Log.d("AskForPayPersonManager", value);
        try {
            JSONObject jsonObject = new JSONObject(value);
            return jsonObject.optBoolean("is_pay", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //取值
    public String getExpireTime(Context context) {
        // Same read path as isPay; a missing record, a record without expire_time or unparsable
        // JSON all give "".
        String value = getStringValue(context, key);
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        Log.d("AskForPayPersonManager", value);
        try {
            JSONObject jsonObject = new JSONObject(value);
            return jsonObject.optString("expire_time", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Converts the beans into one group, dropping any that fail to serialize, and appends it after
     * the stored groups. The return value is the number of groups before the append, which is the
     * new group's position: with two stored groups it returns 2. If the stored string is empty or
     * fails to parse, mainJsonArray stays the fresh empty array. The queue then restarts as a
     * single group and 0 is returned.
     */
    public int addOrderMessage(Context context, List<TimeOrderBean> orderBeans) {
        Log.d("AskForPayPersonManager", "addOrderMessage");
        JSONArray jsonArray = new JSONArray();
        for (TimeOrderBean orderBean : orderBeans) {
            JSONObject jsonObject = parseOrderBeanToJson(orderBean);
            if (jsonObject != null) {
                jsonArray.put(jsonObject);
            }
        }
        JSONArray mainJsonArray = new JSONArray();
        int index = 0;
        String value = getStringValue(context, orderKey);
        if (!TextUtils.isEmpty(value)) {
            try {
                mainJsonArray = new JSONArray(value);
                index = mainJsonArray.length();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mainJsonArray.put(jsonArray);
        Log.d("AskForPayPersonManager", mainJsonArray.toString());
        putStringValue(context, orderKey, mainJsonArray.toString());
        return index;
    }

    /**
     * Removes, from the group at position identity, the first entry whose is_post is true, then
     * writes the queue back; later entries in that group shift down by one. At most one entry goes
     * per call. An identity outside the stored array makes get throw a JSONException, which is
     * logged, and nothing is written.
     */
    public void deleteOrderMessage(Context context, int identity) {
        Log.d("AskForPayPersonManager", "deleteOrderMessage");
        String value = getStringValue(context, orderKey);
        Log.d("AskForPayPersonManager", value);
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            JSONArray mainJsonArray = new JSONArray(value);
            JSONArray jsonArray = (JSONArray) mainJsonArray.get(identity);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    if (jsonObject.optBoolean("is_post")) {
                        jsonArray.remove(i);
                        break;
                    }
                }
            }
            Log.d("AskForPayPersonManager", mainJsonArray.toString());
            putStringValue(context, orderKey, mainJsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the group at position index with the given beans and leaves the other groups in
     * place, so a group keeps the identity addOrderMessage returned. An empty list returns before
     * writing, which leaves the old group as stored. Android's JSONArray.put(int, Object) pads
     * with nulls when index lies past the end.
     */
    public void storeOrderMessage(Context context, List<TimeOrderBean> orderBeans, int index) {
        if (orderBeans.size() == 0) {
            return;
        }
        Log.d("AskForPayPersonManager", "storeOrderMessageIndex1");
        String value = getStringValue(context, orderKey);
        Log.d("AskForPayPersonManager", value);
        try {
            JSONArray mainJsonArray = new JSONArray();
            if (!TextUtils.isEmpty(value)) {
                mainJsonArray = new JSONArray(value);
            }
            JSONArray jsonArray = new JSONArray();
            for (TimeOrderBean orderBean : orderBeans) {
                JSONObject jsonObject = parseOrderBeanToJson(orderBean);
                if (jsonObject != null) {
                    jsonArray.put(jsonObject);
                }
            }
            mainJsonArray.put(index, jsonArray);
            Log.d("AskForPayPersonManager", "storeOrderMessageIndex2");
            Log.d("AskForPayPersonManager", mainJsonArray.toString());
            putStringValue(context, orderKey, mainJsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The names written here are the ones parseOrderJsonArray reads back, with the delay stored
     * under "time". Returns null if a put fails, and every caller skips a null.
     */
    private JSONObject parseOrderBeanToJson(TimeOrderBean orderBean) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_post", orderBean.isPost());
            jsonObject.put("originalTime", orderBean.getOriginalTime());
            jsonObject.put("checkTime", orderBean.getCheckTime());
            jsonObject.put("time", orderBean.getDelay());
            jsonObject.put("amount", orderBean.getAmount());
            jsonObject.put("productType", orderBean.getProductType());
            jsonObject.put("productName", orderBean.getProductName());
            jsonObject.put("productId", orderBean.getProductId());
            jsonObject.put("productCount", orderBean.getProductCount());
            jsonObject.put("payChannel", orderBean.getPayChannel());
            jsonObject.put("currency", orderBean.getCurrency());
            jsonObject.put("moid", orderBean.getMoid());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rebuilds the whole queue from the given groups and overwrites what was stored, so positions
     * follow the outer list's order. Empty inner lists are kept as empty groups, and an empty
     * outer list stores "[]".
     */
    public void storeOrderMessage(Context context, List<List<TimeOrderBean>> orderBeans) {
        JSONArray mainJsonArray = new JSONArray();
        for (List<TimeOrderBean> orderBeanList : orderBeans) {
            JSONArray jsonArray = new JSONArray();
            for (TimeOrderBean orderBean : orderBeanList) {
                JSONObject jsonObject = parseOrderBeanToJson(orderBean);
                if (jsonObject != null) {
                    jsonArray.put(jsonObject);
                }
            }
            mainJsonArray.put(jsonArray);
        }
        Log.d("AskForPayPersonManager", "storeOrderMessage");
        Log.d("AskForPayPersonManager", mainJsonArray.toString());
        putStringValue(context, orderKey, mainJsonArray.toString());
    }


    /**
     * Drops every empty group and writes back only when something was removed. Removal shifts
     * later groups down, so an identity handed out earlier for such a group then points one slot
     * lower per removed group before it.
     */
    public void handleEmptyOrder(Context context) {
        Log.d("AskForPayPersonManager", "handleEmptyOrder");
        String value = getStringValue(context, orderKey);
        Log.d("AskForPayPersonManager", value);
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            boolean isRemove = false;
            JSONArray mainJsonArray = new JSONArray(value);
            for (int i = 0; i < mainJsonArray.length(); i++) {
                JSONArray jsonArray = (JSONArray) mainJsonArray.get(i);
                if (jsonArray.length() == 0) {
                    mainJsonArray.remove(i);
                    // the next entry has shifted into index i
                    i--;
                    isRemove = true;
                }
            }
            if (isRemove) {
                putStringValue(context, orderKey, mainJsonArray.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns one list per stored group in stored order, so a group's index in the result equals
     * its identity. Missing or empty data yields an empty list. A parse error on the outer array
     * or on a group is caught outside the loop, so the groups read before it are returned.
     */
    public synchronized List<List<TimeOrderBean>> parseOrderDataFromSp(Context context) {
        String value = getStringValue(context, orderKey);
        Log.d("AskForPayPersonManager", "parseOrderDataFromSp");
        Log.d("AskForPayPersonManager", value);
        List<List<TimeOrderBean>> orderBeanList = new ArrayList<>();
        if (TextUtils.isEmpty(value)) {
            return orderBeanList;
        }
        try {
            JSONArray orders = new JSONArray(value);
            for (int i = 0; i < orders.length(); i++) {
                List<TimeOrderBean> timeOrderBeans = parseOrderJsonArray(orders.getJSONArray(i));
                orderBeanList.add(timeOrderBeans);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderBeanList;
    }

    /**
     * Each entry is parsed inside its own try. If originalTime or checkTime is absent, optString
     * returns "" and Long.parseLong throws, so only that entry is skipped and the result can be
     * shorter than the group. Absent int fields default to 0.
     */
    private synchronized List<TimeOrderBean> parseOrderJsonArray(JSONArray orders) {
        List<TimeOrderBean> orderBeanList = new ArrayList<>();
        for (int i = 0; i < orders.length(); i++) {
            TimeOrderBean orderBean = new TimeOrderBean();
            try {
                JSONObject jsonObject = (JSONObject) orders.get(i);
                orderBean.setPost(jsonObject.optBoolean("is_post"));
                orderBean.setOriginalTime(Long.parseLong(jsonObject.optString("originalTime")));
                orderBean.setCheckTime(Long.parseLong(jsonObject.optString("checkTime")));
                orderBean.setAmount(jsonObject.optInt("amount"));
                orderBean.setProductType(jsonObject.optString("productType"));
                orderBean.setProductName(jsonObject.optString("productName"));
                orderBean.setProductId(jsonObject.optString("productId"));
                orderBean.setProductCount(jsonObject.optInt("productCount"));
                orderBean.setPayChannel(jsonObject.optString("payChannel"));
                orderBean.setDelay(jsonObject.optInt("time"));
                orderBean.setCurrency(jsonObject.optString("currency"));
                orderBean.setMoid(jsonObject.optString("moid"));
                orderBeanList.add(orderBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return orderBeanList;
    }

    /**
     * commit writes synchronously, so a getStringValue straight after sees the new value.
     */
    private synchronized void putStringValue(Context ctx, String key, String value) {
        SharedPreferences sp = ctx.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Shares the same preferences file as the string values, so its keys must not collide with key
     * or orderKey.
     */
    public synchronized void putBooleanValue(Context ctx, String key, boolean value) {
        SharedPreferences sp = ctx.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Returns "" when the key is absent, which is why callers test the result with
     * TextUtils.isEmpty.
     */
    synchronized private String getStringValue(Context ctx, String key) {
        SharedPreferences sp = ctx.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    /**
     * Returns false when the key is absent.
     */
    synchronized private boolean getBooleanValue(Context ctx, String key) {
        SharedPreferences sp = ctx.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

}
