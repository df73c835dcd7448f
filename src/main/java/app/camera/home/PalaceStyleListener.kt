/*
 * Handles a choice made in the palace-style popup. The chosen position goes into the host's
 * frameStyle, the preview frame is rebuilt, and the palace tab gets the icon for that style.
 * Positions 1 to 6 each have their own icon. Any other position still updates frameStyle and
 * rebuilds the frame, but it leaves the tab icon as it was.
 */
package app.camera.home

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.widget.TextView
import app.ui.sticker.OptionPopupWindow
import com.talvitra.camera.watermark.R
import com.camera.app.activity.ComicCameraActivity

/**
 * Palace-style picker handler: stores the selected style, refreshes the layout and updates the tab drawable.
 */
class PalaceStyleListener(private val host: ComicCameraActivity) :
    OptionPopupWindow.OnOptionSelectedListener {
    /**
     * The lint warning is silenced because Resources.getDrawable is called directly, not through a
     * compat helper.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onOptionSelected(position: Int) {
        // The style is stored before resetPreviewFrame runs, so anything that call reads from
        // frameStyle already has the new value.
        host.frameStyle = position
        host.resetPreviewFrame()
        // Every branch repeats the same three steps and differs only in the icon resource. A new
        // style needs both a new branch and a new ic_palace icon.
        when (position) {
            1 -> {
                val drawable: Drawable =
                    host.getResources().getDrawable(R.mipmap.ic_palace_1, null)
                // setCompoundDrawables uses the drawable's current bounds, so each branch sets
                // them to the intrinsic size first. Without this the icon would not show.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                val tvPalaces: TextView = host.findViewById(R.id.home_camera_image_palaces)
                tvPalaces.setCompoundDrawables(null, drawable, null, null)
            }

            // Same steps as branch 1, using ic_palace_2.
            2 -> {
                val drawable2: Drawable =
                    host.getResources().getDrawable(R.mipmap.ic_palace_2, null)
                drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
                val tvPalaces2: TextView = host.findViewById(R.id.home_camera_image_palaces)
                tvPalaces2.setCompoundDrawables(null, drawable2, null, null)
            }

            // Same steps as branch 1, using ic_palace_3.
            3 -> {
                val drawable3: Drawable =
                    host.getResources().getDrawable(R.mipmap.ic_palace_3, null)
                drawable3.setBounds(0, 0, drawable3.minimumWidth, drawable3.minimumHeight)
                val tvPalaces3: TextView = host.findViewById(R.id.home_camera_image_palaces)
                tvPalaces3.setCompoundDrawables(null, drawable3, null, null)
            }

            // Same steps as branch 1, using ic_palace_4.
            4 -> {
                val drawable4: Drawable =
                    host.getResources().getDrawable(R.mipmap.ic_palace_4, null)
                drawable4.setBounds(0, 0, drawable4.minimumWidth, drawable4.minimumHeight)
                val tvPalaces4: TextView = host.findViewById(R.id.home_camera_image_palaces)
                tvPalaces4.setCompoundDrawables(null, drawable4, null, null)
            }

            // Same steps as branch 1, using ic_palace_5.
            5 -> {
                val drawable5: Drawable =
                    host.getResources().getDrawable(R.mipmap.ic_palace_5, null)
                drawable5.setBounds(0, 0, drawable5.minimumWidth, drawable5.minimumHeight)
                val tvPalaces5: TextView = host.findViewById(R.id.home_camera_image_palaces)
                tvPalaces5.setCompoundDrawables(null, drawable5, null, null)
            }

            // Same steps as branch 1, using ic_palace_6, the highest position that has an icon.
            6 -> {
                val drawable6: Drawable =
                    host.getResources().getDrawable(R.mipmap.ic_palace_6, null)
                drawable6.setBounds(0, 0, drawable6.minimumWidth, drawable6.minimumHeight)
                val tvPalaces6: TextView = host.findViewById(R.id.home_camera_image_palaces)
                tvPalaces6.setCompoundDrawables(null, drawable6, null, null)
            }
        }
    }
}
