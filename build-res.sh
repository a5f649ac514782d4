#!/usr/bin/env bash
# Called by exec-maven-plugin (generate-sources) after maven-dependency-plugin copied
# the .aar files to target/aar/{main,test}/. Unpacks them, puts their classes.jar
# contents on the class path (target/classes, or target/aar/test-classes for test
# AARs), links resources with Debian's aapt2 (or aapt) and writes R.java files +
# Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
BASE=$PWD; T=$BASE/target; AAR=$T/aar
APP_PKG=com.wellerix.mirrorphotoeffectscute
EXTRA_PKGS=app.core:app.ads:com.bumptech.glide   # our own extra R packages; library packages are added below
FW=/usr/share/android-framework-res/framework-res.apk   # Android 10 (API 29)
AAPT=${AAPT:-aapt2}                # AAPT=aapt for aapt v1 (fails on constraintlayout 2.x)

if ! command -v aapt2 >/dev/null || [ ! -f "$FW" ]; then
  [ "$(id -u)" = 0 ] || { echo "run: sudo apt-get install aapt android-framework-res" >&2; exit 1; }
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi

mkdir -p src/main/assets   # git keeps no empty folder
GEN=$T/generated-sources/aapt; CFG=$T/generated-test-resources/aapt/com/android/tools
rm -rf "$GEN" "$CFG" "$AAR/test-classes" "$T/aapt2"
mkdir -p "$GEN" "$CFG" "$T/classes" "$AAR/test-classes" "$T/aapt2"

LIBRES=()
for f in "$AAR"/main/*.aar "$AAR"/test/*.aar; do
  [ -f "$f" ] || continue
  d=${f%.aar}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
  case $f in */test/*) out=$AAR/test-classes ;; *) out=$T/classes ;; esac
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$out" && jar xf "$j"); done
  if [[ $f == */main/* && -d $d/res && -n $(ls -A "$d/res") ]]; then
    LIBRES+=("$d/res")
    EXTRA_PKGS+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
done

if [ "$AAPT" = aapt2 ]; then
  OVERLAYS=()
  for i in "${!LIBRES[@]}"; do
    aapt2 compile --dir "${LIBRES[$i]}" -o "$T/aapt2/lib$i.zip"; OVERLAYS+=(-R "$T/aapt2/lib$i.zip")
  done
  aapt2 compile --dir src/main/res -o "$T/aapt2/app.zip"
  # -R = overlay, the last one wins: libraries first, the app last
  aapt2 link -I "$FW" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    "${OVERLAYS[@]}" -R "$T/aapt2/app.zip" -A src/main/assets \
    --java "$GEN" --extra-packages "$EXTRA_PKGS" -o "$T/resources.ap_"
else
  SDIRS=(); for r in "${LIBRES[@]}"; do SDIRS+=(-S "$r"); done
  # -S: the first one wins: the app first
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" \
    -S src/main/res "${SDIRS[@]}" -A src/main/assets \
    -J "$GEN" --extra-packages "$EXTRA_PKGS" -F "$T/resources.ap_"
fi

cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$BASE/src/main/assets
android_custom_package=$APP_PKG
PROPS
echo "build-res: $AAPT linked ${#LIBRES[@]} library res dirs; R.java for $APP_PKG:$EXTRA_PKGS"
