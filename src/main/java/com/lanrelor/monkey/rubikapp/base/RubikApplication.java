/*
 * Application subclass that sets up app-wide services at startup and routes dispatch requests to a
 * Dispatcher. attachBaseContext installs MultiDex before onCreate runs; onCreate then sets up the
 * HTTP client, push registration, the map SDK, crash reporting and the wap link, registers two
 * dispatch handlers, and configures the router and hybrid config. The HTTP client lives in the
 * inherited static httpClient, which postRequest can point at another URL later. dispatch and
 * recall pass their type straight to the dispatcher.
 */
package com.lanrelor.monkey.rubikapp.base;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.lanrelor.monkey.dispatchMessage.DispatchMessageListener;
import cn.lanrelor.monkey.dispatchMessage.Dispatcher;
import cn.lanrelor.monkey.dispatchMessage.Result;

import com.baidu.mapapi.SDKInitializer;
import com.chenenyu.router.AppRouteTable;
import com.chenenyu.router.BarcodescanerRouteTable;
import com.chenenyu.router.Configuration;
import com.chenenyu.router.Router;
import com.lanbevo.lanrelor.httpclient.base.AppHttpContexts;
import com.lanbevo.lanrelor.httpclient.client.HttpClient;
import com.lanbevo.lanrelor.httpclient.inter.RequestFail;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanbevo.waplink.a.AppWapLinkConfig;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.lanrelor.monkey.hybird.MonkeyHyBirdConfig;
import com.lanrelor.monkey.rubikapp.BuildConfig;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.home.HomeFirstPageActivity;
import com.lanrelor.monkey.rubikapp.messageDispatch.ClientTypeDispatch;
import com.lanrelor.monkey.rubikapp.messageDispatch.SessionDispatch;
import com.lanrelor.monkey.rubikapp.utils.UserUtils;

public class RubikApplication extends AppHttpContexts implements DispatchMessageListener {
    /**
     * Handlers are looked up by the type strings registered in onCreate.
     */
    Dispatcher dispatcher = new Dispatcher();

    @Override
    public void onCreate() {
        super.onCreate();
        // The HTTP client is set up first; a failure there only shows a toast, so the later setup
        // steps still run.
        initHttpClient();
        initPush();
        initSdk();
        initCrashReport();
        initWapLink();
        // These names are the type strings that dispatch and recall must pass to reach each
        // handler.
        dispatcher.register("SessionDispatch", new SessionDispatch(this));
        dispatcher.register("ClientTypeDispatch", new ClientTypeDispatch());

        //HyBird SDK 路由表
        Router.a(new Configuration.Builder()
                .a(false)
                .a("app", "barCodeScanerwd")
                .a());
        Router.b(new AppRouteTable());
        Router.b(new BarcodescanerRouteTable());
        MonkeyHyBirdConfig.checkConfig(this);

    }

    private void initWapLink() {
        //初始化WAPLINK
        AppWapLinkConfig.init(this, true);
        // The builder is only available after init has run on the line above, so the order of
        // these two calls matters.
        AppWapLinkConfig.getInstance().getBuilder().build();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load during startup.
        super.attachBaseContext(base);
        //解决超过65535方法的问题
        MultiDex.install(this);
    }

    private void initCrashReport() {
        //Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", BuildConfig.debug);
    }

    private void initSdk() {
        //百度地图
        SDKInitializer.initialize(this);
    }

    private void initHttpClient() {
        //初始化Http配置
        try {
            // User params are stored only when non-blank; null or whitespace-only values leave the
            // context unset.
            if (UserUtils.getUserParams(this) != null && UserUtils.getUserParams(this).trim().length() > 0) {
                AppHttpContexts.setUserParams(UserUtils.getUserParams(this));
            }
            String url = getString(R.string.http_path);
            // The base URL is also sent as the Referer header on requests.
            httpClient = new HttpClient(this).setUrl(url).setDebug(BuildConfig.debug).setLogPath((String) null).addHeader("Referer", url);
            UserConfig.userServiceAgreementUrl = url.replace("api/exec", "v/userServiceAgreement");
        } catch (Exception e) {
            // Any exception in setup lands here, yet the failure handler below is still installed.
            Toaster.showShort(this, "Http初始化失败");
        }
        AppHttpContexts.setRequestFail(createRequestFail());
    }

    public static void postRequest(String url) {
        try {
            // If the client was never created, the exception is caught and the same failure toast
            // is shown.
            httpClient.setUrl(url);
        } catch (Exception e) {
            Toaster.showShort(RubikApplication.getContext(), "Http初始化失败");
        }
    }

    /*
    * 网络请求错误统一处理 code=401 登录过期或者用户被踢了
    * */
    public RequestFail createRequestFail() {
        return new RequestFail() {
            @Override
            public void handleFailure(boolean isNetworkValid, Activity activity, int code, String... msg) {
                // A 401 means the login expired or the user was kicked: show the message, log out
                // to the home tab and flag the first page to reload on its next resume. Both
                // branches read msg[0], so callers must pass at least one message.
                if (code == 401) {
                    Toaster.showShort(activity, msg[0]);
                    UserUtils.logoutToHomeTab2(activity);
                    //强制重新加载页面
                    HomeFirstPageActivity.firstResume = true;
                } else {
                    Toaster.showShort(activity, msg[0]);
                }
            }
        };
    }

    private void initPush() {
        //信鸽
        if (UserUtils.getSignature(getApplicationContext()) != null && UserUtils.getSignature(getApplicationContext()).trim().length() > 0) {
            // Push registers only when a non-blank signature is stored, and that signature is
            // passed as the account; both callbacks only log the result.
            XGPushManager.registerPush(this, UserUtils.getSignature(getApplicationContext()), new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    Log.d("TPush", "注册成功，设备token为：" + data);
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                }
            });
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public Result dispatch(String type) {
        // Asks the dispatcher for a Result for the given type.
        return dispatcher.dispatch(type);
    }

    @Override
    public void recall(String type, Result result) {
        // Passes a Result back into the dispatcher under the given type.
        dispatcher.dispatch(type, result);
    }
}
