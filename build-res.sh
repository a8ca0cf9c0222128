#!/usr/bin/env bash
# Compiles the app's and the libraries' resources with Debian's aapt: R classes for every package,
# the resources apk that Robolectric reads, and the libraries' classes on the classpath.
# Called by the pom (antrun) with the build folder as $1.
set -euo pipefail
cd "$(dirname "$0")"
build=${1:-target}
aars=$build/aars
gen=$build/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$gen" "$aars" "$build/classes" "$build/test-classes/com/android/tools"

for aar in "$build"/aar-files/*.aar; do
  dir=$aars/$(basename "$aar" .aar)
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
done
resdirs=() packages=()
for dir in "$aars"/*/; do
  case $(basename "$dir") in androidx.test.*) target=$build/test-classes ;; *) target=$build/classes ;; esac
  if [ -f "$dir/classes.jar" ] && [ ! -f "$dir/.unzipped" ]; then
    unzip -qo "$dir/classes.jar" -d "$target" -x 'META-INF/*' && touch "$dir/.unzipped"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    if [ ! -f "$dir/.fixed" ]; then
      # aapt1 refuses a format on android: attrs inside declare-styleable, and @id/x before x is declared
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
        -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +
      find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i -E 's/"@id\//"@+id\//g' {} +
      touch "$dir/.fixed"
    fi
    resdirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -I "$framework" -J "$gen" -F "$build/resources.apk" --extra-packages "$extra"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(realpath "$build/resources.apk")
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_custom_package=com.melnolin.mesogjuhet
PROPS
