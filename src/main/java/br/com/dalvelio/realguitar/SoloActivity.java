/*
 * Runs the solo guitar screen on AndEngine. The engine calls onLoadEngine, onLoadResources,
 * onLoadScene and onLoadComplete in that order. They build a landscape camera sized to the
 * display, load textures and the six string sounds for the instrument Tipos reports, and assemble
 * the scene through montarTela. The state tipo, isLetRing and isPrimeiraVezCarregado is shared
 * between the activity callbacks and runnables on the update thread, which make every scene
 * change. Notes played through Sons come back through gravarNota, and the nested RecordManager
 * records, saves, replays and deletes one take.
 */
package br.com.dalvelio.realguitar;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.appbrain.AppBrain;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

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
 * The scene's sprites trigger voltar, mudarEscala and mudarLetRing through SoloActions. Sons also
 * calls gravarNota through that interface for each note it plays.
 */
public class SoloActivity extends LayoutGameActivity implements SoloActions, Animate{
	
	//----FLAGS----------------------------------------------------------
	private boolean isPrimeiraVezCarregado;
	/**
	 * Mirrors the flag held in Sons. montarTela and mudarLetRing read it to choose which of the
	 * two let-ring sprites is attached and touchable.
	 */
	private boolean isLetRing;
		
	//----FUNDO INICIAL---------------------------------------------------------
	private int tipo;
	
	//----ANDENGINE---------------------------------------------------------
	private Camera camera;
	private Scene scene;
	
	//----DEFINIÇÂO DA TELA---------------------------------------------------------
	private DisplayMetrics metrics;
	
	//----TEXTURE REGIONS---------------------------------------------------------
	private TextureRegionsSolo textureRegionsSolo;
	
	//----SONS---------------------------------------------------------
	private Sons sons;
		
	//----ENTIDADES---------------------------------------------------------
	private ObjetosSolo objetosSolo;
	private RecordManager recordManager;
	
	//----ACTIVITIES---------------------------------------------------------
	private static RealGuitarActivity realGuitarActivity;
	
	//------------------------------------------------------------------------------
	//--------------------------------LOADERS---------------------------------------
	//------------------------------------------------------------------------------
	
	@Override
	public Engine onLoadEngine() {
		//APPBRAIN
		AppBrain.init(this);
		
		//INICIALIZA METRICAS
		metrics = new DisplayMetrics();
		// The metrics must be filled before the camera, which takes its width and height in
		// pixels. onLoadScene later reads density from them.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
				
		//INICIALIZA CAMERA
		camera = new Camera(0, 0, metrics.widthPixels, metrics.heightPixels);
		
		//ENGINE OPTIONS
		final EngineOptions opcoes = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(camera.getWidth(), camera.getHeight()), camera).setNeedsSound(true);
		opcoes.setUpdateThreadPriority(-19);
		
		//VERIFICAÇÃO MULTI TOUCH
		final Engine engine = new Engine(opcoes);
		try {
			
			// If the multi-touch check throws, the exception is ignored and the engine is returned
			// without a MultiTouchController.
			if(MultiTouch.isSupported(this)){
				engine.setTouchController(new MultiTouchController());
			}
		} catch (final MultiTouchException e) {
			
		}
		
		//RETORNO ENGINE
		return engine;
		
	}
	
	@Override
	public void onLoadResources() {
				
		//INICIALIZO TEXTURE REGIONS
		textureRegionsSolo = new TextureRegionsSolo();
		// The activity is passed as the SoloActions base, so every note Sons plays calls
		// gravarNota here.
		sons = new Sons(mEngine.getSoundManager(), SoloActivity.this);
		
		//INICIALIZO A ACTIVITY NO PAD
		PadSolo.setBase(this);
		
		//SETA AS PASTAS DE ASSETS
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// The base paths must be set before the createFromAsset and createSoundFromAsset calls
		// below, which name files relative to them.
		SoundFactory.setAssetBasePath("sfx/");
		
		//CABEÇALHO
		BitmapTextureAtlas cabecalhoTextureAtlas = new BitmapTextureAtlas(1024,128, TextureOptions.BILINEAR);
		// All header and button regions sit in the 1024x128 atlas at y 0. Each gets its own x: the
		// back button at 600, then play, stop and the two record images 72 pixels apart up to 888.
		textureRegionsSolo.setCabecalho(BitmapTextureAtlasTextureRegionFactory.createFromAsset(cabecalhoTextureAtlas, this, "cabecalho.png", 0, 0));
		textureRegionsSolo.setLogo(BitmapTextureAtlasTextureRegionFactory.createFromAsset(cabecalhoTextureAtlas, this, "logo.png", 1, 0));
		textureRegionsSolo.setBotaoVoltar(BitmapTextureAtlasTextureRegionFactory.createFromAsset(cabecalhoTextureAtlas, this, "bt_voltar.png", 600, 0));
		
		//BOTÕES DE GRAVAÇÃO
		textureRegionsSolo.setBotaoPlay(BitmapTextureAtlasTextureRegionFactory.createFromAsset(cabecalhoTextureAtlas, this, "bt_play.png", 672, 0));
		textureRegionsSolo.setBotaoStop(BitmapTextureAtlasTextureRegionFactory.createFromAsset(cabecalhoTextureAtlas, this, "bt_stop.png", 744, 0));
		textureRegionsSolo.setBotaoRecordAtivo(BitmapTextureAtlasTextureRegionFactory.createFromAsset(cabecalhoTextureAtlas, this, "bt_record_ativo.png", 816, 0));
		textureRegionsSolo.setBotaoRecordInativo(BitmapTextureAtlasTextureRegionFactory.createFromAsset(cabecalhoTextureAtlas, this, "bt_record_inativo.png", 888, 0));
		
		//FUNDO + FUNDO LEGENDAS + SONS
		BitmapTextureAtlas fundoTextureAtlas = new BitmapTextureAtlas(1024,1024, TextureOptions.BILINEAR);
		// Instrument choices 0, 1 and 2 each select a background pair and six string samples. Any
		// other value loads neither.
		switch(Tipos.getTipoEscolhido()){
			case 0:
				textureRegionsSolo.setFundo1(BitmapTextureAtlasTextureRegionFactory.createFromAsset(fundoTextureAtlas, this, "fundo_solo_violao_1.jpg", 0, 0));
				// The two backgrounds are stacked in one 1024x1024 atlas at y 0 and y 512.
				textureRegionsSolo.setFundo2(BitmapTextureAtlasTextureRegionFactory.createFromAsset(fundoTextureAtlas, this, "fundo_solo_violao_2.jpg", 0, 512));
				try {
					sons.setCorda1(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "violao_1.ogg"));
					sons.setCorda2(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "violao_2.ogg"));
					sons.setCorda3(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "violao_3.ogg"));
					sons.setCorda4(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "violao_4.ogg"));
					sons.setCorda5(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "violao_5.ogg"));
					sons.setCorda6(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "violao_6.ogg"));
				} catch (IOException e) {}
				break;
			case 1:
				textureRegionsSolo.setFundo1(BitmapTextureAtlasTextureRegionFactory.createFromAsset(fundoTextureAtlas, this, "fundo_solo_fender_1.jpg", 0, 0));
				textureRegionsSolo.setFundo2(BitmapTextureAtlasTextureRegionFactory.createFromAsset(fundoTextureAtlas, this, "fundo_solo_fender_2.jpg", 0, 512));
				try {
					sons.setCorda1(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "fender_1.ogg"));
					sons.setCorda2(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "fender_2.ogg"));
					sons.setCorda3(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "fender_3.ogg"));
					sons.setCorda4(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "fender_4.ogg"));
					sons.setCorda5(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "fender_5.ogg"));
					sons.setCorda6(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "fender_6.ogg"));
				} catch (IOException e) {}
				break;
			case 2:
				textureRegionsSolo.setFundo1(BitmapTextureAtlasTextureRegionFactory.createFromAsset(fundoTextureAtlas, this, "fundo_solo_gibson_1.jpg", 0, 0));
				textureRegionsSolo.setFundo2(BitmapTextureAtlasTextureRegionFactory.createFromAsset(fundoTextureAtlas, this, "fundo_solo_gibson_2.jpg", 0, 512));
				try {
					sons.setCorda1(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "gibson_1.ogg"));
					sons.setCorda2(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "gibson_2.ogg"));
					sons.setCorda3(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "gibson_3.ogg"));
					sons.setCorda4(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "gibson_4.ogg"));
					sons.setCorda5(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "gibson_5.ogg"));
					sons.setCorda6(SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "gibson_6.ogg"));
				} catch (IOException e) {}
				break;
		}
		
		//PADS
		BitmapTextureAtlas padsTextureAtlas = new BitmapTextureAtlas(256,256, TextureOptions.BILINEAR);
		textureRegionsSolo.setSetaEsquerda(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "seta_esquerda.png", 0, 0));
		textureRegionsSolo.setSetaDireita(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "seta_direita.png", 48, 0));
		textureRegionsSolo.setBrilho(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "brilho.png", 100,0));
		textureRegionsSolo.setLeRingOn(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "let_ring_on.png", 0,64));
		textureRegionsSolo.setLeRingOff(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "let_ring_off.png", 0,128));
		
		//CARREGA TEXTURAS
		mEngine.getTextureManager().loadTextures(cabecalhoTextureAtlas, fundoTextureAtlas, padsTextureAtlas);	
	}

	@Override
	public Scene onLoadScene() {		
	
		//INICIALIZA A CENA
		scene = new Scene();
				
		//MONTA OBJETOS SOLO
		objetosSolo = new ObjetosSolo(camera.getWidth(), camera.getHeight(), metrics.density, textureRegionsSolo, this,  getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
		
		//FLAGS
		isPrimeiraVezCarregado = true;
		
		//INICIALIZA FUNDO ATUAL
		tipo = 1;
		// montarTela calls setCasaOffset only on later redraws. So on the first draw Sons keeps
		// its default offset of 0, which matches tipo 1.
		PadSolo.setSons(sons);
		
		//INICIALIZA LET RING
		isLetRing = true;
		// Let ring starts on, and Sons is told at once so the first notes follow the flag.
		sons.setLetRing(isLetRing);
		
		//MOSTRA TELA
		montarTela();
		
		//CRIA O GRAVADOR
		recordManager = new RecordManager(this, scene, objetosSolo.getBotaoPlay(), objetosSolo.getBotaoStop(), objetosSolo.getBotaoRecordAtivo(), sons);
		
		//CONFIGURA TOUCH AREAS
		scene.setTouchAreaBindingEnabled(true);
		
		return scene;
	}
	
	@Override
	public void onLoadComplete() {
		
	}
	
	//tipo = 1 > primeiro desenho
	//tipo = 2 > segundo desenho
	private void montarTela(){
		
		// The scene graph is changed only inside the update thread's runnable, never directly from
		// the calling thread. The flags are read when the runnable runs, not when it is posted.
		runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				
				//caso não for a primeira vez carregada remover os pads e as setas
				if(!isPrimeiraVezCarregado){
					
					// There are 54 pads, indexes 0 to 53. Detach and attach loops must use the
					// same range.
					for(int i = 0; i <= 53; i++){
						scene.detachChild(objetosSolo.getPad(i));
						scene.unregisterTouchArea(objetosSolo.getPad(i));
					}
					
					switch(tipo){
					
						case 1:
							scene.unregisterTouchArea(objetosSolo.getSetaEsquerda());
							scene.detachChild(objetosSolo.getFundo2());
							scene.detachChild(objetosSolo.getSetaEsquerda());
							
							// Sons.play shifts the pad's casa by -5 plus this offset. With offset
							// 0 a pad casa of 5 plays at 0. With offset 9, set for drawing 2, it
							// plays at 9.
							sons.setCasaOffset(0);
							break;
						case 2:
							scene.unregisterTouchArea(objetosSolo.getSetaDireita());
							scene.detachChild(objetosSolo.getFundo1());
							scene.detachChild(objetosSolo.getSetaDireita());
							
							sons.setCasaOffset(9);
							break;
					}
					
					if(isLetRing){
						scene.detachChild(objetosSolo.getLetRingOn());
						scene.unregisterTouchArea(objetosSolo.getLetRingOn());
					}
					else{
						scene.detachChild(objetosSolo.getLetRingOff());
						scene.unregisterTouchArea(objetosSolo.getLetRingOff());
					}
				}
				else{
					//coloca cabeçalho
					scene.attachChild(objetosSolo.getCabecalho());
					scene.attachChild(objetosSolo.getLogo());
					
					//botões de voltar e de gravação
					scene.attachChild(objetosSolo.getBotaoVoltar());
					scene.registerTouchArea(objetosSolo.getBotaoVoltar());
					
					scene.attachChild(objetosSolo.getBotaoRecordInativo());
					scene.attachChild(objetosSolo.getBotaoPlay());
					scene.registerTouchArea(objetosSolo.getBotaoPlay());
					scene.attachChild(objetosSolo.getBotaoRecordAtivo());
					scene.registerTouchArea(objetosSolo.getBotaoRecordAtivo());
					
					//atualiza flag
					isPrimeiraVezCarregado = false;
				}
				
				//coloca os fundos
				switch(tipo){
					case 1:
						scene.attachChild(objetosSolo.getFundo1());
						scene.attachChild(objetosSolo.getSetaDireita());
						scene.registerTouchArea(objetosSolo.getSetaDireita());
						
						break;
					case 2:
						scene.attachChild(objetosSolo.getFundo2());
						scene.attachChild(objetosSolo.getSetaEsquerda());
						scene.registerTouchArea(objetosSolo.getSetaEsquerda());
						
						break;
				}
				
				//monta os pads
				for(int i = 0; i <= 53; i++){
					// Pads are attached after the background and arrow so they are drawn above
					// them.
					scene.attachChild(objetosSolo.getPad(i));
					scene.registerTouchArea(objetosSolo.getPad(i));
				}
				
				// Only the let-ring sprite matching the current flag is attached and touchable.
				if(isLetRing){
					scene.attachChild(objetosSolo.getLetRingOn());
					scene.registerTouchArea(objetosSolo.getLetRingOn());
				}
				else{
					scene.attachChild(objetosSolo.getLetRingOff());
					scene.registerTouchArea(objetosSolo.getLetRingOff());
				}
				
			}
		});
	}
	
	//------------------------------------------------------------------------------
	//---------------------------ACTIVITY REQUIRED METHODS--------------------------
	//------------------------------------------------------------------------------
	
	@Override
	protected int getLayoutID() {
		// Layout and surface view IDs must match R.layout.main, where LayoutGameActivity finds its
		// render surface.
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutRenderSurfaceView;
	}
	
	//------------------------------------------------------------------------------
	//---------------------------------FIM DE APLICAÇÂO-----------------------------
	//------------------------------------------------------------------------------
	
	/* Fecha as activities e encerra o processo */
	private void fechar(){
		// The interstitial is requested first. Then super.onDestroy is called directly, both
		// activities are finished and the process is killed, so nothing runs after killProcess.
		AppBrain.getAds().maybeShowInterstitial(this);
		
		super.onDestroy();		
		finish();
		realGuitarActivity.finish();
		
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	//------------------------------------------------------------------------------
	//------------------------------------MENU--------------------------------------
	//------------------------------------------------------------------------------
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu_solo, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Every item returns true, including unknown IDs. Delete only reaches the recorder, so it
	    // needs onLoadScene to have run.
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
	        case R.id.menudelete:
	        	recordManager.deleteRecords();
	        	break;
	        default:
	            break;
	    }
	    return true;
	}
	
	
	/*****************************************************************************************
	 ********************************  MÉTODDOS DE INTERAÇÂO ***********************************
	 *****************************************************************************************/

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retorno = false;
		
		// Back finishes only this activity, unlike the menu exit, which also ends
		// RealGuitarActivity and the process.
		if(keyCode == KeyEvent.KEYCODE_BACK){
				finish();
				retorno =  true;
		}else{
			retorno =  super.onKeyDown(keyCode, event);
		}
			
		return retorno;
	}

	/*****************************************************************************************
	 ****************************  MÉTODOS DE ACTIONS SOLOACTIONS ******************************
	 *****************************************************************************************/
	
	@Override
	public void voltar() {
		finish();
		
	}

	@Override
	public void mudarEscala() {
		
		// Toggles between 1 and 2. montarTela then swaps the background, arrow and Sons offset to
		// match.
		if(tipo == 1){
			tipo = 2;
		}
		else{
			tipo = 1;
		}
		
		montarTela();
	}
	
	/*****************************************************************************************
	 ******************************  MÉTODOS DE ACTIONS ANIMATE ******************************
	 *****************************************************************************************/
	
	//Pisca o sprite: mostra por um instante e depois esconde
	public synchronized void animateSprite(final Sprite sprite){
		
		// Flashes the sprite on a 0.08 s timer. If alpha is 0 on the first tick, it becomes 1 and
		// the timer resets. On the next tick it becomes 0 and the handler unregisters, so the
		// sprite shows for about 0.08 s. A sprite already visible is simply hidden on the first
		// tick.
		mEngine.registerUpdateHandler(new TimerHandler(0.08f, new ITimerCallback(){

			public void onTimePassed(final TimerHandler pTimerHandler){
				    
					if(sprite.getAlpha() == 0){
						sprite.setAlpha(1);
						pTimerHandler.reset();
					}else{
						sprite.setAlpha(0);
						mEngine.unregisterUpdateHandler(pTimerHandler);
					}				
			}
				
		}));
	}

	@Override
	public void mudarLetRing() {
		// Sons gets the new flag at once, so notes follow it right away. The sprite swap waits for
		// the update thread.
		isLetRing = !isLetRing;
		sons.setLetRing(isLetRing);
		
		runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				if(isLetRing){
					scene.detachChild(objetosSolo.getLetRingOff());
					scene.unregisterTouchArea(objetosSolo.getLetRingOff());
					scene.attachChild(objetosSolo.getLetRingOn());
					scene.registerTouchArea(objetosSolo.getLetRingOn());
				}
				else{
					scene.detachChild(objetosSolo.getLetRingOn());
					scene.unregisterTouchArea(objetosSolo.getLetRingOn());
					scene.attachChild(objetosSolo.getLetRingOff());
					scene.registerTouchArea(objetosSolo.getLetRingOff());
				}
			}
		});
	}
	
	/*****************************************************************************************
	 **********************************  Métodos da classe **********************************
	 *****************************************************************************************/
	
	public static void setRealGuitarActivity(RealGuitarActivity realGuitarActivity){
		SoloActivity.realGuitarActivity = realGuitarActivity;
	}

	/**
	 * The recording and playback methods delegate to recordManager, which exists only after
	 * onLoadScene.
	 */
	public void rec() {
		recordManager.rec();
		
	}

	public void stop() {
		recordManager.stop();
		
	}
	
	public void play() {
		recordManager.play();
		
	}
	
	/**
	 * Reached from Sons.playDirect for every note. RecordManager keeps it only while a take is
	 * being recorded.
	 */
	public void gravarNota(int corda, int casa){
		recordManager.gravarNota(corda, casa);
	}
	
	@Override
	protected void onPause() {
		
		// The null check covers a pause before onLoadScene. Stopping saves any take being recorded
		// and cancels pending playback.
		if(recordManager != null){
			recordManager.stop();
		}
		
		super.onPause();
	}

	/**
	 * This release's recorder, which the newer RecordManager of this package (the later game
	 * screen's record, song and lesson hub) does not offer: rec keeps each note Sons plays with its
	 * time, stop ends the take and saves it as "tempo;corda;casa" lines, play sounds the saved take
	 * again through Sons, and deleteRecords removes it. While a take is recorded or played, the stop
	 * button stands in the play button's place.
	 */
	private static class RecordManager {
		private final SoloActivity activity;
		private final Scene scene;
		private final Sprite botaoPlay;
		private final Sprite botaoStop;
		private final Sprite botaoRecordAtivo;
		private final Sons sons;
		private final File arquivo;
		/**
		 * Playback notes and the final stop are posted on this main-looper handler with delays.
		 * stop clears them all.
		 */
		private final Handler handler = new Handler(Looper.getMainLooper());
		/**
		 * Null until the first rec, and written only while isRecording is true.
		 */
		private StringBuilder gravacao;
		/**
		 * Set from uptimeMillis when recording starts, so each note's time counts from the start
		 * of the take.
		 */
		private long inicioGravacao;
		private boolean isRecording;
		private boolean isPlaying;

		RecordManager(SoloActivity activity, Scene scene, Sprite botaoPlay, Sprite botaoStop, Sprite botaoRecordAtivo, Sons sons) {
			this.activity = activity;
			this.scene = scene;
			this.botaoPlay = botaoPlay;
			this.botaoStop = botaoStop;
			this.botaoRecordAtivo = botaoRecordAtivo;
			this.sons = sons;
			arquivo = new File(activity.getFilesDir(), "solo.rec");
		}

		/**
		 * Calls stop first so a running take is saved or a playback is cancelled before the buffer
		 * is replaced. The record-active sprite is dimmed to 0.4 while recording.
		 */
		void rec() {
			stop();
			gravacao = new StringBuilder();
			inicioGravacao = SystemClock.uptimeMillis();
			isRecording = true;
			botaoRecordAtivo.setAlpha(0.4f);
			trocaBotao(botaoPlay, botaoStop);
		}

		void gravarNota(int corda, int casa) {
			if (isRecording) {
				// A note on corda 3, casa 7, played 1250 ms after rec, is stored as the line
				// "1250;3;7".
				gravacao.append(SystemClock.uptimeMillis() - inicioGravacao).append(';').append(corda).append(';').append(casa).append('\n');
			}
		}

		void stop() {
			// Cancels every pending playback note and the scheduled stop, whether or not a
			// playback is running.
			handler.removeCallbacksAndMessages(null);
			if (isRecording) {
				botaoRecordAtivo.setAlpha(1);
				// The file is overwritten, so only the latest take is kept. If writing fails the
				// file is deleted, leaving no partial take.
				try (FileWriter writer = new FileWriter(arquivo)) {
					writer.write(gravacao.toString());
				} catch (IOException e) {
					arquivo.delete();
				}
			}
			// The buttons are swapped only when something was running, so calling stop again does
			// not swap them twice.
			if (isRecording || isPlaying) {
				isRecording = false;
				isPlaying = false;
				trocaBotao(botaoStop, botaoPlay);
			}
		}

		void play() {
			stop();
			List<String> linhas;
			try {
				// If the file is missing or unreadable, play returns after stop with no flags or
				// buttons changed.
				linhas = Files.readAllLines(arquivo.toPath());
			} catch (IOException e) {
				return;
			}
			isPlaying = true;
			trocaBotao(botaoPlay, botaoStop);
			long tempo = 0;
			// Each line is posted at its recorded offset from now. The casa stored is already
			// shifted, so playDirect is used and no offset is added again.
			for (String linha : linhas) {
				final String[] nota = linha.split(";");
				tempo = Long.parseLong(nota[0]);
				handler.postDelayed(() -> sons.playDirect(Integer.parseInt(nota[1]), Integer.parseInt(nota[2]), false), tempo);
			}
			// After the loop, tempo holds the last line's time, so the stop runs 1 ms after the
			// last note. Notes at 0, 400 and 900 give a stop at 901 ms. An empty file gives a stop
			// at 1 ms.
			handler.postDelayed(this::stop, tempo + 1);
		}

		void deleteRecords() {
			// stop runs first and writes any take in progress, which is then deleted along with
			// the saved take.
			stop();
			arquivo.delete();
		}

		private void trocaBotao(final Sprite sai, final Sprite entra) {
			// The swap runs on the update thread. The outgoing sprite loses its touch area before
			// it leaves the scene, and the incoming one gains its touch area after it is attached.
			activity.runOnUpdateThread(() -> {
				scene.unregisterTouchArea(sai);
				scene.detachChild(sai);
				scene.attachChild(entra);
				scene.registerTouchArea(entra);
			});
		}
	}
}
