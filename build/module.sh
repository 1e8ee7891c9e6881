#!/bin/bash
# Builds the English language module the app ships: chefchili.db from the committed schema
# (src/main/module/english.sql), zipped as <target>/assets/english.zip, the asset
# LanguageExtractTask hands to ModuleExtractTask. Other files in src/main/assets are copied beside it.
set -e
target="$1"
mkdir -p "$target/assets"
[ -d src/main/assets ] && cp -r src/main/assets/. "$target/assets/"
python3 - src/main/module/english.sql "$target/assets/english.zip" <<'PY'
import os, sqlite3, sys, tempfile, zipfile
sql, out = sys.argv[1], sys.argv[2]
with tempfile.TemporaryDirectory() as tmp:
    db = os.path.join(tmp, "chefchili.db")
    con = sqlite3.connect(db)
    con.executescript(open(sql, encoding="utf-8").read())
    con.commit()
    con.close()
    with zipfile.ZipFile(out, "w", zipfile.ZIP_DEFLATED) as z:
        z.write(db, "chefchili.db")
PY
