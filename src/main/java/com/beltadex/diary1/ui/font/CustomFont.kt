/*
 * Gives Iconics a font resource plus a name-to-character map built once from the Icon enum, so
 * iconCount is 2 and icons lists the two enum names. Every key carries the prefix that
 * mappingPrefix reports. getIcon uses Enum.valueOf, so an unknown key throws
 * IllegalArgumentException. All metadata strings other than name and version are empty.
 */
package com.beltadex.diary1.ui.font

import com.beltadex.diary1.R
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.typeface.ITypeface

/**
 * The app's own icon font for Iconics: the sex icons, looked up as "fon_male" and "fon_female".
 */
object CustomFont : ITypeface {

    override val fontRes: Int
        get() = R.font.custom_font

    override val characters: Map<String, Char> by lazy {
        Icon.values().associate { it.name to it.character }
    }

    override val mappingPrefix: String
        get() = "fon"

    override val fontName: String
        get() = "CustomFont"

    override val version: String
        get() = "1.0"

    override val iconCount: Int
        get() = characters.size

    override val icons: List<String>
        get() = characters.keys.toList()

    override val author: String
        get() = ""

    override val url: String
        get() = ""

    override val description: String
        get() = ""

    override val license: String
        get() = ""

    override val licenseUrl: String
        get() = ""

    override fun getIcon(key: String): IIcon = Icon.valueOf(key)

    enum class Icon constructor(override val character: Char) : IIcon {
        fon_male('\u2642'),
        fon_female('\u2640');

        override val typeface: ITypeface by lazy { CustomFont }
    }
}
