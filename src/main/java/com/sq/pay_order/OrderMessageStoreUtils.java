package com.sq.pay_order;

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

/**
 * Stores delayed-order groups in SharedPreferences "ORDER_MESSAGE" as one JSON array of arrays
 * under a per-config key; each inner array is one group and its position is the identity OrderTask
 * uses.
 */
class OrderMessageStoreUtils {
    private static final String TAG = "OrderTaskManager";
    private static OrderMessageStoreUtils mInstance;
    private final static String spName = "ORDER_MESSAGE";
    private String PID;
    private String GID;
    private String CID;
    private String REFER;
    private String UID;
    private Enum<Channel> CHANNEL;
    private String key;

    private OrderMessageStoreUtils() {
    }

    public static OrderMessageStoreUtils getInstance() {
        if (mInstance == null) {
            synchronized (OrderMessageStoreUtils.class) {
                if (mInstance == null) {
                    mInstance = new OrderMessageStoreUtils();
                }
            }
        }
        return mInstance;
    }

    public void setConfig(String appId, String gameId, String cmpId, String refer, String userId, Enum<Channel> channelEnum) {
        this.PID = appId;
        this.GID = gameId;
        this.CID = cmpId;
        this.REFER = refer;
        this.UID = userId;
        this.CHANNEL = channelEnum;

        // Key example: appId "1", gameId "2", cmpId "3", refer "r", a channel printing as X,
        // userId "9" gives "1_2_3_r_X_order_9". Must be set before any read or write, or the key
        // is null.
        key = appId + "_" + gameId + "_" + cmpId + "_" + refer + "_" + channelEnum + "_order_" + userId;
    }

    /**
     * 增加查询延时订单
     */
    public int addOrderMessage(Context context, List<TimeOrderBean> orderBeans) {
        Log.d(TAG, "addOrderMessage");
        JSONArray addOrderJson = new JSONArray();
        for (TimeOrderBean orderBean : orderBeans) {
            JSONObject jsonObject = parseOrderBeanToJson(orderBean);
            if (jsonObject != null) {
                addOrderJson.put(jsonObject);
            }
        }

        // Returned index is the stored length before appending, so it is the new group's position;
        // it stays valid only while no earlier group is removed.
        int index = 0;
        JSONArray orderJson = new JSONArray();
        String ordersSp = getStringValue(context, key);
        if (!TextUtils.isEmpty(ordersSp)) {
            try {
                orderJson = new JSONArray(ordersSp);
                index = orderJson.length();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Put appends the whole group as one nested array rather than merging its orders.
        orderJson.put(addOrderJson);
        Log.d(TAG, orderJson.toString());
        putStringValue(context, key, orderJson.toString());

        return index;
    }

    /**
     * 删除已完成的延时订单
     */
    public void deleteOrderMessage(Context context, int index) {
        Log.d(TAG, "deleteOrderMessage");
        String ordersSp = getStringValue(context, key);
        Log.d(TAG, ordersSp);
        if (TextUtils.isEmpty(ordersSp)) {
            return;
        }

        try {
            JSONArray orderJsonAll = new JSONArray(ordersSp);
            // Throws JSONException when index is past the end; the catch then skips the write.
            JSONArray orderArray = (JSONArray) orderJsonAll.get(index);
            if (orderArray != null) {
                // Removes only the first order marked is_post, which OrderTask sets on the head
                // order before scheduling it.
                for (int i = 0; i < orderArray.length(); i++) {
                    JSONObject orderJson = (JSONObject) orderArray.get(i);
                    boolean isPost = orderJson.optBoolean("is_post");
                    if (isPost) {
                        orderArray.remove(i);
                        break;
                    }
                }
            }
            Log.d(TAG, orderJsonAll.toString());
            putStringValue(context, key, orderJsonAll.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the group at index; JSONArray.put pads with nulls when index is beyond the
     * current length.
     */
    public void storeOrderMessage(Context context, List<TimeOrderBean> orderBeans, int index) {
        // An empty list leaves the stored group unchanged.
        if (orderBeans.size() == 0) {
            return;
        }

        Log.d(TAG, "storeOrderMessageIndex1");
        String ordersSp = getStringValue(context, key);
        Log.d(TAG, ordersSp);
        try {
            JSONArray orderJson = new JSONArray();
            if (!TextUtils.isEmpty(ordersSp)) {
                orderJson = new JSONArray(ordersSp);
            }
            JSONArray storeOrderJson = new JSONArray();
            for (TimeOrderBean orderBean : orderBeans) {
                JSONObject jsonObject = parseOrderBeanToJson(orderBean);
                if (jsonObject != null) {
                    storeOrderJson.put(jsonObject);
                }
            }
            orderJson.put(index, storeOrderJson);
            Log.d(TAG, "storeOrderMessageIndex2");
            Log.d(TAG, orderJson.toString());
            putStringValue(context, key, orderJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null only if a put throws, so callers skip that order.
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
     * Replaces the whole stored value with the given groups, in list order, so indexes follow the
     * list positions.
     */
    public void storeOrderMessage(Context context, List<List<TimeOrderBean>> lists) {
        JSONArray ordersJson = new JSONArray();
        for (List<TimeOrderBean> orders : lists) {
            JSONArray ordersTmp = new JSONArray();
            for (TimeOrderBean orderBean : orders) {
                JSONObject jsonObject = parseOrderBeanToJson(orderBean);
                if (jsonObject != null) {
                    ordersTmp.put(jsonObject);
                }
            }
            ordersJson.put(ordersTmp);
        }
        Log.d(TAG, "storeOrderMessage");
        Log.d(TAG, ordersJson.toString());
        putStringValue(context, key, ordersJson.toString());
    }

    /**
     * 处理空的订单队列
     */
    public void handleEmptyOrder(Context context) {
        Log.d(TAG, "handleEmptyOrder");
        String ordersSp = getStringValue(context, key);
        Log.d(TAG, ordersSp);
        if (TextUtils.isEmpty(ordersSp)) {
            return;
        }

        try {
            JSONArray ordersSpJson = new JSONArray(ordersSp);
            boolean isChange = false;
            // Empty groups are removed and i is stepped back so the shifted next element is not
            // skipped; this changes the positions of every later group.
            for (int i = 0; i < ordersSpJson.length(); i++) {
                JSONArray ordersSpJsonTmp = (JSONArray) ordersSpJson.get(i);
                if (ordersSpJsonTmp.length() == 0) {
                    ordersSpJson.remove(i);
                    i--;
                    isChange = true;
                }
            }
            if (isChange) {
                putStringValue(context, key, ordersSpJson.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private synchronized void putStringValue(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public synchronized void putBooleanValue(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }


    private synchronized String getStringValue(Context context, String key) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, "");
    }

    private synchronized boolean getBooleanValue(Context context, String key) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public synchronized List<List<TimeOrderBean>> parseOrderDataFromSp(Context context) {
        String ordersSp = getStringValue(context, key);
        Log.d(TAG, "parseOrderDataFromSp");
        Log.d(TAG, ordersSp);
        List<List<TimeOrderBean>> ordersList = new ArrayList<>();
        if (TextUtils.isEmpty(ordersSp)) {
            return ordersList;
        }

        try {
            JSONArray jsonArrayList = new JSONArray(ordersSp);
            for (int i = 0; i < jsonArrayList.length(); i++) {
                // One malformed group aborts the loop; groups already parsed are still returned.
                JSONArray jsonArray = jsonArrayList.getJSONArray(i);
                ordersList.add(parseOrderJsonArray(jsonArray));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ordersList;
    }

    private synchronized List<TimeOrderBean> parseOrderJsonArray(JSONArray jsonArray) {
        List<TimeOrderBean> orderBeans = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            TimeOrderBean orderBean = new TimeOrderBean();
            try {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                orderBean.setPost(jsonObject.optBoolean("is_post"));
                // Long.parseLong on the string form; a missing key yields "" and throws, and the
                // catch drops that single order.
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
                // Added only after all fields parse, so a failing order is left out of the list.
                orderBeans.add(orderBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return orderBeans;
    }
}
