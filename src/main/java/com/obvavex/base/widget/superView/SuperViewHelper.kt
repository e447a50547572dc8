/*
 * Holds the styling state for one Android View, read from SuperView XML attributes in init, and
 * turns it into that view's background, border, text color, compound drawables and image. init
 * reads the TypedArray, recycles it and calls refreshView, which builds a fresh GradientDrawable
 * or a shadow drawable and then passes control to applyBgLevel, applyTextDrawables or
 * applySrcLevel, depending on whether the view is a TextView or an ImageView. setSelected and
 * setDisable flip the selected and disabled flags and re-run those apply methods, so the level
 * fields record which set of drawables or colors is showing. Colors use Int.MAX_VALUE to mean not
 * set. Views reach these operations through the nested HelperOwner interface, which forwards to a
 * helper that may be null.
 */
package com.obvavex.base.widget.superView

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import com.obvavex.base.R
import shadow.ShadowConfig
import shadow.ShadowDrawable
import shadow.ShadowFactory

@SuppressLint("CustomViewStyleable")
class SuperViewHelper {

    companion object {
        /**
         * Values of the ss_shape attribute; refreshView makes the background oval only for Oval,
         * and any other value gives a rectangle.
         */
        private const val Rectangle = 1
        private const val Oval = 2
    }

    //view背景选择器
    private lateinit var mBackground: GradientDrawable
    /**
     * Set by init and never reassigned; every apply method writes to this view.
     */
    private lateinit var mView: View
    /**
     * Changed only by setSelected, which ignores repeated values and calls made while disabled;
     * EXCLUSIVE_NORMAL levels read it to choose between the normal and the selected drawable or
     * color.
     */
    private var selected = false //是否选中
    private var disabled = false //是否禁用

    /** ============================= View ============================= */

    /** textView文本设置、内部图标设置 */
    private var textNormal: String?=null
    private var textSelected:String?=null
    /**
     * One of the TextDrawableDirection constants; it decides which side textDrawable or its level
     * variant is placed on.
     */
    private var textDrawableDirection = TextDrawableDirection.LEFT

    // 四角
    private var corner = 0 //四角
    /**
     * -1 means not read. refreshView uses these four only when corner is not positive, and init
     * then always overwrites them with values of 0 or more.
     */
    private var cornerTopLeft = -1
    private var cornerTopRight = -1
    private var cornerBottomLeft = -1
    private var cornerBottomRight = -1

    private var shape = Rectangle
    /**
     * -1 means no ratio; the value is only exposed through aspectRatioListener, and this class
     * does not apply it.
     */
    private var aspectRatio = -1f

    // 左右两侧的图标
    private var textDrawableStart: Drawable?=null
    private var textDrawableEnd: Drawable?=null
    /**
     * Placed on the side chosen by textDrawableDirection, unlike textDrawableStart and
     * textDrawableEnd, which always sit on the left and right.
     */
    private var textDrawable: Drawable?=null//设置四个方向的图标
    private var textDrawableSelected: Drawable?=null//设置选中时四个方向的图标

    // 单行跑马灯效果
    var textMarquee = false
        private set
    /**
     * Both must be positive for applyTextDrawables to size the directional drawable explicitly; if
     * either is 0, intrinsic sizes are used.
     */
    private var textDrawableWidth = 0
    private var textDrawableHeight = 0

    // Int.MAX_VALUE 表示未设置
    private var colorNormal = Int.MAX_VALUE
    private var colorDisable = Int.MAX_VALUE
    private var colorSelected = Int.MAX_VALUE
    private var colorPressed = Int.MAX_VALUE
    private var colorDirection = GradientDirection.LEFT_RIGHT
    private var colorStart = Int.MAX_VALUE //渐变开始
    private var colorCenter = Int.MAX_VALUE
    private var colorEnd = Int.MAX_VALUE //渐变结束
    private var borderWidth = 0

    // bg 相关
    private var bgLevel = BgLevel.EXCLUSIVE_NORMAL

    // src相关
    private var srcLevel = SrcLevel.EXCLUSIVE_NORMAL
    /**
     * Each src drawable below is read only when the view is an ImageView; for other views they
     * stay null.
     */
    private var srcDefault: Drawable?=null
    private var srcFirst: Drawable?=null
    private var srcSecond: Drawable?=null
    private var srcThird: Drawable?=null
    private var srcSelected: Drawable?=null
    private var srcPressed: Drawable?=null
    private var srcDisable: Drawable?=null

    private var textColorNormal = Int.MAX_VALUE
    private var textColorSelected = Int.MAX_VALUE
    private var textColorDisable = Int.MAX_VALUE

    // 阴影
    private var shadowColorStart = Int.MAX_VALUE
    private var shadowColorEnd = Int.MAX_VALUE
    /**
     * From attributes it defaults to 0; the shadow path in refreshView needs a value above 0 as
     * well as both shadow colors.
     */
    private var shadowSize = -1

    private var bgDefault: Drawable? = null
    private var bgSelected: Drawable? = null
    private var bgDisable: Drawable? = null
    /**
     * Like bgLevel, srcLevel and borderLevel, this holds 0 for the state-dependent set or 1 to 3
     * for the extra First, Second or Third slot.
     */
    private var textDrawableLevel = TextDrawableLevel.EXCLUSIVE_NORMAL

    private var bgFirst: Drawable?=null
    private var bgSecond: Drawable?=null
    private var bgThird: Drawable?=null
    private var borderLevel = BorderLevel.EXCLUSIVE_NORMAL
    // 边框
    private var borderColor = Int.MAX_VALUE
    private var borderColorSelected = Int.MAX_VALUE
    private var textDrawableFirst: Drawable?=null
    private var textDrawableSecond: Drawable?=null
    private var textDrawableThird: Drawable?=null
    /**
     * Background colors used by applyBgLevel for levels FIRST, SECOND and THIRD, each paired with
     * bgFirst to bgThird; the drawable wins when both are set.
     */
    private var colorNormalFirst = Int.MAX_VALUE
    private var colorNormalSecond = Int.MAX_VALUE
    private var colorNormalThird = Int.MAX_VALUE
    private var borderColorFirst = Int.MAX_VALUE
    private var borderColorSecond = Int.MAX_VALUE
    private var borderColorThird = Int.MAX_VALUE

    // 可选初始化设置
    fun init(view: View, attributeSet: AttributeSet?) {
        // Without attributes, only mView and an empty mBackground are set up, so later setters
        // here and in HelperOwner still work for that view.
        if (attributeSet == null) {
            this.mView = view
            mBackground = GradientDrawable()
            return
        }
        // The attribute path leaves mBackground unset here, because refreshView at the end assigns
        // it before anything uses it.
        this.mView = view
        val ta = view.context.obtainStyledAttributes(attributeSet, R.styleable.SuperView)
        shape = ta.getInt(R.styleable.SuperView_ss_shape, Rectangle)
        aspectRatio = ta.getFloat(R.styleable.SuperView_ss_aspectRatio, -1f)

        disabled = ta.getBoolean(R.styleable.SuperView_ss_isDisable, false)

        colorNormal = ta.getColor(R.styleable.SuperView_ss_colorNormal, Int.MAX_VALUE)

        //额外的几个view，只是为了多设置几种颜色而已
        colorNormalFirst = ta.getColor(R.styleable.SuperTextView_ss_colorNormalFirst, Int.MAX_VALUE)
        colorNormalSecond = ta.getColor(R.styleable.SuperTextView_ss_colorNormalSecond, Int.MAX_VALUE)
        colorNormalThird = ta.getColor(R.styleable.SuperTextView_ss_colorNormalThird, Int.MAX_VALUE)

        colorPressed = ta.getColor(R.styleable.SuperView_ss_colorPressed, Int.MAX_VALUE)
        colorDisable = ta.getColor(R.styleable.SuperView_ss_colorDisable, Int.MAX_VALUE)
        colorSelected = ta.getColor(R.styleable.SuperView_ss_colorSelected, Int.MAX_VALUE)
        colorDirection = ta.getInt(R.styleable.SuperView_ss_colorDirection, GradientDirection.LEFT_RIGHT)
        colorStart = ta.getColor(R.styleable.SuperView_ss_colorStart, Int.MAX_VALUE)
        colorCenter = ta.getColor(R.styleable.SuperView_ss_colorCenter, Int.MAX_VALUE)
        colorEnd = ta.getColor(R.styleable.SuperView_ss_colorEnd, Int.MAX_VALUE)

        borderWidth = ta.getDimensionPixelSize(R.styleable.SuperView_ss_borderWidth, 0)
        borderLevel=ta.getInteger(R.styleable.SuperView_ss_borderLevel,BorderLevel.EXCLUSIVE_NORMAL)
        borderColor = ta.getColor(R.styleable.SuperView_ss_borderColor, Int.MAX_VALUE)
        borderColorSelected = ta.getColor(R.styleable.SuperView_ss_borderColorSelected, Int.MAX_VALUE)
        //额外的几个view，只是为了多设置几种颜色而已
        borderColorFirst = ta.getColor(R.styleable.SuperTextView_ss_borderColorFirst, Int.MAX_VALUE)
        borderColorSecond = ta.getColor(R.styleable.SuperTextView_ss_borderColorSecond, Int.MAX_VALUE)
        borderColorThird = ta.getColor(R.styleable.SuperTextView_ss_borderColorThird, Int.MAX_VALUE)

        shadowColorStart = ta.getColor(R.styleable.SuperView_ss_shadowColorStart, Int.MAX_VALUE)
        shadowColorEnd = ta.getColor(R.styleable.SuperView_ss_shadowColorEnd, Int.MAX_VALUE)
        // Any value of 0 or below turns off the shadow path in refreshView, even when both shadow
        // colors are set.
        shadowSize = ta.getDimensionPixelSize(R.styleable.SuperView_ss_shadowSize, 0)

        // A positive uniform corner wins, and then no per-side or per-corner attribute is read at
        // all.
        corner = ta.getDimensionPixelSize(R.styleable.SuperView_ss_corner, 0)
        //未设置统一圆角时，分别读取各边或各角的圆角
        if (corner <= 0) {
            val cornerTop = ta.getDimensionPixelSize(R.styleable.SuperView_ss_cornerTop, 0)
            val cornerBottom = ta.getDimensionPixelSize(R.styleable.SuperView_ss_cornerBottom, 0)
            val cornerLeft = ta.getDimensionPixelSize(R.styleable.SuperView_ss_cornerLeft, 0)
            val cornerRight = ta.getDimensionPixelSize(R.styleable.SuperView_ss_cornerRight, 0)
            //优先上下，其次左右，最后单独设置四个角
            if (cornerTop > 0 || cornerBottom > 0) {
                // Example: ss_cornerTop=8px and ss_cornerBottom=0 give top-left and top-right 8
                // and both bottom corners 0; ss_cornerLeft and ss_cornerRight are then ignored,
                // even if set.
                cornerTopLeft = cornerTop
                cornerTopRight = cornerTop
                cornerBottomLeft = cornerBottom
                cornerBottomRight = cornerBottom
            } else if (cornerLeft > 0 || cornerRight > 0) {
                cornerTopLeft = cornerLeft
                cornerBottomLeft = cornerLeft
                cornerTopRight = cornerRight
                cornerBottomRight = cornerRight
            } else {
                // Reached only when no uniform, top/bottom or left/right radius is positive;
                // corners left out of the XML become 0.
                cornerTopLeft = ta.getDimensionPixelSize(R.styleable.SuperView_ss_cornerTopLeft, 0)
                cornerTopRight = ta.getDimensionPixelSize(R.styleable.SuperView_ss_cornerTopRight, 0)
                cornerBottomLeft = ta.getDimensionPixelSize(R.styleable.SuperView_ss_cornerBottomLeft, 0)
                cornerBottomRight = ta.getDimensionPixelSize(R.styleable.SuperView_ss_cornerBottomRight, 0)
            }
        }

        bgLevel = ta.getInteger(R.styleable.SuperView_ss_bgLevel, BgLevel.EXCLUSIVE_NORMAL)
        bgDefault = ta.getDrawable(R.styleable.SuperView_ss_bgDefault)
        bgSelected = ta.getDrawable(R.styleable.SuperView_ss_bgSelected)
        bgDisable = ta.getDrawable(R.styleable.SuperView_ss_bgDisable)

        //额外的几个view，只是为了多设置几个背景而已
        bgFirst = ta.getDrawable(R.styleable.SuperView_ss_bgFirst)
        bgSecond = ta.getDrawable(R.styleable.SuperView_ss_bgSecond)
        bgThird = ta.getDrawable(R.styleable.SuperView_ss_bgThird)

        // Text attributes are read only for a TextView and src attributes only for an ImageView,
        // so the apply method for the other type finds nothing to show.
        if (view is TextView) {
            textNormal=ta.getString(R.styleable.SuperView_ss_textNormal)
            textSelected=ta.getString(R.styleable.SuperView_ss_textSelected)

            textColorNormal = ta.getColor(R.styleable.SuperView_ss_textColorNormal, Int.MAX_VALUE)

            textColorSelected = ta.getColor(R.styleable.SuperView_ss_textColorSelected, Int.MAX_VALUE)
            textColorDisable = ta.getColor(R.styleable.SuperView_ss_textColorDisable, Int.MAX_VALUE)

            // 单行跑马灯设置
            textMarquee = ta.getBoolean(R.styleable.SuperView_ss_textMarquee, false)

            textDrawableDirection = ta.getInteger(R.styleable.SuperView_ss_textDrawableDirection, TextDrawableDirection.LEFT)
            textDrawableLevel = ta.getInteger(R.styleable.SuperView_ss_textDrawableLevel, TextDrawableLevel.EXCLUSIVE_NORMAL)
            textDrawable = ta.getDrawable(R.styleable.SuperView_ss_textDrawable)
            textDrawableSelected = ta.getDrawable(R.styleable.SuperView_ss_textDrawableSelected)

            //额外的几个view，只是为了多设置几个图片框而已
            textDrawableFirst = ta.getDrawable(R.styleable.SuperView_ss_textDrawableFirst)
            textDrawableSecond = ta.getDrawable(R.styleable.SuperView_ss_textDrawableSecond)
            textDrawableThird = ta.getDrawable(R.styleable.SuperView_ss_textDrawableThird)

            textDrawableWidth = ta.getDimensionPixelSize(R.styleable.SuperView_ss_textDrawableWidth, 0)
            textDrawableHeight = ta.getDimensionPixelSize(R.styleable.SuperView_ss_textDrawableHeight, 0)

            textDrawableStart = ta.getDrawable(R.styleable.SuperView_ss_textDrawableStart)

            textDrawableEnd = ta.getDrawable(R.styleable.SuperView_ss_textDrawableEnd)

        } else if (view is ImageView) {
            srcLevel = ta.getInteger(R.styleable.SuperView_ss_srcLevel, SrcLevel.EXCLUSIVE_NORMAL)
            srcDefault = ta.getDrawable(R.styleable.SuperView_ss_srcDefault)
            //额外的几个view，只是为了多设置几个src而已
            srcFirst = ta.getDrawable(R.styleable.SuperView_ss_srcFirst)
            srcSecond = ta.getDrawable(R.styleable.SuperView_ss_srcSecond)
            srcThird = ta.getDrawable(R.styleable.SuperView_ss_srcThird)
            srcSelected = ta.getDrawable(R.styleable.SuperView_ss_srcSelected)
            srcPressed = ta.getDrawable(R.styleable.SuperView_ss_srcPressed)
            srcDisable = ta.getDrawable(R.styleable.SuperView_ss_srcDisable)
        }
        // Every read from ta happens above this, because a recycled TypedArray must not be used
        // again.
        ta.recycle()
        // Applies everything read above in one pass; setters called later only patch parts of it.
        refreshView()
    }

    /** ======== 主动设置操作 ======== */

    private fun applyBorderLevel(level: Int) {
        // The level is recorded even when no stroke is drawn, so getter calls report what was
        // requested.
        borderLevel = level
        val color = when (level) {
            // Level 0 follows selection: while selected, a set borderColorSelected wins; otherwise
            // borderColor is used. Levels outside 0 to 3 draw nothing.
            BorderLevel.EXCLUSIVE_NORMAL -> if (selected && borderColorSelected != Int.MAX_VALUE) borderColorSelected else borderColor
            BorderLevel.FIRST -> borderColorFirst
            BorderLevel.SECOND -> borderColorSecond
            BorderLevel.THIRD -> borderColorThird
            else -> Int.MAX_VALUE
        }
        // Without a positive borderWidth, or with the chosen color unset, the current stroke stays
        // as it is.
        if (borderWidth > 0 && color != Int.MAX_VALUE) {
            mBackground.setStroke(borderWidth, color)
            mView.background=mBackground
        }
    }

    /**
     * Unlike setGradientColorsDirect, this changes the drawable only when both colors are set;
     * otherwise it just stores them for the next refreshView.
     */
    fun setGradientColors(@ColorInt colorStart: Int, @ColorInt colorEnd: Int) {
        this.colorStart = colorStart
        this.colorEnd = colorEnd
        // Only two stops are used here, so a colorCenter read from XML is dropped once this runs.
        if (colorStart != Int.MAX_VALUE && colorEnd != Int.MAX_VALUE) {
            val orientation = when (colorDirection) {
                GradientDirection.BOTTOM_TOP -> GradientDrawable.Orientation.BOTTOM_TOP
                GradientDirection.BL_TR -> GradientDrawable.Orientation.BL_TR
                GradientDirection.BR_TL -> GradientDrawable.Orientation.BR_TL
                GradientDirection.LEFT_RIGHT -> GradientDrawable.Orientation.LEFT_RIGHT
                GradientDirection.RIGHT_LEFT -> GradientDrawable.Orientation.RIGHT_LEFT
                GradientDirection.TL_BR -> GradientDrawable.Orientation.TL_BR
                GradientDirection.TOP_BOTTOM -> GradientDrawable.Orientation.TOP_BOTTOM
                GradientDirection.TR_BL -> GradientDrawable.Orientation.TR_BL
                else -> GradientDrawable.Orientation.LEFT_RIGHT
            }
            mBackground.orientation = orientation
            mBackground.colors = intArrayOf(this.colorStart, this.colorEnd)
            mView.background = mBackground
        }
    }

    /**
     * Always writes the two colors into mBackground and sets it as the background, even when one
     * of them is Int.MAX_VALUE, which is then drawn as a color.
     */
    fun setGradientColorsDirect(@ColorInt colorStart: Int, @ColorInt colorEnd: Int) {
        this.colorStart = colorStart
        this.colorEnd = colorEnd
        //重新赋值
        val orientation = when (colorDirection) {
            GradientDirection.BOTTOM_TOP -> GradientDrawable.Orientation.BOTTOM_TOP
            GradientDirection.BL_TR -> GradientDrawable.Orientation.BL_TR
            GradientDirection.BR_TL -> GradientDrawable.Orientation.BR_TL
            GradientDirection.LEFT_RIGHT -> GradientDrawable.Orientation.LEFT_RIGHT
            GradientDirection.RIGHT_LEFT -> GradientDrawable.Orientation.RIGHT_LEFT
            GradientDirection.TL_BR -> GradientDrawable.Orientation.TL_BR
            GradientDirection.TOP_BOTTOM -> GradientDrawable.Orientation.TOP_BOTTOM
            GradientDirection.TR_BL -> GradientDrawable.Orientation.TR_BL
            else -> GradientDrawable.Orientation.LEFT_RIGHT
        }
        // Setting mBackground as the background replaces any shadow or level drawable that
        // refreshView or applyBgLevel showed.
        mBackground.orientation = orientation
        mBackground.colors = intArrayOf(this.colorStart, this.colorEnd)
        mView.background = mBackground
    }

    /**
     * The stored color also becomes the one setSelected restores when the view is deselected.
     */
    fun setBorderColor(@ColorInt color: Int) {
        borderColor = color
        if (borderWidth > 0 && borderColor != Int.MAX_VALUE) {
            mBackground.setStroke(borderWidth, borderColor)
            mView.background=mBackground
        }
    }

    /**
     * While disabled the color is only stored; it appears once applyBgLevel or setSelected(false)
     * runs after the view is enabled again.
     */
    fun setColorNormal(@ColorInt color: Int) {
        colorNormal = color
        if (!disabled) {
            applyColor(colorNormal)
        }
    }

    /** 设置纯色背景 */
    private fun applyColor(@ColorInt color: Int) {
        // mBackground keeps its shape, corners and stroke, so only the fill changes.
        mBackground.setColor(color)
        mView.background=mBackground
    }

    /**
     * Works only on a TextView; for any other view it returns before recording direction or level.
     */
    private fun applyTextDrawables(direction: Int, level: Int) {
        if (mView !is TextView) {
            return
        }
        val tv = mView as TextView
        // Level 0 prefers textDrawableSelected while selected and falls back to textDrawable;
        // levels 1 to 3 take the extra slots, and any other level yields null.
        val newNormal = when (level) {
            TextDrawableLevel.EXCLUSIVE_NORMAL -> {
                if (selected) textDrawableSelected ?: textDrawable else textDrawable
            }
            TextDrawableLevel.FIRST -> {
                textDrawableFirst
            }
            TextDrawableLevel.SECOND -> {
                textDrawableSecond
            }
            TextDrawableLevel.THIRD -> {
                textDrawableThird
            }
            else -> null
        }
        // If the chosen drawable and both side drawables are null, the TextView keeps whatever
        // compound drawables it already has.
        if (newNormal != null ||
            textDrawableStart != null ||
             textDrawableEnd != null) {
            // Example: direction LEFT with a level drawable puts it on the left, and
            // textDrawableEnd goes on the right; direction TOP puts it on top, with
            // textDrawableStart and textDrawableEnd still on the left and right.
            val drawableLeft = if (direction == TextDrawableDirection.LEFT && newNormal != null) newNormal else textDrawableStart
            val drawableTop = if (direction == TextDrawableDirection.TOP) newNormal else null
            val drawableRight = if (direction == TextDrawableDirection.RIGHT && newNormal != null) newNormal else textDrawableEnd
            val drawableBottom = if (direction == TextDrawableDirection.BOTTOM) newNormal else null
            // setCompoundDrawables draws only drawables that already have bounds, so every
            // drawable passed in is given bounds first: the directional one width by height, and
            // the side ones their intrinsic size.
            if (textDrawableWidth > 0 && textDrawableHeight > 0) {
                //设置图片的宽和高
                newNormal?.setBounds(0, 0, textDrawableWidth, textDrawableHeight)
                textDrawableStart?.setBounds(0, 0, textDrawableStart!!.intrinsicWidth, textDrawableStart!!.intrinsicHeight)
                textDrawableEnd?.setBounds(0, 0, textDrawableEnd!!.intrinsicWidth, textDrawableEnd!!.intrinsicHeight)
                tv.setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom)
            } else {
                //不设置图片的宽和高
                tv.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom)
            }
        }
        // Stored after applying, so later refreshView, setSelected or HelperOwner.setTextDrawable
        // calls reuse this pair.
        textDrawableDirection = direction
        textDrawableLevel = level
    }

    /**
     * Picks a drawable and a color for the level and current state; when both are found, the
     * drawable is shown and the color is ignored.
     */
    private fun applyBgLevel(level: Int) {
        var newNormal: Drawable? = null
        var color = Int.MAX_VALUE
        // The disabled branch applies only when a disable color or drawable exists; otherwise a
        // disabled view shows its normal level.
        if (disabled && (colorDisable != Int.MAX_VALUE || bgDisable != null)) {
            color = colorDisable
            newNormal = bgDisable
        } else {
            // Example for level 0: selected, with bgSelected null and colorSelected red, gives
            // red. If neither bgDefault nor colorNormal is set, it falls back to transparent.
            if (level == BgLevel.EXCLUSIVE_NORMAL) {
                if (selected && bgSelected != null) {
                    newNormal = bgSelected
                } else {
                    newNormal = bgDefault
                }
                if (selected && colorSelected != Int.MAX_VALUE) {
                    color = colorSelected
                } else {
                    color = colorNormal
                }
                if (newNormal == null && color == Int.MAX_VALUE) {
                    color = Color.TRANSPARENT //未设置时使用透明背景
                }
            } else if (level == BgLevel.FIRST) {
                // Levels 1 to 3 have no selected or transparent fallback; with neither slot set,
                // nothing is changed.
                newNormal = bgFirst
                color = colorNormalFirst
            } else if (level == BgLevel.SECOND) {
                newNormal = bgSecond
                color = colorNormalSecond
            } else if (level == BgLevel.THIRD) {
                newNormal = bgThird
                color = colorNormalThird
            }
        }
        // The level is recorded even when nothing is applied, such as for an unknown level, so the
        // next refresh tries it again.
        bgLevel = level
        // A level drawable replaces mBackground as the background, so later stroke or color
        // changes to mBackground stay hidden until something sets mBackground again.
        if (newNormal != null) {
            mView.background= newNormal
        } else if (color != Int.MAX_VALUE) {
            applyColor(color)
        }
    }

    /**
     * Returns without changing srcLevel for views that are not an ImageView.
     */
    private fun applySrcLevel(level: Int) {
        if (mView !is ImageView) {
            return
        }
        val imageView = mView as ImageView
        var d: Drawable? = null
        // A disable image takes priority over every level; without one, a disabled view shows its
        // level image.
        if (disabled && srcDisable != null) {
            //禁用时显示图片
            d = srcDisable
        } else if (level == SrcLevel.EXCLUSIVE_NORMAL) {
            // Level 0 shows srcSelected while selected and srcDefault otherwise.
            d = if (selected && srcSelected != null) srcSelected else srcDefault
        } else if (level == SrcLevel.FIRST) {
            d = srcFirst
        } else if (level == SrcLevel.SECOND) {
            d = srcSecond
        } else if (level == SrcLevel.THIRD) {
            d = srcThird
        }
        // d may be null, for an unset slot or a level outside 0 to 3, and setting null clears the
        // image.
        imageView.setImageDrawable(d)
        srcLevel = level
    }


    /**
     * Rebuilds the whole look from the stored fields, so its steps run in order: enabled flag,
     * background, then text or image content.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun refreshView() {
        //重新赋值
        mView.isEnabled = !disabled
        // A new drawable drops stroke and colors left from earlier calls; every setter afterwards
        // patches this instance.
        mBackground = GradientDrawable()
        //设置阴影
        if (shadowSize > 0 && shadowColorStart != Int.MAX_VALUE && shadowColorEnd != Int.MAX_VALUE) {
            // Assigns a new ShadowFactory to the shared ShadowConfig.shadowFactory on each shadow
            // refresh, so it affects every helper that uses it.
            installShadowFactory()
            val color = if (colorNormal != Int.MAX_VALUE) colorNormal else Color.TRANSPARENT
            // The shadow takes only the uniform corner, so per-corner radii, shape, border and
            // gradient are not applied on this path. The fill is colorNormal, or transparent if
            // that is unset.
            val shadowDrawable = ShadowDrawable(ColorStateList.valueOf(color), corner, shadowColorStart, shadowColorEnd, shadowSize, shadowSize)
            mView.background=shadowDrawable

        } else {
            // Any shape value other than Oval gives a rectangle.
            mBackground.shape = if (shape == Oval) GradientDrawable.OVAL else GradientDrawable.RECTANGLE
            // 设置四角
            if (corner > 0) {
                mBackground.cornerRadius = corner.toFloat()
            } else {
                // GradientDrawable reads radii as x,y pairs in the order top-left, top-right,
                // bottom-right, bottom-left, so each corner value is listed twice.
                mBackground.cornerRadii = floatArrayOf(cornerTopLeft.toFloat(), cornerTopLeft.toFloat(),
                        cornerTopRight.toFloat(), cornerTopRight.toFloat(),
                        cornerBottomRight.toFloat(), cornerBottomRight.toFloat(),
                        cornerBottomLeft.toFloat(), cornerBottomLeft.toFloat())
            }

            //应用边框
            if (borderWidth > 0 && borderColor != Int.MAX_VALUE) {
                mBackground.setStroke(borderWidth, borderColor)
            }

            //应用gradient
            if (colorStart != Int.MAX_VALUE && colorEnd != Int.MAX_VALUE) {
                // Maps the stored GradientDirection to a platform orientation; values outside 1 to
                // 8 fall back to LEFT_RIGHT.
                val orientation = when (colorDirection) {
                    GradientDirection.BOTTOM_TOP -> GradientDrawable.Orientation.BOTTOM_TOP
                    GradientDirection.BL_TR -> GradientDrawable.Orientation.BL_TR
                    GradientDirection.BR_TL -> GradientDrawable.Orientation.BR_TL
                    GradientDirection.LEFT_RIGHT -> GradientDrawable.Orientation.LEFT_RIGHT
                    GradientDirection.RIGHT_LEFT -> GradientDrawable.Orientation.RIGHT_LEFT
                    GradientDirection.TL_BR -> GradientDrawable.Orientation.TL_BR
                    GradientDirection.TOP_BOTTOM -> GradientDrawable.Orientation.TOP_BOTTOM
                    GradientDirection.TR_BL -> GradientDrawable.Orientation.TR_BL
                    else -> GradientDrawable.Orientation.LEFT_RIGHT
                }
                mBackground.orientation = orientation
                // Example: start, center and end all set give a three-stop gradient; with
                // colorCenter unset it uses two stops.
                mBackground.colors = if (colorCenter != Int.MAX_VALUE) intArrayOf(colorStart, colorCenter, colorEnd) else intArrayOf(colorStart, colorEnd)
                mView.background=mBackground
            } else {
                //bg level
                applyBgLevel(bgLevel)
            }
        }

        // The TextView and ImageView branches are exclusive, and a plain View gets only the
        // background above.
        if (mView is TextView) {
            val tv = mView as TextView
            if (textMarquee) {
                //设置单行跑马灯
                tv.isSingleLine = true
                tv.ellipsize = TextUtils.TruncateAt.MARQUEE
                // A repeat limit of -1 makes the marquee scroll without end.
                tv.marqueeRepeatLimit = -1
            }
            // When disabled without a disable color, and when enabled without a normal color, the
            // XML or earlier text color stays.
            if (disabled && textColorDisable != Int.MAX_VALUE) {
                tv.setTextColor(textColorDisable)
            } else if (!disabled) {
                if (textColorNormal != Int.MAX_VALUE) {
                    tv.setTextColor(textColorNormal)
                }
            }
            //设置图标
            applyTextDrawables(textDrawableDirection, textDrawableLevel)
            // The text from attributes replaces the view's text only when it was given;
            // setSelected later switches between it and textSelected.
            textNormal?.let {
                tv.text = it
            }
        } else if (mView is ImageView) {
            //设置src
            applySrcLevel(srcLevel)
            // The listener is installed only when a pressed image exists, and it replaces any
            // touch listener set on the view before.
            if (srcPressed != null) {
                // Returning false leaves the view's own touch handling, such as clicks, running.
                // The pressed image is shown on ACTION_DOWN and the current level is restored on
                // ACTION_UP or ACTION_CANCEL.
                mView.setOnTouchListener { v, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        //在按下的时候进行相关操作
                        val iv = v as ImageView
                        // srcPressed is read when the event arrives, so it shows even when the
                        // view is disabled or on a non-zero level.
                        iv.setImageDrawable(srcPressed)
                    } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                        //在释放的时候进行相关操作
                        applySrcLevel(srcLevel)
                    }
                    // Returning false leaves the view's own touch handling, such as clicks,
                    // running.
                    false
                }
            }
        }
    }

    /**
     * Updates the clickable and enabled flags, the text color, the image and the background to
     * match the new state; it does not rerun refreshView.
     */
    fun setDisable(value: Boolean) {
        disabled = value
        // Text color is restored on re-enable only when textColorNormal is set; otherwise the
        // disable color stays.
        mView.isClickable = !value
        mView.isEnabled = !value
        if (mView is TextView) {
            if (value && textColorDisable != Int.MAX_VALUE) {
                //禁用时改变字体颜色
                (mView as TextView).setTextColor(textColorDisable)
            } else if (!value && textColorNormal != Int.MAX_VALUE) {
                //恢复时改变字体颜色
                (mView as TextView).setTextColor(textColorNormal)
            }
        }
        //src相关
        if (mView is ImageView && srcDisable != null) {
            // Runs only when a disable image exists, since only then does the shown image depend
            // on disabled.
            applySrcLevel(srcLevel)
        }

        //应用背景
        applyBgLevel(bgLevel)
    }

    /**
     * Changes mBackground in place instead of rebuilding it, then decides below whether
     * mBackground or a drawable becomes the background.
     */
    fun setSelected(selected: Boolean) {
        // Ignoring the call while disabled keeps selected unchanged, so the view comes back with
        // its old selection after setDisable(false).
        if (disabled || selected == this.selected) {
            return   //禁用或再次设置无效
        }
        this.selected = selected
        mView.setSelected(this.selected)
        val tv = mView as? TextView
        val imageView = mView as? ImageView
        //是否重新设置了背景
        var reSetBorder = false
        // Each part changes only if its selected value is set, so unset parts keep what the view
        // already shows.
        if (selected) {
            // Example: colorSelected set together with bgSelected shows mBackground filled with
            // colorSelected, because reSetBorder wins over bgSelected below.
            if (colorSelected != Int.MAX_VALUE) {
                mBackground.setColor(colorSelected)
                reSetBorder = true
            }
            if (borderWidth > 0 && borderColorSelected != Int.MAX_VALUE) {
                mBackground.setStroke(borderWidth, borderColorSelected)
                reSetBorder = true
            }
            //文字相关
            if (tv != null) {
                textSelected?.let {
                    tv.text=it
                }
                if (textColorSelected != Int.MAX_VALUE) {
                    tv.setTextColor(textColorSelected)
                }
                // Re-applies only when a selected drawable exists, since level 0 otherwise
                // resolves to the same textDrawable.
                if (textDrawableSelected != null) {
                    applyTextDrawables(textDrawableDirection, textDrawableLevel)
                }
            } else if (imageView != null) {
                //src相关
                if (srcSelected != null) {
                    imageView.setImageDrawable(srcSelected)
                }
            }
        } else {
            // Deselecting restores the normal fill and border when they are set; mBackground keeps
            // whatever stroke or fill it had when they are not.
            if (colorNormal != Int.MAX_VALUE) {
                mBackground.setColor(colorNormal)
                reSetBorder = true
            }
            if (borderWidth > 0 && borderColor != Int.MAX_VALUE) {
                mBackground.setStroke(borderWidth, borderColor)
                reSetBorder = true
            }
            //文字相关
            if (tv != null) {
                textNormal?.let {
                    tv.text = it
                }
                if (textColorNormal != Int.MAX_VALUE) {
                    tv.setTextColor(textColorNormal)
                }
                // Always re-applied, so a selected drawable shown before is swapped back for the
                // normal one.
                applyTextDrawables(textDrawableDirection, textDrawableLevel)
            } else if (imageView != null) {
                //src相关
                applySrcLevel(srcLevel)
            }
        }
        // reSetBorder is true if either the fill or the stroke changed, and then mBackground is
        // shown even if the current level uses a drawable.
        if (reSetBorder) {
            mView.background=mBackground
        } else {
            // With no color or stroke change, a selected drawable wins; otherwise applyBgLevel
            // redraws the current level for the new state.
            if (selected && bgSelected != null) {
                //选中有背景时显示背景
                mView.background=bgSelected
            } else {
                //否则按背景等级显示
                applyBgLevel(bgLevel)
            }
        }
    }

    /**
     * The color is stored always, but shown at once only if the view is already disabled;
     * otherwise it shows on the next setDisable(true).
     */
    fun setTextColorDisable(@ColorInt color: Int) {
        textColorDisable = color
        val value = disabled
        // setDisable(true) re-runs the whole disable pass, including the image and background, not
        // only the text color.
        if (value) {
            setDisable(value)
        }
    }


    /**
     * Returns the ratio from ss_aspectRatio, or -1 when none was given or init ran without
     * attributes.
     */
    val aspectRatioListener: Float
        get() = aspectRatio

    private fun installShadowFactory() {
        // Assigns global state, not per-view state; the last helper to refresh with a shadow sets
        // the factory for all.
        ShadowConfig.shadowFactory = ShadowFactory()
    }

    /**
     * Level constants passed to applyBgLevel. 0 follows the disabled and selected state; 1 to 3
     * pick bgFirst/colorNormalFirst up to bgThird/colorNormalThird with no state fallback.
     */
    object BgLevel {
        const val FIRST = 1
        const val SECOND = 2
        const val THIRD = 3
        const val EXCLUSIVE_NORMAL = 0
    }

    object SrcLevel {
        const val FIRST = 1
        const val SECOND = 2
        const val THIRD = 3
        const val EXCLUSIVE_NORMAL = 0
    }

    object BorderLevel {
        const val FIRST = 1
        const val SECOND = 2
        const val THIRD = 3
        const val EXCLUSIVE_NORMAL = 0
    }

    object TextDrawableLevel {
        const val EXCLUSIVE_NORMAL = 0
        const val FIRST = 1
        const val SECOND = 2
        const val THIRD = 3
    }

    /**
     * Values from 9 up, stored in textDrawableDirection; any other value matches no side, so only
     * the start and end drawables are placed.
     */
    object TextDrawableDirection {
        const val TOP = 9
        const val BOTTOM = 10
        const val LEFT = 11
        const val RIGHT = 12
    }

    /**
     * Matched one to one to GradientDrawable.Orientation in refreshView and both gradient setters.
     */
    object GradientDirection {
        const val TOP_BOTTOM = 1
        const val TR_BL = 2
        const val RIGHT_LEFT = 3
        const val BR_TL = 4
        const val BOTTOM_TOP = 5
        const val BL_TR = 6
        const val LEFT_RIGHT = 7
        const val TL_BR = 8
    }

    /**
     * Implemented by views that own a helper. It is nested in the class, so its default methods
     * reach the private fields and apply methods directly; every call does nothing or returns -1
     * when helper is null.
     */
    interface HelperOwner {
        val helper: SuperViewHelper?

        fun getBgLevel(): Int {
            // Returns from the getter inside apply; -1 is reached only with a null helper.
            helper?.apply {
                return this.bgLevel
            }
            return -1
        }

        /**
         * Returns the helper's bgLevel, or -1 when there is no helper.
         */
        fun getBgLevelOrDefault(): Int {
            helper?.apply {
                return this.bgLevel
            }
            return -1
        }

        fun getSrcLevel(): Int {
            helper?.apply {
                return this.srcLevel
            }
            return -1
        }

        fun getTextDrawableLevel(): Int {
            helper?.apply {
                return this.textDrawableLevel
            }
            return -1
        }

        /**
         * Goes straight to applyBgLevel, so the disabled state still takes priority over the
         * requested level.
         */
        fun setBgLevel(level: Int) {
            helper?.applyBgLevel(level)
        }

        fun setBorderColor(@ColorInt color: Int) {
            helper?.setBorderColor(color)
        }

        /**
         * Draws the stroke only if borderWidth from XML is positive; the level is stored either
         * way.
         */
        fun setBorderLevel(level: Int) {
            helper?.applyBorderLevel(level)
        }

        fun setColorNormal(@ColorInt color: Int) {
            helper?.setColorNormal(color)
        }

        fun setSrcLevel(level: Int) {
            helper?.applySrcLevel(level)
        }

        fun setGradientColorsDirect(@ColorInt colorStart: Int, @ColorInt colorEnd: Int) {
            helper?.setGradientColorsDirect(colorStart, colorEnd)
        }

        fun setDisable(value: Boolean) {
            helper?.setDisable(value)
        }

        fun setSelected(selected: Boolean) {
            helper?.setSelected(selected)
        }

        fun setTextColorDisable(@ColorInt color: Int) {
            helper?.setTextColorDisable(color)
        }

        fun setTextDrawable(level: Int) {
            // The LEFT fallback never takes effect, because with a null helper the call on the
            // next line is skipped too.
            val direction = helper?.textDrawableDirection ?: TextDrawableDirection.LEFT
            helper?.applyTextDrawables(direction, level)
        }
    }
}
