// Stand-in for Mob's MobSDK: no Mob service here, so init has nothing to set up.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
