/*
 * Carries an error code, message, command and parameters for an HTML video command.
 */
package com.inmobi.media.ads.common.models

import androidx.annotation.Keep
import com.inmobi.media.di0

@Keep
class HtmlVideoCommandError(
    val errorCode: Short? = null, val errorMsg: String? = null,
    var command: String? = null, var params: Any? = null
) : di0()
