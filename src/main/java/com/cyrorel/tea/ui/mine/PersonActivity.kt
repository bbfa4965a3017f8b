/*
 * Shows the signed-in user's profile (avatar, nickname, gender) and lets the user edit each one.
 * Changing the avatar runs as a chain: a permission check, a photo popup, the camera (request 1)
 * or the gallery (request 2), then cropping (request 7). After that the presenter fetches OSS
 * credentials, the cropped file is uploaded and modifyUser is called. Every successful modifyUser
 * leads to getUserInfo, whose result is stored in BaseApplication and bound again by setViewData.
 * The fields localPath and localName link the crop result to the later upload, so they must be set
 * before getOssSign is called.
 */
package com.cyrorel.tea.ui.mine

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.cyrorel.tea.BaseApplication
import com.cyrorel.tea.BaseInjectActivity
import com.cyrorel.tea.R
import com.cyrorel.tea.bean.OssData
import com.cyrorel.tea.mvp.PersonContract
import com.cyrorel.tea.mvp.PersonPresenter
import com.cyrorel.tea.mvp.User
import com.cyrorel.tea.photo.CropImageUI
import com.cyrorel.tea.utils.Constants
import com.cyrorel.tea.utils.GlideUtils
import com.cyrorel.tea.utils.net.RetrofitUtils

import kotlinx.android.synthetic.main.mine_activity_person.*

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

class PersonActivity : BaseInjectActivity<PersonPresenter>(), PersonContract.View, PermissionUtils.SimpleCallback {

    var photoPop: PopupWindow? = null
    var genderPop: PopupWindow? = null
    /**
     * Holds whichever popup was inflated most recently; updatePopupView reads it, so each popup
     * assigns it before calling updatePopupView.
     */
    var mPopupView:View? = null
    /**
     * Rebuilt on every upload from fresh temporary credentials in initOssClient; it stays null
     * until the first credentials arrive.
     */
    var oss:OSS?=null

    /**
     * Equals 1048576 bytes; the check below uses strict less-than, so a GIF of exactly this size
     * is rejected.
     */
    private val GIF_MAX_LENGTH = (1024 * 1024).toLong()
    var headerUrl = ""
    /**
     * Set from the crop result's "path" extra, or "" if that extra is missing; uploadFile reads
     * the file from here.
     */
    var localPath = ""
    /**
     * The text after the last '/' of localPath, used both as the OSS object key and in the avatar
     * URL built after upload.
     */
    var localName = ""

    //需要申请的权限
    private val PERMISSIONS_STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

    override fun getLayout(): Int {
        return R.layout.mine_activity_person
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = "个人信息"
        btn_back.visibility = View.VISIBLE
        setViewData()
        initListener()
    }

    /**
     * Does nothing when no user is cached; a sex value other than "", "0" or "1" leaves the gender
     * label unchanged.
     */
    fun setViewData() {
        val userbean = BaseApplication.instance.userbean
        if (userbean != null) {
            GlideUtils.circleLoad(activity, userbean.headerImg, R.mipmap.default_person, img_header)
            txt_nickname.text = userbean.nickname
            if ("" == userbean.sex) {
                txt_gender.text = "未知"
            } else if ("0" == userbean.sex) {
                txt_gender.text = "女"
            } else if ("1" == userbean.sex) {
                txt_gender.text = "男"
            }
        }
    }

    fun initListener() {
        //修改头像
        img_header.setOnClickListener {
            // Runtime permissions exist only from Android M onward; below that they are granted at
            // install. The request's outcome arrives in onGranted or onDenied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtils.isGranted(*PERMISSIONS_STORAGE)) {
                    showChangeImgPopupWindow()
                } else {
                    PermissionUtils.permission(*PERMISSIONS_STORAGE)
                            .callback(this@PersonActivity)
                            .request()
                }
            } else {
                showChangeImgPopupWindow()
            }
        }
        //修改昵称
        layout_nickname.setOnClickListener {
            // The nickname screen's answer is recognised in onActivityResult by result code 274,
            // whatever request code was used.
            startActivityForResult(Intent(this@PersonActivity, SetNameActivity::class.java), 0x111)
        }
        //修改性别
        layout_gender.setOnClickListener { showGenderPopupWindow(txt_gender.text.toString()) }
    }

    //显示照片选择框
    fun showChangeImgPopupWindow() {
        val inflater = LayoutInflater.from(this)
        mPopupView = inflater.inflate(R.layout.pop_img, null)
        val txt_album = mPopupView?.findViewById<TextView>(R.id.txt_album)
        val txt_takephoto = mPopupView?.findViewById<TextView>(R.id.txt_takephoto)
        val txt_cancel = mPopupView?.findViewById<TextView>(R.id.txt_cancel)

        photoPop = PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        photoPop?.isTouchable = true
        photoPop?.isOutsideTouchable = true
        photoPop?.isFocusable = true
        photoPop?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Clipping is disabled so the popup can extend into the navigation bar area;
        // updatePopupView then pushes the content above it.
        photoPop?.isClippingEnabled = false
        photoPop?.animationStyle = R.style.BottomAnimation
        photoPop?.showAtLocation(findViewById<View>(R.id.layout_person), Gravity.BOTTOM, 0, 0)
        // Dims the whole activity window to half opacity. Every way of closing (option, cancel,
        // outside tap) goes through dismiss, so the listener below always restores full opacity.
        backgroundAlpha(0.5f)
        updatePopupView()
        photoPop?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                photoPop?.dismiss()
                backgroundAlpha(1f)
            }
        })

        //拍照
        txt_takephoto?.setOnClickListener {
            photoPop?.dismiss()
            try {
                // The camera app writes its photo into TEMPIMG_PATH, so the parent directory is
                // created first.
                val dir = File(Constants.TEMPIMG_DIR_PATH)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val intent = Intent("android.media.action.IMAGE_CAPTURE")
                //兼容7.0
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, "com.cyrorel.tea.fileProvider", File(Constants.TEMPIMG_PATH)))
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(Constants.TEMPIMG_PATH)))
                }
                (context as Activity).startActivityForResult(intent, 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        //相册
        txt_album?.setOnClickListener {
            photoPop?.dismiss()
            try {
                // A missing gallery app is ignored silently; the popup has already been closed.
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                (context as Activity).startActivityForResult(intent, 2)
            } catch (exc: ActivityNotFoundException) {
            }

        }
        //取消
        txt_cancel?.setOnClickListener { photoPop?.dismiss() }
    }

    //显示性别选择框
    fun showGenderPopupWindow(seletedGender:String){
        val inflater = LayoutInflater.from(this)
        mPopupView = inflater.inflate(R.layout.pop_gender, null)
        val txt_male = mPopupView?.findViewById<TextView>(R.id.txt_male)
        val txt_female = mPopupView?.findViewById<TextView>(R.id.txt_female)
        val txt_cancel = mPopupView?.findViewById<TextView>(R.id.txt_cancel)

        // Any label other than male highlights female, including the unknown label.
        if ("男" == seletedGender) {
            txt_male?.setTextColor(resources.getColor(R.color.yellow_ff6))
        } else {
            txt_female?.setTextColor(resources.getColor(R.color.yellow_ff6))
        }

        genderPop = PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        genderPop?.isTouchable = true
        genderPop?.isOutsideTouchable = true
        genderPop?.isFocusable = true
        genderPop?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        genderPop?.isClippingEnabled = false
        genderPop?.animationStyle = R.style.BottomAnimation
        genderPop?.showAtLocation(findViewById<View>(R.id.layout_person), Gravity.BOTTOM, 0, 0)
        backgroundAlpha(0.5f)
        updatePopupView()
        genderPop?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                genderPop?.dismiss()
                backgroundAlpha(1f)
            }
        })
        //选择男
        txt_male?.setOnClickListener {
            genderPop?.dismiss()
            // Resends the current nickname and avatar unchanged with sex "1", using "" for null
            // values; success refreshes the screen through modifyUserSuccess.
            mPresenter.modifyUser(BaseApplication.instance.userbean.nickname ?: "", BaseApplication.instance.userbean.headerImg ?: "", "1")
        }
        //选择女
        txt_female?.setOnClickListener {
            genderPop?.dismiss()
            mPresenter.modifyUser(BaseApplication.instance.userbean.nickname ?: "", BaseApplication.instance.userbean.headerImg ?: "", "0")
        }
        //取消
        txt_cancel?.setOnClickListener { genderPop?.dismiss() }
    }

    //设置透明度
    fun backgroundAlpha(bgAlpha: Float) {
        // Window attribute alpha affects the whole activity window, not only the popup's backdrop.
        val lp: WindowManager.LayoutParams = window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        window.attributes = lp
    }

    //竖屏时为弹窗内容留出导航栏高度
    private fun updatePopupView() {
        // The margin is applied inside post so the popup view is attached and rlContent has layout
        // params by then. Only rotations 0 and 180 count as portrait and get the bottom margin;
        // the cast assumes rlContent sits in a FrameLayout.
        val navigationBarHeight = ImmersionBar.getNavigationBarHeight(this@PersonActivity)
        mPopupView?.let {
            val rlContent = it.findViewById<FrameLayout>(R.id.rlContent)
            it.post {
                val isPortrait =
                        windowManager.defaultDisplay.run { rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270 }
                val layoutParams = rlContent?.layoutParams as FrameLayout.LayoutParams
                if (isPortrait) {
                    layoutParams.setMargins(0, 0, 0, navigationBarHeight)
                }
                rlContent?.layoutParams = layoutParams
            }
        }
    }

    //存储用户信息
    fun saveUserData(data: User) {
        // Updates both the in-memory copy that other screens read and the persisted copy.
        BaseApplication.instance.userbean=data
        BaseApplication.instance.saveUser(data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Checked before the cancel test below, so the refresh still happens whatever the request
        // code.
        if (resultCode == 274) {//昵称设置之后刷新界面
            mPresenter.getUserInfo()
        }
        // A cancelled camera, gallery or crop ends the flow here.
        if (resultCode == Activity.RESULT_CANCELED) {
            return
        }
        when (requestCode) {
            //拍照返回
            1 -> {
                //启动图片裁剪
                val intent = Intent(this, CropImageUI::class.java)
                // The crop screen reports back with request 7 and result code 7, handled below.
                intent.putExtra("index", 4)
                intent.putExtra("height", 180)
                intent.putExtra("filepath", Constants.TEMPIMG_PATH)
                startActivityForResult(intent, 7)
            }
            //选择相册返回
            2 -> {
                if (data == null) {
                    return
                }
                // The "_data" MediaStore column holds a file path. A null cursor, no rows or no
                // path yields "", which shows the retry toast.
                val projection = arrayOf("_data")
                val cursor = managedQuery(data.data, projection, null, null, null)
                val path: String = if (cursor != null) {
                    val columnIndex = cursor.getColumnIndexOrThrow("_data")
                    if (cursor.count > 0 && cursor.moveToFirst()) {
                        cursor.getString(columnIndex) ?: ""
                    } else {
                        ""
                    }
                } else {
                    ""
                }

                if ("" == path) {
                    Toast.makeText(this, "图片选择失败，请重试", Toast.LENGTH_SHORT).show()
                    return
                }
                // GIFs skip cropping. Their size comes from the stream's available(), e.g. 900000
                // bytes passes and 2000000 shows the 1M toast.
                if (path.endsWith(".gif")) {
                    try {
                        val sizes: Long = FileInputStream(path).use { it.available() }.toLong()
                        if (sizes < GIF_MAX_LENGTH) {
                            onActivityResult(7, 7, Intent().putExtra("path", path))
                        } else {
                            Toast.makeText(this, "gif 图片不能超过1M", Toast.LENGTH_LONG).show()
                        }
                    } catch (e1: FileNotFoundException) {
                        Toast.makeText(this, "无法读取图片路径", Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                    }

                } else {
                    //启动图片裁剪
                    val intent = Intent(this, CropImageUI::class.java)
                    intent.putExtra("index", 4)
                    intent.putExtra("height", 180)
                    intent.putExtra("filepath", path)
                    startActivityForResult(intent, 7)
                }
            }
            //接收裁剪返回
            7 -> {
                if (resultCode == 7) {
                    localPath=data?.getStringExtra("path")?:""
                    val file = File(localPath)
                    // Example: a localPath of "/a/b/c.jpg" gives the localName "c.jpg".
                    localName=file.toString().substring(file.toString().lastIndexOf("/") + 1, file.toString().length)
                    // The dialog is closed by the upload callbacks or by showErrorMsg if fetching
                    // the signature fails.
                    showProgressDialog("正在上传头像...")
                    mPresenter.getOssSign()
                }
            }
            else -> {}
        }
    }

    //设置ossclient
    fun initOssClient(data: OssData){
        val conf = ClientConfiguration()
        // Connect and socket timeouts are 15000 ms each; up to 5 concurrent requests, and a failed
        // request is retried at most twice.
        conf.connectionTimeout = 15 * 1000 // 连接超时
        conf.socketTimeout = 15 * 1000 // socket超时
        conf.maxConcurrentRequest = 5 // 最大并发请求数
        conf.maxErrorRetry = 2 // 失败后最大重试次数

        OSSLog.enableLog() //开启OSS日志

        // 使用STS临时凭证
        var provider = OSSStsTokenCredentialProvider(data.accessKeyId, data.accessKeySecret, data.securityToken)
        oss = OSSClient(applicationContext, RetrofitUtils.baseUrl, provider, conf)

        uploadFile()
    }

    //上传图片到oss
    fun uploadFile() {
        // Uploads the cropped file under the key localName, so the same file name reuses the same
        // object key.
        val put = PutObjectRequest("example-bucket", localName, localPath)
        //设置上传进度
        put.progressCallback = object : OSSProgressCallback<PutObjectRequest> {
            override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
            }
        }

        // The upload is asynchronous and its callbacks may run off the main thread, which is why
        // updateHearUI posts the image load through runOnUiThread.
        oss?.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                dismissProgressDialog()
                ToastUtils.showLong("头像修改成功")
                // The public avatar URL is derived from the same key. It is shown at once and then
                // saved with the current nickname and sex.
                updateHearUI(RetrofitUtils.baseUrl + localName)
                mPresenter.modifyUser(BaseApplication.instance.userbean.nickname ?: "", RetrofitUtils.baseUrl + localName, BaseApplication.instance.userbean.sex)
            }

            // 请求异常
            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                dismissProgressDialog()
                ToastUtils.showLong("头像修改失败")
                // 服务异常
                Log.e("ErrorCode", serviceException?.errorCode ?: "")
                Log.e("RequestId", serviceException?.requestId ?: "")
                Log.e("HostId", serviceException?.hostId ?: "")
                Log.e("RawMessage", serviceException?.rawMessage ?: "")
            }

        })
    }

    fun updateHearUI(imgurl: String) {
        runOnUiThread {
            GlideUtils.circleLoad(this@PersonActivity, imgurl, R.mipmap.default_person, img_header)
        }
    }

    /**
     * The profile is fetched again rather than patched locally, so the cached user always reflects
     * what the server stored.
     */
    override fun modifyUserSuccess() {
        dismissProgressDialog()
        mPresenter.getUserInfo()
    }

    override fun getUserInfoSuccess(data: User) {
        saveUserData(data)
        setViewData()
    }

    /**
     * Continues the avatar chain: the credentials arrive, the client is built and the upload
     * starts.
     */
    override fun getOssSignSuccess(data: OssData) {
        initOssClient(data)
    }

    /**
     * Any presenter failure also ends a pending progress dialog, such as the upload dialog left
     * open when getOssSign fails.
     */
    override fun showErrorMsg(code: Int, msg: String) {
        dismissProgressDialog()
        ToastUtils.showShort(msg)
    }

    /**
     * Reached only after the permission request from the avatar click succeeds, so the photo popup
     * opens straight away.
     */
    override fun onGranted() {
        showChangeImgPopupWindow()
    }

    override fun onDenied() {
        ToastUtils.showLong("请授予应用读取存储和拍照权限")
    }
}
