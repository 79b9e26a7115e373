/*
 * Lets the user customize one drum piece by choosing a base image from the bundled assets or from
 * a document, tinting it with two colors, adding stickers that can be moved and transformed, and
 * saving the result. onCreate collects the asset paths and registers the two document pickers.
 * onStart binds the views each time it runs, loads a default image on the first start and then
 * applies any saved customizer JSON over it. A back press runs saveCustomizer, which renders the
 * container to a PNG, writes the JSON by hand and finishes with the shadow flag. The element type,
 * the panels and the sticker list live in the companion, so every instance sees the same values.
 */
package com.ralvaria.kolb_general.custom

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvaria.kolb_general.R
import com.skydoves.colorpickerview.ColorPickerView
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.io.OutputStreamWriter
import java.io.Reader
import java.security.MessageDigest
import analytics.AppPrefs
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.google.gson.Gson
import unnamed.ButtonClickListener
import unnamed.ColorChangeListener
import unnamed.ColorListenerAdapter
import unnamed.DeviceUtils
import unnamed.FloatHolder
import unnamed.GestureHandler
import unnamed.KitAdapter
import unnamed.LayoutListener
import unnamed.ObjectFunction
import unnamed.ObjectHolder
import unnamed.ResetRunnable
import unnamed.SeekBarListener
import unnamed.SetUtil
import unnamed.StickerGestureCallback
import unnamed.StickerKeyListener
import unnamed.StickerMotionListener
import unnamed.StickerTouchListener
import unnamed.StickerView

/**
 * Holds the state for one editing session; the companion holds the state that outlives any single
 * instance.
 */
class KitCustomizerActivity : AppCompatActivity() {

    /**
     * Opens a PNG or JPEG document that replaces the base image; it is registered in onCreate and
     * launched from btn_custom.
     */
    lateinit var imagePickLauncher: ActivityResultLauncher<Array<String>>
    /**
     * Opens a document and adds its image as a file sticker of type 1.
     */
    lateinit var cropLauncher: ActivityResultLauncher<Array<String>>
    /**
     * Asset path or file path of the current base image; saveCustomizer writes it as the JSON
     * image field, so it must match what kitImage shows.
     */
    var currentItemName: String? = ""
    /**
     * Asset paths for the drum list: crash, then tom, then kick, led by add_element except on
     * television. onStart reads entries by fixed index, so this order matters.
     */
    val itemNames = ArrayList<String>()
    /**
     * Sticker asset paths, built the same way and led by the same add_element entry.
     */
    val stickerNames = ArrayList<String>()

    var kitImage: ImageView? = null
    /**
     * Never added to the layout; it holds the untinted source drawable that tinting and cropping
     * read from, so repeated edits start from the clean image.
     */
    var previewImage: ImageView? = null
    var fullColorView: ImageView? = null
    var topColorView: ImageView? = null

    /**
     * fullColor is passed as backColor and topColor as circleColor to the tint functions. Both are
     * set to white in onCreate, so the non-null assertions in applyElement hold.
     */
    var fullColor: Int? = null
    var topColor: Int? = null
    var contentLayout: ConstraintLayout? = null
    var leftPanel: ConstraintLayout? = null
    var rightPanel: ConstraintLayout? = null
    /**
     * The user's own image for the custom type, either scaled to 500 by 500 when picked or decoded
     * from the saved file; saveCustomizer writes it to image_original.png.
     */
    var originalBitmap: Bitmap? = null
    /**
     * Stops the saved JSON from being applied again when onStart runs a second time in the same
     * instance.
     */
    var configLoaded = false
    /**
     * A value of 0 selects customizer.json, image.png and the stickers folder. Any other value,
     * including null, selects the _r names. Images are written only when the value is 0 or 1.
     */
    var drumSide: Int? = null

    /**
     * Guards the default asset load in onStart; it is cleared there and also when the user picks a
     * custom image.
     */
    var firstStart = true
    /**
     * onCreate sets this to PARAM_PATH_FOLDER plus /temp, and saves go there. sourceFolderPath
     * keeps the folder itself and is read only when the temp folder has no JSON. Example: /d/kit3
     * becomes /d/kit3/temp.
     */
    var folderPath = ""
    var sourceFolderPath = ""
    var hasShadow = true
    /**
     * Switched by the shape button; true shows the custom image cropped to a circle.
     */
    var circularMode = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // stickerViews lives in the companion, so entries left by an earlier instance are dropped
        // before this one adds its own.
        stickerViews.clear()
        setContentView(R.layout.activity_kit_customizer)

        // loads the available drum image names
        if (!DeviceUtils.isTelevision(this)) itemNames.add("add_element")
        // Each lookup lists the asset folders again. The non-null assertions require crash, tom,
        // kick and sticker folders under customizerKit.
        listCustomizerAssets(this)["crash"]!!.forEach { itemNames.add(it) }
        listCustomizerAssets(this)["tom"]!!.forEach { itemNames.add(it) }
        listCustomizerAssets(this)["kick"]!!.forEach { itemNames.add(it) }


        // moves tom7 to the third position if not premium
        if (!AppPrefs.getInstance(this).isPremium() && itemNames.size > 1) {
            // When add_element is first, index 2 is the slot onStart opens for kick and tom
            // without premium, so moving tom7 there makes it the default. Example: [add_element,
            // crash0, crash1, …, tom7] becomes [add_element, crash0, tom7, crash1, …].
            val index = itemNames.indexOfFirst { it.endsWith("tom7.png") }
            if (index != -1) {
                val item = itemNames.removeAt(index)
                itemNames.add(2, item)
            }
        }


            // loads the available sticker names
        if (!DeviceUtils.isTelevision(this)) stickerNames.add("add_element")
        listCustomizerAssets(this)["sticker"]!!.forEach {
            Log.d("sticker_nomes", it)
            stickerNames.add(it)
        }

        val viewKit = findViewById<ImageView>(R.id.imageView_kit)
        viewKit.viewTreeObserver.addOnGlobalLayoutListener(
            LayoutListener(viewKit, 5)
        )

        val recyclerView = findViewById<RecyclerView>(R.id.rv_images)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = KitAdapter(this, itemNames, this)
        recyclerView.adapter = adapter

        // Created in code and kept off screen, as the holder of the untinted drawable.
        previewImage = ImageView(this)



        // Legacy immersive flags for the first display; onWindowFocusChanged applies the
        // insets-controller form each time focus returns.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN)
        // Without extras every field here keeps its value: drumSide stays null and drumType keeps
        // whatever the companion held.
        intent.extras?.let { extras ->
            currentItemName = extras.getString("item_name", "customizerKit/crash/crash0.png")
            folderPath = extras.getString("PARAM_PATH_FOLDER", "")
            // Both fields read the same key; only folderPath gets /temp appended below.
            sourceFolderPath = extras.getString("PARAM_PATH_FOLDER", "")
            drumType = extras.getString("DRUM_TYPE", "0")
            drumSide = extras.getInt("drum_side", 0)
        }

        fullColor = Color.WHITE
        topColor = Color.WHITE
        fullColorView?.setBackgroundColor(Color.WHITE)
        topColorView?.setBackgroundColor(Color.WHITE)

        // bottomPanel is a companion field, so onDestroy clears it only while it still belongs to
        // this activity.
        bottomPanel = findViewById(R.id.customize_layer)
        folderPath = "$folderPath/temp"


        imagePickLauncher =
            registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
                uri?.let {
                    try {
                        val inputStream = contentResolver.openInputStream(it)
                        val bitmap = BitmapFactory.decodeStream(inputStream)
                        inputStream?.close()

                        if (bitmap == null) {
                            Toast.makeText(
                                this,
                                getString(R.string.falha_ao_carregar_a_imagem),
                                Toast.LENGTH_LONG
                            ).show()
                            return@let
                        }

                        // Scaled to a fixed 500 by 500 without keeping the aspect ratio, so a 1000
                        // by 500 picture is squeezed to half its width.
                        val circeCrop = Bitmap.createScaledBitmap(bitmap, 500, 500, true)

                        this.originalBitmap = circeCrop
                        contentLayout = findViewById(R.id.content_group_custom)


                        // The preview and the main view share one drawable. applyCircleCrop then
                        // reads the preview and replaces kitImage's image with the crop, leaving
                        // the preview whole.
                        val previewDrawable = BitmapDrawable(resources, originalBitmap)
                        previewImage!!.setImageDrawable(previewDrawable)
                        kitImage!!.setImageDrawable(previewDrawable)
                        applyCircleCrop(kitImage!!)
                        elementType = "custom"
                        // Points at image_original.png under the kit_folder_prefs string.
                        // saveCustomizer replaces this with the file path in the save folder when
                        // drumSide is 0 or 1.
                        this.currentItemName = getString(R.string.kit_folder_prefs) + "/" + "image_original.png"

                        fullColorView?.isClickable = true
                        topColorView?.isClickable = true


                        firstStart = false

                        updateCustomButtonVisibility()
                        // Custom images take no tint, so the color panels are hidden and made
                        // unclickable.
                        setPanelsEnabled(false)
                    } catch (e: Exception) {
                        Toast.makeText(this, getString(R.string.image_load_error), Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }
        cropLauncher =
            registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
                uri?.let {
                    try {
                        val inputStream = contentResolver.openInputStream(it)
                        val bitmap = BitmapFactory.decodeStream(inputStream)
                        inputStream?.close()

                        if (bitmap == null) {
                            Toast.makeText(
                                this,
                                getString(R.string.falha_ao_carregar_a_imagem),
                                Toast.LENGTH_LONG
                            ).show()
                            return@let
                        }

                        val drawable = BitmapDrawable(resources, bitmap)
                        // Type 1 marks a file sticker. An empty path is accepted because
                        // saveCustomizer writes every type-1 sticker to disk and stores the new
                        // file path.
                        addStickerView(drawable, "", 1, 0f, 0f)
                    } catch (e: Exception) {
                        Toast.makeText(this, getString(R.string.error_crop_image), Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }

        // Nothing else calls saveCustomizer: leaving saves the piece and hands the shadow back.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                saveCustomizer(contentLayout!!, kitImage!!)
            }
        })
    }

    /**
     * Runs on every start, so views and listeners are bound again each time. The default load and
     * the saved-config load are guarded by firstStart and configLoaded, so each runs once per
     * instance.
     */
    override fun onStart() {
        super.onStart()
        contentLayout = findViewById<ConstraintLayout>(R.id.content_group_custom)

        kitImage = findViewById<ImageView>(R.id.imageView_kit)
        fullColorView = findViewById<ImageView>(R.id.iv_full_color)
        topColorView = findViewById<ImageView>(R.id.iv_top_color)
        colorPanel = findViewById<ConstraintLayout>(R.id.custom_panel_color)
        gridPanel = findViewById<ConstraintLayout>(R.id.custom_panel_images)

        // Shows the color picker only when elementType is sticker; otherwise it returns to the
        // options layout.
        findViewById<Button>(R.id.btn_sticker_picker).setOnClickListener {
            switchPanelVisibility(elementType == "sticker")
            updateCustomButtonVisibility()

        }

        val btnShape = findViewById<Button>(R.id.shape_picker)
        // Switches between the circle crop and the uncropped image. applyCircleCrop reads
        // previewImage each time, so switching back and forth loses nothing.
        btnShape.setOnClickListener {
            circularMode = !circularMode
            applyCircleCrop(kitImage!!)
            updateCustomButtonVisibility()
        }

        // Tapping the bottom panel returns from the color panel to the image grid.
        bottomPanel!!.setOnClickListener {
            gridPanel?.visibility = View.VISIBLE
            colorPanel?.visibility = View.GONE
        }


        seekBar = findViewById<SeekBar>(R.id.seek_bar)
        SetUtil.setFlag(false)
        seekBar!!.setOnSeekBarChangeListener(SeekBarListener())


        // When the layout has no btn_custom, the image picker is never wired and cannot be opened.
        if (findViewById<Button>(R.id.btn_custom) != null) {
            findViewById<Button>(R.id.btn_custom).setOnClickListener {
                imagePickLauncher.launch(arrayOf("image/png", "image/jpg", "image/jpeg"))
                updateCustomButtonVisibility()
            }
        }


        if (firstStart) {
            firstStart = false
            // A null drumType counts as 1; a non-numeric value throws. Example: in the package
            // checked below, 4 gives tom and 8 gives crash; in any other package, 12 gives crash
            // and 6 gives tom.
            val value = drumType?.let { Integer.parseInt(it) } ?: 1
            if (packageName == "com.example.classicdrum") {
                if (value in 6..11) elementType = "crash"
                else if (value in 2..5) elementType = "tom"
            } else {
                if (value in 7..12) elementType = "crash"
                else if (value in 2..6) elementType = "tom"
            }
            // A value of 1 forces kick whatever the ranges gave. Values outside every range keep
            // the shared companion elementType, and an empty one falls back to crash.
            if (drumType?.let { Integer.parseInt(it) } == 1) elementType = "kick"
            if (elementType.isEmpty()) elementType = "crash"

            var assetStream: InputStream? = null
            var drawable: Drawable?

            if (elementType == "crash") {
                // Index 1 is the first crash entry when add_element holds index 0. On television
                // the list has no add_element, so index 1 is the second crash entry.
                assetStream = this.assets.open(itemNames[1])
                currentItemName = itemNames[1]
            }
            if (elementType == "kick" || elementType == "tom") {
                // Without premium this opens index 2, the tom7 entry moved there in onCreate. With
                // premium it opens index 24, which must exist in the list.
                val index = if(AppPrefs.getInstance(this).isPremium()) 24 else 2
                assetStream = this.assets.open(itemNames[index])
                currentItemName = itemNames[index]
            }
            drawable = Drawable.createFromStream(assetStream, null)
            kitImage?.setImageDrawable(drawable)
            previewImage?.setImageDrawable(drawable)

            // Defina as cores padrão para os círculos de cor
            fullColor = Color.WHITE
            topColor = Color.WHITE

            // Atualize o drawable dos círculos de cor
            val colorCircleDrawable = ContextCompat.getDrawable(this, R.drawable.circle_crash)
            // Both color circles get this one drawable instance here; the config load below gives
            // each circle its own drawable.
            if (drawable != null) {
                colorCircleDrawable?.setTint(Color.WHITE)
            }
            fullColorView?.background = colorCircleDrawable
            topColorView?.background = colorCircleDrawable
        }


        if (!configLoaded) {
            configLoaded = true
            stickerViews.clear()

            // Determina a pasta correta
            var correctFolderPath = folderPath
            // Looks for the side's JSON in the temp folder first, because saves go there, and
            // otherwise falls back to sourceFolderPath. Example: for side 0 with no
            // /d/kit3/temp/customizer.json, the code reads /d/kit3/customizer.json.
            val configFileName =
                if (drumSide != null && drumSide == 0) "customizer.json" else "customizer_r.json"
            val configFilePath = File(folderPath, configFileName)

            if (!configFilePath.exists()) {
                correctFolderPath = sourceFolderPath
            }

            // Carrega o arquivo de configuração da pasta correta
            var fileConfig: File =
                if (drumSide != null && drumSide == 0) File(correctFolderPath, "customizer.json")
                else File(correctFolderPath, "customizer_r.json")

            if (fileConfig.exists()) {
                val reader: Reader = FileReader(fileConfig)
                // A file saved without stickers has no stickers key, so that field reads back
                // null; this is why it is checked below.
                val jsonDataFile = Gson().fromJson(reader, CustomDrumData::class.java)


                // Maps any kitCustomizer segment onto customizerKit, the folder name the assets
                // are listed under in onCreate.
                jsonDataFile.image = jsonDataFile.image.replace("kitCustomizer", "customizerKit")

                if (jsonDataFile.elementType == "custom") {
                    elementType = "custom"
                    // Saved paths point into temp, so /temp is removed when reading from the
                    // source folder. Example: /d/kit3/temp/image_original.png becomes
                    // /d/kit3/image_original.png.
                    val imagePath = if (correctFolderPath == sourceFolderPath) {
                        // Lendo da pasta de origem, remove /temp do caminho
                        jsonDataFile.image.replace("/temp", "")
                    } else {
                        jsonDataFile.image
                    }
                    val imageFile = File(imagePath)
                    val inputStream = FileInputStream(imageFile)
                    originalBitmap = BitmapFactory.decodeStream(inputStream)

                    val drawable = BitmapDrawable(resources, originalBitmap)
                    previewImage?.setImageDrawable(drawable)
                    // applyPreview is false because the preview was set just above; applyElement
                    // then puts this drawable on kitImage and crops it.
                    applyElement(drawable, jsonDataFile.elementType, jsonDataFile.image, false)
                    inputStream.close()
                } else {
                    // Non-custom images are asset paths, so they are opened from assets and passed
                    // with applyPreview true to refill the preview.
                    baseContext.assets.open(jsonDataFile.image).use { stream ->
                        val drawable = Drawable.createFromStream(stream, null)!!
                        applyElement(drawable, jsonDataFile.elementType, jsonDataFile.image, true)
                    }
                }

                elementType = jsonDataFile.elementType

                fullColor = jsonDataFile.full_color
                topColor = jsonDataFile.top_color
                hasShadow = jsonDataFile.hasShadow
                findViewById<CheckBox>(R.id.customizer_no_shadow).isChecked =
                    jsonDataFile.hasShadow
                val colorCircleDrawable = ContextCompat.getDrawable(this, R.drawable.circle_crash)

                colorCircleDrawable?.setTint(jsonDataFile.full_color)
                fullColorView!!.background = colorCircleDrawable
                val colorCircleDrawable2 = ContextCompat.getDrawable(this, R.drawable.circle_crash)

                colorCircleDrawable2?.setTint(jsonDataFile.top_color)
                topColorView!!.background = colorCircleDrawable2

                // applyElement above ran while both colors were still white from the default
                // setup, and a white multiply leaves pixels unchanged. This pass therefore applies
                // the saved colors to an image that is, in effect, untinted.
                if (elementType == "crash") {
                    applyRadialGradient(kitImage!!, jsonDataFile.full_color, jsonDataFile.top_color)
                }
                if (elementType == "tom") {
                    applyMultiplyTint(kitImage!!, jsonDataFile.full_color, jsonDataFile.top_color)
                }
                if (elementType == "kick") {
                    applyMultiplyTint(kitImage!!, jsonDataFile.full_color, jsonDataFile.top_color)
                }
                if (jsonDataFile.stickers != null) {
                    jsonDataFile.stickers?.forEach {
                        val stickerPath = if (correctFolderPath == sourceFolderPath) {
                            // Lendo da pasta de origem, remove /temp do caminho
                            it.value.image.replace("/temp", "")
                        } else {
                            it.value.image
                        }
                        it.value.image = stickerPath
                        it.value.image = it.value.image.replace("kitCustomizer", "customizerKit")

                        var drawable: Drawable? = null
                        // image_type 1 means a file written by saveStickerImage; any other value
                        // means an asset path. A missing file or an asset that cannot be opened
                        // skips that sticker instead of failing the load.
                        if (it.value.image_type == 1) {
                            val imageSticker = File(it.value.image)
                            if (imageSticker.exists()) {
                                FileInputStream(imageSticker).use { stream ->
                                    drawable = Drawable.createFromStream(stream, null)
                                }
                            } else {
                                drawable = null
                            }
                        } else {
                            try {
                                baseContext.assets.open(it.value.image).use { stream ->
                                    drawable = Drawable.createFromStream(stream, null)
                                }
                            } catch (e: Exception) {
                                drawable = null
                            }
                        }
                        if (drawable != null) {
                            addStickerView(
                                drawable!!,
                                it.value.image,
                                it.value.image_type,
                                0f,
                                0f,
                            )

                            // addStickerView placed the sticker with x and y of 0. The saved
                            // transform is set afterwards on the last list entry, which is the one
                            // just added, and then update() is called.
                            stickerViews.last().x = it.value.x
                            stickerViews.last().y = it.value.y
                            stickerViews.last().scaleX = it.value.scale_x
                            stickerViews.last().scaleY = it.value.scale_y
                            stickerViews.last().rotation = it.value.rotation
                            stickerViews.last().alpha = it.value.alpha
                            stickerViews.last().update()
                        }
                    }
                }
                // The reader is closed only after all stickers have been read, because the whole
                // block runs while it is open.
                reader.close()
            }
        }
        leftPanel = findViewById(R.id.left_panel)
        leftPanel!!.setOnClickListener {
            val customPanelColor = findViewById<ConstraintLayout>(R.id.custom_panel_color)

            if(customPanelColor.visibility == View.GONE) {
                colorPanel?.visibility = View.VISIBLE
                gridPanel?.visibility = View.GONE
                // Passing true seeds the picker with fullColor; the right panel passes false,
                // which seeds it with topColor. Both open only while the color panel is hidden.
                setupColorPicker(ColorChangeListener(this, true), true)
            }
        }
        rightPanel = findViewById(R.id.right_panel)
        rightPanel!!.setOnClickListener {
            val customPanelColor = findViewById<ConstraintLayout>(R.id.custom_panel_color)

            if(customPanelColor.visibility == View.GONE) {
                colorPanel?.visibility = View.VISIBLE
                gridPanel?.visibility = View.GONE
                setupColorPicker(ColorChangeListener(this, false), false)
            }
        }


        // This must come after the setOnClickListener calls above, because setting a listener
        // makes a view clickable again and would undo the disabled state.
        if(elementType == "custom") { setPanelsEnabled(false) }

        updateCustomButtonVisibility()
    }
    /**
     * Prepares the shared picker for one of the two colors. It attaches the brightness slider and
     * copies the picker's preference name onto it when one is set. It then sets the starting
     * color, brings the picker to the front and installs the given callback through an adapter.
     * The saveColor button gets a new ButtonClickListener on every call.
     */
    fun setupColorPicker(colorCallback: ObjectFunction, top: Boolean) {
        val settingsPanel = findViewById<ColorPickerView>(R.id.colorPickerView)
        findViewById<Button>(R.id.saveColor).apply {
            this.setOnClickListener(ButtonClickListener(this@KitCustomizerActivity, 0))
        }
        val brightnessSlide = findViewById<BrightnessSlideBar>(R.id.brightnessSlide)
        settingsPanel.attachBrightnessSlider(brightnessSlide)
        if (settingsPanel.getPreferenceName() != null) {
            brightnessSlide.setPreferenceName(settingsPanel.getPreferenceName())
        }
        fullColor?.let {
            if (top) settingsPanel.setInitialColor(it)
        }
        topColor?.let {
            if (!top) settingsPanel.setInitialColor(it)
        }
        switchPanelVisibility(true)
        settingsPanel.setColorListener(ColorListenerAdapter(colorCallback))
    }

    /**
     * Hides the panels by alpha instead of visibility, so they keep their layout space while
     * disabled.
     */
    fun setPanelsEnabled(enabled: Boolean) {
        if(!enabled) {

            leftPanel!!.alpha = 0f
            rightPanel!!.alpha = 0f
            leftPanel!!.isClickable = false
            rightPanel!!.isClickable = false
        }
        else {
            leftPanel!!.alpha = 1f
            rightPanel!!.alpha = 1f
            leftPanel!!.isClickable = true
            rightPanel!!.isClickable = true
        }
    }

    // Mostra o painel do seletor de cor ou volta ao painel de opções
    fun switchPanelVisibility(showColorPicker: Boolean) {
        val optionsLayout = findViewById<ConstraintLayout>(R.id.layout_options)
        val colorPickerLayout = findViewById<ConstraintLayout>(R.id.colorPickerLayout)
        if (showColorPicker) {
            colorPickerLayout.alpha = 1f
            colorPickerLayout.visibility = View.VISIBLE
            colorPickerLayout.bringToFront()
        }
        else {
            optionsLayout.alpha = 1f
            colorPickerLayout.alpha = 0f
            optionsLayout.visibility = View.VISIBLE
            colorPickerLayout.visibility = View.GONE
            optionsLayout.bringToFront()
        }
    }

    /**
     * Applied again on every focus gain; bars that the user swipes in appear only for a short
     * time.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            WindowCompat.setDecorFitsSystemWindows(this.window, false)
            val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
            windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

            // Display cutout modes exist only from API 28, so drawing into the short-edge cutout
            // is set only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                this.window.attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                this.window.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                )
            }
        }
    }

    /**
     * Builds a 273 by 273 sticker and places it in contentLayout. The StickerView is appended to
     * the shared stickerViews first, and its ImageView is created afterwards. Callers such as the
     * config load then use stickerViews.last() to apply a saved transform. Example: a 100 by 50
     * image is stretched to 273 by 273 without filtering.
     */
    fun addStickerView(drawable: Drawable, path: String, imageType: Int, px: Float, py: Float) {
        // Define a drawable bounds para 273 px
        val targetPx = 273
        // drawableToBitmap either ignores these bounds, for a BitmapDrawable, or resets them to
        // the intrinsic size, so only the scaling below sets the final size.
        drawable.setBounds(0, 0, targetPx, targetPx)

        // Redimensiona o bitmap interno
        val inBitmap = drawableToBitmap(drawable)
        val resized = Bitmap.createScaledBitmap(inBitmap, targetPx, targetPx, false)
        val resizedDrawable = BitmapDrawable(resources, resized)

        stickerViews += StickerView(resizedDrawable, this, contentLayout!!, path, imageType, px, py)
        val newSticker = stickerViews.last()

        // Cria e configura o ImageView da sticker
        newSticker.imageView = ImageView(newSticker.activity)
        // The generated id is also the sticker's key in the saved JSON.
        newSticker.imageView!!.id = View.generateViewId()
        newSticker.viewId = newSticker.imageView!!.id
        newSticker.imageView!!.setImageDrawable(newSticker.drawable)
        newSticker.imageView!!.alpha = newSticker.alpha
        newSticker.imageView!!.elevation = 30f
        val container = newSticker.container
        container.addView(newSticker.imageView)

        // Prende o ImageView às quatro bordas do container e posiciona pelo bias
        val constraintSet = ConstraintSet()
        constraintSet.clone(container)
        // 3, 4, 6 and 7 are ConstraintSet's TOP, BOTTOM, START and END. With all four edges bound,
        // the bias values, between 0 and 1, place the sticker inside the container.
        constraintSet.connect(newSticker.imageView!!.id, 3, ConstraintSet.PARENT_ID, 3)
        constraintSet.connect(newSticker.imageView!!.id, 4, ConstraintSet.PARENT_ID, 4)
        constraintSet.connect(newSticker.imageView!!.id, 6, ConstraintSet.PARENT_ID, 6)
        constraintSet.connect(newSticker.imageView!!.id, 7, ConstraintSet.PARENT_ID, 7)
        constraintSet.getConstraint(newSticker.imageView!!.id).layout.horizontalBias = newSticker.x
        constraintSet.getConstraint(newSticker.imageView!!.id).layout.verticalBias = newSticker.y
        constraintSet.applyTo(container)
        container.setConstraintSet(null)
        container.requestLayout()
        newSticker.currentDrawable = newSticker.imageView!!.drawable

        // Posicionamento e transformação
        newSticker.imageView!!.let { imageView ->
            imageView.bringToFront()
            newSticker.scaleX = imageView.scaleX
            newSticker.scaleY = imageView.scaleY
            val touchAngle = FloatHolder()
            // Treats the sticker's rotation as radians and converts it to degrees for the view.
            imageView.rotation = Math.toDegrees(newSticker.rotation.toDouble()).toFloat()
            val stickerTransformHandler = GestureHandler(
                StickerGestureCallback(newSticker, imageView, container, 27)
            )
            // These holders are created anew for each sticker, so its touch listener keeps its own
            // pointer and gesture state between events.
            val startPoint = ObjectHolder()
            val lastPoint = ObjectHolder()
            val startMidPoint = ObjectHolder()
            val lastMidPoint = ObjectHolder()
            val touchDistance = FloatHolder()
            val activePointer = ObjectHolder()
            imageView.setOnTouchListener(
                StickerTouchListener(
                    newSticker.activity,
                    imageView,
                    stickerTransformHandler,
                    newSticker,
                    activePointer,
                    touchAngle,
                    touchDistance,
                    container,
                    startPoint,
                    lastPoint,
                    startMidPoint,
                    lastMidPoint
                )
            )
            // On television, generic motion and key events go to the same gesture handler as
            // touch, and the new sticker takes focus so that key presses reach it.
            if (DeviceUtils.isTelevision(newSticker.activity)) {
                imageView.setOnGenericMotionListener(StickerMotionListener(stickerTransformHandler))
                imageView.isFocusable = true
                imageView.isFocusableInTouchMode = true
                imageView.requestFocus()
                imageView.setOnKeyListener(
                    StickerKeyListener(
                        stickerTransformHandler,
                        imageView,
                        newSticker
                    )
                )
            }
        }
        Handler(Looper.getMainLooper()).postDelayed(ResetRunnable(this, 4), 200)
    }

    /**
     * Reads previewImage rather than view, so repeated calls never crop an image that is already
     * cropped. If the preview has no drawable and circular mode is on, view is left as it is.
     */
    fun applyCircleCrop(view: ImageView) {
        val bitmap = previewImage!!.drawable?.let { drawableToBitmap(it) }

        if (circularMode) {
            if (bitmap != null) {
                // Cropa a imagem para ficar quadrada
                val size = Math.min(bitmap.width, bitmap.height)
                // Centers the square crop. Example: 800 by 600 gives size 600, xOffset 100 and
                // yOffset 0.
                val xOffset = (bitmap.width - size) / 2
                val yOffset = (bitmap.height - size) / 2
                val croppedBitmap = Bitmap.createBitmap(bitmap, xOffset, yOffset, size, size)

                // Cria bitmap recortado em formato circular
                val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(output)
                val paint = Paint().apply {
                    isAntiAlias = true
                }
                val rect = Rect(0, 0, size, size)
                // The oval marks the area to keep. SRC_IN then draws the bitmap only where the
                // oval was painted, so the corners stay transparent.
                canvas.drawOval(RectF(rect), paint)
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                canvas.drawBitmap(croppedBitmap, rect, rect, paint)

                view.setImageBitmap(output)
            }
        } else {
            // Mostra a imagem original quadrada (sem crop circular)
            view.setImageBitmap(bitmap)
        }
    }

    fun refreshMainImage() {
        // Atualiza o desenho da view principal com o conteúdo atual do previewImage
        val bitmapPreview = previewImage!!.drawable?.let { drawableToBitmap(it) }

        kitImage!!.setImageDrawable(previewImage!!.drawable)  // Força a view principal a usar o preview atualizado

       // Se elementType não for "custom", reaplicar aqui
        if (elementType != "custom" && bitmapPreview != null) {
            val kitNameOrPath = currentItemName!!
            applyElement(kitImage!!.drawable!!, "", kitNameOrPath, false)
        }

    }

    /**
     * An empty elementTypeNew keeps the current type, and currentItemName always takes
     * kitNameOrPath. kitImage is reset to previewImage's drawable before tinting, so each tint
     * starts from the untinted image instead of multiplying over the previous one. The tint
     * branches assert that fullColor and topColor are set.
     */
    fun applyElement(
        drawable: Drawable,
        elementTypeNew: String = "",
        kitNameOrPath: String,
        applyPreview: Boolean
        ) {
        if (applyPreview) previewImage!!.setImageDrawable(drawable)

        kitImage!!.setImageDrawable(previewImage!!.drawable)

        currentItemName = kitNameOrPath
        if (elementTypeNew != "") elementType = elementTypeNew
        if (elementType == "custom") {
            // For custom, the given drawable is set first; applyCircleCrop then replaces it with a
            // crop of previewImage.
            kitImage!!.setImageDrawable(drawable)
            updateCustomButtonVisibility()
            applyCircleCrop(kitImage!!)
        } else if(elementType == "crash") {
            applyRadialGradient(kitImage!!, fullColor!!, topColor!!)
        }
        else  {
            applyMultiplyTint(kitImage!!, fullColor!!, topColor!!)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A newer instance may already have set these companion fields, so they are cleared only
        // while they still belong to this activity.
        if (bottomPanel?.context === this) {
            bottomPanel = null
            colorPanel = null
            gridPanel = null
            seekBar = null
        }
        // Removes only the stickers created by this instance, so another instance's entries stay
        // in the shared list.
        stickerViews.removeAll { it.activity === this }
    }

    fun updateCustomButtonVisibility() {
        val customButton = findViewById<Button>(R.id.shape_picker)
        customButton.visibility = if (elementType == "custom") View.VISIBLE else View.GONE
    }

    /**
     * Flattens the container, with the base image and the stickers, into a bitmap the size of
     * drawImageCustom, masked by that view's own pixels. It then saves the PNGs for the current
     * side, removes other files from the folder, writes the JSON and finishes with RESULT_OK and
     * the shadow flag. An exception while writing the JSON finishes with RESULT_CANCELED instead.
     */
    fun saveCustomizer(
        container: ConstraintLayout,
        drawImageCustom: ImageView
    ) {
        val checkbox = findViewById<CheckBox>(R.id.customizer_no_shadow)
        hasShadow = checkbox.isChecked

        for (sticker in stickerViews) {
            SetUtil.recycle(sticker)
        }

        // Recorta o container no tamanho do ImageView
        val bounds = Rect()
        // Only the rect's size is used. The offset below treats the ImageView as centered in the
        // container. Example: a 1000 by 800 container with a 600 by 600 image shifts the drawing
        // by -200, -100.
        drawImageCustom.getDrawingRect(bounds)
        val cropWidth = bounds.width()
        val cropHeight = bounds.height()

        val croppedBitmap = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888).apply {
            // Desenha o container centralizado na área de recorte
            Canvas(this).apply {
                save()
                translate(
                    -((container.width - bounds.width()) / 2).toFloat(),
                    -((container.height - bounds.height()) / 2).toFloat()
                )
                container.draw(this)
                restore()
            }

            // Usa o ImageView como máscara (DST_IN)
            val resultBitmap = Bitmap.createBitmap(drawImageCustom.width, drawImageCustom.height, Bitmap.Config.ARGB_8888)
            val resultCanvas = Canvas(resultBitmap)
            drawImageCustom.draw(resultCanvas)

            val paint = Paint().apply {
                xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            }

            Canvas(this).drawBitmap(resultBitmap, 0f, 0f, paint)
        }

        // Salva os arquivos de imagem
        val dir = "$folderPath"
        // For a custom image, side 0 also keeps the untinted source as image_original.png and
        // points currentItemName at it, so the JSON refers to the saved file.
        if(elementType == "custom") {
            if(drumSide != null && drumSide == 0) {
                croppedBitmap?.let { bitmap ->
                    saveScaledBitmap(originalBitmap!!, "$dir/image_original.png")
                }
                currentItemName = "$dir/image_original.png"
            }
        }
        // Side 0 writes image.png and side 1 writes image_r.png, each scaled to 512 by 512 by
        // saveScaledBitmap.
        if(drumSide != null && drumSide == 0) croppedBitmap?.let { bitmap ->saveScaledBitmap(bitmap, "$dir/image.png") }

        if(elementType == "custom") {
            if(drumSide != null && drumSide == 1) {
                croppedBitmap?.let { bitmap ->
                    saveScaledBitmap(originalBitmap!!, "$dir/image_original_r.png")
                }
                currentItemName = "$dir/image_original_r.png"
            }
        }
        if(drumSide != null && drumSide == 1) croppedBitmap?.let { bitmap ->saveScaledBitmap(bitmap, "$dir/image_r.png") }

        // The label lets a sticker without a path leave only the JSON step while the rest of the
        // method still runs.
        run saveJson@{
            try {
                val directory = File(dir)
                if(directory.exists()) {

                    // Keeps the listed names and deletes every other plain file in the folder. The
                    // current side's JSON is not in its own list, so it is deleted here and
                    // written again below, while the other side's JSON is kept.
                    val includedFiles =
                        if (drumSide != null && drumSide == 0) listOf("desc", "image.png", "image_original.png", "sound.mp3", "image_r.png", "image_original_r.png", "customizer_r.json")
                        else listOf("desc", "image.png", "image_original.png", "sound.mp3", "image_r.png", "image_original_r.png", "customizer.json")

                    if (directory.exists() && directory.isDirectory) {
                        directory.listFiles()?.forEach { file ->
                            if (file.isFile && !includedFiles.contains(file.name) &&
                                !file.isDirectory) {
                                file.delete()
                            }
                        }
                    }

                }

                // The side's sticker folder is removed before the type-1 stickers are written
                // again, so files from deleted stickers do not build up.
                if (drumSide != null && drumSide == 0) {
                    File("$dir/stickers").deleteRecursively()
                }
                else {
                    File("$dir/stickers_r").deleteRecursively()
                }

                var stickers = ""
                var jsonDataFile = "{"
                if(stickerViews.isNotEmpty()) {
                    stickers = "\"stickers\":{"
                    for(sticker in stickerViews) {
                        // Type-1 stickers are encoded again from their current drawable into the
                        // side's folder and take the new absolute path; asset stickers keep their
                        // asset path.
                        if(sticker.type == 1) {
                            if (drumSide != null && drumSide == 0) sticker.path = saveStickerImage(sticker.currentDrawable!!, "$dir/stickers")!!
                            else sticker.path = saveStickerImage(sticker.currentDrawable!!, "$dir/stickers_r")!!
                        }

                        // A sticker whose path is null stops the JSON write. The images saved
                        // above remain, and the method still ends with RESULT_OK below.
                        sticker.path?.let { path ->
                            stickers += "\"${sticker.viewId}\": {"
                            stickers += "\"image\":\"${sticker.path}\","
                            stickers += "\"image_type\":${sticker.type},"
                            // alpha is written as a quoted string, while x, y, rotation and the
                            // scales are written as plain numbers.
                            stickers += "\"alpha\":\"${sticker.alpha}\","
                            stickers += "\"x\":${sticker.x},"
                            stickers += "\"y\":${sticker.y},"
                            stickers += "\"rotation\":${sticker.rotation},"
                            stickers += "\"scale_x\":${sticker.scaleX},"
                            stickers += "\"scale_y\":${sticker.scaleY}},"
                        } ?: run {
                            // Sticker sem caminho: não grava o json
                            return@saveJson
                        }

                    }
                    // Each entry ends with a comma, and dropLast removes the last one before the
                    // object is closed. Example: two stickers give "stickers":{"12": {…},"13":
                    // {…}}.
                    stickers = stickers.dropLast(1) + "}"
                }

                jsonDataFile += "\"elementType\":\"$elementType\","
                jsonDataFile += "\"image\":\"$currentItemName\","
                // hasShadow is written as a quoted string, and the colors as signed ARGB integers,
                // where white is -1.
                jsonDataFile += "\"hasShadow\": \"$hasShadow\","
                jsonDataFile += "\"full_color\": $fullColor,"
                jsonDataFile += "\"top_color\": $topColor}"
                // When there are stickers, the closing brace is dropped and the stickers object is
                // appended. Example: {…,"top_color": -1} becomes {…,"top_color": -1,
                // "stickers":{…}}.
                if(stickers != "") jsonDataFile = jsonDataFile.dropLast(1) + ", $stickers}"

                // Side 0 writes customizer.json; any other drumSide, including null, writes
                // customizer_r.json, matching the name onStart loads.
                val fosJson: FileOutputStream =
                    if (drumSide != null && drumSide == 0) FileOutputStream(File("$dir/customizer.json"))
                    else FileOutputStream(File("$dir/customizer_r.json"))

                val outWriter = OutputStreamWriter(fosJson)
                outWriter.write(jsonDataFile)
                outWriter.flush()
                outWriter.close()
                fosJson.close()

            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("error", "Error while saving customizer.json: ${e.message}")
                setResult(RESULT_CANCELED)
                finish()
                return
            }
        }

        // The shadow flag goes back to the caller as the only extra of the result.
        val intent = Intent()
        intent.putExtra("shadow", hasShadow)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * These members are shared by every instance and can be reached from outside the class. The
     * views stored here are cleared in onDestroy only by the activity they belong to.
     */
    companion object {

        var bottomPanel: ConstraintLayout? = null
        var colorPanel: ConstraintLayout? = null
        var gridPanel: ConstraintLayout? = null


        var defaultScale: Int = 100

        /**
         * Compared with crash, tom, kick, custom and sticker. It decides which tint applyElement
         * uses and is saved as the JSON elementType.
         */
        var elementType = ""
        /**
         * Tints a tom or kick image: the edge area takes backColor and a central circle takes
         * circleColor, multiplied over the original. Both colors are made opaque, and their own
         * alpha is dropped.
         */
        fun applyMultiplyTint(view: ImageView, backColor: Int, circleColor: Int) {
            val originalDrawable = view.drawable?.let { drawableToBitmap(it) } ?: return
            val width = originalDrawable.width
            val height = originalDrawable.height
            val centerX = (width / 2).toFloat()
            val centerY = (height / 2).toFloat()
            // Example: a 500 by 400 bitmap gives center (250, 200), radius 200, and a colored
            // circle of radius 178.
            val radius = ((if (width > height) height else width) / 2).toFloat()

            val tintedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val tintCanvas = Canvas(tintedBitmap)
            val tintPaint = Paint()

            // Aplica a cor de fundo (ao redor)
            tintPaint.color = Color.argb(
                255,
                Color.red(backColor),
                Color.green(backColor),
                Color.blue(backColor)
            )
            tintCanvas.drawRect(Rect(0, 0, width, height), tintPaint)

            // Aplica a cor do círculo central
            tintPaint.color = Color.argb(
                255,
                Color.red(circleColor),
                Color.green(circleColor),
                Color.blue(circleColor)
            )
            // 0.89 aplica a cor apenas no círculo com 89% do raio, deixando a borda sem boost de cor.
            tintCanvas.drawCircle(centerX, centerY, radius * 0.89f, tintPaint)

            // Usa MULTIPLY para aplicar a máscara de tintura sobre o original
            tintPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
            tintCanvas.drawBitmap(originalDrawable, 0f, 0f, tintPaint)

            // Atualiza o ImageView com o resultado tintado
            view.setImageBitmap(tintedBitmap)
        }
        /**
         * Tints a crash image with a radial blend from circleColor to backColor, multiplied over
         * the original. A small central circle is then drawn back untinted.
         */
        fun applyRadialGradient(view: ImageView, backColor: Int, circleColor: Int) {
            val originalDrawable = view.drawable?.let { drawableToBitmap(it) } ?: return
            val width = originalDrawable.width
            val height = originalDrawable.height

            val tintedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val tintCanvas = Canvas(tintedBitmap)

            val centerX = (width / 2).toFloat()
            val centerY = (height / 2).toFloat()

            // Cria um shader de gradiente radial
            val gradient = RadialGradient(
                centerX,
                centerY,
                180f,
                Color.rgb(
                    Color.red(circleColor),
                    Color.green(circleColor),
                    Color.blue(circleColor)
                ),
                Color.rgb(
                    Color.red(backColor),
                    Color.green(backColor),
                    Color.blue(backColor)
                ),
                Shader.TileMode.CLAMP
            )

            val tilePaint = Paint().apply {
                shader = gradient
            }
            tintCanvas.drawRect(
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                tilePaint
            )

            val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)

            val paint = Paint()
            canvas.drawBitmap(originalDrawable, 0f, 0f, paint)

            // Aplicar MULTIPLY no original
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
            // The original is the destination here, and the gradient is opaque, so the original's
            // alpha is kept as in applyMultiplyTint.
            canvas.drawBitmap(tintedBitmap, 0f, 0f, paint)


            val snareBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val snareCanvas = Canvas(snareBitmap)

            // Draw a small white circle at the center
            val snarePaint = Paint(Paint.ANTI_ALIAS_FLAG)
            snarePaint.color = Color.WHITE
            // The radius is 4 percent of the width. Example: a 500 px wide bitmap gets a 20 px
            // circle.
            snareCanvas.drawCircle(centerX, centerY, width * 0.04f, snarePaint)

            // Use SRC_IN mode to draw the original image only inside the snare circle
            val tintPaint2 = Paint()
            tintPaint2.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            // SRC_IN draws the original only where the white circle was painted, giving an
            // untinted disc of the original.
            snareCanvas.drawBitmap(originalDrawable, 0f, 0f, tintPaint2)

            // Combine the snare canvas with the tinted image canvas
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
            // SRC_OVER places that disc over the tinted result, so the center shows the original
            // colors.
            canvas.drawBitmap(snareBitmap, 0f, 0f, paint)

            view.setImageBitmap(result)
        }

        var seekBar: SeekBar? = null

        var drumType: String? = null

        /**
         * Every live sticker in creation order. addStickerView appends to it, onCreate and the
         * config load clear it, onDestroy removes this instance's entries, and saveCustomizer
         * iterates over it.
         */
        val stickerViews: ArrayList<StickerView> = ArrayList()

        /**
         * Maps each subfolder of customizerKit to the full asset paths of its entries. Example: a
         * crash folder holding crash0.png yields crash to [customizerKit/crash/crash0.png]. An
         * IOException stops the walk and returns whatever was gathered up to that point.
         */
        fun listCustomizerAssets(context: KitCustomizerActivity): Map<String, List<String>> {
            val assetManager = context.assets
            val result = mutableMapOf<String, List<String>>()

            try {
                // Lista todas as pastas em assets/customizerKit
                // The folder's entries are its subfolders; a list that names files by their path
                // below the folder counts each subfolder once.
                val drumTypes = assetManager.list("customizerKit")?.map { it.substringBefore('/') }?.distinct() ?: return result
                for (type in drumTypes) {
                    val typePath = "customizerKit/$type"
                    // A type folder for which list returns null is left out of the map.
                    val subItems = assetManager.list(typePath) ?: continue
                    result[type] =
                        subItems.map { "$typePath/$it" } // assets/customizerKit/<tipo>/arquivo.ext
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return result
        }

        /**
         * A BitmapDrawable returns its own bitmap rather than a copy, so changes to the result
         * show in the drawable. Other drawables are drawn at their intrinsic size, and a size that
         * is not positive becomes 1, so a drawable without a size becomes a 1 by 1 bitmap. This
         * also changes the drawable's bounds.
         */
        fun drawableToBitmap(drawable: Drawable): Bitmap {
            if (drawable is BitmapDrawable) {
                return drawable.bitmap
            }

            val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
            val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
            val config = Bitmap.Config.ARGB_8888
            val bitmap = Bitmap.createBitmap(width, height, config)

            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)

            return bitmap
        }
        /**
         * Writes the drawable as a PNG named by the hex SHA-256 of the bitmap's string form, 64
         * hex characters plus .png, and returns the file's absolute path. Any exception is printed
         * and null is returned. mkdir creates only the last level of the folder path.
         */
        fun saveStickerImage(drawable: Drawable, path: String): String? {
            try {
                var bitmap = drawableToBitmap(drawable)

                val dir = File(path)
                if (!dir.exists())
                    dir.mkdir()

                val aux: String = bitmap.toString()
                val digest = MessageDigest.getInstance("SHA-256")
                val hashBytes = digest.digest(aux.toByteArray())
                val hexHash = hashBytes.joinToString("") { "%02x".format(it) }
                val ss = "$hexHash.png"

                val mypath = File(path, ss)
                val fos = FileOutputStream(mypath)

                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)

                fos.flush()
                fos.close()

                return mypath.absolutePath
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }


        /**
         * Always writes a 512 by 512 PNG and stretches input that is not square. Example: a 600 by
         * 400 bitmap is scaled by about 0.85 in width and 1.28 in height. Errors are printed and
         * otherwise ignored.
         */
        fun saveScaledBitmap(bitmap: Bitmap, path: String) {
            try {
                val size = 512
                val resizedBitmap = Bitmap.createScaledBitmap(bitmap, size, size, true)

                val mypath = File(path)
                if (!mypath.exists()) {
                    mypath.createNewFile()
                }
                val fos = FileOutputStream(mypath)
                resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
                fos.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        var kitIndex = 0

    }
}
