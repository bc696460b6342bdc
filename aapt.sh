#!/bin/sh
# Unpacks the AAR libraries' classes and compiles all resources with aapt into R.java and a resource apk.
set -e
out=target
mkdir -p $out/classes $out/generated-sources/r
res="-S src/main/res" pkgs=""
for aar in $out/aar/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out/classes
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml $res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $out/generated-sources/r \
  --extra-packages "${pkgs#:}" -F $out/resources.ap_
