/*
 * Lets a user write a feedback message with a contact email and up to four picked images, uploads
 * the images one at a time, and then submits the text with the returned image urls. When it is
 * started with a MineFeedbacks extra, it first shows that earlier feedback and any official reply
 * as read-only content, and the bottom button then opens the editing form. The imagePaths list
 * backs the upload grid: the picker callback copies picked images into temp files, and a trailing
 * empty entry acts as the add tile until four images are held. The text watchers call
 * updateSubmitButton to set the submit button's look, while submitFeedback repeats the checks
 * before it compresses the images and hands them to uploadAndSubmit. onDestroy deletes the copied
 * temp files.
 */
package com.obvavex.base.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.FeedbackApi
import app.binding.UserFeedbackBinding
import app.cache.CacheManager
import app.common.AppUtils
import com.obvavex.base.event.EventCenter
import app.glide.util.GlideUtil
import app.network.ResultObserver
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.base.BaseRecyclerAdapter
import com.obvavex.base.base.BaseViewHolder
import com.obvavex.base.dialog.BannerDialog
import com.obvavex.base.model.ImgEntity
import com.obvavex.base.model.MineFeedbacks
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.UserManager
import com.obvavex.base.util.ImageCompressor
import java.io.File
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeedBackActivity : BaseActivity() {

    /**
     * Set in onCreate before any listener is attached; every callback below reads the views
     * through it.
     */
    private lateinit var binding: UserFeedbackBinding

    /**
     * Nullable because the grid adapter is only created late in onCreate, so the picker callback
     * and the delete handler reach it through adapter?.
     */
    private var adapter: BaseRecyclerAdapter<String?, BaseViewHolder>? = null
    /**
     * Starts with one empty entry, which is the add tile. The empty entry is kept last and exists
     * only while fewer than four real paths are held; for example, two picked images give [p1, p2,
     * ""] and four give [p1, p2, p3, p4].
     */
    private val imagePaths = arrayListOf("")
    /**
     * True while an earlier feedback is shown read-only; it decides whether a tap on tvFeedBack
     * reveals the form or submits it.
     */
    private var isDetailMode = false
    /**
     * Set only when the screen opens with an earlier feedback and never cleared here; it turns
     * tvMineFeedBack into a confirm-and-close action instead of a link to the list.
     */
    private var hasExistingFeedback = false
    /**
     * Rebuilt from compressed copies on every submit; its size is the count the upload callbacks
     * wait for before submitting.
     */
    private val selectedFiles = mutableListOf<File>()
    /**
     * Filled by the upload callbacks in the order they arrive, which need not match the order of
     * imagePaths.
     */
    private val imageUrls = mutableListOf<String>()
    /** 拷贝产生的临时文件，Activity销毁时清理 */
    private val tempFiles = mutableListOf<File>()
    /** 系统photo picker，最多选4张 */
    private val pickMediaLauncher = registerForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(4)
    ) { uris ->
        if (uris.isEmpty()) return@registerForActivityResult
        // Opens the loading state that closeTopActivity ends once the copies are added to the
        // grid.
        AppUtils.refreshTopActivity()
        // Only the free slots are filled; with three images held and two picked, remain is 1 and
        // only the first uri is kept.
        val remain = 4 - imagePaths.count { it.isNotEmpty() }
        val limited = if (uris.size > remain) uris.take(remain) else uris
        // The copies are made on the IO dispatcher; any uri for which uriToFile returns null is
        // skipped, so fewer files than picked may be added.
        this.lifecycleScope.launch(Dispatchers.IO) {
            val newFiles = mutableListOf<File>()
            for (uri in limited) {
                CacheManager.uriToFile(this@FeedBackActivity, uri)?.let { newFiles.add(it) }
            }
            // imagePaths is mutated back on the main thread, because the adapter reads the same
            // list while binding.
            withContext(Dispatchers.Main) {
                newFiles.forEach { file ->
                    tempFiles.add(file)
                    imagePaths.add(file.absolutePath)
                }
                // New paths land after the old add tile, so every empty entry is dropped and one
                // is re-added at the end: [p1, ""] plus p2 becomes [p1, "", p2], then [p1, p2],
                // then [p1, p2, ""].
                imagePaths.removeAll { it.isEmpty() }
                if (imagePaths.size < 4) imagePaths.add("")
                AppUtils.closeTopActivity()
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Deletes each recorded copy that still exists and removes it through the iterator, so the
     * list ends empty even when a file is already gone.
     */
    private fun deleteTempFiles() {
        if (tempFiles.isEmpty()) return
        val it = tempFiles.iterator()
        while (it.hasNext()) {
            val f = it.next()
            if (f.exists()) f.delete()
            it.remove()
        }
    }

    /**
     * Synchronized on the activity, so calls run one after another; it returns whatever
     * ImageCompressor gives, null included, after a 100 ms pause.
     */
    @Synchronized
    private fun compressImage(imgPath: String, px: Int): File? {
        val data = ImageCompressor.compress(this, imgPath, px)
        try { Thread.sleep(100) } catch (e: InterruptedException) { e.printStackTrace() }
        return data
    }

    /**
     * Only changes the button's colours; a tap still reaches submitFeedback, which shows the
     * matching toast.
     */
    private fun updateSubmitButton() {
        val hasDescribe = binding.etDescribeQuestion.text.isNotEmpty()
        val hasEmail = binding.etEmail.text != null && binding.etEmail.text!!.isNotEmpty()
        val isValidEmail = hasDescribe && hasEmail && Pattern.compile("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}\$")
            .matcher(binding.etEmail.text).matches()

        if (hasDescribe && hasEmail && isValidEmail) {
            binding.tvFeedBack.setTextColor(AppUtils.getColor(R.color.white))
            binding.tvFeedBack.setBackground(AppUtils.getDrawable(R.drawable.user_border_line_feedback))
        } else {
            binding.tvFeedBack.setTextColor(AppUtils.getColor(R.color.color_9494))
            binding.tvFeedBack.setBackground(AppUtils.getDrawable(R.drawable.user_not_click_feedback))
        }
    }

    /**
     * The checks run in order and the first one that fails shows its toast and returns: empty
     * description, empty email, bad email format, then a description under 5 characters. For
     * example, "abc" with a valid email fails only the last check.
     */
    private fun submitFeedback() {
        when {
            binding.etDescribeQuestion.text == null || binding.etDescribeQuestion.text!!.isEmpty() -> {
                ToastUtils.showShort(AppUtils.getStringById(R.string.feedback_describe_issues))
                return
            }
            binding.etEmail.text == null || binding.etEmail.text!!.isEmpty() -> {
                ToastUtils.showShort(AppUtils.getStringById(R.string.feedback_describe_email))
                return
            }
            !Pattern.compile("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}\$")
                .matcher(binding.etEmail.text).matches() -> {
                AppUtils.showNonEmptyToast(AppUtils.getStringById(R.string.rewards_bind_email_tip))
                return
            }
            binding.etDescribeQuestion.text.length < 5 -> {
                ToastUtils.showShort(AppUtils.getStringById(R.string.feedback_5words))
                return
            }
        }

        // Both lists are cleared so that a retry after a failed upload starts over instead of
        // counting urls from the earlier attempt.
        selectedFiles.clear()
        imageUrls.clear()
        // The add tile is skipped; each real path is compressed with 500, and a null result drops
        // that image.
        for (path in imagePaths) {
            if (path.isNotEmpty()) {
                compressImage(path, 500)?.let { selectedFiles.add(it) }
            }
        }
        // If every compression returns null, the list is empty and the text is submitted without
        // images.
        uploadAndSubmit(selectedFiles)
    }

    /**
     * With no files, the feedback is sent at once. Otherwise each file uploads separately.
     * imageUrls only grows on a non-empty url, so the submit fires on whichever upload brings its
     * size to files.size; an upload without a url ends the loading instead.
     */
    private fun uploadAndSubmit(files: MutableList<File>) {
        // Opens the loading state; each branch below closes it.
        AppUtils.refreshTopActivity()

        // imageUrls was cleared in submitFeedback, so this path sends an empty url list and
        // finishes the screen whatever code comes back; the thank-you toast shows only for code
        // "200".
        if (files.isEmpty()) {
            val email = binding.etEmail.text.toString()
            val describeQuestion = binding.etDescribeQuestion.text.toString()
            FeedbackApi.submitRetraction(email, describeQuestion, ArrayList(imageUrls), object :
                ResultObserver<SimpleResult<Any>>() {
                override fun handleResult(result: SimpleResult<Any>) {
                    ToastUtils.showShort(result.code)
                    AppUtils.closeTopActivity()
                    if (result.code == "200") {
                        ToastUtils.showShort(AppUtils.getStringById(R.string.toast_feed_back))
                    }
                    this@FeedBackActivity.finish()
                }
            })
        } else {
            // All uploads start at once and their callbacks may arrive in any order.
            for (i in files.indices) {
                FeedbackApi.uploadImage(files[i], object : ResultObserver<SimpleResult<ImgEntity>>() {
                    override fun handleResult(result: SimpleResult<ImgEntity>) {
                        val url = result.body?.url
                        if (!url.isNullOrEmpty()) {
                            imageUrls.add(url)
                            // With three files whose urls arrive as A, C, B, the submit is sent
                            // from the third callback with [A, C, B].
                            if (files.size == imageUrls.size) {
                                val email = binding.etEmail.text.toString()
                                val describeQuestion = binding.etDescribeQuestion.text.toString()
                                FeedbackApi.submitRetraction(email, describeQuestion, ArrayList(imageUrls), object :
                                    ResultObserver<SimpleResult<Any>>() {
                                    override fun handleResult(result: SimpleResult<Any>) {
                                        // This screen registered FINISH to close itself, so the
                                        // post also reaches its own delegate;
                                        // MineFeedBacksActivity is then opened before finish().
                                        EventCenter.get().post(EventCenter.FINISH)
                                        ToastUtils.showShort(result.code)
                                        AppUtils.closeTopActivity()
                                        MineFeedBacksActivity.start(this@FeedBackActivity)
                                        if (result.code == "200") {
                                            ToastUtils.showShort(AppUtils.getStringById(R.string.toast_feed_back))
                                        }
                                        this@FeedBackActivity.finish()
                                    }
                                })
                            }
                        } else {
                            // An upload without a url ends the loading, so the user can submit again.
                            AppUtils.closeTopActivity()
                        }
                    }
                })
            }
        }
    }

    /**
     * A touch-down outside the focused EditText's on-screen rectangle clears focus and hides the
     * keyboard. The event is still passed to super, so the tapped view gets it, and any exception
     * here is swallowed so that dispatch goes on.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        try {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                val v = currentFocus
                if (v is EditText) {
                    val outRect = Rect()
                    v.getGlobalVisibleRect(outRect)
                    if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                        v.clearFocus()
                        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(v.windowToken, 0)
                    }
                }
            }
        } catch (e: Exception) {
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UserFeedbackBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setTranslucentStatusBar(binding.vEmpty, true)
        setNavigationBarColorRes(R.color.black)

        // 监听事件
        registerDelegate(EventCenter.FINISH) { _, _ ->
            finish()
        }
        // Re-fetches the red point data and shows the dot only while PublicInfo.pendingIndex is
        // above zero.
        registerDelegate(EventCenter.RED_POINT) { _, _ ->
            UserManager.fetchRedPoints {
                binding.feedbackRedPoint.visibility =
                    if (PublicInfo.pendingIndex > 0) View.VISIBLE else View.GONE
            }
        }

        // With both fields empty, this sets the greyed-out look.
        updateSubmitButton()

        // The as? cast makes a missing extra or one of another type null, which selects
        // new-feedback mode.
        val feedBacks = intent.getSerializableExtra("feedBacks") as? MineFeedbacks
        if (feedBacks != null) {
            // In detail mode the button means "continue", so it gets the enabled look whatever
            // updateSubmitButton set above.
            binding.feedbackRedPoint.visibility = View.GONE
            binding.tvFeedBack.setTextColor(AppUtils.getColor(R.color.white))
            binding.tvFeedBack.setBackground(AppUtils.getDrawable(R.drawable.user_border_line_feedback))
            isDetailMode = true
            hasExistingFeedback = true

            // Shows the earlier message and the official reply blocks, and hides the input fields
            // until the button is tapped.
            binding.clMine.visibility = View.VISIBLE
            binding.clOfficial.visibility = View.VISIBLE
            binding.flEdit.visibility = View.GONE
            binding.tvImgTitle.visibility = View.GONE
            binding.rvUploadPhotos.visibility = View.GONE
            binding.tvEmailTitle.visibility = View.GONE
            binding.etEmail.visibility = View.GONE

            // Hidden and relabelled as a cancel action; it appears once description text is typed,
            // and a tap then asks for confirmation because hasExistingFeedback is true.
            binding.tvMineFeedBack.visibility = View.GONE
            binding.tvMineFeedBack.setText(AppUtils.getStringById(R.string.user_feedback_cancel))
            binding.tvMineFeedBack.setCompoundDrawables(null, null, null, null)
            binding.ivRightArrow.visibility = View.GONE

            binding.tvFeedBack.setText(AppUtils.getStringById(R.string.user_feedback_continue))

            // The earlier contact is prefilled into the hidden email field, so a follow-up keeps
            // it unless the user edits it.
            binding.etEmail.setText(feedBacks.contactWay)
            // A missing createTime is formatted as 0.
            binding.tvTime1.text = TimeUtils.millis2String(feedBacks.createTime?:0,"yyyy-MM-dd HH:mm:ss")
            binding.tvMyTitle.text = feedBacks.content
            val layoutManager1 = LinearLayoutManager(this)
            layoutManager1.orientation = LinearLayoutManager.HORIZONTAL
            // The list is hidden when there are no images, but the adapter is still attached
            // below.
            if (feedBacks.imageUrls.isNullOrEmpty()) {
                binding.rcList.visibility = View.GONE
            }
            binding.rcList.layoutManager = layoutManager1
            binding.rcList.adapter = object : BaseRecyclerAdapter<String?, BaseViewHolder>(
                binding.rcList, R.layout.user_feedback_item_img, feedBacks.imageUrls
            ) {
                override fun convert(holder: BaseViewHolder?, data: String?, position: Int, isScrolling: Boolean) {
                    holder?.getView<ImageView?>(R.id.ivImg)?.let { imageView ->
                        GlideUtil.with(imageView)
                            .load(data)
                            .into(imageView)
                    }
                    if (data != null) {
                        holder?.getView<ImageView?>(R.id.ivImg)?.setOnClickListener {
                            // A tap on any image opens the whole image list in the dialog, not
                            // only the tapped image.
                            BannerDialog(this@FeedBackActivity).showBanners(feedBacks.imageUrls)
                        }
                    }
                }
            }
            // The official block is filled only when dealRemark is non-empty, and its time comes
            // from updateTime.
            if (!feedBacks.dealRemark.isNullOrEmpty()) {
                binding.tvOfficialTime1.text = TimeUtils.millis2String(feedBacks.updateTime?:0,"yyyy-MM-dd HH:mm:ss")
                binding.tvOfficialTitle.text = feedBacks.dealRemark
                val llm = LinearLayoutManager(this)
                llm.orientation = LinearLayoutManager.HORIZONTAL
                if (feedBacks.replyUrls.isNullOrEmpty()) {
                    binding.rcOfficialList.visibility = View.GONE
                }
                binding.rcOfficialList.layoutManager = llm
                binding.rcOfficialList.adapter = object : BaseRecyclerAdapter<String?, BaseViewHolder>(
                    binding.rcList, R.layout.user_feedback_item_img, feedBacks.replyUrls) {
                    override   fun convert(holder: BaseViewHolder?, data: String?, position: Int, isScrolling: Boolean) {
                        holder?.getView<ImageView?>(R.id.ivImg)?.let { imageView ->
                            GlideUtil.with(imageView)
                                .load(data)
                                .into(imageView)
                        }

                        if (data != null) {
                            holder?.getView<ImageView?>(R.id.ivImg)?.setOnClickListener {
                                BannerDialog(this@FeedBackActivity).showBanners(feedBacks.replyUrls)
                            }
                        }
                    }
                }
            } else {
                binding.clOfficial.visibility = View.GONE
            }
        } else {
            // In new-feedback mode, the red point follows PublicInfo.pendingIndex.
            binding.feedbackRedPoint.visibility =
                if (PublicInfo.pendingIndex > 0) View.VISIBLE else View.GONE
        }
        binding.tvMineFeedBack.setOnClickListener {
            if (hasExistingFeedback) {
                showConfirmDialog("是否确定取消") { isConfirm ->
                    if (isConfirm) {
                        finish()
                    }
                }
            } else {
                MineFeedBacksActivity.start(this)
            }
        }

        // The first tap in detail mode reveals the form and relabels the button as commit;
        // updateSubmitButton then restyles it for the empty description. Later taps submit.
        binding.tvFeedBack.setOnClickListener {
            if (isDetailMode) {
                binding.flEdit.visibility = View.VISIBLE
                binding.tvImgTitle.visibility = View.VISIBLE
                binding.rvUploadPhotos.visibility = View.VISIBLE
                binding.tvEmailTitle.visibility = View.VISIBLE
                binding.etEmail.visibility = View.VISIBLE
                isDetailMode = false
                binding.tvFeedBack.text = AppUtils.getStringById(R.string.user_feedback_commit)
                updateSubmitButton()
            } else {
                submitFeedback()
            }
        }

        // Bound to imagePaths itself, so each change to that list is followed by
        // notifyDataSetChanged.
        adapter = object : BaseRecyclerAdapter<String?, BaseViewHolder>(binding.rvUploadPhotos, R.layout.user_feedback_list_item, imagePaths) {
            @SuppressLint("NotifyDataSetChanged")
            override fun convert(holder: BaseViewHolder?, data: String?, position: Int, isScrolling: Boolean) {
                // The add tile sets user_feedback_upload_holder as the error drawable and opens
                // the picker on tap.
                if (data.isNullOrEmpty()) {
                    holder?.getView<ImageView?>(R.id.iv_photo)?.let { GlideUtil.with(it).load(data?.let{ File(it) })
                            .error(R.drawable.user_feedback_upload_holder)
                        .into(it) }
                    holder?.itemView?.setOnClickListener {
                        pickImage()
                    }
                } else {
                    holder?.getView<ImageView?>(R.id.iv_photo)?.let { GlideUtil.with(it)
                        .load(File(data))
                        .into(it)
                    }

                    // A tap on a picked image shows all real picked images, with the add tile
                    // filtered out.
                    holder?.itemView?.setOnClickListener {
                        data.let { BannerDialog(this@FeedBackActivity).showBanners(ArrayList(imagePaths.filter { it.isNotEmpty() })) }
                    }
                }
                // The delete icon is shown only on real images.
                if (data != null) {
                    holder?.setVisible(R.id.ivDelete, data.isNotEmpty())
                }
                // Removes the entry at the bound position and re-adds the add tile if none is
                // left; [p1, p2, p3, p4] with index 1 deleted becomes [p1, p3, p4, ""]. The full
                // rebind keeps each captured position in step with the list.
                holder?.getView<ImageView?>(R.id.ivDelete)?.setOnClickListener {
                    imagePaths.removeAt(position)
                    if (!imagePaths.contains("")) {
                        imagePaths.add("")
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
        }
        binding.rvUploadPhotos.adapter = adapter

        // Caps the description at 2000 characters, which matches the "/2000" counter.
        binding.etDescribeQuestion.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(2000)))

        binding.etDescribeQuestion.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    val length = it.length
                    if (length > 16843104) {
                        it.delete(16843104, length)
                    }
                }
                // Shows the current length in the accent colour followed by "/2000", for example
                // "12/2000".
                val spanUtils = SpanUtils.with(binding.tvTextTip)
                spanUtils
                    .append(s.toString().length.toString())
                    .setForegroundColor(AppUtils.getColor(R.color.colorAccent))
                    .append("/2000").create()

                updateSubmitButton()

                // Once any text is typed it stays visible, since nothing here hides it again.
                if (s.toString().length > 0) {
                    binding.tvMineFeedBack.visibility = View.VISIBLE
                }

            }
        })

        binding.etEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
            }
        })

        // The keyboard height is the root view's height minus the visible frame's bottom; with
        // 2000 and 1200 it is 800, which is above the 300 threshold, so 800 px of bottom padding
        // is applied.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            binding.root.getWindowVisibleDisplayFrame(r)
            val screenHeight = binding.root.rootView.height
            val keypadHeight = screenHeight - r.bottom

            // 仅当键盘高度超过屏幕高度的15%时调整布局
            if (keypadHeight > screenHeight * 0.15) {
                // 键盘弹出：添加与键盘等高的底部内边距
                binding.root.setPadding(0, 0, 0, keypadHeight)
            } else {
                // 键盘隐藏：移除底部内边距
                binding.root.setPadding(0, 0, 0, 0)
            }
        }

    }

    /**
     * Deletes the picker copies before the activity is torn down.
     */
    override fun onDestroy() {
        deleteTempFiles()
        super.onDestroy()
    }

    /**
     * Asks for images only; the contract allows four per pick, and the callback trims that further
     * to the free slots.
     */
    fun pickImage() {
        pickMediaLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    companion object {
        /**
         * Opens an empty form for new feedback.
         */
        fun start(context: Context) {
            val intent = Intent(context, FeedBackActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * onCreate reads the extra back with getSerializableExtra; passing null opens the same
         * empty form as start.
         */
        fun startWithFeedbacks(context: Context, feedBacks: MineFeedbacks?) {
            val intent = Intent(context, FeedBackActivity::class.java)
            intent.putExtra("feedBacks", feedBacks)
            context.startActivity(intent)
        }
    }
}
