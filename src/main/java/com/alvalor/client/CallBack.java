/*
 * Callback for one Api request: either the server's response text or a failure message.
 */
package com.alvalor.client;

/**
 * 接口回调：Api 请求的结果（服务器返回的字符串或失败信息）
 */
public interface CallBack {
    void onSuccess(String response);

    void onFailure(String message);
}
