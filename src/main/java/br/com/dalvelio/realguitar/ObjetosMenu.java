/*
 * Builds every sprite of the initial menu screen once, in the constructor: a header strip with a
 * logo flush against its right end, a background under it, three type buttons each made as an
 * on/off pair, and two wide mode buttons. All sizes and positions come from the screen width, a
 * header height chosen by layout and scaled by density, and the background height left below the
 * header. Only the off type buttons and the two mode buttons get touch handlers, which forward
 * presses to the MenuActions listener. Callers fetch the finished sprites through the getters.
 */
package br.com.dalvelio.realguitar;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class ObjetosMenu {

	//Medidas
	private float width;
	/**
	 * Header height in pixels, the layout's base size times density; the background gets the rest
	 * of the screen height, so a header taller than the screen makes it negative.
	 */
	private float heightCabecalho;
	private float heightFundo;
	private float widthBotaoTipo;
	private float heightBotaoTipo;
	private float widthBotaoModo;
	private float heightBotaoModo;
	private float logoWidth;
	
	//Texturas
	private TextureRegionsMenu textureRegionsMenu;
	
	//Listeners
	private MenuActions menuActions;
	
	
	//Retangulo
	private Sprite cabecalho;
	private Sprite logo;
	private Sprite fundo;
	
	//Botoes menu inicial
	private Sprite botaoViolaoOn;
	private Sprite botaoViolaoOff;
	private Sprite botaoFenderOn;
	private Sprite botaoFenderOff;
	private Sprite botaoGibsonOn;
	private Sprite botaoGibsonOff;
	private Sprite botaoSolo;
	private Sprite botaoChords;
	
	public ObjetosMenu(float width, float height, float density, TextureRegionsMenu textureRegionsMenu, MenuActions menuActions, int layout){
		
		//Pixels ------------------------------------------//
		float tamCabecalho;
		// Base header size before density scaling: 60 for layout 3, 90 for layout 4 and 50 for any
		// other value.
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
		this.textureRegionsMenu = textureRegionsMenu;
		this.menuActions = menuActions;
		
		//Dimensoes Menu ----------------------------------//
		
		this.widthBotaoTipo = width*0.28125f;
		// Type buttons are 0.28125 of the width wide and 0.18 of the background tall, and their x
		// positions step by 0.3 of the width, so neighbours are 0.01875 of the width apart, e.g.
		// 135 px buttons with 9 px gaps on a 480 px screen.
		this.heightBotaoTipo = heightFundo*0.18f;
		
		// Mode buttons span 0.93125 of the width and 0.14 of the background height.
		this.widthBotaoModo = width*0.93125f;
		this.heightBotaoModo = heightFundo*0.14f;
		
		// Keeps the logo at 320 wide per 50 of header height, scaled by density; layout 3 at
		// density 2 gives 320*60/50*2 = 768 px.
		this.logoWidth = (320*tamCabecalho/50f)*density;
		
		//Retangulo ---------------------------------------//
		criarCabecalho();
		// Every creator reads the measurement fields, so these calls must stay after the sizes are
		// computed.
		criarLogo();
		criarFundo();
		
		//Botoes Menu Inicial -----------------------------//
		criarBotaoViolaoOn();
		criarBotaoViolaoOff();
		criarBotaoFenderOn();
		criarBotaoFenderOff();
		criarBotaoGibsonOn();
		criarBotaoGibsonOff();
		criarBotaoSolo();
		criarBotaoChords();
	}
	
	
	private void criarCabecalho(){
		this.cabecalho = new Sprite(0, 0, this.width, this.heightCabecalho, textureRegionsMenu.getCabecalho());
	}
	
	private void criarLogo(){
		// Right-aligns the logo at x = width - logoWidth; a logo wider than the screen gets a
		// negative x and is cut off on the left.
		this.logo = new Sprite(this.width - this.logoWidth, 0, this.logoWidth, this.heightCabecalho, textureRegionsMenu.getLogo());
	}
	
	private void criarFundo(){
		this.fundo = new Sprite(0, this.heightCabecalho, this.width, this.heightFundo, textureRegionsMenu.getFundo());
	}
	
	private void criarBotaoViolaoOn(){
		// The on sprites have no touch handler and share their exact rectangle with the matching
		// off sprite, so whichever one the scene shows decides the button's look; all three type
		// rows start 0.21066 of the background below the header.
		this.botaoViolaoOn = new Sprite(0.06041f*this.width, this.heightCabecalho+0.21066f*this.heightFundo, this.widthBotaoTipo, this.heightBotaoTipo, textureRegionsMenu.getBotaoViolaoOn());
	}
	
	private void criarBotaoFenderOn(){
		this.botaoFenderOn = new Sprite(0.36041f*this.width, this.heightCabecalho + 0.21066f*this.heightFundo, this.widthBotaoTipo, this.heightBotaoTipo, textureRegionsMenu.getBotaoFenderOn());
	}
	
	private void criarBotaoGibsonOn(){
		this.botaoGibsonOn = new Sprite(0.66041f*this.width, this.heightCabecalho + 0.21066f*this.heightFundo, this.widthBotaoTipo, this.heightBotaoTipo, textureRegionsMenu.getBotaoGibsonOn());
	}
	
	private void criarBotaoViolaoOff(){
		// Reacts only to action-down, calling escolheTipo(0) and returning true; move and up
		// events return false and are left unhandled, so a drag doesn't fire the choice twice.
		this.botaoViolaoOff = new Sprite(0.06041f*this.width, this.heightCabecalho+0.21066f*this.heightFundo, this.widthBotaoTipo, this.heightBotaoTipo, textureRegionsMenu.getBotaoViolaoOff()){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				boolean ret = false;
				if(pSceneTouchEvent.isActionDown()){
					menuActions.escolheTipo(0);
					ret = true;
				}
				return ret;
			}
		};
	}
	
	private void criarBotaoFenderOff(){
		// Same handler as the first type button, passing index 1.
		this.botaoFenderOff = new Sprite(0.36041f*this.width, this.heightCabecalho + 0.21066f*this.heightFundo, this.widthBotaoTipo, this.heightBotaoTipo, textureRegionsMenu.getBotaoFenderOff()){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				boolean ret = false;
				if(pSceneTouchEvent.isActionDown()){
					menuActions.escolheTipo(1);
					ret=true;
				}
				return ret;
			}
		};
	}
	
	private void criarBotaoGibsonOff(){
		// Same handler again, passing index 2.
		this.botaoGibsonOff = new Sprite(0.66041f*this.width, this.heightCabecalho + 0.21066f*this.heightFundo, this.widthBotaoTipo, this.heightBotaoTipo, textureRegionsMenu.getBotaoGibsonOff()){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				boolean ret = false;
				if(pSceneTouchEvent.isActionDown()){
					menuActions.escolheTipo(2);
					ret=true;
				}
				return ret;
			}
		};
	}
	
	private void criarBotaoSolo(){
		// The mode buttons both start 0.03541 of the width from the left; this one covers 0.58 to
		// 0.72 of the background height, and the next one covers 0.78 to 0.92.
		this.botaoSolo = new Sprite(0.03541f*this.width, this.heightCabecalho + 0.58f*this.heightFundo, this.widthBotaoModo, this.heightBotaoModo, textureRegionsMenu.getBotaoSolo()){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				boolean ret = false;
				if(pSceneTouchEvent.isActionDown()){
					menuActions.iniciarSolo();
					ret=true;
				}
				return ret;
			}
		};
	}
	
	private void criarBotaoChords(){
		// Sends action-down presses to iniciarChords and leaves other touch actions unhandled.
		this.botaoChords = new Sprite(0.03541f*this.width, this.heightCabecalho + 0.78f*this.heightFundo, this.widthBotaoModo, this.heightBotaoModo, textureRegionsMenu.getBotaoChords()){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				boolean ret = false;
				if(pSceneTouchEvent.isActionDown()){
					menuActions.iniciarChords();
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
	
	public Sprite getFundo(){
		return this.fundo;
	}
	
	public Sprite getBotaoViolaoOn(){
		return this.botaoViolaoOn;
	}
	
	public Sprite getBotaoViolaoOff(){
		return this.botaoViolaoOff;
	}
	
	public Sprite getBotaoFenderOn(){
		return this.botaoFenderOn;
	}
	
	public Sprite getBotaoFenderOff(){
		return this.botaoFenderOff;
	}
	
	public Sprite getBotaoGibsonOn(){
		return this.botaoGibsonOn;
	}
	
	public Sprite getBotaoGibsonOff(){
		return this.botaoGibsonOff;
	}
	
	public Sprite getBotaoSolo(){
		return this.botaoSolo;
	}
	
	public Sprite getBotaoChords(){
		return this.botaoChords;
	}
}
