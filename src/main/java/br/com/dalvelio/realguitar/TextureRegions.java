/*
 * Holds the texture regions the screens draw from, one field per image, each read and written
 * through its own getter and setter. Nothing is loaded here: the class has no constructor or
 * logic, so every field stays null until a caller invokes its setter, and each getter returns the
 * very instance that was stored. Most regions are plain TextureRegion; botaoChordsNormal,
 * botaoChordsEasy, countdown and botaoSustain are TiledTextureRegion, which AndEngine divides into
 * tiles for tiled or animated sprites.
 */
package br.com.dalvelio.realguitar;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Setters take any value, null included, without checks, so a getter reports whatever was last
 * stored, and a region nobody set comes back null.
 */
public class TextureRegions {
	private TextureRegion cabecalho;
	private TextureRegion logo;
	private TextureRegion botaoPlay;
	private TextureRegion botaoStop;
	private TextureRegion botaoRecordAtivo;
	private TextureRegion botaoRecordInativo;
	private TextureRegion botaoConfig;
	/**
	 * The four string regions are independent; setting one leaves the others as they were, so a
	 * caller choosing among them must ask for the one it wants.
	 */
	private TextureRegion stringNylon;
	private TextureRegion stringBronze;
	private TextureRegion stringSteel;
	private TextureRegion stringFlat;
	/**
	 * Tiled, like botaoChordsEasy below, so callers get tiles rather than a single image.
	 */
	private TiledTextureRegion botaoChordsNormal;
	private TiledTextureRegion botaoChordsEasy;
	private TextureRegion botaoSetup;
	private TextureRegion botaoPlus;
	private TextureRegion botaoChords;
	private TextureRegion soloCasaZero;
	private TextureRegion soloEscalaPt1;
	private TextureRegion soloEscalaPt2;
	/**
	 * The Top and Bottom regions sit beside soloEscalaPt2 as separate fields; their accessors are
	 * at the end of the class.
	 */
	private TextureRegion soloEscalaPt2Top;
	private TextureRegion soloEscalaPt2Bottom;
	private TextureRegion seekFundo;
	private TextureRegion seekIndicador;
	private TextureRegion pad;
	/**
	 * Six dot regions with a matching LessonNow set below; each of the twelve has its own pair,
	 * and storing one never changes its counterpart.
	 */
	private TextureRegion eBigDot;
	private TextureRegion aDot;
	private TextureRegion dDot;
	private TextureRegion gDot;
	private TextureRegion bDot;
	private TextureRegion eSmallDot;
	private TextureRegion eBigDotLessonNow;
	private TextureRegion aDotLessonNow;
	private TextureRegion dDotLessonNow;
	private TextureRegion gDotLessonNow;
	private TextureRegion bDotLessonNow;
	private TextureRegion eSmallDotLessonNow;
	/**
	 * Tiled region; getCountdown returns it with its tiled type.
	 */
	private TiledTextureRegion countdown;
	private TextureRegion balao;
	private TextureRegion chordsEasyX;
	private TextureRegion autoplay1;
	private TextureRegion autoplay2;
	private TextureRegion autoplay3;
	private TextureRegion autoplay4;
	private TextureRegion lessonProgressBar;
	private TextureRegion lessonProgressHead;
	private TextureRegion start;
	private TextureRegion listen;
	private TextureRegion skip;
	private TextureRegion botaoStopAll;
	/**
	 * Also tiled.
	 */
	private TiledTextureRegion botaoSustain;
	private TextureRegion fundoSoloTop;
	private TextureRegion fundoSoloBotton;
	private TextureRegion chordsFundo;

	public TextureRegion getCabecalho() {
		return cabecalho;
	}

	public void setCabecalho(TextureRegion cabecalho) {
		this.cabecalho = cabecalho;
	}

	public TextureRegion getLogo() {
		return logo;
	}

	public void setLogo(TextureRegion logo) {
		this.logo = logo;
	}

	public TextureRegion getBotaoPlay() {
		return botaoPlay;
	}

	public void setBotaoPlay(TextureRegion botaoPlay) {
		this.botaoPlay = botaoPlay;
	}

	public TextureRegion getBotaoStop() {
		return botaoStop;
	}

	public void setBotaoStop(TextureRegion botaoStop) {
		this.botaoStop = botaoStop;
	}

	public TextureRegion getBotaoRecordAtivo() {
		return botaoRecordAtivo;
	}

	public void setBotaoRecordAtivo(TextureRegion botaoRecordAtivo) {
		this.botaoRecordAtivo = botaoRecordAtivo;
	}

	public TextureRegion getBotaoRecordInativo() {
		return botaoRecordInativo;
	}

	public void setBotaoRecordInativo(TextureRegion botaoRecordInativo) {
		this.botaoRecordInativo = botaoRecordInativo;
	}

	public TextureRegion getBotaoConfig() {
		return botaoConfig;
	}

	public void setBotaoConfig(TextureRegion botaoConfig) {
		this.botaoConfig = botaoConfig;
	}

	public TextureRegion getStringBronze() {
		return stringBronze;
	}

	public void setStringBronze(TextureRegion stringBronze) {
		this.stringBronze = stringBronze;
	}

	public TextureRegion getStringFlat() {
		return stringFlat;
	}

	public void setStringFlat(TextureRegion stringFlat) {
		this.stringFlat = stringFlat;
	}

	public TiledTextureRegion getBotaoChordsNormal() {
		return botaoChordsNormal;
	}

	public void setBotaoChordsNormal(TiledTextureRegion botaoChordsNormal) {
		this.botaoChordsNormal = botaoChordsNormal;
	}

	public TextureRegion getBotaoSetup() {
		return botaoSetup;
	}

	/**
	 * Stores into botaoSetup whatever is passed as botaoChordsSetup; botaoChords is a separate
	 * field with its own pair.
	 */
	public void setBotaoSetup(TextureRegion botaoChordsSetup) {
		this.botaoSetup = botaoChordsSetup;
	}

	public TextureRegion getBotaoPlus() {
		return botaoPlus;
	}

	public void setBotaoPlus(TextureRegion botaoPlus) {
		this.botaoPlus = botaoPlus;
	}

	public TiledTextureRegion getBotaoChordsEasy() {
		return botaoChordsEasy;
	}

	public void setBotaoChordsEasy(TiledTextureRegion botaoChordsEasy) {
		this.botaoChordsEasy = botaoChordsEasy;
	}

	public TextureRegion getStringSteel() {
		return stringSteel;
	}

	public void setStringSteel(TextureRegion stringSteel) {
		this.stringSteel = stringSteel;
	}

	public TextureRegion getSoloCasaZero() {
		return soloCasaZero;
	}

	public void setSoloCasaZero(TextureRegion soloCasaZero) {
		this.soloCasaZero = soloCasaZero;
	}

	public TextureRegion getSoloEscalaPt1() {
		return soloEscalaPt1;
	}

	public void setSoloEscalaPt1(TextureRegion soloEscalaPt1) {
		this.soloEscalaPt1 = soloEscalaPt1;
	}

	public TextureRegion getSoloEscalaPt2() {
		return soloEscalaPt2;
	}

	public void setSoloEscalaPt2(TextureRegion soloEscalaPt2) {
		this.soloEscalaPt2 = soloEscalaPt2;
	}

	public TextureRegion getSeekFundo() {
		return seekFundo;
	}

	public void setSeekFundo(TextureRegion seekFundo) {
		this.seekFundo = seekFundo;
	}

	public TextureRegion getSeekIndicador() {
		return seekIndicador;
	}

	public void setSeekIndicador(TextureRegion seekIndicador) {
		this.seekIndicador = seekIndicador;
	}

	public TextureRegion getPad() {
		return pad;
	}

	public void setPad(TextureRegion pad) {
		this.pad = pad;
	}

	/**
	 * These accessor names keep the field's lowercase first letter after get or set, so callers
	 * must use these exact spellings, such as geteBigDot and setaDot.
	 */
	public TextureRegion geteBigDot() {
		return eBigDot;
	}

	public void seteBigDot(TextureRegion eBigDot) {
		this.eBigDot = eBigDot;
	}

	public TextureRegion getaDot() {
		return aDot;
	}

	public void setaDot(TextureRegion aDot) {
		this.aDot = aDot;
	}

	public TextureRegion getdDot() {
		return dDot;
	}

	public void setdDot(TextureRegion dDot) {
		this.dDot = dDot;
	}

	public TextureRegion getgDot() {
		return gDot;
	}

	public void setgDot(TextureRegion gDot) {
		this.gDot = gDot;
	}

	public TextureRegion getbDot() {
		return bDot;
	}

	public void setbDot(TextureRegion bDot) {
		this.bDot = bDot;
	}

	public TextureRegion geteSmallDot() {
		return eSmallDot;
	}

	public void seteSmallDot(TextureRegion eSmallDot) {
		this.eSmallDot = eSmallDot;
	}

	/**
	 * Returns the TiledTextureRegion type itself, so no cast is needed.
	 */
	public TiledTextureRegion getCountdown() {
		return countdown;
	}

	public void setCountdown(TiledTextureRegion countdown) {
		this.countdown = countdown;
	}

	public TextureRegion getBalao() {
		return balao;
	}

	public void setBalao(TextureRegion balao) {
		this.balao = balao;
	}

	public TextureRegion getChordsEasyX() {
		return chordsEasyX;
	}

	public void setChordsEasyX(TextureRegion chordsEasyX) {
		this.chordsEasyX = chordsEasyX;
	}

	public TextureRegion getBotaoChords() {
		return botaoChords;
	}

	public void setBotaoChords(TextureRegion botaoChords) {
		this.botaoChords = botaoChords;
	}

	public TextureRegion getAutoplay1() {
		return autoplay1;
	}

	public void setAutoplay1(TextureRegion autoplay1) {
		this.autoplay1 = autoplay1;
	}

	public TextureRegion getAutoplay2() {
		return autoplay2;
	}

	public void setAutoplay2(TextureRegion autoplay2) {
		this.autoplay2 = autoplay2;
	}

	public TextureRegion getAutoplay3() {
		return autoplay3;
	}

	public void setAutoplay3(TextureRegion autoplay3) {
		this.autoplay3 = autoplay3;
	}

	public TextureRegion getAutoplay4() {
		return autoplay4;
	}

	public void setAutoplay4(TextureRegion autoplay4) {
		this.autoplay4 = autoplay4;
	}

	public TextureRegion getLessonProgressBar() {
		return lessonProgressBar;
	}

	public void setLessonProgressBar(TextureRegion lessonProgressBar) {
		this.lessonProgressBar = lessonProgressBar;
	}

	public TextureRegion getLessonProgressHead() {
		return lessonProgressHead;
	}

	public void setLessonProgressHead(TextureRegion lessonProgressHead) {
		this.lessonProgressHead = lessonProgressHead;
	}

	public TextureRegion getStart() {
		return start;
	}

	public void setStart(TextureRegion start) {
		this.start = start;
	}

	public TextureRegion getListen() {
		return listen;
	}

	public void setListen(TextureRegion listen) {
		this.listen = listen;
	}

	public TextureRegion getSkip() {
		return skip;
	}

	public void setSkip(TextureRegion skip) {
		this.skip = skip;
	}

	public TextureRegion getBotaoStopAll() {
		return botaoStopAll;
	}

	public void setBotaoStopAll(TextureRegion botaoStopAll) {
		this.botaoStopAll = botaoStopAll;
	}

	/**
	 * Returns the tiled type, as for countdown.
	 */
	public TiledTextureRegion getBotaoSustain() {
		return botaoSustain;
	}

	public void setBotaoSustain(TiledTextureRegion botaoSustain) {
		this.botaoSustain = botaoSustain;
	}

	public TextureRegion getFundoSoloTop() {
		return fundoSoloTop;
	}

	public void setFundoSoloTop(TextureRegion fundoSoloTop) {
		this.fundoSoloTop = fundoSoloTop;
	}

	public TextureRegion getFundoSoloBotton() {
		return fundoSoloBotton;
	}

	public void setFundoSoloBotton(TextureRegion fundoSoloBotton) {
		this.fundoSoloBotton = fundoSoloBotton;
	}

	/**
	 * Accessors for the LessonNow set read and write only their own fields, not the plain dot
	 * fields above.
	 */
	public TextureRegion geteBigDotLessonNow() {
		return eBigDotLessonNow;
	}

	public void seteBigDotLessonNow(TextureRegion eBigDotLessonNow) {
		this.eBigDotLessonNow = eBigDotLessonNow;
	}

	public TextureRegion getaDotLessonNow() {
		return aDotLessonNow;
	}

	public void setaDotLessonNow(TextureRegion aDotLessonNow) {
		this.aDotLessonNow = aDotLessonNow;
	}

	public TextureRegion getdDotLessonNow() {
		return dDotLessonNow;
	}

	public void setdDotLessonNow(TextureRegion dDotLessonNow) {
		this.dDotLessonNow = dDotLessonNow;
	}

	public TextureRegion getgDotLessonNow() {
		return gDotLessonNow;
	}

	public void setgDotLessonNow(TextureRegion gDotLessonNow) {
		this.gDotLessonNow = gDotLessonNow;
	}

	public TextureRegion getbDotLessonNow() {
		return bDotLessonNow;
	}

	public void setbDotLessonNow(TextureRegion bDotLessonNow) {
		this.bDotLessonNow = bDotLessonNow;
	}

	public TextureRegion geteSmallDotLessonNow() {
		return eSmallDotLessonNow;
	}

	public void seteSmallDotLessonNow(TextureRegion eSmallDotLessonNow) {
		this.eSmallDotLessonNow = eSmallDotLessonNow;
	}

	/**
	 * Accessors follow field order only loosely; getStringNylon sits here, far below its field.
	 */
	public TextureRegion getStringNylon() {
		return stringNylon;
	}

	public void setStringNylon(TextureRegion stringNylon) {
		this.stringNylon = stringNylon;
	}

	public TextureRegion getChordsFundo() {
		return chordsFundo;
	}

	public void setChordsFundo(TextureRegion chordsFundo) {
		this.chordsFundo = chordsFundo;
	}

    /**
     * Public as well as wrapped by a getter and setter; a direct write and setFadeIn change the
     * same field.
     */
    public TextureRegion fadeIn;

    public TextureRegion getFadeIn() {
        return fadeIn;
    }

    public void setFadeIn(TextureRegion fadeIn) {
        this.fadeIn = fadeIn;
    }

    /**
     * Like fadeIn, public and reachable both directly and through its accessors.
     */
    public TextureRegion overlay;

    public TextureRegion getOverlay() {
        return overlay;
    }

    public void setOverlay(TextureRegion overlay) {
        this.overlay = overlay;
    }

    /**
     * Returns only the top region; soloEscalaPt2 and soloEscalaPt2Bottom stay separate.
     */
    public TextureRegion getSoloEscalaPt2Top() {
        return soloEscalaPt2Top;
    }

    public void setSoloEscalaPt2Top(TextureRegion soloEscalaPt2Top) {
        this.soloEscalaPt2Top = soloEscalaPt2Top;
    }

    public TextureRegion getSoloEscalaPt2Bottom() {
        return soloEscalaPt2Bottom;
    }

    public void setSoloEscalaPt2Bottom(TextureRegion soloEscalaPt2Bottom) {
        this.soloEscalaPt2Bottom = soloEscalaPt2Bottom;
    }
}
