#!/usr/bin/env bash
# Unpacks the support-library AARs that Maven copied to target/aar (compile) and target/aar-test (test),
# puts their classes on the class paths and compiles the resources with Debian's aapt:
# R classes for the app, the AARs and the library R packages the code names, plus target/resources.ap_.
set -euo pipefail
target=${1:-target}
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$target/tmp" "$target/generated-sources/r" src/main/assets
unpack() { # $1 = folder of .aar files, $2 = folder of unpacked AARs, $3 = classes folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$2/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -e "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$3" || [ $? -eq 11 ]; fi
      done
    fi
  done
}
unpack "$target/aar" "$target/aar-x" "$target/classes"
unpack "$target/aar-test" "$target/aar-test-x" "$target/test-classes"
res=(-S src/main/res)
pkgs=com.facebook.ads:com.common.lib:push.com.pushlibrary:com.boot.sdk.allinone:com.google.android.gms:com.avl.avllibrary
for dir in "$target"/aar-x/*/; do
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I "$fw" -J "$target/generated-sources/r" --extra-packages "$pkgs" -F "$target/resources.ap_"
