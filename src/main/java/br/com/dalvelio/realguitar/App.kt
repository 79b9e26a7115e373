/*
 * Prepares the process at startup: a main-looper monitor is installed before super.onCreate, the
 * security step follows, and only if it passes does BackgroundInitTask start in an IO dispatcher
 * coroutine, off the main thread.
 */
package br.com.dalvelio.realguitar

import android.app.Application
import android.os.Looper

import com.getkeepsafe.relinker.ReLinker
import com.ralvaria.security.SecurityHandler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.BackgroundInitTask
import unnamed.MainLooperMonitor

import kotlin.system.exitProcess

class App : Application() {
    override fun onCreate() {
        try {
            // An existing monitor is reused, so repeated onCreate calls never create a second one;
            // any exception from this step is ignored and startup continues.
            if (MainLooperMonitor.instance == null) {
                MainLooperMonitor.instance = MainLooperMonitor(Looper.getMainLooper())
            }
            MainLooperMonitor.install()
        } catch (e: Exception) {}
        super.onCreate()
        // Load the native security library and run its check; quit if anything fails.
        try {
            SecurityHandler.context = this
            ReLinker.loadLibrary(this, "security")
            SecurityHandler.verify(SecurityHandler(), this)
        } catch (e: Exception) {
            exitProcess(0)
        }
        CoroutineScope(Dispatchers.IO).launch(
            block = BackgroundInitTask(this, null, 3) as suspend CoroutineScope.() -> Unit,
        )
    }
}
