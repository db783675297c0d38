#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after dependency:build-classpath wrote the AAR lists.
#  1. unzips every AAR (Maven's dependency order) into target/aars/<groupId>/<artifactId>/
#  2. unzips each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs: target/test-classes)
#  3. Debian aapt: src/main/res + every AAR's res -> target/resources.ap_ and R.java for the app
#     package and every AAR package (target/generated-sources/r)
# Args: <build dir> <local maven repo> <framework-res.apk> <AndroidManifest.xml> <res dir> <assets dir (may be absent)>
# AARs of group androidx.* (brought by firebase-messaging 20) keep their classes and get R classes, but their
# res is left out: it repeats the support library's resources under the same names, and aapt rejects the
# repeats ("Attribute "fontStyle" already defined with incompatible format").
set -euo pipefail
OUT=$1; REPO=$2; FW=$3; MANIFEST=$4; RES=$5; ASSETS=$6
SKIP_RES='^androidx/'
AARS=$OUT/aars
GEN=$OUT/generated-sources/r
CLASSES=$OUT/classes
TCLASSES=$OUT/test-classes

command -v unzip >/dev/null || { echo "android-res.sh: needs unzip (apt-get install unzip)" >&2; exit 1; }
command -v aapt >/dev/null || { echo "android-res.sh: needs Debian's aapt (apt-get install aapt android-framework-res)" >&2; exit 1; }
x() { # unzip a jar's classes into a class dir (exit 11 = an -x pattern matched nothing)
  unzip -qo "$1" -x 'META-INF/*' 'module-info.class' -d "$2" 2>/dev/null || [ $? -eq 11 ]
}

read_list() { tr ':' '\n' < "$1" | sed '/^$/d'; }
mapfile -t main < <(read_list "$OUT/aar-main.txt")
mapfile -t all  < <(read_list "$OUT/aar-test.txt")

mkdir -p "$CLASSES" "$TCLASSES"
unpack() { # aar-path classes-dir -> echoes unpack dir
  local f=$1 cls=$2 rel dir
  [[ "$f" == "$REPO"/* ]] || { echo "android-res.sh: $f is not under $REPO" >&2; exit 1; }
  rel=${f#"$REPO"/}; dir=$AARS/$(dirname "$(dirname "$rel")")   # <groupId path>/<artifactId>
  if [ ! -f "$dir/.stamp" ] || [ "$f" -nt "$dir/.stamp" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$f" -d "$dir"
    touch "$dir/.stamp"
  fi
  [ -f "$dir/classes.jar" ] && x "$dir/classes.jar" "$cls"
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && x "$j" "$cls"; done
  echo "$dir"
}

resargs=(-S "$RES")   # first -S wins: app, then AARs in Maven's dependency order
pkgs=()
for f in "${main[@]}"; do
  dir=$(unpack "$f" "$CLASSES")
  rel=${dir#"$AARS"/}
  if [[ "$rel" =~ $SKIP_RES ]]; then :
  elif [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then resargs+=(-S "$dir/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
for f in "${all[@]}"; do   # AARs only on the test class path (androidx.test:monitor ...)
  case " ${main[*]} " in *" $f "*) continue;; esac
  unpack "$f" "$TCLASSES" >/dev/null
done
extra=$(printf "%s\n" "${pkgs[@]}" | awk '!seen[$0]++' | paste -sd: -)

assets=()
[ -d "$ASSETS" ] && assets=(-A "$ASSETS")
rm -rf "$GEN"; mkdir -p "$GEN"

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" \
  "${resargs[@]}" "${assets[@]}" \
  -I "$FW" \
  -J "$GEN" \
  --extra-packages "$extra" \
  -F "$OUT/resources.ap_"
