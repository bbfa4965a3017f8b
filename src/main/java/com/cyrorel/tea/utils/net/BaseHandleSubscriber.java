package com.cyrorel.tea.utils.net;

import com.cyrorel.tea.model.RespMode;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Observer of one OTHER-service reply. Code "200" with a payload calls onSuccess(datas); any other
 * code, a missing payload, an HTTP error or a network failure calls onFailed(code, message).
 */
public abstract class BaseHandleSubscriber<T> implements Observer<RespMode<T>> {

    public static final String SUCCESS = "200";

    public abstract void onSuccess(T model);

    public abstract void onFailed(String code, String fail);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(RespMode<T> resp) {
        String code = resp.getCode() == null ? "" : resp.getCode();
        String msg = resp.getMsg() == null ? "" : resp.getMsg();
        if (SUCCESS.equals(code) && resp.getDatas() != null) {
            onSuccess(resp.getDatas());
        } else {
            onFailed(code, msg.isEmpty() ? "请求失败" : msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            HttpException http = (HttpException) e;
            onFailed(String.valueOf(http.code()), http.code() == 401 ? "请先登录" : "服务器错误 " + http.code());
        } else {
            onFailed("-1", "网络连接失败");
        }
    }

    @Override
    public void onComplete() {
    }
}
