/*
 * Image picker. initView sets up a three-column grid backed by ImageAdapter. After the storage
 * permissions are granted under request code 4, initData loads every image's DATA path from
 * MediaStore, newest first. A tap on a row, or on a child view in a row, marks it selected,
 * returns its path with RESULT_OK and closes the screen.
 */
package com.camera.translate.ui

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.camera.comic.ImageAdapter
import app.camera.comic.ImageItem
import app.permission.STORAGE_PERMISSIONS
import app.permission.checkPermissions
import com.talvitra.camera.watermark.R
import com.talvitra.camera.watermark.base.BaseActivity

/**
 * The gallery's images in a grid; picking one returns its path (extra "path") to the caller.
 */
class PhotoSelectActivity : BaseActivity() {
    /**
     * lazy creates the adapter on first use, when initView attaches it to the grid.
     */
    private val adapter by lazy { ImageAdapter(this) }

    override fun getLayoutId(): Int = R.layout.activity_photo_select

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = "选择图片"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> pick(position) }
        adapter.setOnItemChildClickListener { _, _, position -> pick(position) }
    }

    override fun initData() {
        checkPermissions(STORAGE_PERMISSIONS, 4) {
            val images = mutableListOf<ImageItem>()
            // A null cursor leaves the list empty, so setList shows no images.
            contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
            )?.use { while (it.moveToNext()) images.add(ImageItem(it.getString(0), false)) }
            adapter.setList(images)
        }
    }

    private fun pick(position: Int) {
        val item = adapter.data[position]
        // At most one item is marked, because the activity finishes right after the pick.
        item.isSelected = true
        adapter.notifyItemChanged(position)
        // ComicCameraFragment reads this same "path" key in its onActivityResult.
        setResult(RESULT_OK, Intent().putExtra("path", item.path))
        finish()
    }
}
