// Stand-in for Mob ShareSDK's PlatformDb: the signed-in user's id and name on a Platform.
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    void set(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    void clear() {
        userId = null;
        userName = null;
    }
}
