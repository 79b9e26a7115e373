/*
 * Builds every sprite for a chord-selection screen and sizes them from the screen width, height,
 * density and a layout number. The constructor first derives all dimensions into fields, then
 * calls the criar* methods, which read those fields, so the dimensions must be set before any
 * sprite is made. A header strip holds a back button and a right-aligned logo, and the area below
 * it is split into 8 equal rows: row 1 holds the key button, the key sprites and the power chord
 * buttons, row 2 takes chord sprites, and rows 3 to 8 hold a 6×7 grid of pads. Touch handlers
 * forward presses to ChordsActions, and getters hand the sprites to the caller.
 */
package br.com.dalvelio.realguitar;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class ObjetosChords {
	private Sprite cabecalho;
	private Sprite logo;
	private Sprite botaoVoltar;
	private Sprite fundo;
	private Sprite botaoKey;
	private Sprite powerChordOn;
	private Sprite powerChordOff;

	private Sprite keyC;
	private Sprite keyCSharp;
	private Sprite keyD;
	private Sprite keyDSharp;
	private Sprite keyE;
	private Sprite keyF;
	private Sprite keyFSharp;
	private Sprite keyG;
	private Sprite keyGSharp;
	private Sprite keyA;
	private Sprite keyASharp;
	private Sprite keyB;
	private Sprite keyCustom;

	/**
	 * Holds 42 pads in string-major order, so the pad for corda c and acorde a sits at index
	 * (c-1)*7 + (a-1); getPad relies on this order.
	 */
	private List<PadChords> padsChords;

	private float width;
	private float heightCabecalho;
	private float heightFundo;

	private TextureRegionsChords textureRegionsChords;
	private ChordsActions chordsActions;
	/**
	 * Height of one of the 8 rows of the area below the header; shared by buttons, key sprites and
	 * chord sprites.
	 */
	private float heightBotoes;
	private float widthKeys;
	private float widthChords;
	private float xKeys;
	private float yKeys;
	private float logoWidth;
	private float botoesCabecalhoSize;
	private float botoesCabecalhoOffset;
	private float botoesCabecalhoY;

	public ObjetosChords(float width, float height, float density,
			TextureRegionsChords textureRegionsChords,
			ChordsActions chordsActions, int layout) {

		// inicializa as dimensões dos componentes
		float alturaCabecalhoBase = 0;
		
		// Picks the unscaled header height: layout 3 gives 60, layout 4 gives 90, and any other
		// value falls back to 50. It is multiplied by density below.
		switch (layout) {
		case 3:
			alturaCabecalhoBase = 60; 
			break;			
		case 4:
			alturaCabecalhoBase = 90; 
			break;	
		default:
			alturaCabecalhoBase = 50; 
			break;
		}
		
		this.width = width;
		this.heightCabecalho = alturaCabecalhoBase * density;
		// The header comes off the top and the rest is the background area. Worked example used
		// below: width 800, height 480, density 1, default layout gives heightCabecalho 50 and
		// heightFundo 430.
		this.heightFundo = height - heightCabecalho;
		this.textureRegionsChords = textureRegionsChords;
		this.chordsActions = chordsActions;
		// One eighth of the background area, since the area below the header is split into 8 equal
		// rows; 430/8 = 53.75 in the example.
		this.heightBotoes = heightFundo / 8;
		// 24/128 of the width (150 at width 800). Together with xKeys the key sprite ends at 7/16
		// of the width, the same right edge as botaoKey.
		this.widthKeys = width * 24 / 128;
		// 93/800 of the width (93 at width 800), narrower than one seventh column (about 114.3),
		// so a centred chord sprite leaves a margin on each side.
		this.widthChords = width * 93 / 800;
		this.xKeys = width * 2 / 8;
		// Because heightBotoes is heightFundo/8, the first two terms cancel and yKeys always
		// equals heightCabecalho: the top of row 1, just under the header.
		this.yKeys = (heightFundo / 16) - (heightBotoes / 2) + heightCabecalho;
		// Keeps a 320:50 aspect against the header height, i.e. 6.4 × heightCabecalho; 320 in the
		// example.
		this.logoWidth = alturaCabecalhoBase * 320 / 50 * density;
		// The header buttons are 80% of the header height. The 20% offset is used as their left
		// margin, not as a vertical gap.
		this.botoesCabecalhoSize = heightCabecalho * 0.8f;
		this.botoesCabecalhoOffset = heightCabecalho * 0.2f;
		// Centres the header buttons vertically: 25 - 20 = 5 in the example.
		this.botoesCabecalhoY = (heightCabecalho / 2)
				- (botoesCabecalhoSize / 2);

		// cria os componentes da tela
		criarCabecalho();
		// Each criar* call reads only fields set above and writes its own sprite field, so these
		// calls can be reordered among themselves but must stay after the dimension assignments.
		criarLogo();
		criarBotaoVoltar();
		criarFundo();
		criarBotaoKey();
		criarPowerChordOn();
		criarPowerChordOff();

		criarKeyC();
		criarKeyCSharp();
		criarKeyD();
		criarKeyDSharp();
		criarKeyE();
		criarKeyF();
		criarKeyFSharp();
		criarKeyG();
		criarKeyGSharp();
		criarKeyA();
		criarKeyASharp();
		criarKeyB();
		criarKeyCustom();

		criarPads();
	}

	private void criarCabecalho() {
		// Spans the full width at the top with the header height.
		cabecalho = new Sprite(0, 0, width, heightCabecalho,
				textureRegionsChords.getCabecalho());
	}

	private void criarLogo() {
		// Right-aligned: x = width - logoWidth, so 800 - 320 = 480 in the example. A wide logo on
		// a narrow screen would give a negative x.
		logo = new Sprite(width - logoWidth, 0, logoWidth, heightCabecalho,
				textureRegionsChords.getLogo());
	}

	/**
	 * Square back button at the left of the header, forwarding a press to chordsActions.voltar().
	 */
	private void criarBotaoVoltar() {
		botaoVoltar = new Sprite(botoesCabecalhoOffset, botoesCabecalhoY,
				botoesCabecalhoSize, botoesCabecalhoSize,
				textureRegionsChords.getBotaoVoltar()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only the down phase of a touch triggers the action and returns true. Move and up
				// events return false and are left unhandled here, so a single tap fires once.
				if (pSceneTouchEvent.isActionDown()) {
					chordsActions.voltar();

					return true;
				} else {
					return false;
				}
			}
		};
	}

	private void criarFundo() {
		fundo = new Sprite(0, heightCabecalho, width, heightFundo,
				textureRegionsChords.getFundo());
	}

	private void criarBotaoKey() {
		// The local width shadows the field, and this.width is used for the screen width. The
		// button is 3/8 of the screen wide (300 at 800).
		float width = (this.width * 3 / 8);
		// Centres the button on 2/8 of the width: 200 - 150 = 50, so it spans 50 to 350 in the
		// example.
		float x = (this.width * 2 / 8) - (width / 2);
		botaoKey = new Sprite(x, this.yKeys, width, heightBotoes,
				textureRegionsChords.getBotaoKey()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					chordsActions.mudarKey();

					return true;
				} else {
					return false;
				}
			}
		};
	}

	private void criarPowerChordOn() {
		float width = (this.width * 3 / 8);
		// Centred on 6/8 of the width: 600 - 150 = 450 in the example, mirroring botaoKey on the
		// right half.
		float x = (this.width * 6 / 8) - (width / 2);

		powerChordOn = new Sprite(x, this.yKeys, width, heightBotoes,
				textureRegionsChords.getPowerChordOn()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					chordsActions.mudarPowerChord();

					return true;
				} else {
					return false;
				}
			}
		};
	}

	/**
	 * Same rectangle and same mudarPowerChord action as powerChordOn; the two differ only in
	 * texture.
	 */
	private void criarPowerChordOff() {
		float width = (this.width * 3 / 8);
		float x = (this.width * 6 / 8) - (width / 2);

		powerChordOff = new Sprite(x, this.yKeys, width, heightBotoes,
				textureRegionsChords.getPowerChordOff()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					chordsActions.mudarPowerChord();

					return true;
				} else {
					return false;
				}
			}
		};
	}

	/**
	 * All thirteen key sprites share the rectangle xKeys, yKeys, widthKeys, heightBotoes, which is
	 * 200 to 350 at width 800, the right half of botaoKey. They have no touch handler, so presses
	 * there are not handled by these sprites.
	 */
	private void criarKeyC() {
		this.keyC = new Sprite(this.xKeys, this.yKeys, this.widthKeys,
				heightBotoes, textureRegionsChords.getKeyC());
	}

	private void criarKeyCSharp() {
		this.keyCSharp = new Sprite(this.xKeys, this.yKeys, this.widthKeys,
				heightBotoes, textureRegionsChords.getKeyCSharp());
	}

	private void criarKeyD() {
		this.keyD = new Sprite(this.xKeys, this.yKeys, this.widthKeys,
				heightBotoes, textureRegionsChords.getKeyD());
	}

	private void criarKeyDSharp() {
		this.keyDSharp = new Sprite(this.xKeys, this.yKeys, this.widthKeys,
				heightBotoes, textureRegionsChords.getKeyDSharp());
	}

	private void criarKeyE() {
		this.keyE = new Sprite(this.xKeys, this.yKeys, this.widthKeys,
				heightBotoes, textureRegionsChords.getKeyE());
	}

	private void criarKeyF() {
		this.keyF = new Sprite(this.xKeys, this.yKeys, this.widthKeys,
				heightBotoes, textureRegionsChords.getKeyF());
	}

	private void criarKeyFSharp() {
		this.keyFSharp = new Sprite(this.xKeys, this.yKeys, this.widthKeys,
				heightBotoes, textureRegionsChords.getKeyFSharp());
	}

	private void criarKeyG() {
		this.keyG = new Sprite(this.xKeys, this.yKeys, this.widthKeys,
				heightBotoes, textureRegionsChords.getKeyG());
	}

	private void criarKeyGSharp() {
		this.keyGSharp = new Sprite(this.xKeys, this.yKeys, this.widthKeys,
				heightBotoes, textureRegionsChords.getKeyGSharp());
	}

	private void criarKeyA() {
		this.keyA = new Sprite(this.xKeys, this.yKeys, this.widthKeys,
				heightBotoes, textureRegionsChords.getKeyA());
	}

	private void criarKeyASharp() {
		this.keyASharp = new Sprite(this.xKeys, this.yKeys, this.widthKeys,
				heightBotoes, textureRegionsChords.getKeyASharp());
	}

	private void criarKeyB() {
		this.keyB = new Sprite(this.xKeys, this.yKeys, this.widthKeys,
				heightBotoes, textureRegionsChords.getKeyB());
	}

	private void criarKeyCustom() {
		this.keyCustom = new Sprite(this.xKeys, this.yKeys, this.widthKeys,
				heightBotoes, textureRegionsChords.getKeyCustom());
	}

	/**
	 * Gives the top-left corner for a chord sprite in 1-based column pos of 7, on row 2 below the
	 * header. There is no range check: pos 0 or below gives an x left of the screen.
	 */
	public Coordenada chordCoordenada(int pos) {
		Coordenada coordenada = new Coordenada();
		// Column centre minus half the chord width. For pos 1 at width 800: 114.29 - 57.14 - 46.5
		// ≈ 10.6.
		coordenada.setX(((this.width / 7) * pos) - (this.width / 14)
				- (this.widthChords / 2));
		// Row-2 centre minus half a row, which reduces to heightFundo/8 + heightCabecalho; 53.75 +
		// 50 = 103.75 in the example.
		coordenada
				.setY(((this.heightFundo / 8) * 2)
						- (this.heightFundo / 16)
						- (this.heightBotoes / 2)
						+ this.heightCabecalho);

		return coordenada;
	}

	/**
	 * Builds the 6×7 pad grid. Each pad fills one cell of width/7 by heightFundo/8 and uses the
	 * same brilho texture.
	 */
	private void criarPads() {
		this.padsChords = new ArrayList<PadChords>();

		// The outer loop is corda and the inner loop is acorde, which fixes the list order relied
		// on by getPad.
		for (int corda = 1; corda <= 6; corda++) {
			for (int acorde = 1; acorde <= 7; acorde++) {

				float w = width / 7;
				float h = heightFundo / 8;
				// The cell centre minus half its own width reduces to the cell's left edge,
				// (acorde-1)·width/7; acorde 1 gives x 0.
				float x = ((width / 7) * acorde) - (width / 14) - (w / 2);
				// Rows corda+2, so corda 1 to 6 fill rows 3 to 8. For corda 1 in the example:
				// 161.25 - 26.875 - 26.875 + 50 = 157.5, and corda 6 ends exactly at the full
				// height.
				float y = ((heightFundo / 8) * (corda + 2))
						- (heightFundo / 16) - (h / 2) + heightCabecalho;

				PadChords padChords = new PadChords(x, y, w, h, textureRegionsChords.getBrilho(), corda, acorde);

				padsChords.add(padChords);
			}
		}
	}

	public ChordsActions getChordsActions() {
		return chordsActions;
	}

	public Sprite getCabecalho() {
		return cabecalho;
	}

	public Sprite getLogo() {
		return logo;
	}

	public Sprite getBotaoVoltar() {
		return botaoVoltar;
	}

	public Sprite getFundo() {
		return fundo;
	}

	public Sprite getBotaoKey() {
		return botaoKey;
	}

	public Sprite getPowerChordOn() {
		return powerChordOn;
	}

	public Sprite getPowerChordOff() {
		return powerChordOff;
	}

	public Sprite getKeyC() {
		return keyC;
	}

	public Sprite getKeyCSharp() {
		return keyCSharp;
	}

	public Sprite getKeyD() {
		return keyD;
	}

	public Sprite getKeyDSharp() {
		return keyDSharp;
	}

	public Sprite getKeyE() {
		return keyE;
	}

	public Sprite getKeyF() {
		return keyF;
	}

	public Sprite getKeyFSharp() {
		return keyFSharp;
	}

	public Sprite getKeyG() {
		return keyG;
	}

	public Sprite getKeyGSharp() {
		return keyGSharp;
	}

	public Sprite getKeyA() {
		return keyA;
	}

	public Sprite getKeyASharp() {
		return keyASharp;
	}

	public Sprite getKeyB() {
		return keyB;
	}

	public Sprite getKeyCustom() {
		return keyCustom;
	}

	/**
	 * Each chord getter builds a new PadChords at 0,0, sized widthChords × heightBotoes, with -1
	 * for both grid indices, values the grid in criarPads never uses because it starts at 1. The
	 * caller must position the returned sprite, for example with chordCoordenada.
	 */
	public Sprite getChordC() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordC(), -1, -1).getSprite();
	}

	public Sprite getChordCMenor() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordCMenor(), -1, -1).getSprite();
	}

	public Sprite getChordCDim() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordCDim(), -1, -1).getSprite();
	}

	public Sprite getChordC5() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordC5(), -1, -1).getSprite();
	}

	public Sprite getChordCSharp() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordCSharp(), -1, -1).getSprite();
	}

	public Sprite getChordCSharpMenor() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordCSharpMenor(), -1, -1).getSprite();
	}

	public Sprite getChordCSharpDim() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordCSharpDim(), -1, -1).getSprite();
	}

	public Sprite getChordCSharp5() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordCSharp5(), -1, -1).getSprite();
	}

	public Sprite getChordD() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordD(), -1, -1).getSprite();
	}

	public Sprite getChordDMenor() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordDMenor(), -1, -1).getSprite();
	}

	public Sprite getChordDDim() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordDDim(), -1, -1).getSprite();
	}

	public Sprite getChordD5() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordD5(), -1, -1).getSprite();
	}

	public Sprite getChordDSharp() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordDSharp(), -1, -1).getSprite();
	}

	public Sprite getChordDSharpMenor() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordDSharpMenor(), -1, -1).getSprite();
	}

	public Sprite getChordDSharpDim() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordDSharpDim(), -1, -1).getSprite();
	}

	public Sprite getChordDSharp5() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordDSharp5(), -1, -1).getSprite();
	}

	public Sprite getChordE() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordE(), -1, -1).getSprite();
	}

	public Sprite getChordEMenor() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordEMenor(), -1, -1).getSprite();
	}

	public Sprite getChordEDim() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordEDim(), -1, -1).getSprite();
	}

	public Sprite getChordE5() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordE5(), -1, -1).getSprite();
	}

	public Sprite getChordF() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordF(), -1, -1).getSprite();
	}

	public Sprite getChordFMenor() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordFMenor(), -1, -1).getSprite();
	}

	public Sprite getChordFDim() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordFDim(), -1, -1).getSprite();
	}

	public Sprite getChordF5() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordF5(), -1, -1).getSprite();
	}

	public Sprite getChordFSharp() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordFSharp(), -1, -1).getSprite();
	}

	public Sprite getChordFSharpMenor() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordFSharpMenor(), -1, -1).getSprite();
	}

	public Sprite getChordFSharpDim() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordFSharpDim(), -1, -1).getSprite();
	}

	public Sprite getChordFSharp5() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordFSharp5(), -1, -1).getSprite();
	}

	public Sprite getChordG() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordG(), -1, -1).getSprite();
	}

	public Sprite getChordGMenor() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordGMenor(), -1, -1).getSprite();
	}

	public Sprite getChordGDim() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordGDim(), -1, -1).getSprite();
	}

	public Sprite getChordG5() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordG5(), -1, -1).getSprite();
	}

	public Sprite getChordGSharp() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordGSharp(), -1, -1).getSprite();
	}

	public Sprite getChordGSharpMenor() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordGSharpMenor(), -1, -1).getSprite();
	}

	public Sprite getChordGSharpDim() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordGSharpDim(), -1, -1).getSprite();
	}

	public Sprite getChordGSharp5() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordGSharp5(), -1, -1).getSprite();
	}

	public Sprite getChordA() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordA(), -1, -1).getSprite();
	}

	public Sprite getChordAMenor() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordAMenor(), -1, -1).getSprite();
	}

	public Sprite getChordADim() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordADim(), -1, -1).getSprite();
	}

	public Sprite getChordA5() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordA5(), -1, -1).getSprite();
	}

	public Sprite getChordASharp() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordASharp(), -1, -1).getSprite();
	}

	public Sprite getChordASharpMenor() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordASharpMenor(), -1, -1).getSprite();
	}

	public Sprite getChordASharpDim() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordASharpDim(), -1, -1).getSprite();
	}

	public Sprite getChordASharp5() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordASharp5(), -1, -1).getSprite();
	}

	public Sprite getChordB() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordB(), -1, -1).getSprite();
	}

	public Sprite getChordBMenor() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordBMenor(), -1, -1).getSprite();
	}

	public Sprite getChordBDim() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordBDim(), -1, -1).getSprite();
	}

	public Sprite getChordB5() {
		return new PadChords(0, 0, widthChords, heightBotoes, textureRegionsChords.getChordB5(), -1, -1).getSprite();
	}

	/**
	 * pos is the 0-based list index, (corda-1)*7 + (acorde-1), valid from 0 to 41; outside that
	 * range ArrayList.get throws IndexOutOfBoundsException.
	 */
	public Sprite getPad(int pos) {
		return padsChords.get(pos).getSprite();
	}
}
