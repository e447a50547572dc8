/*
 * Holds a series record with its episodes, locks and account fields, plus three helpers that
 * derive display values from it: the last-play date text, the episodes still needing unlock, and a
 * one-based watch position. Several fields are var, so the helpers read whatever was last
 * assigned.
 */
package com.obvavex.main.model.entity

import androidx.annotation.Keep
import com.obvavex.base.model.AutoBuy
import com.obvavex.base.model.CompilationsLabel
import com.obvavex.base.model.Episode
import com.obvavex.base.model.GoodsLock
import com.obvavex.base.model.IEntity
import com.obvavex.base.model.Video
import com.obvavex.base.util.DateUtil

/**
 * The keep annotation stops code shrinking from removing or renaming this class and its members.
 */
@Keep
data class Compilation(
    val alreadyWatchEpisodicDramaId: Long,
    var alreadyWatchSequence: Int,
    val classifyId: Long,
    val coverImgUrl: String,
    val shareCover: String,
    val createTime: String,
    val finish: Boolean,
    val id: Long,
    val introduce: String,
    // 影库ID
    val laikanAccountId: Long,
    // 影库名称
    val laikanAccountName: String,
    // 影库头像
    val laikanAccountImageUrl: String,
    val latestEpisodeUpdateTime: String,
    val lock: Boolean,
    val logicDelete: String,
    val needUnLock: Boolean,
    val open: Boolean,
    // 是否被订阅
    var subscribe: Boolean,
    val subscribePushOfficialAccounts: Boolean,
    val title: String,
    val topClassifyId: Long,
    val totalClickNum: Int,
    val totalFavoriteNum: Int,
    val totalOfEpisodes: Int,
    val updateOfEpisodes: Int,
    val uploadOfEpisodes: Int,
    val updateRemind: Boolean,
    val updateTime: Long,
    val userLatestPlayTime: Long,
    val goodsLocks:  List<GoodsLock>,
    val efficientLocks:  List<GoodsLock>,
    var episodicDramas: List<Episode>,
    var autoBuyStatus: AutoBuy,
    val labels: List<CompilationsLabel>,
    val videoResponseDTO: Video,
    val fakeId: String,
    var appFollowUpNum: Int, // 追剧人数
    var shareNum: Int, // 分享次数
    var isShow: Boolean, // 是否显示
    var isSelected: Boolean, //是否选中
    val views: Int,
) : IEntity {
    fun getDateWatch(): String {
        return DateUtil.formatDate(userLatestPlayTime)
    }

    /**
     * Recomputed on each call from the current episodicDramas, keeping only episodes whose
     * needUnLock is true; an empty list gives an empty result.
     */
    fun getUnlocks(): List<Episode> {
        return episodicDramas.filter {
            it.needUnLock
        }
    }

    /**
     * Turns the zero-based sequence into a count: 4 gives 5, 0 gives 1, and -1 or lower also gives
     * 1.
     */
    fun getWatchNum(): Int {
        return if (alreadyWatchSequence > -1){
            alreadyWatchSequence+1
        }else 1
    }
}
