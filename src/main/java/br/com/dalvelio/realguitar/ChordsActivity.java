/*
 * Shows a chord-pad screen on an AndEngine game activity. It loads a background and six string
 * samples for the instrument chosen by Tipos.getTipoEscolhido(), then builds a scene with a
 * header, 42 pads, a key button and a power-chord toggle. The engine calls onLoadEngine,
 * onLoadResources and onLoadScene in that order, and each stage fills fields the next one reads:
 * camera and metrics, then textureRegionsChords and sons. On every key or power-chord change,
 * ChordsController supplies the old and new key and chord sprites, and atualizaChords swaps them
 * in the scene on the update thread. Custom chord indices are copied from shared preferences into
 * CustomPrefs on load and again on each later resume.
 */
package br.com.dalvelio.realguitar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.appbrain.AppBrain;

import java.io.IOException;

import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

/**
 * Implements the ChordsActions and Animate callbacks (voltar, mudarKey, mudarPowerChord,
 * animateSprite); onLoadScene hands this instance to PadChords as its base.
 */
public class ChordsActivity extends LayoutGameActivity implements ChordsActions, Animate {
	/**
	 * Static, so it is shared by every instance; fechar dereferences it, so setRealGuitarActivity
	 * must have been called before the exit menu item is used.
	 */
	private static RealGuitarActivity realGuitarActivity;
	/**
	 * carregandoPrimeiraVez stays true until the first atualizaChords runnable runs on the update
	 * thread, so onResume does not refresh a scene that has not been built yet; isPowerChords
	 * starts from the instrument type and is flipped by mudarPowerChord.
	 */
	private boolean isPowerChords, carregandoPrimeiraVez = true;
	private TextureRegionsChords textureRegionsChords;
	private ChordsController chordsController;
	private ObjetosChords objetosChords;
	private String[] arrayKeys;
	private Scene scene;
	private Sons sons;
	/**
	 * Index into arrayKeys that is passed to ChordsController.mudarKey; onLoadScene sets it to 7,
	 * and the value 12 gets special handling in atualizaChords and mudarPowerChord.
	 */
	private int key;
	private Camera camera;
	/**
	 * Filled in onLoadEngine; the pixel size sets the camera and the density is passed to
	 * ObjetosChords.
	 */
	private DisplayMetrics metrics;

	@Override
	public Engine onLoadEngine() {
		// The ad SDK is initialised here because this is the first engine callback to run.
		AppBrain.init(this);
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// The camera spans the whole display in pixels, so scene coordinates equal screen pixels;
		// for example, an 800x480 display gives an 800x480 camera, and RatioResolutionPolicy keeps
		// that 5:3 ratio.
		camera = new Camera(0, 0, metrics.widthPixels, metrics.heightPixels);
		// Sound must be enabled here, otherwise mEngine.getSoundManager() has nothing to load the
		// string samples into in onLoadResources.
		EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(camera.getWidth(), camera.getHeight()), this.camera).setNeedsSound(true);
		// Android thread priorities run from -20 (highest) to 19, so -19 places the engine update
		// thread near the top.
		engineOptions.setUpdateThreadPriority(-19);
		Engine eng = new Engine(engineOptions);
		
		try {
			// The multitouch controller is only installed when the device reports support; if a
			// MultiTouchException occurs, the engine keeps its default touch controller.
			if(MultiTouch.isSupported(this)) {
				eng.setTouchController(new MultiTouchController());
			}
		} catch (final MultiTouchException e) {
			
		}
		
		return eng;
	}

	@Override
	public void onLoadResources() {
		textureRegionsChords = new TextureRegionsChords();
		// Runs after onLoadEngine, so mEngine and its sound manager already exist.
		sons = new Sons(mEngine.getSoundManager(), null);
		arrayKeys = getResources().getStringArray(R.array.keys);
		// Both base paths must be set before any createFromAsset or createSoundFromAsset call,
		// because the names below are relative; "cabecalho.png" resolves to gfx/cabecalho.png.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		SoundFactory.setAssetBasePath("sfx/");
				
		// Header regions are packed side by side by x offset (0, 1, 600, 672) in a 1024x128 atlas,
		// so resizing one image means shifting the offsets of the ones after it.
		final BitmapTextureAtlas cabecalhoTextureAtlas = new BitmapTextureAtlas(1024, 128, TextureOptions.BILINEAR);
        textureRegionsChords.setCabecalho(BitmapTextureAtlasTextureRegionFactory.createFromAsset(cabecalhoTextureAtlas, this, "cabecalho.png", 0, 0));
        textureRegionsChords.setLogo(BitmapTextureAtlasTextureRegionFactory.createFromAsset(cabecalhoTextureAtlas, this, "logo.png", 1, 0));
        textureRegionsChords.setBotaoVoltar(BitmapTextureAtlasTextureRegionFactory.createFromAsset(cabecalhoTextureAtlas, this, "bt_voltar.png", 600, 0));
        textureRegionsChords.setBrilho(BitmapTextureAtlasTextureRegionFactory.createFromAsset(cabecalhoTextureAtlas, this, "brilho.png", 672, 0));
                
        final BitmapTextureAtlas fundoTextureAtlas = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR);
        // Only values 0, 1 and 2 assign a background and samples; with any other value neither is
        // set, and isPowerChords keeps its field default of false.
        switch (Tipos.getTipoEscolhido()) {
			case 0:
				textureRegionsChords.setFundo(BitmapTextureAtlasTextureRegionFactory.createFromAsset(fundoTextureAtlas, this, "fundo_chords_violao.jpg", 0, 0));
				
				// All six samples share one try block, so an IOException on one sample skips the
				// remaining ones while the samples already set stay in place.
				try {
					sons.setCorda1(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), ChordsActivity.this, "violao_1.ogg"));
					sons.setCorda2(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), ChordsActivity.this, "violao_2.ogg"));
					sons.setCorda3(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), ChordsActivity.this, "violao_3.ogg"));
					sons.setCorda4(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), ChordsActivity.this, "violao_4.ogg"));
					sons.setCorda5(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), ChordsActivity.this, "violao_5.ogg"));
					sons.setCorda6(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), ChordsActivity.this, "violao_6.ogg"));
				} catch (final IOException e) {
					
				}
				// Power chords start off for types 0 and 1 and on for type 2; montarTela uses this
				// to decide which toggle sprite to attach.
				isPowerChords = false;
				break;
			case 1:
				textureRegionsChords.setFundo(BitmapTextureAtlasTextureRegionFactory.createFromAsset(fundoTextureAtlas, this, "fundo_chords_fender.jpg", 0, 0));
				
				try {
					sons.setCorda1(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), ChordsActivity.this, "fender_1.ogg"));
					sons.setCorda2(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), ChordsActivity.this, "fender_2.ogg"));
					sons.setCorda3(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), ChordsActivity.this, "fender_3.ogg"));
					sons.setCorda4(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), ChordsActivity.this, "fender_4.ogg"));
					sons.setCorda5(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), ChordsActivity.this, "fender_5.ogg"));
					sons.setCorda6(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), ChordsActivity.this, "fender_6.ogg"));
				} catch (final IOException e) {
					
				}
				isPowerChords = false;
				break;
			case 2:
				textureRegionsChords.setFundo(BitmapTextureAtlasTextureRegionFactory.createFromAsset(fundoTextureAtlas, this, "fundo_chords_gibson.jpg", 0, 0));
				
				try {
					sons.setCorda1(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), ChordsActivity.this, "gibson_1.ogg"));
					sons.setCorda2(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), ChordsActivity.this, "gibson_2.ogg"));
					sons.setCorda3(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), ChordsActivity.this, "gibson_3.ogg"));
					sons.setCorda4(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), ChordsActivity.this, "gibson_4.ogg"));
					sons.setCorda5(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), ChordsActivity.this, "gibson_5.ogg"));
					sons.setCorda6(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), ChordsActivity.this, "gibson_6.ogg"));
				} catch (final IOException e) {
					
				}
				isPowerChords = true;
				break;
		}
        
        // 48 chord images (12 roots, each as plain, Menor, Dim and 5) are laid out five per row in
        // 100-pixel columns, with rows about 51 pixels apart, across ten rows of a 512x512 atlas.
        final BitmapTextureAtlas chordsTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);
        textureRegionsChords.setChordC(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_c.png", 0, 0));
        textureRegionsChords.setChordCMenor(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_c_m.png", 100, 0));
        textureRegionsChords.setChordCDim(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_c_dim.png", 200, 0));
        textureRegionsChords.setChordC5(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_c_5.png", 300, 0));
        textureRegionsChords.setChordCSharp(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_c_sharp.png", 400, 0));
        textureRegionsChords.setChordCSharpMenor(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_c_sharp_m.png", 0, 51));
        textureRegionsChords.setChordCSharpDim(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_c_sharp_dim.png", 100, 51));
        textureRegionsChords.setChordCSharp5(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_c_sharp_5.png", 200, 51));
        textureRegionsChords.setChordD(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_d.png", 300, 51));
        textureRegionsChords.setChordDMenor(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_d_m.png", 400, 51));
        textureRegionsChords.setChordDDim(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_d_dim.png", 0, 102));
        textureRegionsChords.setChordD5(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_d_5.png", 100, 102));
        textureRegionsChords.setChordDSharp(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_d_sharp.png", 200, 102));
        textureRegionsChords.setChordDSharpMenor(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_d_sharp_m.png", 300, 102));
        textureRegionsChords.setChordDSharpDim(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_d_sharp_dim.png", 400, 102));
        textureRegionsChords.setChordDSharp5(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_d_sharp_5.png", 0, 153));
        textureRegionsChords.setChordE(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_e.png", 100, 153));
        textureRegionsChords.setChordEMenor(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_e_m.png", 200, 153));
        textureRegionsChords.setChordEDim(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_e_dim.png", 300, 153));
        textureRegionsChords.setChordE5(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_e_5.png", 400, 153));
        textureRegionsChords.setChordF(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_f.png", 0, 204));
        textureRegionsChords.setChordFMenor(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_f_m.png", 100, 204));
        textureRegionsChords.setChordFDim(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_f_dim.png", 200, 204));
        textureRegionsChords.setChordF5(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_f_5.png", 300, 204));
        textureRegionsChords.setChordFSharp(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_f_sharp.png", 400, 204));
        textureRegionsChords.setChordFSharpMenor(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_f_sharp_m.png", 0, 255));
        textureRegionsChords.setChordFSharpDim(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_f_sharp_dim.png", 100, 255));
        textureRegionsChords.setChordFSharp5(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_f_sharp_5.png", 200, 255));
        textureRegionsChords.setChordG(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_g.png", 300, 255));
        textureRegionsChords.setChordGMenor(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_g_m.png", 400, 255));
        textureRegionsChords.setChordGDim(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_g_dim.png", 0, 306));
        textureRegionsChords.setChordG5(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_g_5.png", 100, 306));
        textureRegionsChords.setChordGSharp(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_g_sharp.png", 200, 306));
        textureRegionsChords.setChordGSharpMenor(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_g_sharp_m.png", 300, 306));
        textureRegionsChords.setChordGSharpDim(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_g_sharp_dim.png", 400, 306));
        textureRegionsChords.setChordGSharp5(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_g_sharp_5.png", 0, 357));
        textureRegionsChords.setChordA(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_a.png", 100, 357));
        textureRegionsChords.setChordAMenor(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_a_m.png", 200, 357));
        textureRegionsChords.setChordADim(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_a_dim.png", 300, 357));
        textureRegionsChords.setChordA5(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_a_5.png", 400, 357));
        textureRegionsChords.setChordASharp(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_a_sharp.png", 0, 408));
        textureRegionsChords.setChordASharpMenor(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_a_sharp_m.png", 100, 408));
        textureRegionsChords.setChordASharpDim(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_a_sharp_dim.png", 200, 408));
        textureRegionsChords.setChordASharp5(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_a_sharp_5.png", 300, 408));
        textureRegionsChords.setChordB(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_b.png", 400, 408));
        textureRegionsChords.setChordBMenor(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_b_m.png", 0, 458));
        textureRegionsChords.setChordBDim(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_b_dim.png", 100, 458));
        textureRegionsChords.setChordB5(BitmapTextureAtlasTextureRegionFactory.createFromAsset(chordsTextureAtlas, this, "chord_b_5.png", 200, 458));
        
        // The twelve key labels sit in three 150-pixel columns with rows 48 apart; below them, the
        // key button, the two power-chord toggles and the custom key image are stacked at x 0 in
        // 54-pixel steps from y 200.
        final BitmapTextureAtlas keyTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);
        textureRegionsChords.setKeyC(BitmapTextureAtlasTextureRegionFactory.createFromAsset(keyTextureAtlas, this, "key_c.png", 0, 0));
        textureRegionsChords.setKeyCSharp(BitmapTextureAtlasTextureRegionFactory.createFromAsset(keyTextureAtlas, this, "key_c_sharp.png", 150, 0));
        textureRegionsChords.setKeyD(BitmapTextureAtlasTextureRegionFactory.createFromAsset(keyTextureAtlas, this, "key_d.png", 300, 0));
        textureRegionsChords.setKeyDSharp(BitmapTextureAtlasTextureRegionFactory.createFromAsset(keyTextureAtlas, this, "key_d_sharp.png", 0, 48));
        textureRegionsChords.setKeyE(BitmapTextureAtlasTextureRegionFactory.createFromAsset(keyTextureAtlas, this, "key_e.png", 150, 48));
        textureRegionsChords.setKeyF(BitmapTextureAtlasTextureRegionFactory.createFromAsset(keyTextureAtlas, this, "key_f.png", 300, 48));
        textureRegionsChords.setKeyFSharp(BitmapTextureAtlasTextureRegionFactory.createFromAsset(keyTextureAtlas, this, "key_f_sharp.png", 0, 96));
        textureRegionsChords.setKeyG(BitmapTextureAtlasTextureRegionFactory.createFromAsset(keyTextureAtlas, this, "key_g.png", 150, 96));
        textureRegionsChords.setKeyGSharp(BitmapTextureAtlasTextureRegionFactory.createFromAsset(keyTextureAtlas, this, "key_g_sharp.png", 300, 96));
        textureRegionsChords.setKeyA(BitmapTextureAtlasTextureRegionFactory.createFromAsset(keyTextureAtlas, this, "key_a.png", 0, 144));
        textureRegionsChords.setKeyASharp(BitmapTextureAtlasTextureRegionFactory.createFromAsset(keyTextureAtlas, this, "key_a_sharp.png", 150, 144));
        textureRegionsChords.setKeyB(BitmapTextureAtlasTextureRegionFactory.createFromAsset(keyTextureAtlas, this, "key_b.png", 300, 144));
        textureRegionsChords.setBotaoKey(BitmapTextureAtlasTextureRegionFactory.createFromAsset(keyTextureAtlas, this, "botao_key.png", 0, 200));
        textureRegionsChords.setPowerChordOn(BitmapTextureAtlasTextureRegionFactory.createFromAsset(keyTextureAtlas, this, "power_chord_on.png", 0, 254));
        textureRegionsChords.setPowerChordOff(BitmapTextureAtlasTextureRegionFactory.createFromAsset(keyTextureAtlas, this, "power_chord_off.png", 0, 308));
        textureRegionsChords.setKeyCustom(BitmapTextureAtlasTextureRegionFactory.createFromAsset(keyTextureAtlas, this, "key_custom.png", 0, 362));
        
        // The regions created above only render once their atlas is loaded here, so any new atlas
        // must be added to this call.
        mEngine.getTextureManager().loadTextures(cabecalhoTextureAtlas, fundoTextureAtlas, chordsTextureAtlas, keyTextureAtlas);
	}
	
	@Override
	public Scene onLoadScene() {
		scene = new Scene();
		
		// The last argument masks screenLayout down to Android's screen size class (small, normal,
		// large or xlarge), which lets ObjetosChords size its sprites per class together with the
		// density.
		objetosChords = new ObjetosChords(camera.getWidth(), camera.getHeight(), metrics.density, textureRegionsChords, this, getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);		
		chordsController = new ChordsController(objetosChords, sons);
		// The controller and this activity are handed to PadChords statically before any pad is
		// attached, so pad touches find them set.
		PadChords.setChordsController(chordsController);
		PadChords.setBase(this);
		
		sons.setLetRing(true);
		// The key must be set, and the preferences read, before montarTela, because montarTela
		// ends by calling atualizaChords, which reads key and the CustomPrefs chords.
		key = 7;
		getCustomPrefs();
		montarTela();

		// With binding on, the area that got the touch-down also receives the later move and up
		// events, even after the finger leaves it.
		scene.setTouchAreaBindingEnabled(true);
		
		return scene;
	}
	
	/**
	 * Attach order is draw order, so later children draw over earlier ones; only children passed
	 * to registerTouchArea receive touches.
	 */
	private void montarTela() {
		scene.attachChild(objetosChords.getCabecalho());
		scene.attachChild(objetosChords.getLogo());
		scene.attachChild(objetosChords.getBotaoVoltar());
		scene.registerTouchArea(objetosChords.getBotaoVoltar());
		scene.attachChild(objetosChords.getFundo());
		scene.attachChild(objetosChords.getBotaoKey());
		scene.registerTouchArea(objetosChords.getBotaoKey());
		
		// The inclusive bound 41 gives 42 pads, indices 0 to 41, which ObjetosChords must be able
		// to supply.
		for (int i = 0; i <= 41; i++) {
			scene.attachChild(objetosChords.getPad(i));
			scene.registerTouchArea(objetosChords.getPad(i));
		}
		
		// Exactly one of the two toggle sprites is in the scene at a time; mudarPowerChord swaps
		// them.
		if(isPowerChords) {
			scene.attachChild(objetosChords.getPowerChordOn());
			scene.registerTouchArea(objetosChords.getPowerChordOn());
		} else {
			scene.attachChild(objetosChords.getPowerChordOff());
			scene.registerTouchArea(objetosChords.getPowerChordOff());
		}		
		
		atualizaChords();
	}

	@Override
	public void onLoadComplete() {
		
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}
	
	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutRenderSurfaceView;
	}
	
	private void fechar() {
		// The interstitial is requested before the teardown below.
		AppBrain.getAds().maybeShowInterstitial(this);
		
		// Finishes this activity and the stored RealGuitarActivity, then kills the whole process,
		// so the exit menu ends the app entirely rather than just this screen.
		super.onDestroy();
		finish();
		realGuitarActivity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu_chords, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Every item, including unknown ids, returns true, which marks the selection as handled.
	    switch (item.getItemId()) {
	        case R.id.menusobre:
	        	Sobre.mostrar(this);
	            break;
	        case R.id.menuapps:
	        	AppBrain.getAds().showOfferWall(this);
	        	break;
	        case R.id.menusair:
				fechar();
	            break;
	        case R.id.menucustom:
	        	// When the user returns from the preferences screen, onResume rereads the custom
	        	// chords and redraws them.
	        	Intent settingsActivity = new Intent(getBaseContext(), br.com.dalvelio.realguitar.CustomPreferencesActivity.class);
	        	startActivity(settingsActivity);
	        	break;
	    }
	    return true;
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only finishes this activity and returns true to consume the key; all other keys
        // fall through to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

	@Override
	public void voltar() {
		finish();
	}
	
    /**
     * Flashes a sprite by toggling its alpha. The timer first fires after 0.08 s: if alpha is 0,
     * it becomes 1 and the timer is reset, and on the next firing 0.08 s later alpha returns to 0
     * and the handler is removed. A sprite starting at alpha 0 therefore shows for one tick; one
     * starting visible is simply hidden at the first tick.
     */
    public synchronized void animateSprite (final Sprite sprite) {		
		mEngine.registerUpdateHandler(new TimerHandler(0.08f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if(sprite.getAlpha() == 0) {
					sprite.setAlpha(1f);
					pTimerHandler.reset();
				} else {
					sprite.setAlpha(0f);
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}
		}));
	}

	@Override
	public void mudarKey() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Key:");
		// The dialog preselects the current key; the tapped index becomes the new key, and the
		// chords are rebuilt before the dialog closes.
		builder.setSingleChoiceItems(arrayKeys, key, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        key = which;
		        atualizaChords();
		        dialog.dismiss();
		    }
		});
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	private void atualizaChords() {
		// The controller computes the new key and chord sprites for the current key and mode and
		// keeps the ones they replace as the old sprites.
		chordsController.mudarKey(key, isPowerChords);
		// At key 12 power chords are forced off; mudarPowerChord does not call back into
		// atualizaChords when key is 12, so there is no recursion. Trace: key 12 and on, the
		// toggle flips to off, the buttons swap, and control returns here.
		if(key == 12 && isPowerChords) {
			mudarPowerChord();
		}
		// Scene children are changed inside runOnUpdateThread so the change cannot overlap the
		// engine's update and draw pass.
		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				// Each old sprite is null-checked because the controller may not have an old one
				// to replace; old sprites are unregistered and detached before the new ones are
				// attached.
				if(chordsController.getOldKey() != null) {
					scene.unregisterTouchArea(chordsController.getOldKey());
					scene.detachChild(chordsController.getOldKey());
				}
				if(chordsController.getOldChord1() != null) {
					scene.unregisterTouchArea(chordsController.getOldChord1());
					scene.detachChild(chordsController.getOldChord1());
				}
				if(chordsController.getOldChord2() != null) {
					scene.unregisterTouchArea(chordsController.getOldChord2());
					scene.detachChild(chordsController.getOldChord2());
				}
				if(chordsController.getOldChord3() != null) {
					scene.unregisterTouchArea(chordsController.getOldChord3());
					scene.detachChild(chordsController.getOldChord3());
				}
				if(chordsController.getOldChord4() != null) {
					scene.unregisterTouchArea(chordsController.getOldChord4());
					scene.detachChild(chordsController.getOldChord4());
				}
				if(chordsController.getOldChord5() != null) {
					scene.unregisterTouchArea(chordsController.getOldChord5());
					scene.detachChild(chordsController.getOldChord5());
				}
				if(chordsController.getOldChord6() != null) {
					scene.unregisterTouchArea(chordsController.getOldChord6());
					scene.detachChild(chordsController.getOldChord6());
				}
				if(chordsController.getOldChord7() != null) {
					scene.unregisterTouchArea(chordsController.getOldChord7());
					scene.detachChild(chordsController.getOldChord7());
				}
				// The new key sprite is only attached, while the seven chord sprites are also
				// registered below so they take touches.
				scene.attachChild(chordsController.getNewKey());
				scene.attachChild(chordsController.getNewChord1());
				scene.attachChild(chordsController.getNewChord2());
				scene.attachChild(chordsController.getNewChord3());
				scene.attachChild(chordsController.getNewChord4());
				scene.attachChild(chordsController.getNewChord5());
				scene.attachChild(chordsController.getNewChord6());
				scene.attachChild(chordsController.getNewChord7());
				scene.registerTouchArea(chordsController.getNewChord1());
				scene.registerTouchArea(chordsController.getNewChord2());
				scene.registerTouchArea(chordsController.getNewChord3());
				scene.registerTouchArea(chordsController.getNewChord4());
				scene.registerTouchArea(chordsController.getNewChord5());
				scene.registerTouchArea(chordsController.getNewChord6());
				scene.registerTouchArea(chordsController.getNewChord7());
				
				// carregandoPrimeiraVez é setado para false a primeira vez que chamar o método atualizaChords()
				carregandoPrimeiraVez = false;
			}
		});
	}

	@Override
	public void mudarPowerChord() {
		// The toggle is refused only when key is 12 and power chords are off: from key 12 they can
		// be switched off but not on. For example, with key 3 and off, it turns on and the chords
		// are rebuilt.
		if(key != 12 || isPowerChords) {
			isPowerChords = !isPowerChords;
			runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					// The check reads the already flipped flag on the update thread and swaps the
					// toggle sprite to match it.
					if(isPowerChords) {
						scene.detachChild(objetosChords.getPowerChordOff());
						scene.unregisterTouchArea(objetosChords.getPowerChordOff());
						scene.attachChild(objetosChords.getPowerChordOn());
						scene.registerTouchArea(objetosChords.getPowerChordOn());
					} else {
						scene.detachChild(objetosChords.getPowerChordOn());
						scene.unregisterTouchArea(objetosChords.getPowerChordOn());
						scene.attachChild(objetosChords.getPowerChordOff());
						scene.registerTouchArea(objetosChords.getPowerChordOff());
					}
				}
			});
			// At key 12 nothing is rebuilt here, because the only allowed change there is the call
			// made from inside atualizaChords.
			if(key != 12) {
				atualizaChords();
			}
		}
	}
	
	/**
	 * Stores the activity statically so fechar can finish it as well.
	 */
	public static void setRealGuitarActivity(RealGuitarActivity realGuitarActivity) {
		ChordsActivity.realGuitarActivity = realGuitarActivity;
	}
	
	private void getCustomPrefs() {
		// Seven chord indices are stored as strings, and each is parsed with Integer.parseInt,
		// which throws NumberFormatException on a non-numeric value; missing entries fall back to
		// the defaults 0, 8, 16, 20, 28, 36 and 44.
		SharedPreferences customPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		CustomPrefs.setChord1(Integer.parseInt(customPrefs.getString("chord1", "0")));
		CustomPrefs.setChord2(Integer.parseInt(customPrefs.getString("chord2", "8")));
		CustomPrefs.setChord3(Integer.parseInt(customPrefs.getString("chord3", "16")));
		CustomPrefs.setChord4(Integer.parseInt(customPrefs.getString("chord4", "20")));
		CustomPrefs.setChord5(Integer.parseInt(customPrefs.getString("chord5", "28")));
		CustomPrefs.setChord6(Integer.parseInt(customPrefs.getString("chord6", "36")));
		CustomPrefs.setChord7(Integer.parseInt(customPrefs.getString("chord7", "44")));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Skipped during the first start, before the scene and controller exist; on every later
		// resume the preferences are reread and the chords rebuilt, which picks up changes made in
		// CustomPreferencesActivity.
		if(!carregandoPrimeiraVez) {
			getCustomPrefs();
			atualizaChords();
		}
	}
}
