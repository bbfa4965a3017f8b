// Stand-in for Tencent IM's TIMGroupManager: no IM service here; joining a group reports its state on the main thread.
package com.tencent.imsdk;

/** applyJoinGroup succeeds once logged in and given a group id; otherwise it reports the error. */
public class TIMGroupManager {

    private static final TIMGroupManager instance = new TIMGroupManager();

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void applyJoinGroup(final String groupId, String reason, final TIMCallBack callback) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (TIMManager.getInstance().getLoginUser() == null) {
                    callback.onError(6014, "not logged in");
                } else if (groupId == null || groupId.isEmpty()) {
                    callback.onError(10015, "group id is invalid");
                } else {
                    callback.onSuccess();
                }
            }
        });
    }
}
