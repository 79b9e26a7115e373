#!/usr/bin/env bash
# Remakes the placeholder assets under src/main/assets: plain one-colour images, short
# synthetic tones, a copy of a system font and the chord database.
# Needs: apt-get install imagemagick sox lame sqlite3 fonts-dejavu-core
set -euo pipefail
cd "$(dirname "$0")/.."
A=src/main/assets
mkdir -p $A/gfx $A/sfx $A/font $A/db
FONT=/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf
TMP=$(mktemp -d); trap 'rm -rf "$TMP"' EXIT

# ---- images ----
im() { convert "${@:1:$#-1}" -depth 8 -strip -define png:exclude-chunk=date,time "${@: -1}"; }  # no timestamps
box() { im -size "$1" "xc:$2" "$A/gfx/$3"; }                       # box SIZE COLOUR FILE
btn() { im -size "$1" "xc:$2" -font $FONT -fill white -pointsize "$4" -gravity center \
           -annotate +0+0 "$5" "$3"; }                              # btn SIZE COLOUR OUT PT WORD
dot() { im -size 100x100 xc:none -fill "$2" -draw 'circle 50,50 50,4' "$A/gfx/$1"; }
lines() { # lines W H COLOUR LINECOLOUR STEP FILE: fretboard piece with light vertical fret lines
  local d="" x; for ((x = $5 - 1; x < $1; x += $5)); do d+="rectangle $((x - 3)),0 $x,$2 "; done
  im -size "$1x$2" "xc:$3" -fill "$4" -draw "$d" "$A/gfx/$6"; }

box 512x48 '#333333' seekbackground.png
im -size 96x96 xc:none -fill '#e8e8e8' -draw 'circle 48,48 48,4' $A/gfx/seekindicator.png
convert -size 96x88 xc:'#2b3a4a' -strip -quality 85 $A/gfx/pad.jpg
box 1024x280 '#3b2a1e' background_solo_top.png
box 1024x280 '#2a1e15' background_solo_bottom.png
dot e_big_dot.png '#e53935'; dot a_dot.png '#fb8c00'; dot d_dot.png '#fdd835'
dot g_dot.png '#43a047';     dot b_dot.png '#1e88e5'; dot e_small_dot.png '#8e24aa'
dot e_big_dot_lesson.png '#e0f7fa'; dot a_dot_lesson.png '#80deea'; dot d_dot_lesson.png '#26c6da'
dot g_dot_lesson.png '#00acc1';     dot b_dot_lesson.png '#00838f'; dot e_small_dot_lesson.png '#004d55'
btn 192x72 '#c62828' $A/gfx/bt_stop_all.png 30 STOP
btn 128x96 '#757575' $TMP/s0.png 34 SUS; btn 128x96 '#2e7d32' $TMP/s1.png 34 SUS
im $TMP/s0.png $TMP/s1.png +append $A/gfx/bt_sustain.png
im -size 64x64 xc:none -stroke '#e53935' -strokewidth 10 -draw 'line 10,10 54,54 line 54,10 10,54' \
   $A/gfx/chords_easy_x.png
box 1024x12 '#b0804a' string_bronze.png; box 1024x12 '#a8adb3' string_steel.png
box 1024x12 '#50555a' string_flat.png;   box 1024x12 '#f3ead2' string_nylon.png
im -size 160x100 xc:'#2c3440' xc:'#1f63b8' +append $A/gfx/chords_easy.png
im -size 160x100 xc:'#3a2c2c' xc:'#b34a12' +append $A/gfx/chords_normal.png
box 200x600 'rgba(0,0,0,0.6)' fade_in.png
n=1; for c in '#00796b' '#6a1b9a' '#827717' '#880e4f'; do
  btn 180x180 "$c" $A/gfx/autoplay$n.png 34 "AUTO $n"; n=$((n + 1)); done
btn 240x96 '#455a64' $A/gfx/menu_settings.png 30 SETTINGS
btn 240x96 '#5d4037' $A/gfx/menu_mode.png 30 MODE
btn 240x96 '#1b5e20' $A/gfx/menu_chords.png 30 CHORDS
# guitars: prefix background fretboard fret-line
for g in "ac #7a4a24 #5e3818 #c89a6a" "cln #2050a0 #183c78 #8fb0e8" "dst #301010 #200808 #a04040" \
         "nylon #d8c09a #b89e74 #f6ead4" "crunch #d87020 #a85414 #f4b880"; do
  set -- $g
  convert -size 1024x512 "xc:$2" -strip -quality 85 "$A/gfx/${1}guitar.jpg"
  lines 104 512 "$3" "$4" 104 "${1}zerofret.png"
  lines 900 512 "$3" "$4" 150 "${1}scalept1.png"
  lines 1024 512 "$3" "$4" 128 "${1}scalept2.png"
  lines 1024 256 "$3" "$4" 128 "${1}scalept2bottom.png"
  lines 1024 256 "$3" "$4" 128 "${1}scalept2top.png"
done

# rhythm icons (res/drawable): one coloured disc each
R=src/main/res/drawable; mkdir -p $R; set -- 8d5524 1e88e5 43a047 e53935 fb8c00 8e24aa 00897b 6d4c41 \
  3949ab c0ca33 d81b60 546e7a f4511e 00acc1 7cb342 5e35b1
for d in ds_guitar ds_bass_guitar ds_cajon ds_conga ds_drum ds_electro ds_guitar2 ds_latin \
         ds_marching ds_percussion ds_rock ds_shaker ds_slap ds_swing ds_synth ds_808; do
  im -size 48x48 xc:none -fill "#$1" -draw 'circle 24,24 24,2' PNG32:$R/$d.png; shift
done
# paywall feature icons (res/drawable): a disc in each feature's accent colour
for d in "ic_loop ff1744" "ic_fx d500f9" "ic_drums 00e5ff" "ic_sound 00e676" "ic_metronome ffd700" \
         "ic_velocity ff502f" "svg_lesson_36 2979ff"; do
  set -- $d; im -size 48x48 xc:none -fill "#$2" -draw 'circle 24,24 24,2' PNG32:$R/$1.png
done

# ---- sounds: mono 22050 Hz, 32 kbps mp3 ----
mp3() { sox -R -V1 -r 44100 -n -r 22050 -c 1 -b 16 $TMP/t.wav "${@:2}"; lame --quiet -m m -b 32 $TMP/t.wav "$A/sfx/$1.mp3"; }
SAMPLES=(f_1 g_sharp_1 b_1 d_2 f_2 g_sharp_2 b_2 d_3 f_3 g_sharp_3 b_3 d_4 f_4 g_sharp_4 b_4)
for g in "acguitar triangle" "clnguitar sine" "dstguitar square" "nylon pluck" "crunch sawtooth"; do
  set -- $g
  for k in "${!SAMPLES[@]}"; do
    f=$(python3 -c "print(round(87.307 * 2 ** (3 * $k / 12), 2))")
    mp3 "${1}_${SAMPLES[$k]}" synth 0.6 "$2" "$f" lowpass 3000 fade l 0.005 0.6 0.55 gain -n -3
  done
done
mp3 metro_head   synth 0.05 sine 1500 fade l 0 0.05 0.045 gain -n -3
mp3 metro_normal synth 0.05 sine 1000 fade l 0 0.05 0.045 gain -n -3
mp3 stick        synth 0.08 whitenoise fade l 0 0.08 0.075 gain -n -3
mp3 intro        synth 1 sine 220:880 fade h 0.05 1 0.3 gain -n -3
mp3 noise        synth 0.15 pinknoise bandpass 2500 1000h fade h 0.02 0.15 0.08 gain -n -12

# ---- the older release's menu, solo and chord screens (gfx/ and sfx/) ----
G=$A/gfx
btn 1x64 '#202020' $G/cabecalho.png 10 ' '
btn 320x50 '#202020' $G/logo.png 30 GUITAR
convert -size 480x800 xc:'#3a2a1a' -strip -quality 85 $G/fundo_menu.jpg
for t in "violao VIOLAO #8d5524" "fender FENDER #1e63b8" "gibson GIBSON #a01818"; do
  set -- $t
  btn 150x150 "$3" $G/botao_$1_on.png 22 "$2"; btn 150x150 '#555555' $G/botao_$1_off.png 22 "$2"
  convert -size 1024x512 "xc:$3" -strip -quality 85 $G/fundo_chords_$1.jpg
  for n in 1 2; do d=""; for x in 138 271 398 516 627 732 832 927; do d+="rectangle $x,73 $((x + 4 - n)),512 "; done
    convert -size 1024x512 "xc:$3" -fill '#d8d8d8' -draw "$d" -strip -quality 85 $G/fundo_solo_$1_$n.jpg; done
done
btn 450x100 '#2e7d32' $G/botao_solo.png 44 SOLO; btn 450x100 '#1565c0' $G/botao_chords.png 44 CHORDS
btn 72x72 '#455a64' $G/bt_voltar.png 40 '<'; btn 72x72 '#2e7d32' $G/bt_play.png 40 '>'
btn 72x72 '#616161' $G/bt_stop.png 30 STOP; btn 72x72 '#c62828' $G/bt_record_ativo.png 30 REC
btn 72x72 '#6d4c41' $G/bt_record_inativo.png 30 REC
btn 48x64 '#455a64' $G/seta_esquerda.png 40 '<'; btn 48x64 '#455a64' $G/seta_direita.png 40 '>'
im -size 64x64 xc:none -fill 'rgba(255,235,120,0.7)' -draw 'circle 32,32 32,2' $G/brilho.png
btn 256x64 '#2e7d32' $G/let_ring_on.png 26 'LET RING ON'; btn 256x64 '#616161' $G/let_ring_off.png 26 'LET RING OFF'
btn 300x50 '#37474f' $G/botao_key.png 28 KEY
btn 300x50 '#e65100' $G/power_chord_on.png 24 'POWER ON'; btn 300x50 '#616161' $G/power_chord_off.png 24 'POWER OFF'
for k in "c C" "c_sharp C#" "d D" "d_sharp D#" "e E" "f F" "f_sharp F#" "g G" "g_sharp G#" "a A" "a_sharp A#" "b B" "custom CUSTOM"; do
  set -- $k
  btn 150x48 '#263238' $G/key_$1.png 26 "$2"
  [ "$1" = custom ] && continue
  btn 100x51 '#1b5e20' $G/chord_$1.png 26 "$2"; btn 100x51 '#0d47a1' $G/chord_$1_m.png 26 "$2m"
  btn 100x51 '#4a148c' $G/chord_$1_dim.png 22 "$2dim"; btn 100x51 '#bf360c' $G/chord_$1_5.png 26 "${2}5"
done
# one sample a string, at the note of its 5th fret (the pad that plays it at rate 1)
for g in "violao triangle" "fender sine" "gibson square"; do
  set -- $g; n=1
  for f in 440 329.63 261.63 196 146.83 110; do
    sox -R -V1 -r 44100 -n -r 22050 -c 1 -C 0 $A/sfx/${1}_$n.ogg synth 0.8 "$2" "$f" lowpass 3000 \
      fade l 0.005 0.8 0.7 gain -n -3; n=$((n + 1)); done
done
# records, lessons and metronome screens (res/drawable): icons as discs, stars, tiles, lesson thumbs
for d in "ic_edit 1e88e5" "ic_done 43a047" "ic_sort 8e24aa" "ic_search 00897b" "ic_back 757575" \
         "ic_play 43a047" "ic_next 1e88e5" "ic_next_youtube e53935" "reward_youtube e53935" \
         "reward_instagram d81b60" "bt_reward fb8c00" "lesson_cell 2979ff" "star ffd700" \
         "empty_star 5f6368" "loop_80s d81b60" "loop_bossa 43a047" "loop_country 8d5524" \
         "loop_congas fb8c00" "loop_funk 8e24aa" "loop_hiphop 3949ab" "loop_jazz 00897b" \
         "loop_metal 546e7a" "loop_percussion f4511e" "loop_pop ec407a" "loop_reb 5e35b1" \
         "loop_reggae 7cb342" "loop_rock e53935" "loop_shuffle 00acc1" "loop_soul 6d4c41" "loop_trap 212121"; do
  set -- $d; im -size 48x48 xc:none -fill "#$2" -draw 'circle 24,24 24,2' PNG32:$R/$1.png
done
for n in 1 2 3 4 5; do  # n filled stars of five: difficulty (starN) and best score (star_score_N_tab)
  draw=""; for k in 0 1 2 3 4; do c=$([ $k -lt $n ] && echo ffd700 || echo 5f6368)
    draw="$draw -fill '#$c' -draw 'circle $((12 + 24 * k)),12 $((12 + 24 * k)),2'"; done
  eval im -size 120x24 xc:none $draw PNG32:$R/star$n.png
  cp $R/star$n.png $R/star_score_${n}_tab.png
done
im -size 96x96 xc:'#455a64' PNG32:$R/back_folder.png
im -size 96x96 xc:'#b0bec5' PNG32:$R/progress_image_square.png
im -size 96x96 xc:'#6a1b9a' PNG32:$R/lesson_tchaikovskyt.png
im -size 96x96 xc:'#37474f' PNG32:$R/lesson_crazytrain.png
im -size 32x32 xc:'#90caf9' PNG32:$R/fundo_hover_canto_redondo.png
im -size 32x32 xc:'#1565c0' PNG32:$R/fundo_selected_canto_redondo.png

# backing loops (sfx/<name>.mp3, "Hip Hop 01" -> hip_hop_01): a beat at each loop's tempo, 2 bars
while read -r name bpm; do
  b=$(python3 -c "print(round(60 / $bpm, 4))")
  sox -R -V1 -n -r 22050 -c 1 -b 16 $TMP/beat.wav synth 0.06 sine 90 fade l 0 0.06 0.05 pad 0 $(python3 -c "print(round(60 / $bpm - 0.06, 4))")
  sox -R -V1 $TMP/beat.wav $TMP/t.wav repeat 7 gain -n -3
  lame --quiet -m m -b 32 $TMP/t.wav "$A/sfx/$name.mp3"
done <<'LOOPS'
80's_01 104
80's_02 96
bossa_01 100
country_01 104
congas_01 90
congas_02 110
funk_01 90
funk_02 100
hip_hop_01 67
hip_hop_02 93
jazz_01 138
metal_01 135
percussion_01 100
percussion_02 120
pop_01 144
pop_02 86
r&b_01 100
reggae_01 138
rock_01 100
rock_02 120
rock_03 140
rock_04 110
rock_05 110
rock_06 131
shuffle_01 110
shuffle_02 130
shuffle_03 138
soul_01 96
trap_01 140
LOOPS
# result-screen and metronome sounds (res/raw)
W=src/main/res/raw; mkdir -p $W
raw() { sox -R -V1 -r 44100 -n -r 22050 -c 1 -b 16 $TMP/t.wav "${@:2}"; lame --quiet -m m -b 32 $TMP/t.wav "$W/$1.mp3"; }
raw claps             synth 0.6 whitenoise bandpass 1500 800h tremolo 12 90 fade l 0.005 0.6 0.3 gain -n -6
raw pontos_engrenagem synth 2 square 40 fade l 0 2 0.1 gain -n -12
for k in 0 1 2 3 4; do raw star_$k synth 0.25 sine $((660 + 110 * k)) fade l 0.005 0.25 0.2 gain -n -6; done
raw metronome_tap     synth 0.04 sine 1200 fade l 0 0.04 0.035 gain -n -3

# ---- font: a system font under the name the app loads ----
cp $FONT $A/font/Gatty-ExtraBold.otf

# ---- chord database: the .sql is kept beside the .db it builds ----
python3 tools/make-chords.py > $A/db/chords_normal.sql
rm -f $A/db/chords_normal.db
sqlite3 $A/db/chords_normal.db < $A/db/chords_normal.sql
bad=$(sqlite3 $A/db/chords_normal.db "
  SELECT 'no power chord: ' || key FROM keys WHERE id NOT IN (SELECT key_id FROM chords WHERE mod_id = 38)
  UNION ALL SELECT 'no chord: ' || key FROM keys WHERE id NOT IN (SELECT key_id FROM chords)
  UNION ALL SELECT 'missing: ' || v FROM (SELECT 0 v, 'F' n UNION SELECT 462, 'G' UNION SELECT 1540, 'C'
    UNION SELECT 2006, 'Am') WHERE NOT EXISTS (SELECT 1 FROM chords WHERE id = v AND full_name = n);")
[ -z "$bad" ] || { echo "$bad" >&2; exit 1; }
echo "assets made: $(find $A -type f | wc -l) files"
