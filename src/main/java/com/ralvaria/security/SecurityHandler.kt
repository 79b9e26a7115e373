package com.ralvaria.security

import android.content.Context

class SecurityHandler {

  /**
   * Native; its library must be loaded first or calls throw UnsatisfiedLinkError.
   */
  private external fun initSecurity(context: Context)

  private external fun idwhima(appName: String)

  companion object {
    /**
     * The application, set before the library is loaded.
     */
    @JvmStatic
    var context: Context? = null

    /**
     * The start-up check of the native library.
     */
    @JvmStatic
    fun verify(handler: SecurityHandler, context: Context) {
      handler.initSecurity(context)
    }

    /**
     * The per-start check of the app's name in the native library.
     */
    @JvmStatic
    fun a(handler: SecurityHandler, appName: String) {
      handler.idwhima(appName)
    }

    /**
     * Native: signs a server request's parameters. The answer is a Pair whose first element is
     * the token the server checks.
     */
    @JvmStatic
    external fun signRequest(params: Map<String, String>): Any
  }
}
