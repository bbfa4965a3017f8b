package com.cyrorel.tea;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrorel.tea.bean.JsonBean;
import com.cyrorel.tea.di.component.AppComponent;
import com.cyrorel.tea.di.component.DaggerAppComponent;
import com.cyrorel.tea.di.module.AppModule;
import com.cyrorel.tea.mvp.User;
import com.cyrorel.tea.utils.mJsonCache;
import com.cyrorel.tea.utils.mLoginStatus;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * The MAIN application: holds the signed-in user, the open activities and the AppComponent that
 * gives every presenter its RetrofitHelper. The user is kept as JSON in mJsonCache so it outlives
 * the process; the token and the login flag live in mLoginStatus. The outside SDKs start only once
 * the privacy policy has been agreed (initThirdInfo).
 */
public class BaseApplication extends MultiDexApplication {

    public static BaseApplication instance;

    public static Context context;

    /** The signed-in user, or an empty User (id "") when nobody is signed in: the screens read its id unchecked. */
    public User userbean = new User();

    /** Background image of the mine tab, from the app settings. */
    public String mineTopBgUrl = "";

    /** The cities of the city picker, read from res/raw/city.json when the app has that file. */
    public ArrayList<JsonBean> cityList = new ArrayList<>();

    private AppComponent appComponent;

    private final List<Activity> activityList = new LinkedList<>();

    private boolean thirdInfoReady = false;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        context = getApplicationContext();
        appComponent = DaggerAppComponent.builder().appModule(new AppModule()).build();
        userbean = loadUser();
        loadCityList();
        // The same flag the splash and login screens store once the privacy policy is agreed.
        if (getSharedPreferences("frist_start", Context.MODE_PRIVATE).getBoolean("isPrivateAgreed", false)) {
            initThirdInfo();
        }
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public User getUserbean() {
        return userbean;
    }

    public void setUserbean(User userbean) {
        this.userbean = userbean;
    }

    /** Stores the user, so the next start signs in with it again. */
    public void saveUser(User user) {
        mJsonCache.INSTANCE.setJsonUserInfo(user == null ? "" : new Gson().toJson(user));
    }

    /** Forgets the user, the token and the login flag (logout, or a 401 from the server). */
    public void clearUserInfo() {
        userbean = new User();
        mLoginStatus.INSTANCE.reset();
    }

    private User loadUser() {
        String json = mJsonCache.INSTANCE.getJsonUserInfo();
        if (TextUtils.isEmpty(json)) {
            return new User();
        }
        try {
            return new Gson().fromJson(json, User.class);
        } catch (Exception e) {
            return new User();
        }
    }

    private void loadCityList() {
        try (Reader reader = new InputStreamReader(getResources().openRawResource(R.raw.city), "UTF-8")) {
            ArrayList<JsonBean> cities = new Gson().fromJson(reader, new TypeToken<ArrayList<JsonBean>>() {}.getType());
            if (cities != null) {
                cityList.addAll(cities);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Starts the outside SDKs; runs once per process. */
    public void initThirdInfo() {
        if (thirdInfoReady) {
            return;
        }
        thirdInfoReady = true;
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, getString(R.string.wxappid));
        wxapi.registerApp(getString(R.string.wxappid));
        MobSDK.init(this);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
    }

    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeCurrentActivity(Activity activity) {
        activityList.remove(activity);
    }

    /** Finishes every open activity. */
    public void exitAllActivity() {
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }

    /** Finishes every open activity except the current (last opened) one. */
    public void exitOther() {
        if (activityList.isEmpty()) {
            return;
        }
        Activity current = activityList.get(activityList.size() - 1);
        for (Activity activity : new ArrayList<>(activityList)) {
            if (activity != current) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                activityList.remove(activity);
            }
        }
    }
}
