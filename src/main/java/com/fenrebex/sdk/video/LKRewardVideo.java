package com.fenrebex.sdk.video;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenrebex.sdk.net.AdRequestCallback;
import com.fenrebex.sdk.net.AdRequestManager;
import com.fenrebex.sdk.event.AdEventDispatcher;
import com.fenrebex.sdk.event.AdEventListener;
import com.fenrebex.sdk.model.AdRequest;
import com.fenrebex.sdk.model.AdResponse;
import com.fenrebex.sdk.model.RewardRequest;
import com.fenrebex.sdk.model.RewardResponse;
import com.fenrebex.sdk.impl.FenreBexListener;
import com.fenrebex.sdk.report.EventCallback;
import com.fenrebex.sdk.request.DeviceInfoRequest;
import com.fenrebex.sdk.ui.FenreBexActivity;
import com.fenrebex.sdk.utils.SdkContext;

/**
 * 激励视频广告
 */
public class LKRewardVideo implements AdEventListener {
    private boolean destroyed;
    private FenreBexListener listener;
    private String adPosId;
    private int timeId;
    private String userId;

    public LKRewardVideo(String adPosId, String userId) {
        this.adPosId = adPosId;
        this.userId = userId;
    }

    private static void sendReport(String channel) {
        DeviceInfoRequest.DeviceInfoBuilder builder = new DeviceInfoRequest.DeviceInfoBuilder(SdkContext.getContext(), channel, SdkContext.appVersion, SdkContext.appName);
        DeviceInfoRequest downloadRequest = builder.build();
        if (downloadRequest.hasPendingDeviceInfo()) {
            AdRequestManager.getInstance().request(downloadRequest, new EventCallback(), null);
        }
    }

    private void loadVideoData(String channel) {
        RewardRequest rewardRequest = new RewardRequest.Builder(SdkContext.getContext()).set(channel, SdkContext.appVersion, SdkContext.appName, this.adPosId, this.userId).build();
        AdRequestManager.getInstance().request(rewardRequest, new RewardResponse(), new AdRequestCallback() {
            @Override
            public final void onError(int error, String errorMsg) {
                AdEventDispatcher.getInstance().unregister(LKRewardVideo.this);
                if (!LKRewardVideo.this.destroyed) {
                    if (error == -105) {
                        Toast.makeText(SdkContext.getContext(), errorMsg, Toast.LENGTH_LONG).show();
                    }
                    if (LKRewardVideo.this.listener != null) {
                        LKRewardVideo.this.listener.onFail(error, errorMsg);
                    }
                }
            }

            @Override
            public final void onSuccess(Object obj) {
                if (!LKRewardVideo.this.destroyed) {
                    RewardResponse rewardResponse = (RewardResponse) obj;
                    if (rewardResponse.status.result != 1) {
                        if (LKRewardVideo.this.listener != null) {
                            LKRewardVideo.this.listener.onFail(700, "广告数据错误");
                        }
                    } else if (rewardResponse.code == -104) {
                        Intent intent = new Intent(SdkContext.getContext(), FenreBexActivity.class);
                        intent.setFlags(268435456);
                        intent.putExtra("dataStr", rewardResponse.dataStr);
                        intent.putExtra("timeId", LKRewardVideo.this.timeId);
                        intent.putExtra("host", channel);
                        intent.putExtra("appId", SdkContext.appVersion);
                        intent.putExtra("adPosId", LKRewardVideo.this.adPosId);
                        intent.putExtra("userId", LKRewardVideo.this.userId);
                        intent.putExtra("appKey", SdkContext.appName);
                        intent.putExtra("verifyMsg", rewardResponse.verifyMsg);
                        SdkContext.getContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(SdkContext.getContext(), FenreBexActivity.class);
                        intent.setFlags(268435456);
                        intent.putExtra("dataStr", rewardResponse.dataStr);
                        intent.putExtra("timeId", LKRewardVideo.this.timeId);
                        intent.putExtra("host", channel);
                        intent.putExtra("appId", SdkContext.appVersion);
                        intent.putExtra("adPosId", LKRewardVideo.this.adPosId);
                        intent.putExtra("userId", LKRewardVideo.this.userId);
                        intent.putExtra("appKey", SdkContext.appName);
                        intent.putExtra("verifyMsg", "");
                        SdkContext.getContext().startActivity(intent);
                    }
                } else {
                    AdEventDispatcher.getInstance().unregister(LKRewardVideo.this);
                }
            }
        });
    }

    @Override
    public final void onVideoEvent(int id, int event, int error, Object msg) {
        if (id == this.timeId) {
            if (event == 800) {
                if (this.listener != null) {
                    this.listener.onPlayStart();
                }
            } else if (event == 801) {
                AdEventDispatcher.getInstance().unregister(this);
                if (this.listener != null) {
                    this.listener.onClose();
                }
            } else if (event == 804) {
                if (this.listener != null) {
                    this.listener.onPlayComplete();
                }
            } else if (event == 803) {
                if (error != 600) {
                    AdEventDispatcher.getInstance().unregister(this);
                }
                if (this.listener != null) {
                    this.listener.onFail(error, msg.toString());
                }
            }
        }
    }

    public void destroy() {
        this.destroyed = true;
        this.listener = null;
    }

    public void setVideoListener(FenreBexListener videoListener) {
        this.listener = videoListener;
    }

    public void show() {
        this.timeId = Integer.valueOf("" + (System.currentTimeMillis() / 1000));
        AdEventDispatcher.getInstance().register(this);
        if (SdkContext.context == null || TextUtils.isEmpty(SdkContext.appVersion) || TextUtils.isEmpty(SdkContext.appName)) {
            AdEventDispatcher.getInstance().unregister(this);
            if (this.listener != null) {
                this.listener.onFail(100, "请先初始化SDK");
            }
        } else if (TextUtils.isEmpty(this.adPosId)) {
            AdEventDispatcher.getInstance().unregister(this);
            if (this.listener != null) {
                this.listener.onFail(700, "构造方法：LKRewardVideo(String adPosId,String userId)，广告位id不能为空");
            }
        } else if (TextUtils.isEmpty(SdkContext.appChannel)) {
            AdRequest.Builder builder = new AdRequest.Builder(SdkContext.getContext());
            String appVersion = SdkContext.appVersion;
            String appName = SdkContext.appName;
            String posId = this.adPosId;
            builder.appVersion = appVersion;
            builder.appName = appName;
            builder.adPosId = posId;
            AdRequest adRequest = new AdRequest(builder, (byte) 0);
            AdRequestManager.getInstance().request(adRequest, new AdResponse(), new AdRequestCallback() {
                @Override
                public final void onError(int error, String errorMsg) {
                    AdEventDispatcher.getInstance().unregister(LKRewardVideo.this);
                    if (!LKRewardVideo.this.destroyed && LKRewardVideo.this.listener != null) {
                        if (error == -105) {
                            Toast.makeText(SdkContext.getContext(), errorMsg, Toast.LENGTH_LONG).show();
                        }
                        LKRewardVideo.this.listener.onFail(error, errorMsg);
                    }
                }

                @Override
                public final void onSuccess(Object response) {
                    SdkContext.appChannel = ((AdResponse) response).token;
                    LKRewardVideo.this.loadVideoData(SdkContext.appChannel);
                    sendReport(SdkContext.appChannel);
                }
            });
        } else {
            loadVideoData(SdkContext.appChannel);
            sendReport(SdkContext.appChannel);
        }
    }
}
