/*
 * Singleton that links Firebase Cloud Messaging to the game. init stores the activity and config,
 * handles the launching intent and creates the notification channel. bindUser records the
 * logged-in user id, sends read reports for message ids queued before login, then posts the FCM
 * token for binding. dealIntent runs at init and on every new intent: it opens web actions,
 * reports or queues the message id and forwards the extra payload to the game. The msgIds queue is
 * shared with MyFirebaseMessagingService, which also fills it while no user is bound.
 */
package com.elvano.push.fcm;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.elvano.push.bcore.config.YZRequestConfig;
import com.elvano.push.bcore.entity.BackGameEntity;
import com.elvano.push.bcore.entity.PenetrateActionEntity;
import com.elvano.push.bcore.manager.YZUserManager;
import com.elvano.push.bcore.module.BaseRemotePush;
import com.elvano.push.bcore.util.HttpUtils;
import com.elvano.pushUtils.utils.GsonUtils;
import com.elvano.pushUtils.utils.LogUtils;
import com.elvano.pushUtils.utils.StringUtils;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class FcmManager extends BaseRemotePush {

    private static FcmManager instance;

    /**
     * Static and set only by init. It is used as the context for HTTP callbacks and for opening
     * URLs, so it is null until init runs.
     */
    public static Activity mActivity;

    /**
     * Null until init. backGame and isUserInit both treat null as not initialised.
     */
    public YZRequestConfig mConfig;

    private YZUserManager userManager = YZUserManager.getInstance();

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread calls
     * backGame.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * FIFO of message ids that arrived before a user id existed. dealIntent and the messaging
     * service add to it, and bindUser drains it.
     */
    public Queue<String> msgIds = new LinkedList<>();//消息ID缓存队列

    private FcmManager() {

    }

    /**
     * Takes the class lock on every call and creates the instance lazily on first use.
     */
    public static FcmManager getInstance() {
        synchronized (FcmManager.class) {
            if (instance == null) {
                instance = new FcmManager();
            }
            return instance;
        }
    }

    @Override
    public void registerPush(Map<String, Object> params) {
        // After the base registration, the language is stored in YZUserManager, where sendBindHttp
        // later reads it.
        super.registerPush(params);
        if (params == null) {
            LogUtils.w("registerPush params is empty");
        } else {
            userManager.setLang(StringUtils.toString(params.get("lang")));
        }
    }

    /**
     * Activity  onCreate 调用 必须
     *
     * @param activity activity
     * @param config   配置
     */
    @Override
    public void init(Activity activity, YZRequestConfig config) {
        // Must run before bindUser, because the HTTP calls there use mActivity and mConfig.
        mActivity = activity;
        mConfig = config;
        // Handles the intent that started the activity, such as one from a tapped notification,
        // before any new intents arrive.
        dealIntent(activity.getIntent());
        // On Android O and above notifications need a channel. This ID matches the one the
        // messaging service's builder uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
            NotificationChannel channel = new NotificationChannel("channel_id", "channel_name",
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
    }


    /**
     * 当玩家登陆成功以后，调用此接口
     *
     * @param obj 参数
     */
    @Override
    public void bindUser(Map<String, Object> obj) {

            LogUtils.d("push bindUser " + obj);
            if (obj == null) {
                LogUtils.e("bindUser failed,params is null");
            } else {
                String userId = StringUtils.toString(obj.get("osdk_user_id"));
                if (TextUtils.isEmpty(userId)) {
                    LogUtils.e("bind user failed, osdk_user_id is empty");
                } else {
                    userManager.setUserId(userId);
                    // The size is captured before the loop because poll shrinks the queue. With 3
                    // ids queued, testing msgIds.size() each pass would stop after 2 polls (sizes
                    // 3, 2, 1 against i = 0, 1, 2), leaving one id unsent.
                    int size = msgIds.size();
                    for (int i = 0; i < size; i++) {
                        //用户已登陆，发送缓存的消息ID通知服务器
                        HttpUtils.sendMsgReadHttp(mActivity, msgIds.poll(), mConfig, "2", 0);
                    }

                    String token;
                    try {
                        // The token is fetched only after queued read reports go out. If it is
                        // empty or the lookup throws, binding is skipped, but the user id and
                        // those reports stay in place.
                        token = FirebaseInstanceId.getInstance().getToken();
                        if (TextUtils.isEmpty(token)) {
                            LogUtils.e("token==null,maybe do not support google play or first install app");
                            return;
                        }
                    } catch (Exception e) {
                        LogUtils.e("token==null,maybe do not support google play " + e.getMessage());
                        return;
                    }
                    LogUtils.d("token:" + token);
                    // Strategy "2" with httpType 0 sends the token to the overseas SetToken
                    // endpoint.
                    HttpUtils.sendBindHttp(mActivity, mConfig, token, "2", 0);
                }
            }
    }


    @Override
    public void onNewIntent(Intent intent) {
        // Handles an intent delivered while the activity already exists, just as init handles the
        // launching one.
        dealIntent(intent);
    }

    /**
     * 处理Intent
     *
     * @param intent intent
     */
    private void dealIntent(Intent intent) {
        if (intent != null) {
            String extra = intent.getStringExtra("extra");
            String action = intent.getStringExtra("action");
            String msgId = intent.getStringExtra("msgid");
            LogUtils.d("dealIntent:" + extra + "|" + action + "|" + msgId);
            // Only a parsed action whose type is "web" and whose url is non-null is opened through
            // FcmUtils. Any other action is ignored here.
            PenetrateActionEntity penetrateActionEntity = GsonUtils.toBean(action, PenetrateActionEntity.class);
            if (penetrateActionEntity != null && "web".equals(penetrateActionEntity.getType())
                    && penetrateActionEntity.getUrl() != null) {
                FcmUtils.openUrl(mActivity, penetrateActionEntity.getUrl());
            }

            if (msgId != null) {//消息ID不为null,发送http通知服务器
                // Only the user id is checked here, unlike isUserInit, which also requires
                // mConfig.
                if (userManager.getUserId() != null) {//已经登陆
                     HttpUtils.sendMsgReadHttp(mActivity, msgId, mConfig, "2", 0);
                } else {
                    //先缓存到队列中，等到用户登陆后再传输
                    msgIds.offer(msgId);
                }
            }
            if (extra != null) {
                LogUtils.d("intent extra:" + extra);
                // The extra JSON is parsed into a map and sent to the game with code 1 under the
                // name receiveRemoteNotification.
                backGame("receiveRemoteNotification", 1, "收到远程推送消息", GsonUtils.toMaps(extra));

            }
        }
    }


    /**
     * 是否已经完成初始化 init && bindUser 方法
     */
    public boolean isUserInit() {
        // True only once init has set the config and a user id has been stored, for example by
        // bindUser.
        return mConfig != null && YZUserManager.getInstance().getUserId() != null;
    }

    /**
     * 回调Game
     *
     * @param funcName 回调方法名
     * @param errno    回调码
     * @param errmsg   回调信息
     * @param extra    额外信息
     */
    public void backGame(final String funcName, final int errno, final String errmsg, final Map<String, Object> extra) {
        // Calls made before init are dropped without a callback.
        if (mConfig != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The code, message and extra map are serialised to one JSON string before
                    // being handed to the config's listener.
                    mConfig.getListener().onResult(funcName, GsonUtils.toString(new BackGameEntity(errno, errmsg, extra)));
                }
            });
        }
    }


}
