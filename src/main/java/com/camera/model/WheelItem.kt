package com.camera.model

/** A wheel row: its label and the language code it stands for. */
class WheelItem(val lable: String, val content: String)
