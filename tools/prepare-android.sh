#!/usr/bin/env bash
# Build step (called by pom.xml, generate-sources): unpacks each AAR that maven-dependency-plugin copied,
# puts its classes on the class path (target/classes), and links the app's and the AARs' resources with
# Debian's aapt into R classes (one shared set of ids) and the resource APK that Robolectric reads.
set -euo pipefail
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aars" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

for f in "$T"/aar-files/*.aar; do
  n=$(basename "$f" .aar); d="$T/aars/$n"
  if [ ! -f "$T/classes/.aar-$n" ] || [ "$f" -nt "$T/classes/.aar-$n" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qq -o "$j" -d "$T/classes" -x 'META-INF/*' 'module-info.class'; fi
      # Kotlin finds a library's top-level functions (e.g. lifecycleScope) through its module file
      if [ -f "$j" ]; then unzip -qq -o "$j" 'META-INF/*.kotlin_module' -d "$T/classes" 2>/dev/null || true; fi
    done
    # aapt v1 reads <item type="id"/> where newer AARs write <id/>
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
    touch "$T/classes/.aar-$n"
  fi
done

# R packages: every package whose R the code imports, the packages that use R unqualified, and each AAR's
RUSE='(^|[^.A-Za-z0-9_])R\.(id|layout|string|color|drawable|mipmap|dimen|style|styleable|array|attr|anim|raw|xml|integer|bool|font|menu|animator|plurals)\b'
pkgs=$( { grep -rhoE '^import [a-zA-Z0-9_.]+\.R(\.[A-Za-z]+)?;?\s*$' src/main/java | sed -E 's/^import ([a-zA-Z0-9_.]+)\.R(\.[A-Za-z]+)?;?\s*$/\1/';
          grep -rlE "$RUSE" src/main/java | xargs grep -LE '^import [a-zA-Z0-9_.]+\.R;?\s*$' \
            | xargs grep -hoE '^package [a-zA-Z0-9_.]+' | sed 's/^package //';
          for m in "$T"/aars/*/AndroidManifest.xml; do if [ -d "$(dirname "$m")/res" ]; then sed -nE 's/.*package="([^"]+)".*/\1/p' "$m" | head -1; fi; done; } \
        | grep -v '^cn\.dortemex\.merchant$' | sort -u | tr '\n' ':' | sed 's/:$//')

res_args=()
for d in "$T"/aars/*/res; do if [ -d "$d" ]; then res_args+=(-S "$d"); fi; done
asset_args=()
if [ -d src/main/assets ]; then asset_args=(-A src/main/assets); fi

stamp="$T/resources.apk"
if [ ! -f "$stamp" ] || [ -n "$(find src/main/res src/main/assets src/main/AndroidManifest.xml tools/prepare-android.sh -newer "$stamp" -print -quit 2>/dev/null)" ] \
   || [ -n "$(find src/main/java -name '*.java' -newer "$stamp" -print -quit)" ]; then
  rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${asset_args[@]}" \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.apk" \
    --extra-packages "$pkgs"
  # the comments aapt writes make each R ten times its size
  find "$T/generated-sources/r" -name 'R.java' -print0 | xargs -0 perl -0pi -e 's{/\*.*?\*/}{}gs; s{\n\s*\n}{\n}g'
fi

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$T" && pwd)/resources.apk
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=cn.dortemex.merchant
android_merged_assets=$(pwd)/src/main/assets
PROPS
