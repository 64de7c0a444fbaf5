#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (their classes go to target/classes, or to
# target/test-classes for test-only ones) and runs aapt once: R.java for the app and every library
# package, with the same ids, and target/resources.ap_ for Robolectric.
set -euo pipefail
framework=$1
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aar/x
res=() packages=com.app.progress
explode() { # aar, destination for its classes
  local name dir
  name=$(basename "$1" .aar) dir=$t/aar/x/$(basename "$1" .aar)
  if [ ! -d "$dir" ]; then
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    case $name in material-*) res=("$dir/res" "${res[@]}") ;; *) res+=("$dir/res") ;; esac
  fi
  packages+=:$(grep -ao 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
}
for aar in $t/aar/main/*.aar; do explode "$aar" $t/classes; done
for aar in $t/aar/test/*.aar; do
  [ -f "$t/aar/main/$(basename "$aar")" ] || explode "$aar" $t/test-classes
done
# appcompat's resources come right after material's, the others follow
sorted=() rest=()
for r in "${res[@]}"; do
  case $r in */material-*) sorted=("$r" "${sorted[@]}") ;; */appcompat-*) sorted+=("$r") ;; *) rest+=("$r") ;; esac
done
args=()
for r in "${sorted[@]}" "${rest[@]}"; do args+=(-S "$r"); done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" -S src/main/res "${args[@]}" \
  --extra-packages "$packages" -J $t/generated-sources/r -F $t/resources.ap_
