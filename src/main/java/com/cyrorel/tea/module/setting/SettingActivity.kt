/*
 * Runs the account settings screen for the signed-in user: it fills labels from
 * TeaApplication.mCurrentUser and lets the user change gender, birthday and avatar, toggle push
 * messages, clear the cache, log out, and bind or unbind Weibo, WeChat and QQ logins. Each server
 * edit builds a string map with the user id, a millisecond TimeStamp and a Sign computed from the
 * entries already in the map, then subscribes through NetworkScheduler and BaseHandleSubscriber.
 * Successful edits change the User kept by SpUtils, and several post "com.cyrorel.refresh.login"
 * on EventBus. An avatar change runs from the action sheet through onClick(which), a permission
 * request, PictureSelector and onActivityResult to a Qiniu upload, and ends in uploadPAvatar. The
 * loading dialog opened at the start of each flow is closed by whichever callback ends it.
 */
package com.cyrorel.tea.module.setting

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.TimePickerView
import com.flyco.dialog.widget.NormalDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.RxPermissions
import com.qiniu.android.storage.UploadManager
import com.cyrorel.tea.R
import com.cyrorel.tea.TeaApplication
import com.cyrorel.tea.base.BaseTeaActivity
import com.cyrorel.tea.model.User
import com.cyrorel.tea.module.personal.UpdateNameActivity
import com.cyrorel.tea.module.personal.UpdatePasswordActivity
import com.cyrorel.tea.utils.DataCleanManager
import com.cyrorel.tea.utils.GlideUtils
import com.cyrorel.tea.utils.SpUtils
import com.cyrorel.tea.utils.Utils
import com.cyrorel.tea.utils.loadUrl
import com.cyrorel.tea.utils.log
import com.cyrorel.tea.utils.net.BaseHandleSubscriber
import com.cyrorel.tea.utils.net.NetworkScheduler
import com.cyrorel.tea.utils.net.RetrofitUtils
import com.cyrorel.tea.widget.ActionSheetDialog

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_setting.*

import org.greenrobot.eventbus.EventBus

/**
 * Acts as the click listener for the avatar action sheet, so onClick(which) receives the camera or
 * gallery choice.
 */
class SettingActivity : BaseTeaActivity(), ActionSheetDialog.OnSheetItemClickListener {
    /**
     * Built on the first birthday tap and reused afterwards.
     */
    var timePicker: TimePickerView? = null
    /**
     * Built on the first avatar tap and reused afterwards.
     */
    var sheetDialog: ActionSheetDialog? = null
    var pickerView: OptionsPickerView<*>? = null
    /**
     * Created in initData, so the cache row's click handler depends on initData having run first.
     */
    lateinit var dataCleanDialog: NormalDialog
    /**
     * Created at the end of initSetListener; the Weibo, QQ and WeChat rows set its text and show
     * it only when tapped, which is after that point.
     */
    lateinit var unBindLogin: NormalDialog
    // account type to unbind: 1 Weibo, 2 WeChat, 3 QQ
    var bindType = 1
    /**
     * Holds the picker result; only the first entry's path is used.
     */
    var selectList: List<LocalMedia> = ArrayList()
    var imgPath: String? = null
    /**
     * Fills every label from the cached current user and rebuilds the clear-cache dialog;
     * onEventHandle calls it again to refresh the screen.
     */
    override fun initData() {
        tv_username.text = TeaApplication.mCurrentUser.nickName
        // Gender codes are "0" for unset and "1" for male; any other value, including null, is
        // shown as female.
        if (TeaApplication.mCurrentUser.gender == "0") {
            tv_gender.text = "未设置"
        } else if (TeaApplication.mCurrentUser.gender == "1") {
            tv_gender.text = "男"
        } else {
            tv_gender.text = "女"
        }
        // The label matches the routing in ll_update_password: no phone number means binding one,
        // otherwise changing the password.
        if (TextUtils.isEmpty(TeaApplication.mCurrentUser.phoneNumber)) {
            tv_update_pwd_phone.text = "绑定手机"
        } else {
            tv_update_pwd_phone.text = "修改密码"
        }
        tv_wx.text = TeaApplication.mCurrentUser.wxName
        tv_wb.text = TeaApplication.mCurrentUser.wbName
        tv_QQ.text = TeaApplication.mCurrentUser.qqName
        // Only the date part before the first space is shown, e.g. "1990-05-01 00:00:00" becomes
        // "1990-05-01".
        tv_birthday.text = getTimeStr("" + TeaApplication.mCurrentUser.birthday)
        GlideUtils.loadCircleImageView(mContext, "" + TeaApplication.mCurrentUser.headPic, iv_header, R.mipmap.ic_default_avatar)
        // The switch is on only when pushMsg is exactly "1".
        s_switch.isChecked = TextUtils.equals(TeaApplication.mCurrentUser.pushMsg, "1")
        tv_cache_data_size.text = DataCleanManager.getTotalCacheSize(mContext)
        dataCleanDialog = NormalDialog(this)
        dataCleanDialog.title("清除缓存")
        dataCleanDialog.content("是否清除缓存？")
        // The first callback is the cancel button and the second confirms; the size label is set
        // to "0KB" before the cache is cleared.
        dataCleanDialog.setOnBtnClickL({ dataCleanDialog.dismiss() }, {
            tv_cache_data_size.text = "0KB"
            DataCleanManager.clearAllCache(mContext)
            Utils.toastTips(mContext, "已成功清除缓存")
            dataCleanDialog.dismiss()
        })
    }

    /**
     * Wires every row; the three social rows share one pattern: an existing union id offers
     * unbinding, otherwise a fresh authorization starts with type "1" Weibo, "2" WeChat or "3" QQ.
     */
    override fun initSetListener() {
        ll_update_password.setOnClickListener {
            if (TextUtils.isEmpty(TeaApplication.mCurrentUser.phoneNumber)) {
                startActivity(Intent(mContext, BindPhoneActivity::class.java))
            } else {
                startActivity(Intent(mContext, UpdatePasswordActivity::class.java))
            }
        }
        ll_username.setOnClickListener {
            startActivity(Intent(mContext, UpdateNameActivity::class.java))
        }
        ll_birthday.setOnClickListener {
            if (timePicker == null) {
                // The chosen date is formatted as yyyy-MM-dd by getTime and sent to the server
                // through changeBirthday.
                timePicker = TimePickerView.Builder(mContext, TimePickerView.OnTimeSelectListener { date, _ ->
                    changeBirthday(getTime(date))
                }).build()
            }
            timePicker?.show()
        }
        ll_avatar.setOnClickListener {
            if (sheetDialog == null) {
                sheetDialog = ActionSheetDialog(mContext).builder()
                        .addSheetItem("相机", ActionSheetDialog.SheetItemColor.Blue, this@SettingActivity)
                        .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue, this@SettingActivity).build()
            }
            sheetDialog?.onlyShow()
        }
        ll_gender.setOnClickListener {
            // item 1 is male ("1"), item 2 is female ("2")
            val genderListener = object : ActionSheetDialog.OnSheetItemClickListener {
                override fun onClick(which: Int) {
                    changeGender(which.toString())
                }
            }
            // Unlike the avatar sheet, this one is built fresh on every tap.
            ActionSheetDialog(mContext).builder()
                    .addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue, genderListener)
                    .addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue, genderListener)
                    .build()?.onlyShow()
        }
        // Only the locally stored user is changed; no request is sent to the server.
        s_switch.setOnCheckedChangeListener { _, isChecked ->
            val user: User = SpUtils.getLogin(mContext)
            user.pushMsg = if (isChecked) "1" else "0"
            SpUtils.saveLogin(mContext, user)
        }
        // Clears the stored login, tells listeners to refresh their login state and closes the
        // screen.
        tv_confirm.setOnClickListener {
            SpUtils.logout(mContext)
            EventBus.getDefault().post("com.cyrorel.refresh.login")
            finish()
        }
        ll_clean_cache.setOnClickListener {
            dataCleanDialog.show()
        }
        ll_sina.setOnClickListener {
            if (!TextUtils.isEmpty(TeaApplication.mCurrentUser.wbUnionID)) {
                unBindLogin.content("您已经绑定微博账号，是否解绑？")
                bindType = 1
                unBindLogin.show()
            } else {
                loginAuth("1", SinaWeibo.NAME)
            }
        }
        ll_qq.setOnClickListener {
            if (!TextUtils.isEmpty(TeaApplication.mCurrentUser.qqUnionID)) {
                unBindLogin.content("您已经绑定QQ账号，是否解绑？")
                bindType = 3
                unBindLogin.show()
            } else {
                loginAuth("3", QQ.NAME)
            }
        }
        ll_we_chat.setOnClickListener {
            if (!TextUtils.isEmpty(TeaApplication.mCurrentUser.wxUnionID)) {
                unBindLogin.content("您已经绑定微信账号，是否解绑？")
                bindType = 2
                unBindLogin.show()
            } else {
                loginAuth("2", Wechat.NAME)
            }
        }
        // Confirming sends the type currently held in bindType, as a string that matches the codes
        // used for binding.
        unBindLogin = NormalDialog(this)
        unBindLogin.setOnBtnClickL({ unBindLogin.dismiss() }, {
            unBind3Login(bindType.toString())
            unBindLogin.dismiss()
        })
    }

    /**
     * Removes the given third-party union id from the account, then clears the label and the
     * platform's local authorization.
     */
    fun unBind3Login(type: String) {
        showLoadDialog()
        val model: MutableMap<String, String> = HashMap()
        model["UserId"] = "" + TeaApplication.mCurrentUser.usersId
        model["UserKey"] = "" + TeaApplication.mCurrentUser.usersId
        model["UnionIdType"] = type
        model["TimeStamp"] = System.currentTimeMillis().toString() + ""
        // Sign is added last so that the call receives the map already holding every other field.
        model["Sign"] = RetrofitUtils.sign(model)
        RetrofitUtils.instance.service.unBindUnionId(model)
                .compose(NetworkScheduler.compose())
                .subscribe(object : BaseHandleSubscriber<String>() {
                    override fun onFailed(code: String, fail: String) {
                        dismissDialog()
                        showMessage(fail)
                    }

                    override fun onSuccess(t: String) {
                        EventBus.getDefault().post("com.cyrorel.refresh.login")
                        dismissDialog()
                        showMessage("账号解绑成功")
                        // 1 is Weibo, 2 is WeChat and any other value is QQ; removeAccount(true)
                        // drops ShareSDK's cached authorization so a later bind starts from
                        // scratch.
                        when (bindType) {
                            1 -> {
                                tv_wb.text = ""
                                val platform = ShareSDK.getPlatform(SinaWeibo.NAME)
                                platform.removeAccount(true)
                            }
                            2 -> {
                                tv_wx.text = ""
                                val platform = ShareSDK.getPlatform(Wechat.NAME)
                                platform.removeAccount(true)
                            }
                            else -> {
                                tv_QQ.text = ""
                                val platform = ShareSDK.getPlatform(QQ.NAME)
                                platform.removeAccount(true)
                            }
                        }
                    }
                })
    }

    /**
     * Opens the platform's authorization and, on success, passes the platform's user id and user
     * name to bind3Platform, which closes the loading dialog shown here.
     */
    private fun loginAuth(type: String, name: String) {
        showLoadDialog()
        val authForm = ShareSDK.getPlatform(name)
        // A still-valid earlier authorization is removed first so the user is asked to log in
        // again rather than reusing the old account.
        if (authForm.isAuthValid) {
            authForm.removeAccount(true)
        }
        authForm.SSOSetting(false)
        authForm.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                bind3Platform(platform!!.db.userId, type, platform.db.userName)
            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                log.d(throwable?.message)
                dismissDialog()
                showMessage("失败：" + throwable?.message)
            }

            override fun onCancel(platform: Platform?, i: Int) {
                dismissDialog()
                showMessage("用户取消了登录")
            }
        }
        // Starts the authorization and user-info fetch; the outcome arrives only through the
        // listener set above.
        authForm.showUser(null)
    }

    /**
     * Records the authorized platform account on the server; it opens no loading dialog itself and
     * relies on the one from loginAuth.
     */
    fun bind3Platform(unionId: String, unionIdType: String, nickName: String) {
        val model: MutableMap<String, String> = HashMap()
        model["UnionId"] = unionId
        model["UserId"] = "" + TeaApplication.mCurrentUser.usersId
        model["UnionIdType"] = unionIdType
        model["UnionName"] = nickName
        model["UserKey"] = "" + TeaApplication.mCurrentUser.usersId
        model["TimeStamp"] = System.currentTimeMillis().toString() + ""
        model["Sign"] = RetrofitUtils.sign(model)
        RetrofitUtils.instance.service.moduleNullUser("BindUnionId", model)
                .compose(NetworkScheduler.compose())
                .subscribe(object : BaseHandleSubscriber<String>() {
                    override fun onFailed(code: String, fail: String) {
                        dismissDialog()
                        showMessage(fail)
                    }

                    override fun onSuccess(t: String) {
                        EventBus.getDefault().post("com.cyrorel.refresh.login")
                        dismissDialog()
                        showMessage("账号绑定成功")
                        // "1" updates the Weibo label, "2" the WeChat label, and any other type
                        // the QQ label.
                        when (unionIdType) {
                            "1" -> {
                                tv_wb.text = nickName
                            }
                            "2" -> {
                                tv_wx.text = nickName
                            }
                            else -> {
                                tv_QQ.text = nickName
                            }
                        }
                    }
                })
    }

    /**
     * Sends "1" or "2" from the gender sheet; the label shows male for "1" and female otherwise.
     */
    fun changeGender(sex: String) = editUser("EditGender", "Gender", sex) { user ->
        user.gender = sex
        tv_gender.text = if (sex == "1") "男" else "女"
    }

    /**
     * The value is already yyyy-MM-dd, so it is stored and shown unchanged.
     */
    fun changeBirthday(birthday: String) = editUser("EditBirthday", "Birthday", birthday) { user ->
        user.birthday = birthday
        tv_birthday.text = birthday
    }

    /** Sends one profile field to the server; once it is taken, [onSaved] updates the stored user and the screen. */
    private fun editUser(action: String, key: String, value: String, onSaved: (User) -> Unit) {
        showLoadDialog()
        // Initial capacity 8 leaves room for the four or five entries these requests hold.
        val map: MutableMap<String, String> = HashMap(8)
        map["UserKey"] = "" + TeaApplication.mCurrentUser.usersId
        map["UserId"] = "" + TeaApplication.mCurrentUser.usersId
        // The single field being edited goes under the key given by the caller, e.g. "Gender" or
        // "Birthday".
        map[key] = value
        map["TimeStamp"] = System.currentTimeMillis().toString() + ""
        map["Sign"] = RetrofitUtils.sign(map)
        RetrofitUtils.instance.service.moduleNullUser(action, map)
                .compose(NetworkScheduler.compose())
                .subscribe(object : BaseHandleSubscriber<String>() {
                    override fun onFailed(code: String, fail: String) {
                        dismissDialog()
                        showMessage(fail)
                    }

                    override fun onSuccess(t: String) {
                        // The stored user is read fresh, changed by the caller's lambda, then
                        // written back; unlike the avatar path, no refresh event is posted here.
                        val user: User = SpUtils.getLogin(mContext)
                        onSaved(user)
                        SpUtils.saveLogin(mContext, user)
                        dismissDialog()
                    }
                })
    }

    /**
     * "com.cyrorel.refresh.setting" only redraws from the cached user, while
     * "com.cyrorel.refresh.setting.user" first reloads the user from the server, stores it and
     * then redraws; a failed reload is ignored.
     */
    override fun onEventHandle(action: String?) {
        if (TextUtils.equals(action, "com.cyrorel.refresh.setting")) {
            initData()
        } else if (TextUtils.equals(action, "com.cyrorel.refresh.setting.user")) {
            val model: MutableMap<String, String> = HashMap()
            model["UserKey"] = "" + TeaApplication.getCurrentUser(mContext).usersId
            model["TimeStamp"] = System.currentTimeMillis().toString() + ""
            model["Sign"] = RetrofitUtils.sign(model)
            RetrofitUtils.instance.service.moduleUser("LoadUserInfor", model)
                    .compose(NetworkScheduler.compose())
                    .subscribe(object : BaseHandleSubscriber<User>() {
                        override fun onFailed(code: String, fail: String) {}
                        override fun onSuccess(t: User) {
                            SpUtils.saveLogin(mContext, t)
                            initData()
                        }
                    })
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {
        initToolbar(R.string.title_setting)
    }

    /**
     * Formats a date as year-month-day, e.g. 1 May 1990 becomes "1990-05-01".
     */
    internal fun getTime(date: Date?): String {
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    /**
     * Returns "" for empty input, the text before the first space when there is one, and the input
     * itself otherwise.
     */
    private fun getTimeStr(date: String): String {
        return if (TextUtils.isEmpty(date)) {
            ""
        } else if (date.contains(" ")) {
            val strings = date.split(" ").toTypedArray()
            strings[0]

        } else {
            date
        }
    }

    /**
     * Item 1 opens the camera and item 2 the gallery; both ask for the camera and storage
     * permissions, and granted is true only when all of them are given.
     */
    override fun onClick(which: Int) {
        when (which) {
            1 -> RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe { granted ->
                        if (granted) {
                            // Limits the pick to a single compressed image; the result comes back
                            // to onActivityResult under CHOOSE_REQUEST.
                            PictureSelector.create(this@SettingActivity)
                                    .openCamera(PictureMimeType.ofImage())
                                    .maxSelectNum(1)
                                    .selectionMode(PictureConfig.SINGLE)
                                    .compress(true)
                                    .minimumCompressSize(100)
                                    .forResult(PictureConfig.CHOOSE_REQUEST)
                        } else {
                            Utils.toastTips(this@SettingActivity, "缺少读写SD卡的权限")
                        }
                    }
            2 -> RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe { granted ->
                        if (granted) {
                            PictureSelector.create(this@SettingActivity)
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(1)
                                    .selectionMode(PictureConfig.SINGLE)
                                    .compress(true)
                                    .minimumCompressSize(100)
                                    .forResult(PictureConfig.CHOOSE_REQUEST)
                        } else {
                            Utils.toastTips(this@SettingActivity, "缺少读写SD卡的权限")
                        }
                    }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful return from the picker is handled; cancelling leaves the avatar
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 结果回调
                selectList = PictureSelector.obtainMultipleResult(data)
                // With single selection the first entry is the chosen image.
                imgPath = selectList[0].path
                Log.d("图片-----》", imgPath)
                // Shows the local file at once, before the upload has finished.
                iv_header.loadUrl(imgPath)
                uploadAvatar("" + imgPath)
            }
        }
    }

    /**
     * Uploads the local image to Qiniu under the key "TeaTech_" plus a time-based name plus
     * ".jpg", using the token from Utils.
     */
    fun uploadAvatar(avatar: String) {
        showLoadDialog()
        val file = File(avatar)
        val uploadManager = UploadManager()
        uploadManager.put(file, "TeaTech_" + Utils.getImageNameTime() + ".jpg", Utils.getQiNiuToken(), { key, info, response ->
            if (info.isOK) {
                // The returned path plus key is resolved against RetrofitUtils.baseUrl by URI
                // rules: a relative path replaces the last segment of the base path, and a path
                // starting with "/" replaces the whole path.
                uploadPAvatar(java.net.URI.create(RetrofitUtils.baseUrl).resolve(info.path + key).toString())
            } else {
                dismissDialog()
                showMessage(info.error)
            }
        }, null)
    }

    /**
     * Saves the uploaded image URL as the user's head picture; it closes the loading dialog opened
     * in uploadAvatar.
     */
    fun uploadPAvatar(avatar: String) {
        val map: MutableMap<String, String> = HashMap(8)
        map["UserKey"] = "" + TeaApplication.mCurrentUser.usersId
        map["UserId"] = "" + TeaApplication.mCurrentUser.usersId
        map["HeadPic"] = avatar
        map["TimeStamp"] = System.currentTimeMillis().toString() + ""
        map["Sign"] = RetrofitUtils.sign(map)
        RetrofitUtils.instance.service.moduleNullUser("EditHeadPic", map)
                .compose(NetworkScheduler.compose())
                .subscribe(object : BaseHandleSubscriber<String>() {
                    override fun onFailed(code: String, fail: String) {
                        dismissDialog()
                        showMessage(fail)
                    }

                    // The stored user gets the new URL before the refresh event goes out, so
                    // listeners reading SpUtils see it.
                    override fun onSuccess(t: String) {
                        log.d(t)
                        val user: User = SpUtils.getLogin(mContext)
                        user.headPic = avatar
                        SpUtils.saveLogin(mContext, user)
                        dismissDialog()
                        EventBus.getDefault().post("com.cyrorel.refresh.login")
                    }
                })
    }

    /**
     * View clicks are handled by the listeners set in initSetListener, so this override does
     * nothing.
     */
    override fun onClick(v: View?) {

    }

    override fun handlerMessage(msg: Message?) {
    }
}
