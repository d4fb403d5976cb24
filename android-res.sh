#!/bin/bash
# Called by Maven (antrun, phase generate-sources) from the project dir, after
# maven-dependency-plugin copied the AARs to target/aar/main (compile/runtime) and
# target/aar/test (test scope).
#  1. puts each AAR's classes.jar (and libs/*.jar) on the class path by unzipping it
#     into target/classes (main AARs) or target/test-classes (test AARs);
#  2. links app res + library res with Debian's aapt v1 against framework-res.apk (API 29),
#     making target/resources.ap_ and R.java for the app and every library that has resources;
#  3. compiles the R classes into target/classes;
#  4. writes com/android/tools/test_config.properties for Robolectric's binary resources.
# $1 is the gate's address (Maven property gate.url), put into the app's strings.xml as gate_url.
set -euo pipefail
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
X=$T/aar/x
rm -rf "$X" "$T/generated-sources/r" "$T/res"
mkdir -p "$X" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
cp -r src/main/res "$T/res"
sed -i "s|\${gate.url}|${1:?usage: android-res.sh GATE_URL}|" "$T/res/values/strings.xml"

unpack() { # $1=aar dir  $2=class output dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$X/$(basename "$aar" .aar)
    unzip -qo "$aar" 'classes.jar' 'libs/*' 'R.txt' 'AndroidManifest.xml' 'res/*' -d "$d" 2>/dev/null || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    echo "$d" >> "$X/$(basename "$1").list"
  done
}
unpack "$T/aar/main" "$T/classes"
unpack "$T/aar/test" "$T/test-classes"

# Library resources: only libraries with a non-empty R.txt need an R class.
S=() ; P=()
while read -r d; do
  [ -s "$d/R.txt" ] || continue
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] || continue
  # aapt v1 knows neither the <id name=".."/> shorthand nor attributes newer than API 29.
  find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e '/<attr name="android:lStar"\s*\/>/d' {} +
  S+=(-S "$d/res")
done < "$X/main.list"

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S "$T/res" "${S[@]}" -I "$FW" \
  --extra-packages "$(IFS=:; echo "${P[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

# core's ColorStateListInflaterCompat reads R.styleable.ColorStateListItem_android_lStar, whose
# attr was dropped above: give it the index of core's own lStar attr instead.
find "$T/generated-sources/r" -name R.java > "$X/r-sources.txt"
xargs sed -i -E 's/^(\s*)public static final int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' < "$X/r-sources.txt"
"${JAVA_HOME:+$JAVA_HOME/bin/}javac" -nowarn --release 17 -d "$T/classes" @"$X/r-sources.txt"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
EOF
