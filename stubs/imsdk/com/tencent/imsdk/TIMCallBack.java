// Stand-in for Tencent IM's TIMCallBack: the result of an IM call.
package com.tencent.imsdk;

public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
