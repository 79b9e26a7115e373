/*
 * Builds the sprites of the solo screen in one pass in the constructor: a header with a logo and
 * square control buttons, two full-size backgrounds, a control row across the top of the
 * background, and a grid of PadSolo touch pads for six strings by nine frets. Every size derives
 * from the screen width, a header height chosen by layout and scaled by density, and the
 * background height below the header; the constructor computes these first because every criar
 * method reads them. Several controls are pairs built on the same rectangle, meaning play and
 * stop, the two record states, the two backgrounds and the two let-ring states, so showing one of
 * each pair switches its look. The touch handlers forward action-down presses to SoloActions.
 */
package br.com.dalvelio.realguitar;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class ObjetosSolo {

	//Medidas
	private float width;
	private float heightCabecalho;
	private float heightFundo;
	private float heightSeta;
	private float widthSeta;
	private float heightPad;
	private float widthLetRing;
	private float logoWidth;
	/**
	 * Header buttons are square, 80% of the header height on each side.
	 */
	private float botoesCabecalhoSize;
	/**
	 * Horizontal gap before each header button, 20% of the header height.
	 */
	private float botoesCabecalhoOffset;
	/**
	 * Top of the header buttons, which centres them vertically: (h/2 - 0.4h) = 0.1h.
	 */
	private float botoesCabecalhoY;
	
	//Texturas
	private TextureRegionsSolo textureRegionsSolo;
	
	//Listeners
	private SoloActions soloActions;
	
	//Cabecalho
	private Sprite cabecalho;
	private Sprite logo;
	
	private Sprite botaoVoltar; 
	private Sprite botaoPlay;
	private Sprite botaoStop;
	private Sprite botaoRecordAtivo;
	private Sprite botaoRecordInativo;
	
	//Fundos
	private Sprite fundo1;
	private Sprite fundo2;
	
	//Setas
	private Sprite setaEsquerda;
	private Sprite setaDireita;
	private List<PadSolo> padSolos;
	
	//Letring
	private Sprite letRingOn;
	private Sprite letRingOff;
	
	//Trastes
	private static final float FRET_0 = 0.135f;
	/**
	 * Fret boundaries as fractions of the screen width; pad column j spans from the previous
	 * boundary (0 for column 0) up to FRET_j, so the last column ends at 0.99 and the rightmost 1%
	 * of the width holds no pad.
	 */
	private static final float FRET_1 = 0.265f;
	private static final float FRET_2 = 0.38875f;
	private static final float FRET_3 = 0.50375f;
	private static final float FRET_4 = 0.6125f;
	private static final float FRET_5 = 0.715f;
	private static final float FRET_6 = 0.8125f;
	private static final float FRET_7 = 0.905f;
	private static final float FRET_8 = 0.99f;
	
	public ObjetosSolo(float width, float height, float density, TextureRegionsSolo textureRegionsSolo, SoloActions soloActions, int layout){
		
		//Pixels ------------------------------------------//
		float tamCabecalho;
		switch(layout){
		case 3:
			tamCabecalho = 60;
			break;
		case 4:
			tamCabecalho = 90;
			break;
		default:
			tamCabecalho = 50;
			break;
		}
		
		this.width = width;
		this.heightCabecalho = tamCabecalho*density;
		this.heightFundo = height-heightCabecalho;
		
		//Listeners----------------------------------------//
		this.textureRegionsSolo = textureRegionsSolo;
		this.soloActions = soloActions;
		
		//Dimensoes ---------------------------------------//
		this.heightSeta = this.heightFundo * 0.1116f;
		this.widthSeta = this.width * 0.06f;
		
		// Splits the background into seven equal rows; row 0 holds the arrows and let-ring
		// control, and rows 1 to 6 hold the strings.
		this.heightPad = this.heightFundo/7f;
		
		this.widthLetRing = this.width*0.25f;
		
		this.logoWidth = (320*tamCabecalho/50f)*density;
		this.botoesCabecalhoSize = heightCabecalho*0.80f;
		this.botoesCabecalhoOffset = heightCabecalho*0.20f;
		// With a 100 px header: size 80, offset 20, y 10, so back sits at x 20, play/stop at 120
		// and record at 220.
		this.botoesCabecalhoY = heightCabecalho/2f - botoesCabecalhoSize/2f;
		
		//Objetos -----------------------------------------//
		criarCabecalho();
		criarLogo();
		criarBotaoVoltar();
		criarBotaoPlay();
		criarBotaoStop();
		criarBotaoRecordAtivo();
		criarBotaoRecordInativo();
		
		criarFundo1();
		criarFundo2();
		
		criarSetaEsquerda();
		criarSetaDireita();
		criarPads();
		
		criarLetRingOn();
		criarLetRingOff();
		
	}
	
	private void criarCabecalho(){
		this.cabecalho = new Sprite(0, 0, this.width, this.heightCabecalho, textureRegionsSolo.getCabecalho());
	}
	
	private void criarLogo(){
		this.logo = new Sprite(this.width - this.logoWidth, 0, this.logoWidth, this.heightCabecalho, textureRegionsSolo.getLogo());
	}
	
	private void criarBotaoVoltar(){
		this.botaoVoltar = new Sprite(botoesCabecalhoOffset, botoesCabecalhoY, botoesCabecalhoSize, botoesCabecalhoSize, textureRegionsSolo.getBotaoVoltar()){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				boolean ret = false;
				if(pSceneTouchEvent.isActionDown()){
					soloActions.voltar();
					ret = true;
				}
				return ret;
			}
		};
	}
	
	private void criarBotaoPlay(){
		// Second header slot, one button plus two gaps from the left edge.
		this.botaoPlay = new Sprite(botoesCabecalhoSize+botoesCabecalhoOffset*2, botoesCabecalhoY, botoesCabecalhoSize, botoesCabecalhoSize, textureRegionsSolo.getBotaoPlay()){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				boolean ret = false;
				if(pSceneTouchEvent.isActionDown()){
					soloActions.play();
					ret=true;
				}
				return ret;
			}
		};
	}
	
	private void criarBotaoStop(){
		// Built on exactly the same rectangle as play, so one of the two is meant to be shown at a
		// time.
		this.botaoStop = new Sprite(botoesCabecalhoSize+botoesCabecalhoOffset*2, botoesCabecalhoY, botoesCabecalhoSize, botoesCabecalhoSize, textureRegionsSolo.getBotaoStop()){
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					boolean ret = false;
					if(pSceneTouchEvent.isActionDown()){
						soloActions.stop();
						ret=true;
					}
					return ret;
				}
			};
	}
	
	private void criarBotaoRecordAtivo(){
		// Third header slot, two buttons plus three gaps from the left; only this active state
		// forwards presses, to rec().
		this.botaoRecordAtivo = new Sprite(botoesCabecalhoSize*2+botoesCabecalhoOffset*3, botoesCabecalhoY, botoesCabecalhoSize, botoesCabecalhoSize, textureRegionsSolo.getBotaoRecordAtivo()){
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					boolean ret = false;
					if(pSceneTouchEvent.isActionDown()){
						soloActions.rec();
						ret=true;
					}
					return ret;
				}
			};
	}
	
	private void criarBotaoRecordInativo(){
		// The inactive record state has no touch handler, so it only shows state.
		this.botaoRecordInativo = new Sprite(botoesCabecalhoSize*2+botoesCabecalhoOffset*3, botoesCabecalhoY, botoesCabecalhoSize, botoesCabecalhoSize, textureRegionsSolo.getBotaoRecordInativo());
	}
	
	private void criarFundo1(){
		this.fundo1 = new Sprite(0, this.heightCabecalho, this.width, this.heightFundo, textureRegionsSolo.getFundo1());
	}
	
	private void criarFundo2(){
		// Has the same rectangle as fundo1; the scene picks which background to show.
		this.fundo2 = new Sprite(0, this.heightCabecalho, this.width, this.heightFundo, textureRegionsSolo.getFundo2());
	}
	
	private void criarSetaEsquerda(){
		// Centres the arrow on 0.05 of the width and 0.07 of the background height; with a height
		// of 0.1116 of the background it spans about 0.014 to 0.126, inside the top row that ends
		// at 1/7 ≈ 0.143.
		float x = 0.05f*this.width - this.widthSeta/2;
		float y = 0.07f*this.heightFundo- this.heightSeta/2+this.heightCabecalho;
		this.setaEsquerda = new Sprite(x, y, this.widthSeta, this.heightSeta, textureRegionsSolo.getSetaEsquerda()){
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					boolean ret = false;
					if(pSceneTouchEvent.isActionDown()){
						soloActions.mudarEscala();
						ret=true;
					}
					return ret;
				}
			};
	}
	
	private void criarSetaDireita(){
		float x = 0.95f*this.width - this.widthSeta/2;
		float y = 0.07f*this.heightFundo - this.heightSeta/2+this.heightCabecalho;
		// Both arrows call the same mudarEscala() with no direction, so they have the same effect.
		this.setaDireita = new Sprite(x, y, this.widthSeta, this.heightSeta, textureRegionsSolo.getSetaDireita()){
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					boolean ret = false;
					if(pSceneTouchEvent.isActionDown()){
						soloActions.mudarEscala();
						ret=true;
					}
					return ret;
				}
			};
	}
	
	private void criarPads(){
		// Rebuilds the list from scratch; pads are added string-major, so string i, fret j lands
		// at index (i - 1) * 9 + j, 54 pads in all.
		this.padSolos = new ArrayList<PadSolo>();
		
		for(int i=1;i<=6;i++){ // Strings
			for(int j=0;j<=8;j++){ // Frets
				
				float x = 0f;
				float widthPad = 0f;
				// Strings 1 to 6 take rows 1 to 6, so string 6 ends at the bottom of the screen.
				float y = i*heightPad+heightCabecalho;
				float heightPad = this.heightPad;
				
				switch(j){
					case 0:
						x = 0f;
						widthPad = FRET_0 * width;
						break;
					case 1:
						// Each fret column starts at the previous boundary and is as wide as the
						// gap to its own; with width 800, fret 1 starts at x 108 and is 0.13 * 800
						// = 104 px wide.
						x = FRET_0 * width;
						widthPad = (FRET_1 * width) - (FRET_0 * width);
						break;
					case 2:
						x = FRET_1 * width;
						widthPad = (FRET_2 * width) - (FRET_1 * width);
						break;
					case 3:
						x = FRET_2 * width;
						widthPad = (FRET_3 * width) - (FRET_2 * width);
						break;
					case 4:
						x = FRET_3 * width;
						widthPad = (FRET_4 * width) - (FRET_3 * width);
						break;
					case 5:
						x = FRET_4 * width;
						widthPad = (FRET_5 * width) - (FRET_4 * width);
						break;
					case 6:
						x = FRET_5 * width;
						widthPad = (FRET_6 * width) - (FRET_5 * width);
						break;
					case 7:
						x = FRET_6 * width;
						widthPad = (FRET_7 * width) - (FRET_6 * width);
						break;
					case 8:
						x = FRET_7 * width;
						widthPad = (FRET_8 * width) - (FRET_7 * width);
						break;
				}
				
				
				// Every pad uses the same brilho texture and carries its string and fret numbers.
				PadSolo padSolo = new PadSolo(x, y, widthPad, heightPad, textureRegionsSolo.getBrilho(), i, j);
				
				padSolos.add(padSolo);
			}
		}
		
	}
	
	private void criarLetRingOn(){
		// Centres the let-ring control horizontally in the arrow row, a quarter of the width wide
		// and as tall as an arrow.
		float x = width*0.5f - this.widthLetRing/2;
		float y =  0.07f*this.heightFundo - this.heightSeta/2+this.heightCabecalho;

		this.letRingOn = new Sprite(x, y, this.widthLetRing, this.heightSeta, textureRegionsSolo.getLeRingOn()){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				boolean ret = false;
				if(pSceneTouchEvent.isActionDown()){
					soloActions.mudarLetRing();
					ret=true;
				}
				return ret;
			}
		};
	}
	
	private void criarLetRingOff(){
		float x = width*0.5f -  this.widthLetRing/2;
		float y =  0.07f*this.heightFundo - this.heightSeta/2+this.heightCabecalho;

		// Has the same rectangle and handler as the on state; both call mudarLetRing(), so a press
		// toggles whichever state is shown.
		this.letRingOff = new Sprite(x, y, this.widthLetRing, this.heightSeta, textureRegionsSolo.getLeRingOff()){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				boolean ret = false;
				if(pSceneTouchEvent.isActionDown()){
					soloActions.mudarLetRing();
					ret=true;
				}
				return ret;
			}
		};
	}
	
	//Getters----------------------------------------------------//
	public Sprite getCabecalho(){
		return this.cabecalho;
	}
	
	public Sprite getLogo(){
		return this.logo;
	}
	
	public Sprite getBotaoVoltar(){
		return this.botaoVoltar;
	}
	
	public Sprite getBotaoPlay(){
		return this.botaoPlay;
	}
	
	public Sprite getBotaoStop(){
		return this.botaoStop;
	}
	
	public Sprite getBotaoRecordAtivo(){
		return this.botaoRecordAtivo;
	}
	
	public Sprite getBotaoRecordInativo(){
		return this.botaoRecordInativo;
	}
	
	public Sprite getFundo1(){
		return this.fundo1;
	}
	
	public Sprite getFundo2(){
		return this.fundo2;
	}
	
	public Sprite getSetaEsquerda(){
		return this.setaEsquerda;
	}
	
	public Sprite getSetaDireita(){
		return this.setaDireita;
	}
	
	/**
	 * pos follows the (string - 1) * 9 + fret order of the pad loop; any value outside 0 to 53
	 * makes ArrayList.get throw IndexOutOfBoundsException.
	 */
	public Sprite getPad(int pos){
		return padSolos.get(pos).getSprite();
	}
	
	public Sprite getLetRingOn(){
		return this.letRingOn;
	}
	
	public Sprite getLetRingOff(){
		return this.letRingOff;
	}
}
