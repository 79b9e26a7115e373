package com.ralvaria.security

import android.content.Context

class SecurityHandler {

  /**
   * Native; its library must be loaded first or calls throw UnsatisfiedLinkError.
   */
  private external fun initSecurity(context: Context)

  private external fun idwhima(appName: String)
}
