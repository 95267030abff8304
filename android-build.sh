#!/usr/bin/env bash
# Build step that Maven runs in generate-sources: puts the classes of the copied AARs on the
# class paths (target/classes, test-only ones in target/test-classes) and makes R and
# target/resources.ap_ with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/target"
for scope in main test; do
  out=classes; [ "$scope" = test ] && out=test-classes
  mkdir -p "$out"
  for aar in aar/"$scope"/*.aar; do
    name=$(basename "$aar" .aar)
    [ "$scope" = test ] && [ -e aar/main/"$name".aar ] && continue
    dir=aar/unpacked/"$scope"/"$name"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out" -x 'META-INF/*'; fi
    done
  done
done
libres=()
for res in aar/unpacked/main/*/res; do libres+=(-S "$res"); done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${libres[@]}" \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages android.support.v7.appcompat:android.support.coordinatorlayout:android.support.v7.recyclerview:android.support.compat \
  -J generated-sources/r -F resources.ap_
