package com.cyrorel.tea.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base fragment of the OTHER screens, the fragment twin of BaseTeaActivity: inflates
 * setLayoutResId() into mContainer, then calls initView(mContainer), initData() and
 * setViewListener() in that order. String events arrive on the main thread in onEventHandle while
 * the fragment exists; messages sent to mHandler arrive in handlerMessage.
 */
public abstract class BaseTeaFragment extends Fragment {

    protected Context mContext;

    protected View mContainer;

    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handlerMessage(msg);
        }
    };

    protected abstract int setLayoutResId();

    protected abstract void initView(View fragment);

    protected abstract void initData();

    protected abstract void setViewListener();

    protected abstract void handlerMessage(Message msg);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContainer = inflater.inflate(setLayoutResId(), container, false);
        initView(mContainer);
        initData();
        setViewListener();
        return mContainer;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Does nothing by default; subclasses override it to react to String events. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHandle(String action) {
    }
}
