/*
 * Lists the languages from LanguageManager in a RecyclerView, marking the selected one, and on tap
 * stores the chosen type in PublicInfo.whichLanguage and switches the app locale through
 * LanguageUtils. Every tap ends the screen with RESULT_OK and a "needFinish" extra set to true, so
 * the caller can react. Tapping the language already in use skips the locale change and also opens
 * main tab 0.
 */
package com.obvavex.base.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LanguageUtils
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.base.BaseRecyclerAdapter
import com.obvavex.base.base.BaseViewHolder
import com.obvavex.base.model.MultipleLanguageBean
import com.obvavex.base.module.ExternalNavigator
import com.obvavex.base.module.LanguageManager
import com.obvavex.base.module.PublicInfo
import app.binding.ReplaceLanguageBinding
import app.common.AppUtils
import java.util.Locale

class ReplaceLanguageActivity : BaseActivity() {

    private lateinit var binding: ReplaceLanguageBinding

    /**
     * Anonymous adapter defined in onCreate; convert binds each row and attaches its click
     * handler.
     */
    private lateinit var adapter: BaseRecyclerAdapter<MultipleLanguageBean, BaseViewHolder>
    /**
     * Reassigned in onCreate before the adapter is built; convert reads its size to find the last
     * row, so it must stay the same list the adapter shows.
     */
    private var languages = arrayListOf<MultipleLanguageBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 视图绑定布局
        binding = ReplaceLanguageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTranslucentStatusBar(binding.emptyView, true)
        setNavigationBarColorRes(R.color.black)

        // Must run before the adapter is created, since the adapter is handed this list.
        languages = LanguageManager.getLanguages()
        adapter = object : BaseRecyclerAdapter<MultipleLanguageBean, BaseViewHolder>(
            binding.languageList, R.layout.user_language_item, languages
        ) {
            override fun convert(
                holder: BaseViewHolder?,
                item: MultipleLanguageBean?,
                position: Int,
                isScrolling: Boolean
            ) {
                // The base adapter passes nullable arguments; a row with either missing is left
                // unbound.
                if (holder == null || item == null) return
                holder.setText(R.id.tvTraditionalChinese, item.languageName)
                // Only the last row hides its divider; with 5 languages, positions 0 to 3 show
                // viewBottom and position 4 hides it.
                holder.getView<View>(R.id.viewBottom).visibility = if (position != languages.size - 1) View.VISIBLE else View.GONE
                // Color and check icon are set on both branches so a recycled row never keeps the
                // previous row's selected look.
                if (item.isSelected)
                    holder.setTextColor(R.id.tvTraditionalChinese, AppUtils.getColor(R.color.fe3c61))
                else
                    holder.setTextColor(R.id.tvTraditionalChinese, AppUtils.getColor(R.color.white))
                holder.getView<View>(R.id.ivTraditionalChinese).visibility = if (item.isSelected) View.VISIBLE else View.GONE

                // Set on every bind, so the listener always captures the item currently shown in
                // this row.
                holder.itemView.setOnClickListener {
                    // Choosing the current language changes no locale but still returns needFinish
                    // and opens main tab 0 after finishing.
                    if (PublicInfo.whichLanguage == item.languageType) {
                        val intent = Intent()
                        intent.putExtra("needFinish", true)
                        setResult(RESULT_OK, intent)
                        finish()
                        ExternalNavigator.openMainTab(0)
                        return@setOnClickListener
                    }
                    // Stored before the when, so a type with no branch below (for example 1, 13 to
                    // 15) is saved while the app locale stays unchanged.
                    PublicInfo.whichLanguage = item.languageType
                    // Every branch calls LanguageUtils.updateAppContextLanguage and then applyLanguage with the same
                    // locale and false.
                    when (item.languageType) {
                        2 -> {
                            // 繁体
                            val locale = Locale.TRADITIONAL_CHINESE
                            LanguageUtils.updateAppContextLanguage(locale, null)
                            LanguageUtils.applyLanguage(locale, false)
                        }
                        3 -> {
                            /**
                             * 英语
                             */
                            val locale = Locale.ENGLISH
                            LanguageUtils.updateAppContextLanguage(locale, null)
                            LanguageUtils.applyLanguage(locale, false)
                        }
                        4 -> {
                            /**
                             * 印度尼西亚
                             */
                            val locale = Locale("in", "IN")
                            // Type 4 uses language code "in" with country "IN", as written.
                            LanguageUtils.updateAppContextLanguage(locale, null)
                            LanguageUtils.applyLanguage(locale, false)
                        }
                        5 -> {
                            /**
                             * 西班牙
                             */
                            val locale = Locale("es", "ES")
                            LanguageUtils.updateAppContextLanguage(locale, null)
                            LanguageUtils.applyLanguage(locale, false)
                        }
                        6 -> {
                            /**
                             * 泰语
                             */
                            val locale = Locale("th", "TH")
                            LanguageUtils.updateAppContextLanguage(locale, null)
                            LanguageUtils.applyLanguage(locale, false)
                        }
                        7 -> {
                            /**
                             * 日语
                             */
                            val locale = Locale.JAPANESE
                            LanguageUtils.updateAppContextLanguage(locale, null)
                            LanguageUtils.applyLanguage(locale, false)
                        }
                        8 -> {
                            /**
                             * 韩语
                             */
                            val locale = Locale.KOREAN
                            LanguageUtils.updateAppContextLanguage(locale, null)
                            LanguageUtils.applyLanguage(locale, false)
                        }
                        9 -> {
                            /**
                             * 德语
                             */
                            val locale = Locale.GERMAN
                            LanguageUtils.updateAppContextLanguage(locale, null)
                            LanguageUtils.applyLanguage(locale, false)
                        }
                        10 -> {
                            /**
                             * 法语
                             */
                            val locale = Locale.FRENCH
                            LanguageUtils.updateAppContextLanguage(locale, null)
                            LanguageUtils.applyLanguage(locale, false)
                        }
                        11 -> {
                            /**
                             * 葡萄牙语
                             */
                            val locale = Locale("pt", "PT")
                            LanguageUtils.updateAppContextLanguage(locale, null)
                            LanguageUtils.applyLanguage(locale, false)
                        }
                        // Type 16 sits before 12, which is harmless because each branch matches a
                        // distinct constant.
                        16 -> {
                            /**
                             * 越南语
                             */
                            val locale = Locale("vi")
                            // A language-only locale with no country, like the Arabic branch
                            // below.
                            LanguageUtils.updateAppContextLanguage(locale, null)
                            LanguageUtils.applyLanguage(locale, false)
                        }
                        12 -> {
                            /**
                             * 阿拉伯语
                             */
                            val locale = Locale("ar")
                            LanguageUtils.updateAppContextLanguage(locale, null)
                            LanguageUtils.applyLanguage(locale, false)
                        }
                    }
                    // Reached after any branch or none; unlike the same-language path, it does not
                    // open the main tab.
                    val intent = Intent()
                    intent.putExtra("needFinish", true)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }
        // Vertical linear list; set after the adapter object is built but before it is attached.
        binding.languageList.layoutManager = LinearLayoutManager(this)
        binding.languageList.adapter = adapter
    }

    companion object {


    }

}
