#!/usr/bin/env bash
# Packs src/main/res with Debian's aapt so that every id of the committed R.java files keeps its value,
# writes the libraries' R classes and Robolectric's test_config.properties.
# Called by Maven (exec-maven-plugin, generate-sources): android-res.sh <basedir> <target>
set -euo pipefail
BASE=$1
T=$2
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
mkdir -p "$T/classes" "$T/test-classes" "$T/exploded"

# 1. explode the AARs; their classes go where javac and surefire see them
explode() { # dir-of-aars classes-dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/exploded/$(basename "$aar" .aar)
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
      # 2. aapt1 knows no <id name="x"/> tag
      [ -d "$d/res/values" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec \
        sed -i -E 's#<id name="([^"]+)"( */)?>(</id>)?#<item type="id" name="\1"/>#g' {} +
      touch "$d"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2" -x "META-INF/*" 2>&1 | grep -v "^caution" || true; done
    echo "$d" >> "$T/exploded.list"
  done
}
rm -f "$T/exploded.list"
explode "$T/aar" "$T/classes"
cp "$T/exploded.list" "$T/exploded-main.list"
explode "$T/aar-test" "$T/test-classes"

LIBRES=() PKGS=()
while read -r d; do
  [ -d "$d/res" ] && LIBRES+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS+=("$p")
  fi
done < "$T/exploded-main.list"
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
SRCRES=(); [ -d "$RES" ] && SRCRES=(-S "$RES")
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
quiet() { grep -v -E 'ResourceType|entry index|^$' || true; }

# 3. a 1-attribute "android" package for android:attr/lStar (API 31), which the API-29 framework-res lacks
SHIM=$T/aapt-shim
if [ ! -f "$SHIM/shim.apk" ]; then
  mkdir -p "$SHIM/res/values"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$SHIM/AndroidManifest.xml"
  cat > "$SHIM/res/values/public.xml" <<'EOF'
<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>
EOF
  aapt package -f -x -M "$SHIM/AndroidManifest.xml" -S "$SHIM/res" -I "$FW" -F "$SHIM/shim.apk" 2>&1 | quiet
fi
COMMON=(--auto-add-overlay -M "$MANIFEST" "${SRCRES[@]}" "${LIBRES[@]}" -I "$FW" -I "$SHIM/shim.apk" "${ASSETS[@]}")

# 4. pass 1: every resource with its real name
PUB=$T/aapt-public/values
rm -rf "$T/aapt-public"; mkdir -p "$PUB"
aapt package -f "${COMMON[@]}" -F "$T/pass1.ap_" 2>&1 | quiet
aapt dump resources "$T/pass1.ap_" 2>/dev/null | sed -n -E 's/^ *spec resource 0x[0-9a-f]+ [^:]+:([^/]+)\/([^:]+):.*/\1 \2/p' | sort -u > "$T/pass1.txt"

# 5. public.xml from the committed R.java files
find "$BASE/src/main/java" -name R.java | xargs awk '
  /public static final class / { type = $5 }
  type != "styleable" && match($0, / int [A-Za-z0-9_]+ = -?[0-9]+;/) {
    split(substr($0, RSTART + 5, RLENGTH - 6), kv, " = "); print type, kv[1], kv[2] }' | sort -u > "$T/committed.txt"
awk -v pass1="$T/pass1.txt" '
  BEGIN { while ((getline l < pass1) > 0) { split(l, a, " "); n = a[2]; gsub(/[.:]/, "_", n); real[a[1] " " n] = a[2]; have[a[1]] = a[2] } }
  { type = $1; name = $2; id = sprintf("0x%08x", $3 < 0 ? $3 + 4294967296 : $3); used[substr(id, 5, 2)] = 1; ctype[type] = 1
    if ((type " " name) in real) { name = real[type " " name]; pinned++ }
    else if (type == "id") pinned++
    else { ph++
      if (type == "attr") print "<attr name=\"" name "\"/>"
      else if (type == "style") print "<style name=\"" name "\"/>"
      else print "<item type=\"" type "\" name=\"" name "\">@null</item>" }
    if (type == "id") print "<item type=\"id\" name=\"" name "\"/>"
    print "<public type=\"" type "\" name=\"" name "\" id=\"" id "\"/>" }
  END {
    t = 2
    for (ty in have) if (!(ty in ctype)) {
      while (sprintf("%02x", t) in used) t++
      print "<public type=\"" ty "\" name=\"" have[ty] "\" id=\"" sprintf("0x7f%02x0000", t) "\"/>"; t++ }
    printf "%d pinned, %d placeholders\n", pinned, ph > "/dev/stderr" }' "$T/committed.txt" > "$PUB/public.body"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; cat "$PUB/public.body"; echo '</resources>'; } > "$PUB/public.xml"
rm "$PUB/public.body"

# 6. pass 2 with the committed ids; the libraries' R classes; the app's own R stays the committed one
GEN=$T/generated-sources/aapt-r
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m "${COMMON[@]}" -S "$T/aapt-public" --extra-packages "$EXTRA" -J "$GEN" -F "$T/resources.ap_" 2>&1 | quiet
test -f "$T/resources.ap_"
rm -f "$GEN/com/belreza/app/daoaifamily/R.java"
aapt dump resources "$T/resources.ap_" 2>/dev/null | sed -n -E 's/^ *spec resource (0x[0-9a-f]+) [^:]+:([^/]+)\/([^:]+):.*/\2 \1/p' | sort -u > "$T/table.txt"
awk -v table="$T/table.txt" '
  BEGIN { while ((getline l < table) > 0) { split(l, a, " "); ok[a[1] " " a[2]] = 1 } }
  { id = sprintf("0x%08x", $3); if (!(($1 " " id) in ok)) { print "missing id " $1 "/" $2 " " id > "/dev/stderr"; bad++ } }
  END { exit bad > 0 }' "$T/committed.txt"

# 7. where Robolectric finds the manifest and the packed resources
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=com.belreza.app.daoaifamily
EOF
