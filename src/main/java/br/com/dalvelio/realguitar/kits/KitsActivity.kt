/*
 * Hosts the kit picker screen. On the first start of each instance, onStart sets up the toolbar,
 * hands a KitPickerFragment and R.id.container to the fragment manager, and pads the toolbar by
 * the safe margin. onCreate registers a result launcher for PedalBoardActivity; the menu item with
 * order 100 uses that launcher, while the item with order 300 closes the screen with result code
 * 1000. onResume restyles the toolbar menu through MenuStyler each time the screen comes back.
 */
package br.com.dalvelio.realguitar.kits

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.a

import br.com.dalvelio.realguitar.R

import com.ralvaria.kolb_general.pedals.PedalBoardActivity

import unnamed.AppContext
import unnamed.BaseActivity
import unnamed.KitPickerFragment
import unnamed.MenuStyler
import unnamed.OpenDocumentContract
import unnamed.PlatformCompat
import unnamed.ResultLauncher
import unnamed.TaggedDispatcher

class KitsActivity : BaseActivity() {

    var toolbar: Toolbar? = null
    var tabInternal: KitPickerFragment? = null
    var pedalBoardResult: ResultLauncher? = null

    var initialized = false

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kits)
        PlatformCompat.enableEdgeToEdge(window)

        // if disabled go to landscape
        if (!AppContext.getInstance(applicationContext).isRotationEnabled()) {
            // Locks the screen to landscape when the rotation preference is off; otherwise
            // requestedOrientation is left unchanged.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        // launcher for the pedal board screen
        pedalBoardResult = registerForActivityResult(
            OpenDocumentContract(3),
            TaggedDispatcher(this, 3)
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        menu.removeItem(R.id.editSound)
        menu.removeItem(R.id.newChord)
        if (AppContext.getInstance(this).isSettingsItemHidden()) menu.removeItem(R.id.globalSettings)
        MenuStyler.styleMenu(menu, this)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.order == 300) {
            // Actions are chosen by item order, not by id. Items with other orders do nothing but
            // still return true.
            setResult(1000)
            finish()
        } else if (item.order == 100) {
            try {
                val intent = Intent(this, PedalBoardActivity::class.java)
                // checkNotNull throws if the launcher was never registered. That exception, and
                // any failure while launching, is caught and ignored, so the tap then does
                // nothing.
                checkNotNull(pedalBoardResult).launch(intent, null)
            } catch (e: Exception) {

            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume. Until the first onStart has assigned toolbar, styleMenu is passed
        // a null menu.
        applyMenuState(this)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the screen becomes visible; this flag limits toolbar setup and
        // fragment placement to the first start of this instance.
        if (!initialized) {
            initialized = true
            toolbar = findViewById(R.id.my_toolbar)
            setSupportBar(toolbar)

            getSupportBar()?.setHomeAsUpEnabled(true)
            getSupportBar()?.applyHomeOptions()
            checkNotNull(toolbar).setNavigationOnClickListener{ finish() }

            tabInternal = KitPickerFragment()
            val transaction = a(getFragmentManagerCompat())
            transaction.g(R.id.container, checkNotNull(tabInternal), null, 2)
            transaction.e(false, true)

            // Apply safe margins
            val pref = AppContext.getInstance(this).getSafeMargin()
            // Only the left and right sides of the toolbar are padded, and any exception here is
            // ignored.
            if (pref > 0) {
                try {
                    val my_toolbar = toolbar
                    checkNotNull(my_toolbar).setPadding(pref, 0, pref, 0)
                } catch (e: Exception) {

                }
            }
        }
    }

    companion object {
        val DEFAULT_VALUE: Int = 0

        fun applyMenuState(activity: KitsActivity) {
            val toolbar = activity.toolbar
            MenuStyler.styleMenu(toolbar?.getMenu(), activity)
        }
    }
}
