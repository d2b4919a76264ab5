package com.alvalor.client;

/**
 * 文件下载回调：进度 onLoading(总大小, 已下载)，完成 onSuccess，失败 onFailure
 */
public interface FileCallBack {
    void onSuccess(String response);

    void onLoading(long count, long current);

    void onFailure(String message);
}
