#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of the unpacked AARs on the class path,
# links the resources with Debian's aapt into R.java and a resource package, writes R2 as a copy of R,
# and tells Robolectric where the resource package, manifest and assets are.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools

res_args=()
packages=(com.nortetia.roav.sdk.calverel com.nortetia.roav.playersdk)
for file in $T/aar-files/*.aar; do
  aar=$T/aar/$(basename "$file" .aar)
  [ -d "$aar" ] || { mkdir -p "$aar"; unzip -qo "$file" -d "$aar"; }
done
for aar in $T/aar/*/; do
  [ -f "$aar/classes.jar" ] || continue
  if [ ! -f "$aar/.unpacked" ]; then
    (cd $T/classes && unzip -qo "../../$aar/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
    for lib in "$aar"/libs/*.jar; do [ -f "$lib" ] && (cd $T/classes && unzip -qo "../../$lib" -x 'META-INF/*' 2>/dev/null || true); done
    touch "$aar/.unpacked"
  fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
    # the support library's resources clash with AndroidX's of the same names: its R takes AndroidX's
    case "$pkg" in android.support.v7.cardview) ;; android.support.*) continue ;; esac
    res_args+=(-S "$aar/res")
  fi
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_

R=$T/generated-sources/r/com/nortetia/roav/sdk/calverel
sed 's/public final class R {/public final class R2 {/' $R/R.java > $R/R2.java

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.nortetia.roav.cam
PROPS
