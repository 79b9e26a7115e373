/*
 * Builds and runs the app's main menu on an AndEngine scene. onLoadEngine sizes a camera to the
 * display and starts the ad, rating and recent-run helpers. onLoadResources packs the menu images
 * into three texture atlases, and onLoadScene turns them into ObjetosMenu sprites that it
 * attaches. The engine calls these three in that order, so camera, metrics and textureRegionsMenu
 * are already set when the scene is built. ObjetosMenu is handed this activity as its MenuActions,
 * whose methods here swap the guitar-type buttons or open the solo and chords screens. Back and
 * the exit menu item end the whole process.
 */
package br.com.dalvelio.realguitar;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.appbrain.AppBrain;
import com.ralvaria.kolb_general.AppRater;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class RealGuitarActivity extends LayoutGameActivity implements MenuActions {

	private Camera camera;
	private DisplayMetrics metrics;        
	private Scene scene;

	private TextureRegionsMenu textureRegionsMenu;
	private ObjetosMenu objetosMenu;

	@Override 
	public Engine onLoadEngine() { 
		AppBrain.init(this);
		AppRater.appLaunched(this, true, R.mipmap.ic_launcher);
		// The come-back reminder counts its five days from this run.
		getSharedPreferences(getPackageName() + ".checkrecentrun", MODE_PRIVATE).edit().putLong("lastRun", System.currentTimeMillis()).apply();
		startService(new Intent(this, CheckRecentRun.class));
		// Both activities get a static reference to this menu activity before either of them can
		// be started.
		SoloActivity.setRealGuitarActivity(this);
		ChordsActivity.setRealGuitarActivity(this);
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The camera covers the full display in raw pixels, so sprite coordinates in ObjetosMenu
		// are in device pixels.
		camera = new Camera(0, 0, metrics.widthPixels, metrics.heightPixels);
		// RatioResolutionPolicy keeps the camera's aspect ratio when the render surface is scaled,
		// so the menu is letterboxed rather than stretched.
		EngineOptions options = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(camera.getWidth(), camera.getHeight()), camera);
		Engine engine = new Engine(options);
		return engine;
	} 

	@Override 
	public void onLoadResources() {
		textureRegionsMenu = new TextureRegionsMenu();
		// Every asset name below is looked up under gfx/ in the assets folder.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// Textura do Cabeçalho
		BitmapTextureAtlas cabecalhoTextureAtlas = new BitmapTextureAtlas(1024, 128, TextureOptions.BILINEAR);
		textureRegionsMenu.setCabecalho(BitmapTextureAtlasTextureRegionFactory.createFromAsset(cabecalhoTextureAtlas, this, "cabecalho.png", 0, 0));
		textureRegionsMenu.setLogo(BitmapTextureAtlasTextureRegionFactory.createFromAsset(cabecalhoTextureAtlas, this, "logo.png", 1, 0));

		// Textura do Fundo
		BitmapTextureAtlas fundoTextureAtlas = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR);
		textureRegionsMenu.setFundo(BitmapTextureAtlasTextureRegionFactory.createFromAsset(fundoTextureAtlas, this, "fundo_menu.jpg", 0, 0));

		// Textura dos Pads
		BitmapTextureAtlas padsTextureAtlas = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR);
		// The pad images sit in a grid of 150-pixel cells inside the 512x1024 atlas: three per row
		// at x 0, 150 and 300 for the on/off pairs, then solo at y 300 and chords at y 450.
		textureRegionsMenu.setBotaoViolaoOn(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "botao_violao_on.png", 0, 0));
		textureRegionsMenu.setBotaoViolaoOff(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "botao_violao_off.png", 150, 0));
		textureRegionsMenu.setBotaoFenderOn(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "botao_fender_on.png", 300, 0));
		textureRegionsMenu.setBotaoFenderOff(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "botao_fender_off.png", 0, 150));
		textureRegionsMenu.setBotaoGibsonOn(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "botao_gibson_on.png", 150, 150));
		textureRegionsMenu.setBotaoGibsonOff(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "botao_gibson_off.png", 300, 150));
		textureRegionsMenu.setBotaoSolo(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "botao_solo.png", 0, 300));
		textureRegionsMenu.setBotaoChords(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "botao_chords.png", 0, 450));

		// The atlases must be loaded into the texture manager before the scene is drawn, or the
		// regions above would have no texture data.
		mEngine.getTextureManager().loadTextures(cabecalhoTextureAtlas, padsTextureAtlas, fundoTextureAtlas);
	}

	@Override 
	public Scene onLoadScene() { 
		scene = new Scene();
		// Masking screenLayout leaves only the screen size class, which ObjetosMenu receives along
		// with the pixel size and density.
		objetosMenu = new ObjetosMenu(camera.getWidth(), camera.getHeight(), metrics.density, textureRegionsMenu, this, getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
		montarTela();
		// With binding on, the move and up events of a touch that began on a registered area keep
		// going to that area even if the finger leaves it.
		scene.setTouchAreaBindingEnabled(true);
		return scene;
	}

	private void montarTela() {	
		// Setting -1 first means the escolheTipo(0) call below finds an old type that matches no
		// case, so nothing is detached and only the violão set is attached.
		Tipos.setTipoEscolhido(-1);
		scene.attachChild(objetosMenu.getCabecalho());
		scene.attachChild(objetosMenu.getLogo());
		scene.attachChild(objetosMenu.getFundo());
		scene.attachChild(objetosMenu.getBotaoSolo());
		scene.attachChild(objetosMenu.getBotaoChords());
		scene.registerTouchArea(objetosMenu.getBotaoSolo());
		scene.registerTouchArea(objetosMenu.getBotaoChords());
		this.escolheTipo(0);
	}

	@Override public void onLoadComplete() {}

	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutRenderSurfaceView;
	}

	// Eventos

	@Override
	public void escolheTipo(int newTipo) {				
		// The old type is read before it is overwritten, because the runnable needs it to know
		// which buttons to remove.
		final int oldTipo = Tipos.getTipoEscolhido();
		Tipos.setTipoEscolhido(newTipo);
		// troca os botões de tipo (0 = violão, 1 = fender, 2 = gibson)
		this.runOnUpdateThread(new Runnable() {  
			@Override public void run() {  
				// Each case removes exactly the three buttons its type attached and unregisters
				// its two Off buttons. For example, going from 0 to 1 detaches violão-on,
				// fender-off and gibson-off, then attaches violão-off, fender-on and gibson-off
				// again.
				switch (oldTipo) {
				case 0:
					scene.unregisterTouchArea(objetosMenu.getBotaoFenderOff());
					scene.unregisterTouchArea(objetosMenu.getBotaoGibsonOff());
					scene.detachChild(objetosMenu.getBotaoViolaoOn());
					scene.detachChild(objetosMenu.getBotaoFenderOff());
					scene.detachChild(objetosMenu.getBotaoGibsonOff());
					break;
				case 1:
					scene.unregisterTouchArea(objetosMenu.getBotaoViolaoOff());
					scene.unregisterTouchArea(objetosMenu.getBotaoGibsonOff());
					scene.detachChild(objetosMenu.getBotaoViolaoOff());
					scene.detachChild(objetosMenu.getBotaoFenderOn());
					scene.detachChild(objetosMenu.getBotaoGibsonOff());
					break;
				case 2:
					scene.unregisterTouchArea(objetosMenu.getBotaoViolaoOff());
					scene.unregisterTouchArea(objetosMenu.getBotaoFenderOff());
					scene.detachChild(objetosMenu.getBotaoViolaoOff());
					scene.detachChild(objetosMenu.getBotaoFenderOff());
					scene.detachChild(objetosMenu.getBotaoGibsonOn());
					break;
				}
				// Only the two Off buttons are made touchable, so tapping the type that is already
				// chosen does nothing.
				switch (newTipo) {
				case 0:
					scene.attachChild(objetosMenu.getBotaoViolaoOn());
					scene.attachChild(objetosMenu.getBotaoFenderOff());
					scene.attachChild(objetosMenu.getBotaoGibsonOff());
					scene.registerTouchArea(objetosMenu.getBotaoFenderOff());
					scene.registerTouchArea(objetosMenu.getBotaoGibsonOff());


					break;
				case 1:
					scene.attachChild(objetosMenu.getBotaoViolaoOff());
					scene.attachChild(objetosMenu.getBotaoFenderOn());
					scene.attachChild(objetosMenu.getBotaoGibsonOff());
					scene.registerTouchArea(objetosMenu.getBotaoViolaoOff());
					scene.registerTouchArea(objetosMenu.getBotaoGibsonOff());
					break;
				case 2:
					scene.attachChild(objetosMenu.getBotaoViolaoOff());
					scene.attachChild(objetosMenu.getBotaoFenderOff());
					scene.attachChild(objetosMenu.getBotaoGibsonOn());
					scene.registerTouchArea(objetosMenu.getBotaoViolaoOff());
					scene.registerTouchArea(objetosMenu.getBotaoFenderOff());
					break;
				}
			}  
		}); 
	}

	@Override
	public void iniciarSolo() {
		// Any exception from starting the activity is swallowed, and the menu simply stays open.
		try {
			startActivity(new Intent(RealGuitarActivity.this, SoloActivity.class));
		} catch (Exception e) {}
	}

	@Override
	public void iniciarChords() {
		try {
			startActivity(new Intent(RealGuitarActivity.this, ChordsActivity.class));
		} catch (Exception e) {}
	}

	/**
	 * Shows an interstitial if AppBrain decides to, finishes the activity and then kills the
	 * process, so no code after it runs.
	 */
	private void fechar() {
		AppBrain.getAds().maybeShowInterstitial(RealGuitarActivity.this);
		super.onDestroy();
		this.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back ends the app through fechar instead of the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) { 
			fechar();
			ret = true; 
		} 
		else {
			// caso contrário, mantém o comportamento original da tecla
			ret = super.onKeyDown(keyCode, event); 
		} 
		return ret;
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menusobre:
			Sobre.mostrar(RealGuitarActivity.this);
			break;
		case R.id.menuapps:
			AppBrain.getAds().showOfferWall(RealGuitarActivity.this);
			break;
		case R.id.menusair:
			fechar();
			break;
		}
		// True is returned for every item, including ids that match no case.
		return true;
	}

}
