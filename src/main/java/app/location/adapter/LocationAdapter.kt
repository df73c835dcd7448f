/*
 * Supplies RecyclerView rows for a list of WatermarkMode items, where each row's view type picks
 * one of 73 layouts registered in the init block. On every bind, convert switches on the holder's
 * view type and calls the shared bindWatermarkItem helper with the row image view id, a value
 * derived from item.select, the item and a fixed resource id. For 35 of the types it then reads
 * the stored location_city_aoiname preference and writes it into tv_content, using a fixed
 * placeholder when that value is null or empty. Type numbers and layouts are set once at
 * construction, and convert's else branch gives any other type value the image binding alone.
 */
package app.location.adapter

import android.content.Context
import app.base.recycler.adapter.multi.BaseMultiItemQuickAdapter
import app.util.view.holder.bindWatermarkItem
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mvnmgfe.flsejklrg.WatermarkMode
import com.talvitra.camera.watermark.R
import common.preferences.CityPreferences

/**
 * Holds WatermarkMode items and pairs type numbers 1 to 73 with layout ids in init, and convert
 * fills each bound row. The view id and final argument passed to bindWatermarkItem are the same in
 * every branch. So rows of different types differ only in their layout and in whether tv_content
 * is filled.
 */
class LocationAdapter(context: Context) : BaseMultiItemQuickAdapter<WatermarkMode, BaseViewHolder>() {

    // Every view type binds its preview and selection mark; some types also show the stored AOI name.
    override fun convert(holder: BaseViewHolder, item: WatermarkMode) {
        // holder.itemViewType is the type RecyclerView used to create this holder, so each branch
        // value here matches exactly one addItemType call in init. 38 of the 73 types take the
        // one-line image binding and 35 use the block that also sets text.
        when (holder.itemViewType) {
            // The second argument comes from item.select. A selected item passes 2131165394 and an
            // unselected one passes 0. Toggling select therefore changes what this row shows only
            // once the row is bound again.
            1 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            // Type 2 is the first type that also fills tv_content. Every such block is a separate
            // copy of the same steps, so a change to the text rule has to be repeated in all 35 of
            // them to keep the types consistent.
            2 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                // The preference is read on every bind and is not cached in the adapter. A newly
                // stored name therefore appears as soon as a row is rebound, and rows already on
                // screen keep the old text until then.
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                // isNullOrEmpty treats a missing value (null) and "" the same way, and both lead
                // to the placeholder. A value of " " is not empty, so it is written to the row as
                // it stands and the row looks blank.
                if (locationCityName.isNullOrEmpty()) {
                    // setText looks up tv_content inside this row's layout. Each type in this
                    // text-filling group therefore relies on its registered layout having a text
                    // view with that id.
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    // A non-empty stored name is shown exactly as stored, with no trimming or
                    // length limit applied here.
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            // Type 3 repeats type 2's steps exactly: image binding first, then the name or the
            // placeholder.
            3 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            // Type 4 never touches tv_content. RecyclerView only reuses a holder for rows of the
            // same view type, so a type 4 row cannot receive leftover text from a text-filling
            // type.
            4 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            5 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            6 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            // Types 6 through 9 are a run of four plain image-only types.
            7 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            8 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            9 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            // Type 10 fills text like type 2, even though init gives it a layout id directly after
            // type 1's.
            10 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            11 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            12 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            13 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            14 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            15 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            // Types 11 and 13 through 18 bind the image only. Type 12, between them, also sets
            // tv_content.
            16 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            17 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            18 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            19 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            // Types 19 through 23 form a run of five consecutive types that all show the stored
            // name or the placeholder.
            20 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            21 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            22 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            23 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            // Types 24 and 25 are image-only. The pattern of which types set text does not follow
            // the numbering, so each type has to be checked one by one.
            24 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            25 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            26 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            27 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            28 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            29 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            // Type 30 fills text. Types 31 and 33 around it bind the image only, and types 32 and
            // 34 fill text again.
            30 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            31 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            32 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            33 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            34 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            35 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            36 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            37 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            38 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            39 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            // Types 40 through 50 are the longest run of text-filling types, eleven in a row. All
            // of them read the same preference key.
            40 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            41 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            42 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            43 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            44 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            45 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            46 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            47 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            48 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            49 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            50 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            // Types 51 through 53 are image-only. After them, types 54 through 56 return to the
            // text-filling block.
            51 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            52 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            53 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            54 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            55 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            56 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            // Types 57 through 62 form the longest run of image-only types, six in a row.
            57 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            58 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            59 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            60 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            61 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            62 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            63 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            // Types 64 and 65 are image-only, and 66 and 67 after them fill text.
            64 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            65 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            66 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            67 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            68 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            // Type 69 fills text, and type 70 follows with the same block. Types 68, 71 and 72
            // around them bind the image only.
            69 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            70 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            71 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            72 -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
            // Type 73 is the highest number registered in init. A value such as 0 or 74 falls
            // through to the final else, which runs only the image binding and leaves tv_content
            // as it is in the layout.
            73 -> {
                holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
                val locationCityName = CityPreferences.getString("location_city_aoiname")
                if (locationCityName.isNullOrEmpty()) {
                    holder.setText(R.id.tv_content, "我在这里")
                } else {
                    holder.setText(R.id.tv_content, locationCityName)
                }
            }
            else -> holder.bindWatermarkItem(R.id.iv_watermark, if (item.select) 2131165394 else 0, item, 2131231375)
        }
    }

    @JvmField
    var columnCount = 3

    /**
     * Property initializers and init blocks run in the order they are declared, so columnCount
     * already holds 3 when this block runs. Every type pairing is in place before any row can be
     * bound. Each number from 1 to 73 is registered exactly once here.
     */
    init {
        // The first argument is the type number that convert switches on. The second is the layout
        // resource id used for that type.
        addItemType(1, 2131427473)
        addItemType(2, 2131427484)
        addItemType(3, 2131427495)
        addItemType(4, 2131427506)
        addItemType(5, 2131427517)
        addItemType(6, 2131427528)
        addItemType(7, 2131427539)
        // Types 8 and 9 hold the two highest layout ids in this list, 2131427544 and 2131427545,
        // even though 73 is the highest type number.
        addItemType(8, 2131427544)
        addItemType(9, 2131427545)
        // The layout ids do not rise in step with the type numbers. Type 10 gets 2131427474, one
        // above type 1's id, while type 2 has 2131427484. A new type's id therefore cannot be
        // worked out from its neighbours here.
        addItemType(10, 2131427474)
        addItemType(11, 2131427475)
        addItemType(12, 2131427476)
        addItemType(13, 2131427477)
        addItemType(14, 2131427478)
        addItemType(15, 2131427479)
        addItemType(16, 2131427480)
        addItemType(17, 2131427481)
        addItemType(18, 2131427482)
        addItemType(19, 2131427483)
        // Type 20 gets 2131427485, which skips 2131427484 because type 2 already uses that id.
        // Type 19's 2131427483 sits just below it.
        addItemType(20, 2131427485)
        addItemType(21, 2131427486)
        addItemType(22, 2131427487)
        addItemType(23, 2131427488)
        addItemType(24, 2131427489)
        addItemType(25, 2131427490)
        addItemType(26, 2131427491)
        addItemType(27, 2131427492)
        addItemType(28, 2131427493)
        addItemType(29, 2131427494)
        addItemType(30, 2131427496)
        addItemType(31, 2131427497)
        addItemType(32, 2131427498)
        addItemType(33, 2131427499)
        addItemType(34, 2131427500)
        addItemType(35, 2131427501)
        addItemType(36, 2131427502)
        addItemType(37, 2131427503)
        addItemType(38, 2131427504)
        addItemType(39, 2131427505)
        // From type 40 the ids resume at 2131427507, after the gap left by type 4's 2131427506.
        // The same skip happens at type 30 (around type 3's id) and at types 50 and 60.
        addItemType(40, 2131427507)
        addItemType(41, 2131427508)
        addItemType(42, 2131427509)
        addItemType(43, 2131427510)
        addItemType(44, 2131427511)
        addItemType(45, 2131427512)
        addItemType(46, 2131427513)
        addItemType(47, 2131427514)
        addItemType(48, 2131427515)
        addItemType(49, 2131427516)
        addItemType(50, 2131427518)
        addItemType(51, 2131427519)
        addItemType(52, 2131427520)
        addItemType(53, 2131427521)
        addItemType(54, 2131427522)
        addItemType(55, 2131427523)
        addItemType(56, 2131427524)
        addItemType(57, 2131427525)
        addItemType(58, 2131427526)
        addItemType(59, 2131427527)
        addItemType(60, 2131427529)
        addItemType(61, 2131427530)
        addItemType(62, 2131427531)
        addItemType(63, 2131427532)
        addItemType(64, 2131427533)
        addItemType(65, 2131427534)
        addItemType(66, 2131427535)
        addItemType(67, 2131427536)
        addItemType(68, 2131427537)
        addItemType(69, 2131427538)
        addItemType(70, 2131427540)
        addItemType(71, 2131427541)
        addItemType(72, 2131427542)
        // This is the last registration. Adding type 74 would need both a line here and, if that
        // type should show the stored name, its own text-filling branch in convert. Without a
        // branch it still gets the image binding through else.
        addItemType(73, 2131427543)
    }
}
