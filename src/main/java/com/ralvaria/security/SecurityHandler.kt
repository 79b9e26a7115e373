package com.ralvaria.security

import android.content.Context

class SecurityHandler {

  /**
   * Native; its library must be loaded first or calls throw UnsatisfiedLinkError.
   */
  private external fun initSecurity(context: Context)

  private external fun idwhima(appName: String)

  private external fun sign(params: Map<String, String>): String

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
     * Signs a server request's parameters in the native library: first is the token the server
     * checks, second the parameters signed.
     */
    @JvmStatic
    fun signRequest(params: Map<String, String>): Pair<String, Map<String, String>> {
      return Pair(SecurityHandler().sign(params), params)
    }
  }
}
