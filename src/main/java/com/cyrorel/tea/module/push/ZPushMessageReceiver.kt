package com.cyrorel.tea.module.push

import cn.jpush.android.service.JPushMessageReceiver

/**
 * 自定义推送接收
 */

class ZPushMessageReceiver : JPushMessageReceiver()
