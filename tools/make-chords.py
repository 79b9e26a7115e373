#!/usr/bin/env python3
"""Writes the chord seed script (src/main/assets/db/chords_normal.sql) to stdout.

Voicings come from movable shapes (root on string 6, 5 or 4) plus a few open chords;
each one is checked against music theory before it is written. bass is the thickest string that
sounds the root: a string below it (the fifth of an open D) is muted when full chords are off."""
import sys

KEYS = ["C", "C#", "D", "Eb", "E", "F", "F#", "G", "Ab", "A", "Bb", "B"]  # id = index + 1
# mod id: (name, intervals)
MODS = {1: ("", {0, 4, 7}), 2: ("m", {0, 3, 7}), 3: ("7", {0, 4, 7, 10}),
        4: ("m7", {0, 3, 7, 10}), 5: ("maj7", {0, 4, 7, 11}), 6: ("sus4", {0, 5, 7}),
        7: ("sus2", {0, 2, 7}), 8: ("dim", {0, 3, 6}), 9: ("aug", {0, 4, 8}),
        10: ("6", {0, 4, 7, 9}), 11: ("m7b5", {0, 3, 6, 10}), 38: ("5", {0, 7})}
OPEN = [40, 45, 50, 55, 59, 64]  # MIDI pitch of open strings 6..1 (E A D G B E)
X = None
# shape: root string -> mod id -> (fret offsets s6..s1, fingers for the barred form)
SHAPES = {
    6: {1: ([0, 2, 2, 1, 0, 0], [1, 3, 4, 2, 1, 1]), 2: ([0, 2, 2, 0, 0, 0], [1, 3, 4, 1, 1, 1]),
        3: ([0, 2, 0, 1, 0, 0], [1, 3, 1, 2, 1, 1]), 4: ([0, 2, 0, 0, 0, 0], [1, 3, 1, 1, 1, 1]),
        5: ([0, 2, 1, 1, 0, 0], [1, 4, 2, 3, 1, 1]), 6: ([0, 2, 2, 2, 0, 0], [1, 2, 3, 4, 1, 1]),
        8: ([0, 1, 2, 0, X, X], [1, 2, 3, 1, 0, 0]), 9: ([0, 3, 2, 1, 1, X], [1, 4, 3, 2, 2, 0]),
        11: ([0, 1, 2, 0, 3, 0], [1, 2, 3, 1, 4, 1]), 38: ([0, 2, 2, X, X, X], [1, 3, 4, 0, 0, 0])},
    5: {1: ([X, 0, 2, 2, 2, 0], [0, 1, 2, 3, 4, 1]), 2: ([X, 0, 2, 2, 1, 0], [0, 1, 3, 4, 2, 1]),
        3: ([X, 0, 2, 0, 2, 0], [0, 1, 3, 1, 4, 1]), 4: ([X, 0, 2, 0, 1, 0], [0, 1, 3, 1, 2, 1]),
        5: ([X, 0, 2, 1, 2, 0], [0, 1, 3, 2, 4, 1]), 6: ([X, 0, 2, 2, 3, 0], [0, 1, 2, 3, 4, 1]),
        7: ([X, 0, 2, 2, 0, 0], [0, 1, 3, 4, 1, 1]), 8: ([X, 0, 1, 2, 1, X], [0, 1, 2, 4, 3, 0]),
        9: ([X, 0, -1, -2, -2, X], [0, 3, 2, 1, 1, 0]), 10: ([X, 0, 2, 2, 2, 2], [0, 1, 3, 3, 3, 3]),
        11: ([X, 0, 1, 0, 1, X], [0, 1, 3, 2, 4, 0]), 38: ([X, 0, 2, 2, X, X], [0, 1, 3, 4, 0, 0])},
    4: {1: ([X, X, 0, 2, 3, 2], [0, 0, 1, 2, 4, 3]), 2: ([X, X, 0, 2, 3, 1], [0, 0, 1, 3, 4, 2]),
        3: ([X, X, 0, 2, 1, 2], [0, 0, 1, 3, 2, 4]), 4: ([X, X, 0, 2, 1, 1], [0, 0, 1, 3, 2, 2]),
        5: ([X, X, 0, 2, 2, 2], [0, 0, 1, 3, 3, 3]), 6: ([X, X, 0, 2, 3, 3], [0, 0, 1, 2, 3, 4]),
        7: ([X, X, 0, 2, 3, 0], [0, 0, 1, 3, 4, 1]), 8: ([X, X, 0, 1, 3, 1], [0, 0, 1, 2, 4, 3]),
        9: ([X, X, 0, 3, 3, 2], [0, 0, 1, 3, 4, 2]), 10: ([X, X, 0, 2, 0, 2], [0, 0, 1, 3, 1, 4]),
        11: ([X, X, 0, 1, 1, 1], [0, 0, 1, 2, 2, 2]), 38: ([X, X, 0, 2, 3, X], [0, 0, 1, 3, 4, 0])},
}
# open chords used instead of the shapes: (key, mod) -> (frets, fingers)
OPEN_CHORDS = {
    ("C", 1): ([X, 3, 2, 0, 1, 0], [0, 3, 2, 0, 1, 0]),
    ("C", 3): ([X, 3, 2, 3, 1, 0], [0, 3, 2, 4, 1, 0]),
    ("C", 5): ([X, 3, 2, 0, 0, 0], [0, 3, 2, 0, 0, 0]),
    ("C", 10): ([X, 3, 2, 2, 1, 0], [0, 4, 2, 3, 1, 0]),
    ("D", 1): ([X, 0, 0, 2, 3, 2], [0, 0, 0, 1, 3, 2]),  # with the open A (its fifth) below the root
    ("G", 1): ([3, 2, 0, 0, 0, 3], [2, 1, 0, 0, 0, 3]),
    ("G", 3): ([3, 2, 0, 0, 0, 1], [3, 2, 0, 0, 0, 1]),
    ("G", 10): ([3, 2, 0, 0, 0, 0], [2, 1, 0, 0, 0, 0]),
}
FIXED_IDS = {("C", 1): 1540, ("G", 1): 462, ("A", 2): 2006, ("F", 1): 0}


def place(root_string, key, mod):
    """The shape on root_string moved to key, or None if it does not fit frets 0..12."""
    offs, fing = SHAPES[root_string][mod]
    p = (KEYS.index(key) - OPEN[6 - root_string]) % 12
    frets = [None if o is None else p + o for o in offs]
    if any(f is not None and not 0 <= f <= 12 for f in frets):
        return None
    fingers = [0 if f in (None, 0) else g for f, g in zip(frets, fing)]
    if any(g and f == 0 for f, g in zip(frets, fing)):  # open strings freed a finger:
        used = sorted({g for g in fingers if g})        # renumber the rest from 1
        fingers = [used.index(g) + 1 if g else 0 for g in fingers]
    return frets, fingers


def voicing(key, mod):
    if (key, mod) in OPEN_CHORDS:
        return OPEN_CHORDS[(key, mod)]
    cands = [v for s in (6, 5) if mod in SHAPES[s] for v in [place(s, key, mod)] if v]
    d = place(4, key, mod)
    if d and (d[0][2] == 0 or not cands):  # root-on-D shape: open, or when nothing else fits
        cands.append(d)
    if not cands:
        sys.exit(f"no voicing for {key}{MODS[mod][0]}")
    return min(cands, key=lambda v: max(f for f in v[0] if f is not None))


def check(name, key, mod, frets, fingers):
    played = [(i, OPEN[i] + f) for i, f in enumerate(frets) if f is not None]
    root = KEYS.index(key)
    pcs = {(m - root) % 12 for _, m in played}
    want = MODS[mod][1]
    need = want - {7} if len(want) > 3 else want
    assert pcs <= want and need <= pcs, (name, frets, sorted(pcs))
    low = min(played, key=lambda t: t[1])
    assert low[0] == played[0][0], (name, "strings out of order")
    assert low[1] % 12 == root or (low[1] - root) % 12 == 7, (name, "lowest note is neither root nor fifth")
    fretted = [f for f in frets if f]
    assert not fretted or max(fretted) - min(fretted) <= 3, (name, "stretch")
    for f, g in zip(frets, fingers):
        assert (g == 0) == (not f) and 0 <= g <= 4, (name, "fingers", fingers)
    for g in set(fingers) - {0}:  # one finger on several strings only as a barre
        assert len({f for f, h in zip(frets, fingers) if h == g}) == 1, (name, "finger", g)


def q(s):
    return "'" + s.replace("'", "''") + "'"


out = ["-- Chord seed for the chord picker. Built by tools/make-chords.py; "
       "tools/make-assets.sh runs it and builds chords_normal.db from this file with sqlite3.",
       "-- fret_s6 = low E string .. fret_s1 = high E; '*' = string not played; '0' = open.",
       "BEGIN TRANSACTION;",
       "CREATE TABLE android_metadata(locale TEXT);",
       "INSERT INTO android_metadata VALUES('en_US');",
       "CREATE TABLE keys(id INTEGER PRIMARY KEY, key TEXT);",
       "CREATE TABLE mods(id INTEGER PRIMARY KEY, mod TEXT);",
       "CREATE TABLE chords(id INTEGER PRIMARY KEY, full_name TEXT, key_id INTEGER, mod_id INTEGER, "
       "fret_s6 TEXT, fret_s5 TEXT, fret_s4 TEXT, fret_s3 TEXT, fret_s2 TEXT, fret_s1 TEXT, bass INTEGER, "
       "finger_s6 TEXT, finger_s5 TEXT, finger_s4 TEXT, finger_s3 TEXT, finger_s2 TEXT, finger_s1 TEXT, "
       "type INTEGER);",
       "CREATE TABLE presets(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, chord1 INTEGER, "
       "chord2 INTEGER, chord3 INTEGER, chord4 INTEGER, chord5 INTEGER, chord6 INTEGER, "
       "chord7 INTEGER, chord8 INTEGER);",
       "CREATE TABLE score_lesson(lesson_name TEXT PRIMARY KEY NOT NULL, "
       "lesson_score NUMERIC NOT NULL, lesson_stars INTEGER);"]
out += [f"INSERT INTO keys VALUES({i + 1},{q(k)});" for i, k in enumerate(KEYS)]
out += [f"INSERT INTO mods VALUES({m},{q(n)});" for m, (n, _) in MODS.items()]
for ki, key in enumerate(KEYS):
    for mod, (mname, _) in MODS.items():
        name = key + mname
        frets, fingers = voicing(key, mod)
        check(name, key, mod, frets, fingers)
        cid = FIXED_IDS.get((key, mod), (ki + 1) * 100 + mod)
        # bass: the thickest string that sounds the root
        bass = 6 - next(i for i, f in enumerate(frets) if f is not None and (OPEN[i] + f - ki) % 12 == 0)
        vals = ([cid, q(name), ki + 1, mod] + [q("*" if f is None else str(f)) for f in frets]
                + [bass] + [q(str(g)) for g in fingers] + [1])
        out.append("INSERT INTO chords VALUES(" + ",".join(map(str, vals)) + ");")
out.append("COMMIT;")
print("\n".join(out))
