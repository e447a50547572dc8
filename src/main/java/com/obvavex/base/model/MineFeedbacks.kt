package com.obvavex.base.model

/**
 * 意见反馈bean
 */
data class MineFeedbacks(val id:Long? = 0,
                         //内容
                         val content:String?,
                         //回复内容
                         val dealRemark:String?,
                         //附图
                         val imageUrls:List<String>?,
                         //处理图片
                         val replyUrls:List<String>?,
                         //创建时间
                         val createTime:Long?,
                         //更新时间
                         val updateTime:Long?,
                         //是否显示小红点，0：不显示，1：显示
                         val showRedPoint:Int? ,

                         //联系方式
                         val contactWay:String) : IEntity
