/*
 * Coordinates recording, lesson and song playback around one set of mode flags (isPlaying,
 * isRecording, isPlayingLesson, isPlayingSong), which stop() and lessonFinish() reset together.
 * Lesson files are read as text from the examples asset folder: an optional K header that sets
 * guitar preferences, then semicolon lines whose first field is a time in milliseconds and whose
 * next two fields are used as corda and casa. A lesson first plays a demo of its lines, then shows
 * a start prompt, then hands out notes group by group until a line with corda 0 ends it and opens
 * the score screen. Songs from the device media store are grouped by artist and played with a
 * MediaPlayer after a short progress animation.
 */
package br.com.dalvelio.realguitar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import br.com.dalvelio.realguitar.audio.SoundManager;
import br.com.dalvelio.realguitar.records.RecordActivity;

import com.ralvaria.kolb_general.DialogHelper;
import com.ralvaria.kolb_general.DirectorySD;
import com.ralvaria.kolb_general.FirebaseHelper;
import com.ralvaria.kolb_general.lessonscore.LessonScore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ralvaria.com.kolbaudiolib.player.IKolbAudioPlayer;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class RecordManager {

	/**
	 * Recording limit used by rec(): 10 * 60 * 1000 = 600000 ms pass before the recording is
	 * stopped automatically.
	 */
	public static final int MAX_RECORDING_MINUTES = 10;

	/**
	 * Set at the end of the constructor, so getInstance returns null until a RecordManager has
	 * been fully built.
	 */
	private static RecordManager instance;
	private String arquivoLesson;
	private Base base;
	private Objetos objetos;
	private LayoutGameActivity layoutGameActivity;

	private File directory;
	private boolean filesLoaded = false;
	private boolean isPlaying;
	private boolean isRecording;
	private boolean isPlayingLesson;
	private boolean isPlayingSong;
	private boolean playingMusicAgain;
	/**
	 * Wall-clock start of demo playback; each note line fires once currentMillis() minus this
	 * reaches its time field.
	 */
	private long inicioReproducao;
	/**
	 * Wall-clock start of the current recording; stop() keeps the recording only if more than 1000
	 * ms have passed since then.
	 */
	private long inicioGravacao;
	/**
	 * Set true by rec(); stop() cancels the MP3 instead of finishing it while this is still true.
	 */
	public boolean emptyRecording;
	/**
	 * Index of the first note line: 1 when a K header is present, else 0; carregaKit recomputes it
	 * and playLesson forces it to 1.
	 */
	int primeiraLinha = 0;
	/**
	 * Notes of the current lesson group still waiting to be tapped; null when no lesson is
	 * running, which makes playPadLesson ignore taps.
	 */
	List<LessonNota> listLesson = null;
	boolean willPlayFileAgain = false;
	/**
	 * First pad tapped in a two-note group and the time it was tapped, used to accept the second
	 * pad within 200 ms.
	 */
	private LessonNota lastDoubleLessonNote = null;
	private double lastTimeDoubleLessonNote = 0;
	private StringBuilder gravacao;
	private AssetManager assetManager;
	private String[] nextLesson;
	private String unlockedYoutube;
	/**
	 * Created on first use so handlePlayerFinish can keep reposting itself on the same handler.
	 */
	private Handler finishPlayerHandler;

	/**
	 * Holds the pending auto-stop for the recording limit; rec() and stop() clear its callbacks so
	 * an earlier timer cannot stop a later recording.
	 */
	private Handler maxRecordingHandler;

	private List<String> lessonsList;

	private Context context;
	private ArrayList<Song> songs;
	private ArrayList<SongArtist> songArtists;
	private MediaPlayer playerNative;
	/**
	 * Song last passed to playSong; the play-again dialogs replay it.
	 */
	Song lastSong;
	private IKolbAudioPlayer playerNDK;
	private LessonScore lessonScore = new LessonScore();

	/**
	 * Fields are assigned before loadLessonsList, which needs assetManager. The MediaPlayer
	 * completion listener asks on the UI thread whether to replay the song, and does nothing while
	 * recording.
	 */
	public RecordManager(ContextWrapper contextWrapper, LayoutGameActivity activity, Base base, Objetos objetos, AssetManager assetManager) {
		this.context = contextWrapper;
		this.layoutGameActivity = activity;
		this.assetManager = assetManager;
		this.base = base;
		this.objetos = objetos;
		isRecording = false;
		isPlaying = false;
		isPlayingSong = false;
		gravacao = new StringBuilder();
		gravacao.setLength(0);
		loadLessonsList();

		playerNDK = AbstractAudioGameActivity.factoryPlayer(contextWrapper);

		playerNative = new MediaPlayer();
		playerNative.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			// The listener's own flag, separate from the outer playingMusicAgain field; the Yes
			// button sets it so the dismiss listener, which also runs after Yes, does not end song
			// mode.
			boolean playingMusicAgain = false;

			@Override
			public void onCompletion(MediaPlayer mp) {
				if (isRecording) {
					return;
				}

				activity.runOnUiThread(() -> {
					String playAgainMessage = context.getResources().getString(R.string.record_play_again);
					String yesString = context.getResources().getString(R.string.dialog_yes);
					String noString = context.getResources().getString(R.string.dialog_no);

					AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
					dialog.setTitle(R.string.app_name);
					dialog.setMessage(playAgainMessage);
					dialog.setIcon(R.mipmap.ic_launcher);
					dialog.setCanceledOnTouchOutside(false);

					// Reset for each dialog so an earlier Yes does not suppress this dialog's
					// dismiss handling.
					playingMusicAgain = false;
					dialog.setButton(DialogInterface.BUTTON_POSITIVE, yesString, (dialogInterface, i) -> {
						playingMusicAgain = true;
						playSong(lastSong);
					});
					dialog.setButton(DialogInterface.BUTTON_NEGATIVE, noString, (dialogInterface, i) -> dialogInterface.dismiss());

					// Runs after either button; only when replay was not chosen does it clear
					// isPlayingSong and refresh the header buttons.
					dialog.setOnDismissListener(dialogInterface -> {
						if (!playingMusicAgain) {
							Log.e("xxx", "maybeshowinterstitial setOnCompletionListener");
							base.maybeShowInterstitial();
							isPlayingSong = false;
							base.refreshCabButtons();
						}
					});
					dialog.setCanceledOnTouchOutside(false);

					// Skipped while the activity is finishing, so no dialog is attached to a
					// closing activity.
					if (!activity.isFinishing()) {
						DialogHelper.showDialogImmersive(dialog, activity);
					}
				});
			}
		});

		instance = this;
	}

	/**
	 * Polls the NDK player once a second: while its current percentage is below 0.99 it reposts
	 * itself, so 0.5 repeats and 0.995 proceeds. It then shows the same play-again dialog as the
	 * MediaPlayer listener, but only if a song is still playing and nothing is recording.
	 */
	private void handlePlayerFinish() {
		if (finishPlayerHandler == null) {
			finishPlayerHandler = new Handler();
		}

		finishPlayerHandler.postDelayed(() -> {
			if (playerNDK.getCurrentPercentage() < 0.99) {
				handlePlayerFinish();
				return;
			}

			if (isPlayingSong && !isRecording) {
				layoutGameActivity.runOnUiThread(() -> {
					String playAgainMessage = context.getResources().getString(R.string.record_play_again);
					String yesString = context.getResources().getString(R.string.dialog_yes);
					String noString = context.getResources().getString(R.string.dialog_no);

					AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
					dialog.setTitle(R.string.app_name);
					dialog.setMessage(playAgainMessage);
					dialog.setIcon(R.mipmap.ic_launcher);
					dialog.setCanceledOnTouchOutside(false);
					// Here the outer playingMusicAgain field is used rather than a dialog-local
					// flag.
					playingMusicAgain = false;

					dialog.setButton(DialogInterface.BUTTON_POSITIVE, yesString, (dialogInterface, i) -> {
						playingMusicAgain = true;
						playSong(lastSong);
					});
					dialog.setButton(DialogInterface.BUTTON_NEGATIVE, noString, (dialogInterface, i) -> dialogInterface.dismiss());

					dialog.setOnDismissListener(dialogInterface -> {
						if (!playingMusicAgain) {
							Log.e("xxx", "maybeshowinterstitial handlePlayerFinish");
							base.maybeShowInterstitial();
							isPlayingSong = false;
							base.refreshCabButtons();
						}
					});
					dialog.setCanceledOnTouchOutside(false);

					if (!layoutGameActivity.isFinishing()) {
						DialogHelper.showDialogImmersive(dialog, layoutGameActivity);
					}
				});
			}
		}, 1000);
	}

	/**
	 * Builds the song list and resolves the records folder; play() calls this once, guarded by
	 * filesLoaded.
	 */
	public void loadFiles() {
		loadSongList();

		directory = new DirectorySD(context).getDirectoryRecords();
		filesLoaded = true;
	}

	public static RecordManager getInstance() {
		return instance;
	}

	/**
	 * Names from rec() share a prefix followed by yyyy-MM-dd HH-mm-ss, so reverse order puts them
	 * newest first. If directory is still null, the exception is swallowed and the empty array is
	 * returned.
	 */
	public String[] getRecordsList() {
		String[] lista = new String[0];
		try {
			lista = directory.list();
			Arrays.sort(lista, Collections.reverseOrder());
		} catch (Exception e) {
		}
		return lista;
	}

	/**
	 * Opens the records screen only when base grants the record permission, loading songs and the
	 * folder on first use.
	 */
	public void play() {
		try {
			if (!base.requestRecordPermission(0))
				return;

			if (!filesLoaded)
				loadFiles();

			Intent intent = new Intent(context, RecordActivity.class);
			base.launchActivity(intent);
		} catch (Exception e) {
			android.util.Log.e("fatal", e.getMessage());
		}
	}

	/**
	 * Deletes by name inside the records folder; the result of delete and any exception are
	 * ignored.
	 */
	public void deleteFile(String fileName) {
		try {
			File f = new File(directory + File.separator + fileName);
			f.delete();
		} catch (Exception e) {

		}
	}

	/**
	 * Shows the same toast whether renameTo returns false or throws.
	 */
	public void renameFile(String fileName, String newName) {
		try {
			File f = new File(directory + File.separator + fileName);
			File n = new File(directory + File.separator + newName);
			if (!f.renameTo(n))
				Toast.makeText(context, R.string.record_name_not_possible, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(context, R.string.record_name_not_possible, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reads a lesson asset, applies its K header through carregaKit, then plays its note lines on
	 * a new thread started from the update thread.
	 */
	public void playLessonFile(String fileName) {
		try {
			InputStream fIn = assetManager.open("examples/" + fileName);

			StringBuffer fileContent = new StringBuffer("");

			int ch;
			while ((ch = fIn.read()) != -1) {
				// Each byte becomes one char, so only single-byte characters come through
				// unchanged.
				fileContent.append((char) ch);
			}
			fIn.close();
			final String arquivo = fileContent.toString();
			carregaKit(arquivo);
			isPlaying = true;

			layoutGameActivity.runOnUpdateThread(() -> new Thread(new Runnable() {
				boolean exportingToMp3Finished = false;

				@Override
				public void run() {
					// Splits on the platform line separator, so files must use that separator to
					// yield separate lines.
					String[] linhas = arquivo.split(System.getProperty("line.separator"));
					long ultimaLinha = (linhas.length - 1);
					// c is one-based: the pending note is linhas[c - 1], starting at
					// primeiraLinha.
					int c = primeiraLinha + 1;

					// Needs at least one line after primeiraLinha; with only a header, nothing
					// plays.
					if (ultimaLinha > primeiraLinha) {
						long tempo = capturaTempo(linhas[primeiraLinha]);
						int corda = capturaCorda(linhas[primeiraLinha]);
						int casa = capturaCasa(linhas[primeiraLinha]);
						inicioReproducao = currentMillis();
						// Spins until isPlaying goes false: after the last line, on a parse
						// failure in a capture method, or when skipLesson or stop clears it.
						while (isPlaying) {
							if (currentMillis() - inicioReproducao >= tempo) {
								// A line with corda 0 advances the timeline without sounding a
								// note.
								if (corda != 0)
									base.playNota(corda, casa);
								// E.g. lines K header, 0;1;3 and 500;2;5 with primeiraLinha 1: 1/3
								// sounds at 0 ms, c becomes 3 and linhas[2] loads; at 500 ms 2/5
								// sounds, c becomes 4, which exceeds ultimaLinha 2, so playback
								// ends.
								c++;
								if (c > ultimaLinha)
									isPlaying = false;
								else {
									tempo = capturaTempo(linhas[c - 1]);
									corda = capturaCorda(linhas[c - 1]);
									casa = capturaCasa(linhas[c - 1]);
								}
							}
						}
					}

					// em modo aula, mostra o "start" depois da demonstracao
					if (isPlayingLesson) {
						// Also reached when the demo is cut short, so skipping goes straight to
						// the start prompt.
						showStartLesson(fileName);
					}

				}

			}).start());

		} catch (Exception e) {

		}
	}

	/**
	 * Ends whatever is running: finishes or cancels the recording MP3, stops the song players,
	 * clears every mode flag and lesson cursor, and restores the record button's alpha on the
	 * update thread.
	 */
	public void stop() {
		Log.d("xxx", "Record Manager -> stop: ");

		// Lesson scoring is cleared both for a running lesson and when LessonScore still marks one
		// playable.
		if (LessonScore.isLessonPlayable || isPlayingLesson) {
			base.resetAllPadLessonNextNote();
			lessonScore.clearScores();
			LessonScore.errorCounter = 0;
			LessonScore.lessonFinished();
		}

		if (isRecording) {
			base.refreshCabButtons();

			if (maxRecordingHandler != null) {
				maxRecordingHandler.removeCallbacksAndMessages(null);}

			if (isRecording) {
				// Keeps the recording only if it lasted over one second and emptyRecording was
				// cleared; e.g. stopping 800 ms after rec() cancels the MP3.
				if (inicioGravacao + 1000 < currentMillis() && !emptyRecording) {
					Log.e("xxx", "stop recording ok");

					if (maxRecordingHandler != null) {
						maxRecordingHandler.removeCallbacksAndMessages(null);}

					// Makes sure the records folder exists before mp3Finish, since loadFiles may
					// never have run.
					if (directory == null) {
						directory = new DirectorySD(context).getDirectoryRecords();
						directory.mkdirs();
					}
					Log.e("xxx", "mp3Finish");
					base.mp3Finish();
				} else {
					base.mp3Cancel();}
			}
			Log.e("xxx", "RecordManager stop");
		}

		if (isPlayingSong) {
			// Both players are stopped; the MediaPlayer is reset rather than released, so playSong
			// can reuse it.
			if (playerNDK != null) {
				playerNDK.stop();
				playerNDK.release();
			}

			if (playerNative != null) {
				playerNative.stop();
				playerNative.reset();
			}
		}
		isPlaying = false;
		isRecording = false;
		isPlayingLesson = false;
		isPlayingSong = false;
		linhasLesson = null;
		linhaAtualLesson = 0;
		listLesson = null;
		base.refreshCabButtons();
		// Sprite changes run on the update thread, where animateRecord's modifiers are driven.
		layoutGameActivity.runOnUpdateThread(() -> {
			try {
				if (objetos.getBotaoRecordAtivo() != null) {
					objetos.getBotaoRecordAtivo().clearEntityModifiers();
					objetos.getBotaoRecordAtivo().setAlpha(1);
				}
			} catch (Exception e) {
			}
		});
	}

	/**
	 * Sets the flags and start time first, then arms the auto-stop timer, starts the blinking
	 * button and begins the MP3 under a timestamped name.
	 */
	public void rec() {
		isRecording = true;
		// Starts out empty; stop() discards the recording unless something clears this flag.
		emptyRecording = true;
		inicioGravacao = currentMillis();

		if (maxRecordingHandler != null) {
			maxRecordingHandler.removeCallbacksAndMessages(null);
		}

		maxRecordingHandler = new Handler();
		// After 600000 ms, if still recording, stops through base and tells the user the limit was
		// reached.
		maxRecordingHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isRecording) {
					base.stop(false);
					Toast.makeText(layoutGameActivity, R.string.record_max_recording, Toast.LENGTH_SHORT).show();
				}
			}
		}, MAX_RECORDING_MINUTES*60*1000);

		if (objetos.getBotaoRecordAtivo() != null)
			animateRecord(objetos.getBotaoRecordAtivo());
		if (!isPlaying)
			base.refreshCabButtons();

		String recordingName = context.getResources().getString(R.string.record_recording);
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());
		// The name is the localized recording label plus a yyyy-MM-dd HH-mm-ss timestamp, which is
		// what makes getRecordsList's reverse order chronological.
		mp3FileName = recordingName + " " + sdf.format(cal.getTime());
		base.mp3Start(mp3FileName);
	}

	/**
	 * Loops a 1 s fade to transparent and a 1 s fade back, replacing any earlier modifiers; stop()
	 * clears them and sets alpha back to 1.
	 */
	private synchronized void animateRecord(Sprite sprite) {
		try {
			sprite.clearEntityModifiers();
			AlphaModifier alphaModifier1 = new AlphaModifier(1f, 1f, 0.0f);
			AlphaModifier alphaModifier2 = new AlphaModifier(1f, 0.0f, 1f);
			SequenceEntityModifier sequenceEntityModifier = new SequenceEntityModifier(alphaModifier1, alphaModifier2);
			sprite.registerEntityModifier(new LoopEntityModifier(sequenceEntityModifier));
		} catch (Exception e) {
		}
	}

	/**
	 * Wall-clock milliseconds, used for all recording and lesson timing here.
	 */
	private synchronized long currentMillis() {
		Calendar cal = Calendar.getInstance();
		return cal.getTimeInMillis();
	}

	/**
	 * Parses the first semicolon field as the time in ms; any failure, such as a missing field or
	 * non-numeric text, clears isPlaying and yields 0.
	 */
	public long capturaTempo(String linha) {
		try {
			return Integer.parseInt(linha.split(";")[0]);
		} catch (Exception e) {
			isPlaying = false;
			return 0;
		}
	}

	/**
	 * Second field, the corda; on failure clears isPlaying and yields 0, which callers treat as no
	 * note or as the end of a lesson.
	 */
	public int capturaCorda(String linha) {
		try {
			return Integer.parseInt(linha.split(";")[1]);
		} catch (Exception e) {
			isPlaying = false;
			return 0;
		}
	}

	/**
	 * Third field, the casa; on failure clears isPlaying and yields 0.
	 */
	public int capturaCasa(String linha) {
		try {
			return Integer.parseInt(linha.split(";")[2]);
		} catch (Exception e) {
			isPlaying = false;
			return 0;
		}
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public boolean isRecording() {
		return isRecording;
	}

	public boolean isPlayingSong() {
		return isPlayingSong;
	}

	/**
	 * Queries all media-store audio sorted by artist, builds a Song per row, and then groups
	 * consecutive rows into SongArtist entries; exceptions are logged and can leave the lists
	 * partly built.
	 */
	private void loadSongList() {
		Cursor cursor = null;
		try {
			Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

			ContentResolver contentResolver = context.getContentResolver();

			cursor = contentResolver.query(musicUri, null, null, null, MediaStore.Audio.Media.ARTIST);

			songs = new ArrayList<Song>();

			// Album ids already checked, split by whether art exists, so each album is probed once
			// rather than once per track.
			List<Integer> albumsAlbumArt = new ArrayList<Integer>();
			List<Integer> albumsNoAlbumArt = new ArrayList<Integer>();

			if (cursor != null && cursor.moveToFirst()) {

				int titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
				int idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
				int artistColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
				int path = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
				int album = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);

				do {
					long thisId = cursor.getLong(idColumn);
					String thisTitle = cursor.getString(titleColumn);
					String thisArtist = cursor.getString(artistColumn);
					String thisPath = cursor.getString(path);
					String haveThumbnailId = cursor.getString(album);

					boolean haveThumbnail;
					long duration = 0;
					try {
						// Duration stays 0 if the column is missing.
						duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
					} catch (Exception e) {

					}

					try {
						if (albumsAlbumArt.indexOf(Integer.valueOf(haveThumbnailId)) > -1) {
							haveThumbnail = true;
						} else if (albumsNoAlbumArt.indexOf(Integer.valueOf(haveThumbnailId)) != -1) {
							haveThumbnail = false;
						} else {
							// From API 29 the probe tries loadThumbnail on the track URI; any
							// exception counts as no art.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // ANROID 10
								Uri uri = Uri.withAppendedPath(Uri.parse("content://media/external/audio/media"), thisId + "");
								try {
									contentResolver.loadThumbnail(uri, new android.util.Size(1, 1), null);
									haveThumbnail = true;
								} catch (Exception exception) {
									Log.e("xxx", exception.getMessage());
									haveThumbnail = false;
								}
								if (haveThumbnail)
									albumsAlbumArt.add(Integer.valueOf(haveThumbnailId));
								else
									albumsNoAlbumArt.add(Integer.valueOf(haveThumbnailId));
							} else {
								// Older versions look up the album row and treat a non-null
								// ALBUM_ART path as art present; a missing row counts as none.
								String[] thumbnailColumns = {MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM_ART};
								String selection = MediaStore.Audio.Albums._ID + "=?";
								String[] selectionArgs = {String.valueOf(haveThumbnailId)};
								Cursor thumbnailCursor = contentResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, thumbnailColumns, selection, selectionArgs, null);
								if (thumbnailCursor.moveToFirst()) {
									String thumbPath = thumbnailCursor.getString(thumbnailCursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
									haveThumbnail = thumbPath != null;
									if (haveThumbnail)
										albumsAlbumArt.add(Integer.valueOf(haveThumbnailId));
									else
										albumsNoAlbumArt.add(Integer.valueOf(haveThumbnailId));
								} else {
									haveThumbnail = false;
									albumsNoAlbumArt.add(Integer.valueOf(haveThumbnailId));
								}
								thumbnailCursor.close();
							}
						}
					} catch (Exception e) {
						Log.e("xxx", e.getMessage());
						// Any failure, such as a null album id reaching Integer.valueOf, marks the
						// song as having no art.
						haveThumbnail = false;
					}
					songs.add(new Song(thisId, thisTitle, thisArtist, thisPath, haveThumbnail, duration, false));
				}
				while (cursor.moveToNext());
			}

			if (cursor != null)
				cursor.close();

			// The first entry is an all-songs item whose count is the total; the rest rely on the
			// ARTIST sort order and open a new entry each time the artist changes.
			songArtists = new ArrayList<SongArtist>();
			if (songs.size() > 0) {
				SongArtist allArtists = new SongArtist();
				allArtists.setArtist(layoutGameActivity.getResources().getString(R.string.record_all));
				allArtists.setSongs(songs.size());
				songArtists.add(allArtists);

				SongArtist artist = new SongArtist();
				// Seeded with the first song's artist so the loop's first song extends this entry
				// instead of adding a duplicate.
				artist.setArtist(songs.get(0).getArtist());
				songArtists.add(artist);

				// aux is the song's position in songs; each new artist entry records the position
				// of its first song.
				int aux = 0;
				// E.g. songs by A, A, B give all(3), then A increased once per A song, then B with
				// count 1 and index 2.
				for (Song song : songs) {
					final int maxArtistIndex = songArtists.size() - 1;
					if (song.getArtist().equals(songArtists.get(maxArtistIndex).getArtist())) {
						songArtists.get(maxArtistIndex).setSongs(songArtists.get(maxArtistIndex).getSongs() + 1);

						// Takes the first song with art as the thumbnail, skipping the
						// unknown-artist label, and only while no path has been set yet.
						if (song.isHaveThumbnail() && !song.getArtist().equals(context.getResources().getString(R.string.record_unknown_artist)) && songArtists.get(maxArtistIndex).getThumbnailPath().equals("")) {
							songArtists.get(maxArtistIndex).setThumbnailPath(song.getPath());
						}
					} else {
						SongArtist artistSong = new SongArtist();
						artistSong.setArtist(song.getArtist());
						artistSong.setSongs(1);
						artistSong.setIndex(aux);

						if (song.isHaveThumbnail() && !song.getArtist().equals(context.getResources().getString(R.string.record_unknown_artist)))
							artistSong.setThumbnailPath(song.getPath());
						songArtists.add(artistSong);
					}
					aux++;
				}
			}

		} catch (Exception e) {
			Log.e("xxx", e.getMessage());
		}
	}

	public ArrayList<Song> getSongsList() {
		return songs;
	}

	public ArrayList<SongArtist> getSongArtists() {
		return songArtists;
	}

	/**
	 * Shows a progress bar during a short lead-in, then plays the song with the MediaPlayer on the
	 * UI thread; clearing isPlayingSong during the lead-in cancels playback.
	 */
	public void playSong(Song song) {
		lastSong = song;
		FirebaseHelper.sendFirebaseEvent(context, "play_song", true);
		isPlayingSong = true;

		base.refreshCabButtons();

		objetos.getLessonProgress().setVisible(true);
		objetos.getLessonProgressHead().setVisible(true);
		objetos.updateLessonProgress(0);

		final float steps = 150.0f;
		// A loops volume of 0 gives 0.1, 45 gives 0.55 and 90 gives 1.0.
		float volume = Preferences.getInstance(context).getLoopsVolume() * 0.9f / 90 + 0.1f;
		// The timer fires about every 0.005 s and resets itself 150 times, so the bar fills over
		// at least 0.75 s before playback starts.
		objetos.getLessonProgress().registerUpdateHandler(new TimerHandler(0.005f, new ITimerCallback() {
			int percent = 0;

			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				if (isPlayingSong && percent < steps) {
					percent++;
					objetos.updateLessonProgress(percent / 150f);
					pTimerHandler.reset();
					return;
				}

				// If stop() cleared isPlayingSong during the lead-in, nothing plays and the bar is
				// only hidden.
				if (isPlayingSong) {
					layoutGameActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								playerNative.reset();
								playerNative.setAudioStreamType(AudioManager.STREAM_MUSIC);
								// When the id is 0, the file path is used instead of a media-store
								// URI.
								if (song.getId() != 0) {
									Uri trackUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.getId());
									playerNative.setDataSource(context, trackUri);
								} else {
									playerNative.setDataSource(song.getPath());
								}
								playerNative.setVolume(volume, volume);
								playerNative.prepare();
								playerNative.start();
							} catch (Exception e) {
								// A failed prepare or start leaves song mode off.
								isPlayingSong = false;
								base.refreshCabButtons();
							}
						}
					});
				}

				base.refreshCabButtons();
				objetos.getLessonProgress().setVisible(false);
				objetos.getLessonProgressHead().setVisible(false);
				objetos.getLessonProgress().unregisterUpdateHandler(pTimerHandler);
			}
		}));
	}

	/**
	 * Length is the time of the second-to-last line, the last note before the closing line, since
	 * split drops trailing empty strings; e.g. lines ending 6000;2;5 and 6500;0;0 give 6000.
	 */
	private long getLenght(String fileContent) {
		String[] linhas = fileContent.split(System.getProperty("line.separator"));
		return capturaTempo(linhas[linhas.length - 2]); // tempo da penultima linha
	}

	private void clearProgressNumberFormat() {
		mp3ProgressDialog.setProgressNumberFormat(null);
	}

	/**
	 * Applies a K;kit;letRing;tuning[;lesson] header to Preferences and returns the fifth field,
	 * or an empty string when it is missing, 0, or there is no header. A bad tuning value is
	 * ignored, but a non-numeric kit throws to the caller.
	 */
	private String carregaKit(String fileContent) {
		primeiraLinha = 0;
		String[] linhas = fileContent.split(System.getProperty("line.separator"));

		if (linhas.length > 0) {
			String[] v = linhas[0].split(";");
			if (v[0].equals("K")) {
				primeiraLinha = 1;
				String kit = v[1];
				String letRing = v[2];
				String tuning = v[3];
				String lesson;
				if (v.length > 4)
					lesson = v[4];
				else
					lesson = "0";

				Preferences.getInstance(context).setGuitar(Integer.parseInt(kit));
				Preferences.getInstance(context).setLetRing(letRing.equals("1"));
				try {
					Preferences.getInstance(context).setSoloTuning(Integer.parseInt(tuning));
				} catch (Exception e) {
				}

				if (!lesson.equals("0")) {
					return lesson;
				} else {
					return "";
				}
			}
		}
		return "";
	}

	// Export to MP3
	ProgressDialog mp3ProgressDialog;
	String mp3FileName;

	public void dismissMp3ProgressDialog() {
		if (mp3ProgressDialog != null)
			mp3ProgressDialog.dismiss();
	}

	/**
	 * Returns a new array, so callers cannot change lessonsList through it.
	 */
	public String[] getLessonsList() {
		return lessonsList.toArray(new String[lessonsList.size()]);
	}

	/**
	 * Lists the examples asset folder, the same folder that lesson files are opened from.
	 */
	private void loadLessonsList() {
		String[] files = null;
		lessonsList = new ArrayList<String>();

		try {
			files = assetManager.list("examples");
		} catch (IOException e) {
		}
		Collections.addAll(lessonsList, files);
	}

	// Lesson stuff
	private MediaPlayer mpClap;
	private String lastLesson;
	private String loopName;
	String[] linhasLesson;
	int linhaAtualLesson;
	long lessonLenght;

	/**
	 * Loads the lesson text into arquivoLesson and forces tuning 0 with sustain on. It then shows
	 * the listen prompt and, after 1.8 s, starts the demo through playLessonFile unless the lesson
	 * was stopped meanwhile.
	 */
	public void playLesson(String lesson) {
		FirebaseHelper.sendFirebaseEvent(context, "play_lesson", true);

		linhasLesson = null;
		linhaAtualLesson = 0;

		listLesson = null;

		try {
			android.util.Log.d("playlesson", "arquivo no recordmanager: " + lesson);
			InputStream fIn = assetManager.open("examples/" + lesson);
			StringBuffer fileContent = new StringBuffer("");

			int ch;
			while ((ch = fIn.read()) != -1) {
				fileContent.append((char) ch);
			}
			fIn.close();
			this.arquivoLesson = fileContent.toString();
			carregaKit(arquivoLesson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Define Tuning 0 para a Lesson toda
		Preferences.getInstance(context).setSoloTuning(0);
		Preferences.getInstance(context).setSoloSustain(true);

		// Forced to 1, so lesson files are expected to start with a header line.
		this.primeiraLinha = 1;
		lastLesson = lesson;
		isPlayingLesson = true;

		layoutGameActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				objetos.getSkip().setVisible(false);
				objetos.getSkip().setAlpha(1f);
				objetos.getStart().setVisible(true);
				objetos.getStart().setAlpha(0f);
				objetos.getListen().setVisible(true);
				objetos.getListen().setAlpha(0f);
				objetos.getBotaoStopAll().setVisible(false);
				objetos.getBotaoSustain().setVisible(false);
			}
		});

		base.refreshCabButtons();
		base.refreshTela();
		base.animateEntityFade(objetos.getListen(), false);

		try {
			// Fades the listen prompt out at 1.5 s; each timer unregisters itself so it runs once.
			layoutGameActivity.getEngine().registerUpdateHandler(new TimerHandler(1.5f, handler -> {
				base.animateEntityFade(objetos.getListen(), true);
				layoutGameActivity.getEngine().unregisterUpdateHandler(handler);
			}));

			layoutGameActivity.getEngine().registerUpdateHandler(new TimerHandler(1.8f, handler -> {
				// isPlayingLesson is checked so a stop() during the wait cancels the demo.
				if (isPlayingLesson) { objetos.getSkip().setVisible(true);
					layoutGameActivity.runOnUiThread(() -> {
						playLessonFile(lesson);
						objetos.getListen().setVisible(false);
					});
				}
				layoutGameActivity.getEngine().unregisterUpdateHandler(handler);
			}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fades the start prompt in and out at 1.5 s while stopping all sounds, and at 1.8 s begins
	 * the scored part if the lesson is still active.
	 */
	public void showStartLesson(final String lesson) {
		objetos.updateLessonProgress(0);

		Log.e("xxx", "showStartLesson");
		base.animateEntityFade(objetos.getStart(), false);
		objetos.getSkip().setVisible(false);
		try {
			objetos.getStart().registerUpdateHandler(new TimerHandler(1.5f, handler -> {
				base.animateEntityFade(objetos.getStart(), true);
				objetos.getStart().unregisterUpdateHandler(handler);
				SoundManager.INSTANCE.stopAll(1.0f);
			}));
			objetos.getStart().registerUpdateHandler(new TimerHandler(1.8f, handler -> {
				layoutGameActivity.runOnUiThread(() -> {
					// chama função para iniciar aula
					if (isPlayingLesson)
					{
						startLesson(lesson);
					}

					objetos.getStart().setVisible(false);
				});
				objetos.getStart().unregisterUpdateHandler(handler);
			}));
		} catch (Exception e) {
		}
	}

	/**
	 * Prepares the lesson state: lines from arquivoLesson, a cursor at primeiraLinha, an empty
	 * pending list and the length for the progress bar. It then hands out the first group, and any
	 * error is shown as a toast.
	 */
	private void startLesson(String lesson) {
		try {
			LessonScore.lessonStarted();
			Log.e("xxx", "startLesson");
			Log.d("xxx", "startLesson: NUMERO DE ERROS ->" + LessonScore.errorCounter);
			objetos.getLessonProgress().setVisible(true);
			objetos.getLessonProgressHead().setVisible(true);
			objetos.updateLessonProgress(0);

			linhasLesson = arquivoLesson.split(System.getProperty("line.separator"));
			linhaAtualLesson = primeiraLinha;
			listLesson = new ArrayList<>();
			lessonLenght = getLenght(arquivoLesson);
			Log.d("lessonLenght", "lessonLenght: " + lessonLenght);

			takeNextLessonPads();
		} catch (Exception e) {
			Toast.makeText(layoutGameActivity, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Hands out the line at linhaAtualLesson plus every following line with the same time, marking
	 * each pad through base and adding it to listLesson; a line with corda 0 ends the lesson
	 * instead.
	 */
	private void takeNextLessonPads() {
		lastDoubleLessonNote = null;
		lastTimeDoubleLessonNote = 0;
		LessonScore.twoNotesCounter = 0;

		long tempo;
		int corda0;
		int nota0;

		boolean c;

		tempo = capturaTempo(linhasLesson[linhaAtualLesson]);
		nota0 = capturaCasa(linhasLesson[linhaAtualLesson]);
		corda0 = capturaCorda(linhasLesson[linhaAtualLesson]);

		LessonNota l0 = new LessonNota(corda0, nota0);

		// Progress is the group's time over the lesson length, e.g. 1500 / 6000 = 0.25.
		float progress = (float) tempo / (float) lessonLenght;
		objetos.updateLessonProgress(progress);

		if (corda0 == 0) // Terminou Lesson
		{
			Log.e("xxx", "corda zero");
			// The finish screen appears only while LessonScore reports the lesson playable.
			if (LessonScore.isLessonPlayable)
				lessonFinish();
		} else {
			base.setPadLesson(l0, linhasLesson, linhaAtualLesson, System.currentTimeMillis());
			listLesson.add(l0);
			LessonScore.setNoteByLesson(capturaCasa(linhasLesson[linhaAtualLesson]));
			LessonScore.setStringByLesson(capturaCorda(linhasLesson[linhaAtualLesson]));
			linhaAtualLesson++;
			long lastTempo = tempo;
			c = true;
			// adiciona as notas seguintes com o mesmo tempo
			while (c) {
				tempo = capturaTempo(linhasLesson[linhaAtualLesson]);
				nota0 = capturaCasa(linhasLesson[linhaAtualLesson]);
				corda0 = capturaCorda(linhasLesson[linhaAtualLesson]);

				l0 = new LessonNota(corda0, nota0);

				if (tempo == lastTempo) {
					base.setPadLesson(l0, linhasLesson, linhaAtualLesson, System.currentTimeMillis());
					LessonScore.twoSimultaneousNotesFlag = true;
					LessonScore.twoNotesCounter = 2;
					listLesson.add(l0);
					linhaAtualLesson++;
				} else {
					c = false;
				}
			}
		}
	}

	/**
	 * Plays the claps on their own thread, computes the score, clears every mode flag and all
	 * lesson state, and then opens the score screen with the data given to setNextLesson.
	 */
	private void lessonFinish() {

		// The earlier clap player is released before another is created.
		if (mpClap != null)
			mpClap.release();
		mpClap = MediaPlayer.create(context, R.raw.claps);

		new Thread(new Runnable() {
			public void run() {
				mpClap.start();
			}
		}).start();

		LessonScore.twoSimultaneousNotesFlag = false;
		lessonScore.defineScore();

		isPlaying = false;
		isRecording = false;
		isPlayingLesson = false;
		isPlayingSong = false;
		linhasLesson = null;
		linhaAtualLesson = 0;
		listLesson = null;
		objetos.updateLessonProgress(0);

		layoutGameActivity.runOnUiThread(() -> {
			ArrayList<String> finalInformation = lessonScore.getFinalInformation();
			// The lesson name is appended after the score fields.
			finalInformation.add(lastLesson);

			Intent intent = new Intent(context, LessonScoreActivity.class);
			intent.putExtra("score", finalInformation);
			intent.putExtra("lessons", nextLesson);
			intent.putExtra("unlockedYt", unlockedYoutube);
			base.launchActivity(intent);

			SoundManager.INSTANCE.stopAll(2.0f);
			lessonScore.clearScores();
			LessonScore.errorCounter = 0;
		});
	}

	/**
	 * Taps not in the pending group are ignored. A single pending note clears at once, while a
	 * two-note group clears only when two different pads are tapped less than 200 ms apart. Once
	 * the group is empty, the next group is fetched.
	 */
	public void playPadLesson(LessonNota n) {
		if (listLesson == null) {
			return;
		}

		int index = getListLessonIndex(n);
		if (index > -1) {
			int size = listLesson.size();
			if (size == 1) {
				listLesson.remove(index);
				base.resetPadLesson(n);
				base.resetAllPadLessonNextNote();
			} else if (size == 2) {
				for (int i = 0; i < listLesson.size(); i++) {
					LessonScore.simultaneousLessonString.add(listLesson.get(i).getCorda());
					LessonScore.simultaneousLessonNote.add(listLesson.get(i).getCasa());
				}
				if (lastDoubleLessonNote == null) {
					lastDoubleLessonNote = n;
					lastTimeDoubleLessonNote = currentMillis();
				} else if (!lastDoubleLessonNote.isEqual(n)) {
					if (currentMillis() - lastTimeDoubleLessonNote < 200) {
						LessonScore.actualStatus = 1;
						listLesson.remove(getListLessonIndex(n));
						base.resetAllPadLessonNextNote();
						base.resetPadLesson(n);
						listLesson.remove(getListLessonIndex(lastDoubleLessonNote));
						base.resetPadLesson(lastDoubleLessonNote);
					} else {
						lastDoubleLessonNote = n;
						lastTimeDoubleLessonNote = currentMillis();
					}
				} else if (lastDoubleLessonNote.isEqual(n)) {
					lastTimeDoubleLessonNote = currentMillis();
				}
			}
			// Scoring uses the times of the two lines before lessonScore's note index.
			if (lessonScore.getNoteIndex() < linhasLesson.length) {
				lessonScore.resetTimer();
				lessonScore.setNoteMsValue(capturaTempo(linhasLesson[(lessonScore.getNoteIndex() - 2)]), capturaTempo(linhasLesson[(lessonScore.getNoteIndex() - 1)]), linhaAtualLesson);
				lessonScore.addScorePerNote();
			}

			if (listLesson.size() == 0) {
				// todas as notas atuais foram tocadas
				layoutGameActivity.getEngine().registerUpdateHandler(new TimerHandler(0.001f, handler -> {
					takeNextLessonPads();
					Log.d("performanceTeste", "CHAMOU GETENGINE");
					layoutGameActivity.getEngine().unregisterUpdateHandler(handler);
				}));
			}
		}
	}

	/**
	 * Returns the index of the last matching note, or -1 when none matches; listLesson must not be
	 * null.
	 */
	private int getListLessonIndex(LessonNota n) {
		int index = -1;
		for (int i = 0; i < listLesson.size(); i++) {
			if (listLesson.get(i).isEqual(n)) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * Only clears isPlaying, which ends the demo loop in playLessonFile; the lesson then goes on
	 * to the start prompt.
	 */
	public void skipLesson() {
		isPlaying = false;
	}

	public boolean isPlayingLesson() {
		return isPlayingLesson;
	}

	public void setRecording(boolean recording) {
		isRecording = recording;
	}

	/**
	 * Stored for lessonFinish, which passes both to the score screen.
	 */
	public void setNextLesson(String[] nextLesson, String unlockedYoutube) {
		this.nextLesson = nextLesson;
		this.unlockedYoutube = unlockedYoutube;
	}
}
