package com.mvnmgfe.flsejklrg

/** A home-screen category and its watermarks. */
class WaterMarkCategory(val title: String, var isSelect: Boolean, val waterMarks: MutableList<WatermarkMode>)
