#!/usr/bin/env bash
# Unpacks the support-library AARs onto the class path and builds R and the resource package with
# Debian's aapt; writes Robolectric's test_config.properties so tests see the app's resources.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-x
resdirs=() ; pkgs=()
for aar in $T/aar/*.aar; do
  n=$(basename "$aar" .aar); d=$T/aar-x/$n
  if [ ! -d "$d" ]; then mkdir -p "$d"; (cd "$d" && unzip -qo "../../aar/$n.aar"); fi
  [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -qqo "../aar-x/$n/classes.jar" -x 'META-INF/*' || [ $? = 11 ])
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resdirs+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for aar in $T/test-aar/*.aar; do
  [ -e "$aar" ] || continue
  n=$(basename "$aar" .aar); d=$T/aar-x/test-$n
  mkdir -p "$d"; (cd "$d" && unzip -qo "../../test-aar/$n.aar")
  [ -f "$d/classes.jar" ] && (cd $T/test-classes && unzip -qqo "../aar-x/test-$n/classes.jar" -x 'META-INF/*' || [ $? = 11 ])
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  ${extra:+--extra-packages "$extra"} $([ -d src/main/assets ] && echo -A src/main/assets) -I $FW -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dalrator.apps.lehongyangche
P
