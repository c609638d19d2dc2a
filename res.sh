#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks each .aar that target/aar holds, puts its classes in
# target/classes for javac and the tests, and packs its res/ with the app's into target/app.apk
# with Debian's aapt, writing the libraries' R classes. The app keeps its own R.java.
set -euo pipefail
root=$(pwd) t=target
rm -rf $t/aar/x $t/generated-sources/r
mkdir -p $t/aar/x $t/classes $t/generated-sources/r
res=() pkgs=()
for aar in $t/aar/*.aar; do
  d=$t/aar/x/$(basename "$aar" .aar)
  mkdir -p "$d"
  (cd "$d" && jar xf "$root/$aar")
  if [ -f "$d/classes.jar" ]; then (cd $t/classes && jar xf "$root/$d/classes.jar"); fi
  if [ -d "$d/res" ]; then
    # aapt reads no <id name="x"/>; it reads the same as <item type="id" name="x"/>.
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/app.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm $t/generated-sources/r/alriro/tuto/etbrowser/R.java
