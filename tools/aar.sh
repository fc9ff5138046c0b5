#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path
# (target/classes), links the app's resources with theirs through Debian's aapt (R.java for the
# app and each AAR package, target/resources.ap_) and writes BuildConfig.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r
res=() pkgs=()
# The old support library repeats androidx's resources under the same names: it gets its R
# from androidx's. album's screens are built on it: album is rewritten to androidx first.
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    if [ "$name" = com.yanzhenjie.album ]; then
      java -cp "$T/jetifier/*" tools/Jetify.java "$aar" $T/$name.aar && mv $T/$name.aar "$aar"
    fi
    mkdir -p "$dir" && (cd "$dir" && jar xf "../$name.aar")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd $T/classes && jar xf "../../$j")
    done
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  case "$name" in com.android.support.*|android.arch.*) pkgs+=("$pkg"); continue;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$pkg")
  fi
done
rm -rf $T/classes/META-INF/*.SF $T/classes/META-INF/*.RSA $T/classes/META-INF/*.DSA
extra=$(IFS=:; echo "${pkgs[*]}"):com.rallevel.assistproject
# the old version's bundled H5 pages, as the asset dist.zip BaseApplication unpacks
rm -rf $T/assets && mkdir -p $T/assets && (cd src/main/h5 && jar cfM ../../../$T/assets/dist.zip dist)
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -A $T/assets --extra-packages "$extra" -F $T/resources.ap_
mkdir -p $T/generated-sources/r/com/rallevel/agencyplus
cat > $T/generated-sources/r/com/rallevel/agencyplus/BuildConfig.java <<JAVA
package com.rallevel.agencyplus;

public final class BuildConfig {
  public static final int rnVersionCode = 830;
}
JAVA
