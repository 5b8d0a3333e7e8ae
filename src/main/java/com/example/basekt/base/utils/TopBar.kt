/*
 * Builds a 49dp-high title bar, a FrameLayout styled by TopBar XML attributes that are read once
 * in the constructor. The centered title is created during construction. The left icon and the
 * right image or text button appear only when a caller invokes the add methods, each of which
 * returns the new view for click wiring. All sizes go through SystemUtil.dp2px, so the layout
 * follows its screen-width scaling.
 */
package com.example.basekt.base.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.example.basekt.R

/**
 * 1. 创建自定义 View
 */
class TopBar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var title: TextView? = null

    private val leftResId: Int
    private val leftTint: Int
    private val leftSize: Int

    private val titleColor: Int

    private val rightTint: Int
    private val rightResId: Int
    private val rightSize: Int

    private val rightTxt: String?
    private val rightTxtColor: Int

    init {
        setPadding(
            SystemUtil.dp2px(8),
            SystemUtil.dp2px(8),
            SystemUtil.dp2px(8),
            SystemUtil.dp2px(8)
        )
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.TopBar
        )
        // A value of 0 here and in the tints means unset, and the add methods then skip applying
        // it.
        leftResId = ta.getResourceId(R.styleable.TopBar_left_img, 0)
        leftTint = ta.getColor(R.styleable.TopBar_left_img_tint, 0)
        // A plain number that the add method later converts with dp2px, so the default 25 becomes
        // a 25dp square.
        leftSize = ta.getInt(R.styleable.TopBar_left_img_size, 25)

        titleColor = ta.getColor(R.styleable.TopBar_title_color, Color.DKGRAY)

        // A local value that shadows the title field, passed to setTitle once the attributes have
        // been read.
        val title = ta.getString(R.styleable.TopBar_title)

        rightTint = ta.getColor(R.styleable.TopBar_right_img_tint, 0)
        rightResId = ta.getResourceId(R.styleable.TopBar_right_img, 0)
        rightSize = ta.getInt(R.styleable.TopBar_right_img_size, 25)

        rightTxt = ta.getString(R.styleable.TopBar_right_txt)
        rightTxtColor = ta.getColor(R.styleable.TopBar_right_txt_color, Color.DKGRAY)

        // The TypedArray is recycled only after every value is copied into fields.
        ta.recycle()
        // Must run after titleColor is assigned, because setTitle applies that color.
        setTitle(title)

        val lp = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            SystemUtil.dp2px(49)
        )
        // Fixes the width to match the parent and the height to 49dp. A parent layout may replace
        // these params when it adds the bar.
        layoutParams = lp
    }

    /**
     * 添加左边按钮
     */
    fun addLeftBackBtn(): ImageView {
        val ivLeft = ImageView(context)
        // Gives callers a stable id for finding the left icon.
        ivLeft.id = R.id.topbar_left
        if (leftResId != 0) ivLeft.setImageResource(leftResId)
        // A transparent color (0) is treated as no tint.
        if (leftTint != 0) ivLeft.imageTintList = ColorStateList.valueOf(leftTint)
        val lp =
            LayoutParams(SystemUtil.dp2px(leftSize), SystemUtil.dp2px(leftSize))
        // With no horizontal gravity, the FrameLayout places the icon at the start edge.
        lp.gravity = Gravity.CENTER_VERTICAL
        ivLeft.layoutParams = lp
        ivLeft.setPadding(
            SystemUtil.dp2px(5),
            SystemUtil.dp2px(5),
            SystemUtil.dp2px(5),
            SystemUtil.dp2px(5)
        )
        addView(ivLeft)
        return ivLeft
    }

    /**
     * 添加右边图片按钮
     */
    fun addRightImgBtn(): ImageView {
        val ivRight = ImageView(context)
        // addRightTxtBtn uses the same id, so a lookup by this id finds whichever right button was
        // added.
        ivRight.id = R.id.topbar_right
        if (rightResId != 0) ivRight.setImageResource(rightResId)
        if (rightTint != 0) ivRight.imageTintList = ColorStateList.valueOf(rightTint)
        val lp =
            LayoutParams(SystemUtil.dp2px(rightSize), SystemUtil.dp2px(rightSize))
        // END pins the icon to the right edge in left-to-right layouts while keeping it vertically
        // centered.
        lp.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        ivRight.layoutParams = lp
        ivRight.setPadding(
            SystemUtil.dp2px(5),
            SystemUtil.dp2px(5),
            SystemUtil.dp2px(5),
            SystemUtil.dp2px(5)
        )
        addView(ivRight)
        return ivRight
    }

    /**
     * 添加右侧文字按钮
     */
    fun addRightTxtBtn(): TextView {
        val txtRight = TextView(context)
        txtRight.id = R.id.topbar_right

        // The default is DKGRAY, so the color is skipped only when the attribute is set to 0.
        if (rightTxtColor != 0) txtRight.setTextColor(rightTxtColor)
        if (!TextUtils.isEmpty(rightTxt)) txtRight.text = rightTxt
        val lp = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        lp.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        txtRight.layoutParams = lp
        // Uses a fixed 13sp; the size is not configurable from XML.
        txtRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)

        addView(txtRight)
        return txtRight
    }

    /**
     * Creates the title view on the first call and reuses it after that. Later calls only update
     * the text, size and color, so the view is added only once.
     */
    fun setTitle(txt: String?): TextView {
        if (title == null) {
            title = TextView(context)
            val lp = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            lp.gravity = Gravity.CENTER
            title!!.layoutParams = lp
            addView(title)
        }
        title!!.text = txt
        title!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        title!!.setTextColor(titleColor)
        return title as TextView
    }
}
