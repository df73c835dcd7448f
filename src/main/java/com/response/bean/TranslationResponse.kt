package com.response.bean

/** The translate endpoint's data: the translated image, base64. */
class TranslationResponse(val pasteImg: String?)
