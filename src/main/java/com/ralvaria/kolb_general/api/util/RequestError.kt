package com.ralvaria.kolb_general.api.util

/**
 * A server's error answer: the text of its error body, null when it had none.
 */
class RequestError(val errorBody: String?)
