/*
 * Declares a provider of the default skin attributes, keyed by name.
 */
package com.example.basekt.base.qmui

import androidx.collection.SimpleArrayMap

interface IQMUISkinDefaultAttrProvider {
    /**
     * 获取默认要换肤的属性
     * @return 要换肤的属性
     */
    val defaultSkinAttrs: SimpleArrayMap<String, Int?>
}
