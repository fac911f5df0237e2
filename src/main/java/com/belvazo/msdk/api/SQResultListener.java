package com.belvazo.msdk.api;

import android.os.Bundle;

/**
 * The game's listener for init, login and account switches.
 */
public interface SQResultListener {
    void onSuccess(Bundle data);

    void onFailture(int code, String msg);
}
