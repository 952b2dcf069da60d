/*
 * Result codes carried in ADResult.action and sent to the listener under "code"; ADManager also
 * reports START_LOAD, CLICK and EXPOSE to analytics and queues a proxy on READY from a preload.
 */
package com.ad.sdk;

public class ADState {
    public static final int READY = 0;
    public static final int SUCCESS = 1;
    public static final int ERROR = 2;
    // 播放完毕
    public static final int COMPLETE = 3;
    // 播放时关闭
    public static final int CLOSE = 4;
    // 点击
    public static final int CLICK = 5;
    // 调用时机未满足条件
    public static final int MISS = 6;
    // 没有对应渠道
    public static final int NOCHANNEL = 7;
    // 没有广告
    public static final int NOAD = 8;
    // 展示
    public static final int SHOW = 9;
    // 跳过
    public static final int SKIP = 10;
    // 有效曝光
    public static final int EXPOSE = 11;
    // 开始请求
    public static final int START_LOAD = 12;
}
