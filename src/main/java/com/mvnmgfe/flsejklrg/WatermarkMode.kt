/*
 * Carries one template between screens as a Parcelable, and into typed lists as a TypedItem whose
 * item type is the template type.
 */
package com.mvnmgfe.flsejklrg

import android.os.Parcel
import android.os.Parcelable
import app.recycler.item.item.item.entity.TypedItem

/**
 * One watermark template: its type (1..73), whether it is picked, its title and thumbnail
 * resource. left/top hold its position over the preview, -1 until placed.
 */
class WatermarkMode(val type: Int, var select: Boolean, val title: String, val url: Int) : Parcelable, TypedItem {
    var left = -1
    var top = -1

    override val itemType: Int get() = type

    /**
     * The field order is the contract: createFromParcel reads type, select as 1 or 0, title, url,
     * left and top in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeInt(if (select) 1 else 0)
        dest.writeString(title)
        dest.writeInt(url)
        dest.writeInt(left)
        dest.writeInt(top)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<WatermarkMode> {
        override fun createFromParcel(source: Parcel): WatermarkMode =
            WatermarkMode(source.readInt(), source.readInt() == 1, source.readString() ?: "", source.readInt()).apply {
                left = source.readInt()
                top = source.readInt()
            }

        override fun newArray(size: Int): Array<WatermarkMode?> = arrayOfNulls(size)
    }
}
